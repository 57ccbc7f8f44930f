/*
 * Holds the values DiCarFace.init reads (context, debug flag and optional app key), built through
 * the nested Builder; only the app key field is not final. build copies the builder's current
 * fields as they are.
 */
package com.didichuxing.carface;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 刷脸全局配置对象
 */
public class DiCarFaceConfig {
    @NonNull
    private final Context context;
    @Nullable
    private String appKey;
    private final boolean debugMode;


    @NonNull
    public Context getContext() {
        return context;
    }

    @Nullable
    public String getAppKey() {
        return appKey;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    private DiCarFaceConfig(Builder builder) {
        context = builder.context;
        debugMode = builder.debugMode;
        appKey = builder.appKey;
    }

    public static final class Builder {
        @NonNull
        private Context context;
        private boolean debugMode;
        @Nullable
        private String appKey;

        public DiCarFaceConfig build() {
            return new DiCarFaceConfig(this);
        }

        /**
         * Keeps the application context rather than the one passed in, so the config does not hold
         * on to an Activity.
         */
        public Builder setContext(@NonNull Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }
    }
}
