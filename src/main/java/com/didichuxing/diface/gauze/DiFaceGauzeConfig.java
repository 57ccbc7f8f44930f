package com.didichuxing.diface.gauze;

import android.content.Context;
import android.text.TextUtils;

/**
 * One mask check's settings: who asks (bizCode, token, sessionId), the server's extra data, the
 * host and debug environment, the colour style and the camera permission's explanation.
 */
public class DiFaceGauzeConfig {
    private Context context;
    private String sessionId;
    private String bizCode;
    private String token;
    private boolean debug;
    private String debugEnv;
    private String host;
    /** A JSON text of extra values for the mask server. */
    private String data;
    private int style;
    private String cameraPermissionInstructions;

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public String getHost() {
        return host;
    }

    public int getStyle() {
        return style;
    }

    public String getCameraPermissionInstructions() {
        return cameraPermissionInstructions;
    }

    /** A check can start only with a context, a session id and a token. */
    public boolean validate() {
        return context != null && !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(token);
    }

    public static class Builder {
        private final DiFaceGauzeConfig config = new DiFaceGauzeConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setSessionId(String sessionId) {
            config.sessionId = sessionId;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            config.bizCode = bizCode;
            return this;
        }

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDebugEnv(String debugEnv) {
            config.debugEnv = debugEnv;
            return this;
        }

        public Builder setHost(String host) {
            config.host = host;
            return this;
        }

        public Builder setData(String data) {
            config.data = data;
            return this;
        }

        public Builder setStyle(int style) {
            config.style = style;
            return this;
        }

        public Builder setCameraPermissionInstructions(String instructions) {
            config.cameraPermissionInstructions = instructions;
            return this;
        }

        public DiFaceGauzeConfig build() {
            return config;
        }
    }
}
