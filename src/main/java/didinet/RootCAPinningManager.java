package didinet;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The networking library's root-CA pinning: connections that it covers trust the root
 * certificates of the trust store only. It hands on to the map SDKs' {@link CertificateEncryptionUtils},
 * which makes that factory and trust manager; either is null when none could be made.
 */
public class RootCAPinningManager {

    private static final RootCAPinningManager INSTANCE = new RootCAPinningManager();

    public static RootCAPinningManager d() {
        return INSTANCE;
    }

    /** The pinned socket factory. */
    public SSLSocketFactory e() {
        return CertificateEncryptionUtils.getSslSocketFactory();
    }

    /** The trust manager behind {@link #e}. */
    public TrustManager h() {
        return CertificateEncryptionUtils.getTrustManager();
    }
}
