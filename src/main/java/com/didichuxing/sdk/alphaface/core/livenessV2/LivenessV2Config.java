/*
 * Stores an immutable bundle of liveness settings whose callback is an ILivenessV2Callback. The
 * nested Builder starts from fixed defaults and takes overrides through chained setters or direct
 * field assignment, and build() hands the builder to the private constructor, which copies each
 * value into a final field. Readers then use the getters. Neither the setters nor the constructor
 * validate values, so a negative timeout or a minScale above maxScale passes through unchanged.
 */
package com.didichuxing.sdk.alphaface.core.livenessV2;

public class LivenessV2Config {
    
    /**
     * Set once in the constructor; no field here is reassigned later.
     */
    public final int totalTimeout;
    public final double minScale;
    public final double maxScale;
    /**
     * Stays null unless setCallback supplied one, so any code calling getCallback needs a null
     * check.
     */
    public final ILivenessV2Callback callback;
    /**
     * final only fixes the reference: the array object is the builder's own, and writing into it
     * later is visible through this config.
     */
    public final int[] actionSequence;

    public final int stepTimeout;
    public final long timeMillis;
    public final int frameCount;
    public final int sampleCount;
    public final int retryCount;
    public final int delayMillis;

    public final int minFaceSize;
    public final int frameTimeout;
    public final boolean enableCheck;

    public final float blurThreshold;
    public final float eyeThreshold;
    public final float mouthThreshold;
    public final float headThreshold;
    public final float noiseThreshold;
    public final float brightnessThreshold;

    public final float qualityThreshold;
    public final float scoreThreshold;

    public final int mode;

    public boolean getEnableCheck() {
        return enableCheck;
    }
    public int getFrameTimeout() {
        return frameTimeout;
    }
    public int getTotalTimeout() {
        return totalTimeout;
    }
    public int getFrameCount() {
        return frameCount;
    }
    public double getMaxScale() {
        return maxScale;
    }
    public double getMinScale() {
        return minScale;
    }
    public float getBrightnessThreshold() {
        return brightnessThreshold;
    }
    public float getNoiseThreshold() {
        return noiseThreshold;
    }
    /**
     * Returns null when the builder never received a callback.
     */
    public ILivenessV2Callback getCallback() {
        return callback;
    }
    public float getQualityThreshold() {
        return qualityThreshold;
    }
    /**
     * Hands out the stored array itself, not a copy, so edits by one reader are seen by all later
     * readers.
     */
    public int[] getActionSequence() {
        return actionSequence;
    }
    public int getStepTimeout() {
        return stepTimeout;
    }
    public int getSampleCount() {
        return sampleCount;
    }
    public int getDelayMillis() {
        return delayMillis;
    }
    public int getRetryCount() {
        return retryCount;
    }
    public int getMinFaceSize() {
        return minFaceSize;
    }
    public float getHeadThreshold() {
        return headThreshold;
    }
    public float getScoreThreshold() {
        return scoreThreshold;
    }
    public float getMouthThreshold() {
        return mouthThreshold;
    }
    public float getEyeThreshold() {
        return eyeThreshold;
    }
    public long getTimeMillis() {
        return timeMillis;
    }
    public int getMode() {
        return mode;
    }
    public float getBlurThreshold() {
        return blurThreshold;
    }

    /**
     * The only constructor, and private, so instances come solely from Builder.build(); primitives
     * are copied by value, while the callback and action array are shared references.
     */
    private LivenessV2Config(Builder builder) {
        totalTimeout = builder.totalTimeout;
        minScale = builder.minScale;
        maxScale = builder.maxScale;
        callback = builder.callback;
        actionSequence = builder.actionSequence;

        stepTimeout = builder.stepTimeout;
        timeMillis = builder.timeMillis;
        frameCount = builder.frameCount;
        sampleCount = builder.sampleCount;
        retryCount = builder.retryCount;
        delayMillis = builder.delayMillis;

        minFaceSize = builder.minFaceSize;
        frameTimeout = builder.frameTimeout;

        enableCheck = builder.enableCheck;

        blurThreshold = builder.blurThreshold;
        eyeThreshold = builder.eyeThreshold;
        mouthThreshold = builder.mouthThreshold;
        headThreshold = builder.headThreshold;
        noiseThreshold = builder.noiseThreshold;
        brightnessThreshold = builder.brightnessThreshold;

        qualityThreshold = builder.qualityThreshold;
        scoreThreshold = builder.scoreThreshold;

        mode = builder.mode;
    }

    /**
     * Mutable and reusable: fields are public, and each setter returns this for chaining, such as
     * new Builder().setStepTimeout(1500).setRetryCount(2).build(); building twice yields two
     * configs holding the values present at each build.
     */
    public static final class Builder {
        public int totalTimeout = 10000;
        /**
         * No initializer, so minScale and maxScale are 0.0 until set.
         */
        public double minScale;
        public double maxScale;
        public ILivenessV2Callback callback;
        /**
         * Each Builder instance gets its own default array containing the single value 3.
         */
        public int[] actionSequence = {3};

        public int stepTimeout = 1000;
        public long timeMillis = 75;
        public int frameCount = 5;
        public int sampleCount = 3;
        public int retryCount = 1;
        public int delayMillis = 1000;

        public int minFaceSize = 500;
        public int frameTimeout = 1000;

        /**
         * Starts true; a builder that never calls setEnableCheck produces a config whose
         * getEnableCheck returns true.
         */
        public boolean enableCheck = true;
        public float blurThreshold = 0.3f;
        public float eyeThreshold = 0.3f;
        public float mouthThreshold = 0.6f;
        public float headThreshold = 0.78f;
        public float noiseThreshold = 0.1f;
        public float brightnessThreshold = 0.3f;

        public float qualityThreshold = 0.8f;
        public float scoreThreshold = 0.8f;

        /**
         * Defaults to 0 and accepts any int; nothing here restricts it to known modes.
         */
        public int mode = 0;

        /**
         * Accepts any int, including zero or negatives; the default is 10000.
         */
        public Builder setTotalTimeout(int totalTimeout) {
            this.totalTimeout = totalTimeout;
            return this;
        }
        public Builder setEnableCheck(boolean enableCheck) {
            this.enableCheck = enableCheck;
            return this;
        }
        public Builder setMaxScale(double maxScale) {
            this.maxScale = maxScale;
            return this;
        }
        public Builder setMinScale(double minScale) {
            this.minScale = minScale;
            return this;
        }
        public Builder setBrightnessThreshold(float brightnessThreshold) {
            this.brightnessThreshold = brightnessThreshold;
            return this;
        }
        public Builder setNoiseThreshold(float noiseThreshold) {
            this.noiseThreshold = noiseThreshold;
            return this;
        }
        /**
         * Stores the reference as given; passing null leaves the built config without a callback.
         */
        public Builder setCallback(ILivenessV2Callback callback) {
            this.callback = callback;
            return this;
        }
        public Builder setQualityThreshold(float qualityThreshold) {
            this.qualityThreshold = qualityThreshold;
            return this;
        }
        /**
         * Keeps the caller's array as is, including null, which getActionSequence later returns.
         */
        public Builder setActionSequence(int[] actionSequence) {
            this.actionSequence = actionSequence;
            return this;
        }
        public Builder setStepTimeout(int stepTimeout) {
            this.stepTimeout = stepTimeout;
            return this;
        }
        public Builder setSampleCount(int sampleCount) {
            this.sampleCount = sampleCount;
            return this;
        }
        public Builder setDelayMillis(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
        public Builder setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
            return this;
        }
        public Builder setMinFaceSize(int minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }
        public Builder setHeadThreshold(float headThreshold) {
            this.headThreshold = headThreshold;
            return this;
        }
        public Builder setScoreThreshold(float scoreThreshold) {
            this.scoreThreshold = scoreThreshold;
            return this;
        }
        public Builder setMouthThreshold(float mouthThreshold) {
            this.mouthThreshold = mouthThreshold;
            return this;
        }
        public Builder setEyeThreshold(float eyeThreshold) {
            this.eyeThreshold = eyeThreshold;
            return this;
        }
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }
        public Builder setBlurThreshold(float blurThreshold) {
            this.blurThreshold = blurThreshold;
            return this;
        }
        /**
         * Snapshot of the current builder fields; setter calls after this affect only configs
         * built later, except through the shared action array.
         */
        public LivenessV2Config build() {
            return new LivenessV2Config(this);
        }
        public Builder setFrameTimeout(int frameTimeout) {
            this.frameTimeout = frameTimeout;
            return this;
        }
        /**
         * Setters may be called in any order; for each field, the last value written before build
         * is the one copied.
         */
        public Builder setFrameCount(int frameCount) {
            this.frameCount = frameCount;
            return this;
        }
    }

}
