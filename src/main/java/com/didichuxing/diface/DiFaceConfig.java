package com.didichuxing.diface;

import android.content.Context;

/**
 * What {@link DiFace#initialize} needs once per process: the context and whether the face
 * server's debug environment is used. Built with {@link Builder}.
 */
public class DiFaceConfig {
    public Context context;
    public boolean debug;
    /** Base URL of the debug face server; used only while debug is on. */
    public String debugEnv;

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public static class Builder {
        private final DiFaceConfig config = new DiFaceConfig();

        public Builder setContext(Context context) {
            config.context = context;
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

        public DiFaceConfig build() {
            return config;
        }
    }
}
