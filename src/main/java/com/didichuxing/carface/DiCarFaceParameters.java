package com.didichuxing.carface;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 每次验证单独的参数: the check's session id, the login token and the caller's extra data. It
 * travels to the check's pages in their intents.
 */
public class DiCarFaceParameters implements Serializable {
    @Nullable
    private final String sessionId;
    @Nullable
    private final String token;
    /** A JSON text of the caller's extra values; optional. */
    @Nullable
    private final String data;

    private DiCarFaceParameters(Builder builder) {
        sessionId = builder.sessionId;
        token = builder.token;
        data = builder.data;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    public static final class Builder {
        private String sessionId;
        private String token;
        private String data;

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public DiCarFaceParameters build() {
            return new DiCarFaceParameters(this);
        }
    }
}
