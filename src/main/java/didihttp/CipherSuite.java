package didihttp;

/**
 * A TLS cipher suite, as the served OkHttp library names it.
 */
public final class CipherSuite {
    final okhttp3.CipherSuite okCipherSuite;

    private CipherSuite(okhttp3.CipherSuite okCipherSuite) {
        this.okCipherSuite = okCipherSuite;
    }

    /** The suite of that Java name ("TLS_AES_128_GCM_SHA256"). */
    public static CipherSuite forJavaName(String javaName) {
        return new CipherSuite(okhttp3.CipherSuite.forJavaName(javaName));
    }

    @Override
    public String toString() {
        return okCipherSuite.javaName();
    }
}
