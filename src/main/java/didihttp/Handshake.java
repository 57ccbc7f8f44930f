package didihttp;

import java.security.cert.Certificate;
import java.util.List;

/**
 * The TLS handshake of a connection: version, cipher suite and both sides' certificates. Held by
 * the served OkHttp library's handshake.
 */
public final class Handshake {
    final okhttp3.Handshake okHandshake;

    private Handshake(okhttp3.Handshake okHandshake) {
        this.okHandshake = okHandshake;
    }

    public static Handshake get(TlsVersion tlsVersion, CipherSuite cipherSuite,
                                List<Certificate> peerCertificates, List<Certificate> localCertificates) {
        return new Handshake(okhttp3.Handshake.get(tlsVersion.okTlsVersion, cipherSuite.okCipherSuite,
                peerCertificates, localCertificates));
    }

    @Override
    public String toString() {
        return okHandshake.toString();
    }
}
