package didihttp;

/**
 * A TLS version, as the served OkHttp library names it.
 */
public final class TlsVersion {
    final okhttp3.TlsVersion okTlsVersion;

    private TlsVersion(okhttp3.TlsVersion okTlsVersion) {
        this.okTlsVersion = okTlsVersion;
    }

    /** The version of that Java name ("TLSv1.2"); throws IllegalArgumentException for an unknown one. */
    public static TlsVersion forJavaName(String javaName) {
        return new TlsVersion(okhttp3.TlsVersion.forJavaName(javaName));
    }

    @Override
    public String toString() {
        return okTlsVersion.javaName();
    }
}
