package didihttp;

/**
 * An HTTP cookie with its scope (domain, host-only, path) and attributes. Held by the served
 * OkHttp library's cookie, which checks it.
 */
public final class Cookie {
    final okhttp3.Cookie okCookie;

    private Cookie(okhttp3.Cookie okCookie) {
        this.okCookie = okCookie;
    }

    public String name() {
        return okCookie.name();
    }

    public String value() {
        return okCookie.value();
    }

    public String path() {
        return okCookie.path();
    }

    public String domain() {
        return okCookie.domain();
    }

    /** When it expires, in ms since the epoch; for a session cookie the far future. */
    public long expiresAt() {
        return okCookie.expiresAt();
    }

    /** Whether it outlives the session (an expiry was given). */
    public boolean persistent() {
        return okCookie.persistent();
    }

    /** Whether it matches only its domain and not that domain's subdomains. */
    public boolean hostOnly() {
        return okCookie.hostOnly();
    }

    public boolean secure() {
        return okCookie.secure();
    }

    public boolean httpOnly() {
        return okCookie.httpOnly();
    }

    @Override
    public String toString() {
        return okCookie.toString();
    }

    public static final class Builder {
        private final okhttp3.Cookie.Builder builder = new okhttp3.Cookie.Builder();

        public Builder name(String name) {
            builder.name(name);
            return this;
        }

        public Builder value(String value) {
            builder.value(value);
            return this;
        }

        public Builder path(String path) {
            builder.path(path);
            return this;
        }

        public Builder expiresAt(long expiresAt) {
            builder.expiresAt(expiresAt);
            return this;
        }

        /** A domain that its subdomains share. */
        public Builder domain(String domain) {
            builder.domain(domain);
            return this;
        }

        /** A domain that matches only itself. */
        public Builder hostOnlyDomain(String domain) {
            builder.hostOnlyDomain(domain);
            return this;
        }

        public Builder secure() {
            builder.secure();
            return this;
        }

        public Builder httpOnly() {
            builder.httpOnly();
            return this;
        }

        /** The cookie; throws when no name, value or domain was given. */
        public Cookie build() {
            return new Cookie(builder.build());
        }
    }
}
