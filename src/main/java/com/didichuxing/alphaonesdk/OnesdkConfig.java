package com.didichuxing.alphaonesdk;

import android.content.Context;

/**
 * Settings of the detection engine: the context its model files are copied under, the algorithm
 * index, which picks the model set (the mode type that {@link AlphaOnesdk} prepares), and the
 * debug flag.
 */
public class OnesdkConfig {

    private final Context context;
    private final int algoIndex;
    private final boolean debug;

    private OnesdkConfig(Builder builder) {
        context = builder.context;
        algoIndex = builder.algoIndex;
        debug = builder.debug;
    }

    public Context getContext() {
        return context;
    }

    public int getAlgoIndex() {
        return algoIndex;
    }

    public int getModeType() {
        return algoIndex;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {

        private Context context;
        private int algoIndex;
        private boolean debug;

        public Builder setContext(Context context) {
            this.context = context == null || context.getApplicationContext() == null
                    ? context : context.getApplicationContext();
            return this;
        }

        public Builder setAlgoIndex(int algoIndex) {
            this.algoIndex = algoIndex;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public OnesdkConfig build() {
            return new OnesdkConfig(this);
        }
    }
}
