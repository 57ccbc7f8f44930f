/*
 * Holds the fixed settings for a car-face capture session and the callback contract used to report
 * results. A caller fills a Builder, and a few of its setters clamp or ignore out-of-range values.
 * build() then copies every builder value into the final fields through the Builder's static
 * getters. Callback defines the events a detector reports; Picture is the mutable per-frame record
 * passed with them, and ISuccessCallback lets a receiver say when it has finished handling an
 * event. A built object never changes, so a different setting needs a new build.
 */
package com.didi.sec.algo;

import android.content.Context;
import android.graphics.RectF;

import java.util.Queue;

public class AlphaCarFaceConfig {

    /**
     * Continuation passed to onSuccess and onDistance. The receiver calls onDone when it has
     * finished, and CallbackWrapper calls it directly when it has no delegate.
     */
    public interface ISuccessCallback {
        void onDone();
    }

    /**
     * Event sink for a detection session. CallbackAdapter gives empty defaults, and
     * CallbackWrapper forwards each event to the main thread.
     */
    public interface Callback {
        
        int CODE_1 = 1, CODE_2 = 2, CODE_3 = 3, CODE_4 = 4, CODE_5 = 5, CODE_6 = 6, CODE_7 = 7, CODE_8 = 8;

        /**
         * Mutable record of one captured frame: the raw image, face and car rectangles, pose
         * angles and quality scores. The RectF fields are allocated once per instance and cleared
         * in place by reset(), so a Picture can be reused without allocating new rectangles.
         */
        class Picture {
            public byte[] data;
            public int width;
            public int height;
            public RectF faceRect = new RectF();
            public RectF bounds = new RectF();
            public float scoreX;
            public float scoreY;
            public float angle;
            public float pitch;
            public float yaw;
            public float roll;
            public float blur;
            public float light;
            /** The frame's pixels (ARGB), the car's box and scores, and the engine's four quality metrics. */
            public byte[] pixels;
            public RectF carRect = new RectF();
            public float carScore;
            public float carProfileScore;
            public float faceScore;
            public float firstMetric;
            public float secondMetric;
            public float thirdMetric;
            public float fourthMetric;

            /**
             * Set once when the object is constructed and left alone by reset(), so a reused
             * Picture keeps its original creation time rather than the time of its latest frame.
             */
            public final long timestamp = System.currentTimeMillis();

            /**
             * Returns every mutable field to its default: arrays become null, numbers become 0,
             * and the RectF fields are emptied in place, so any other holder of those same RectF
             * objects sees them cleared too.
             */
            public void reset() {
                data = null;
                width = 0;
                height = 0;
                faceRect.setEmpty();
                bounds.setEmpty();
                scoreX = 0;
                scoreY = 0;
                angle = 0;
                pitch = 0;
                yaw = 0;
                roll = 0;
                blur = 0;
                light = 0;
                pixels = null;
                carRect.setEmpty();
                carScore = 0;
                carProfileScore = 0;
                faceScore = 0;
                firstMetric = 0;
                secondMetric = 0;
                thirdMetric = 0;
                fourthMetric = 0;
            }
        }

        /**
         * CallbackWrapper forwards these arguments in the same positions, so an implementation
         * receives them in the order declared here.
         */
        void onFrameResult(long timestamp, int index, RectF rect, RectF position, float scoreX, float scoreY, float angle, float pitch, float yaw, float roll, float light, float blur);

        void onProgress(int status, int frame);

        void onRestart();

        void onPicture(Picture picture);

        /**
         * Delivers the chosen best frame together with the queue of collected frames.
         * CallbackWrapper drops every pending main-thread message before posting this one.
         */
        void onPictures(Picture bestSnap, Queue<Picture> snaps);

        /**
         * The receiver must call callback.onDone() for detection to continue. In CallbackWrapper
         * that call restarts the detector, so never calling it leaves the detector stopped.
         */
        void onSuccess(ISuccessCallback callback);

        /**
         * Reports a distance above the configured limit. As with onSuccess, the detector stays
         * stopped until callback.onDone() runs.
         */
        void onDistance(float distance, ISuccessCallback callback);

        void onError(int code);

    }

    /**
     * Copies of the Builder's values, fixed at construction; each getter below returns one of them
     * unchanged.
     */
    private final int frameInterval;
    private final int minCount;
    private final int timeoutMs;
    private final int restartDelay;
    private final Context context;
    private final Callback callback;
    private final int minFrames;
    private final int maxErrors;
    private final float threshold;
    private final float failRatio, maxValue, smoothing, stableWeight, filterWeight;
    private final int maxStreak;
    private final float scale;
    private final float minValue;
    private final float offsetX;
    private final float offsetY;

    public int getMinFrames() {
        return minFrames;
    }

    public float getFailRatio() {
        return failRatio;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public Callback getCallback() {
        return callback;
    }

    public float getSmoothing() {
        return smoothing;
    }

    public float getFilterWeight() {
        return filterWeight;
    }

    public float getStableWeight() {
        return stableWeight;
    }

    public Context getContext() {
        return context;
    }

    public float getMinValue() {
        return minValue;
    }

    public int getMaxErrors() {
        return maxErrors;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getThreshold() {
        return threshold;
    }

    public int getRestartDelay() {
        return restartDelay;
    }

    public float getScale() {
        return scale;
    }

    public int getFrameInterval() {
        return frameInterval;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxStreak() {
        return maxStreak;
    }

    /**
     * Collects settings with defaults and produces an AlphaCarFaceConfig. Setters return this so
     * calls can be chained, and only setTimeoutMs, setMinCount, setFilterWeight and
     * setStableWeight alter or reject their input.
     */
    public final static class Builder {
        private int frameInterval = 1000;
        private int minCount = 3;
        private Callback callback;
        private float maxValue = Float.MAX_VALUE;

        private float stableWeight = 0.3f;
        private float filterWeight = 0.3f;

        private Context context;
        private int timeoutMs = 3000;
        private int restartDelay = 0;
        private int maxErrors = 3; // 连续n帧检测不到人脸才认为出错
        private float threshold = 0.5f;

        private float failRatio = 0.5f;
        private int minFrames = 2;
        private int maxStreak = 3;
        /**
         * One third by default. CallbackWrapper uses this value as its distance limit, so a
         * distance of 0.4 passes it and 0.3 does not.
         */
        private float scale = 1 / 3f;

        /**
         * minValue, offsetX and offsetY have no initializer, so they stay 0 until set.
         */
        private float minValue;
        private float offsetX;
        private float offsetY;
        /**
         * Public, unlike the other fields; the outer constructor reads it directly because it has
         * no static getter.
         */
        public float smoothing = 0.5f;

        /**
         * Only the Context is required up front. callback stays null unless setCallback is called,
         * and CallbackWrapper tolerates a null delegate.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The outer constructor reads each setting through one of these static accessors, passing
         * the builder explicitly.
         */
        public static float getMaxValue(Builder builder) {
            return builder.maxValue;
        }

        public static float getMinValue(Builder builder) {
            return builder.minValue;
        }

        public static int getTimeoutMs(Builder builder) {
            return builder.timeoutMs;
        }

        public static int getRestartDelay(Builder builder) {
            return builder.restartDelay;
        }

        public static int getMaxErrors(Builder builder) {
            return builder.maxErrors;
        }

        public static float getThreshold(Builder builder) {
            return builder.threshold;
        }

        public static int getMinFrames(Builder builder) {
            return builder.minFrames;
        }

        public static float getFailRatio(Builder builder) {
            return builder.failRatio;
        }

        public static int getMaxStreak(Builder builder) {
            return builder.maxStreak;
        }

        public static float getScale(Builder builder) {
            return builder.scale;
        }

        public static float getOffsetX(Builder builder) {
            return builder.offsetX;
        }

        public static float getOffsetY(Builder builder) {
            return builder.offsetY;
        }

        public static float getStableWeight(Builder builder) {
            return builder.stableWeight;
        }

        public static float getFilterWeight(Builder builder) {
            return builder.filterWeight;
        }

        public static int getFrameInterval(Builder builder) {
            return builder.frameInterval;
        }

        public static Callback getCallback(Builder builder) {
            return builder.callback;
        }

        public static int getMinCount(Builder builder) {
            return builder.minCount;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public Builder setMinValue(float minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setMaxErrors(int errors) {
            this.maxErrors = errors;
            return this;
        }

        /**
         * Raises any value below 1000 to 1000, so setTimeoutMs(500) stores 1000 while 2500 is kept
         * as given.
         */
        public Builder setTimeoutMs(int ms) {
            if (ms < 1000) {
                ms = 1000;
            }
            this.timeoutMs = ms;
            return this;
        }

        public Builder setOffsetY(float y) {
            this.offsetY = y;
            return this;
        }

        public Builder setOffsetX(float x) {
            this.offsetX = x;
            return this;
        }

        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setRestartDelay(int ms) {
            this.restartDelay = ms;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setFrameInterval(int interval) {
            this.frameInterval = interval;
            return this;
        }

        /**
         * Zero or negative counts become 1, so a value stored through this setter is at least 1.
         * The default is 3.
         */
        public Builder setMinCount(int count) {
            if (count <= 0) {
                count = 1;
            }
            this.minCount = count;
            return this;
        }

        public Builder setMaxStreak(int count) {
            this.maxStreak = count;
            return this;
        }

        public AlphaCarFaceConfig build() {
            return new AlphaCarFaceConfig(this);
        }

        /**
         * Stored without any check, unlike minCount.
         */
        public Builder setMinFrames(int minFrames) {
            this.minFrames = minFrames;
            return this;
        }

        public Builder setFailRatio(float ratio) {
            this.failRatio = ratio;
            return this;
        }

        public Builder setMaxValue(float size) {
            this.maxValue = size;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setSmoothing(float smoothing) {
            this.smoothing = smoothing;
            return this;
        }

        /**
         * Float.compare returns 1 only when the argument is greater than 0, so 0, -0.0 and
         * negative values are ignored and the previous value (0.3 by default) stays.
         */
        public Builder setFilterWeight(float filterWeight) {
            if (Float.compare(filterWeight, 0f) == 1) {
                this.filterWeight = filterWeight;
            }
            return this;
        }

        /**
         * Same rule as setFilterWeight: only values greater than 0 replace the default of 0.3.
         */
        public Builder setStableWeight(float stableWeight) {
            if (Float.compare(stableWeight, 0f) == 1) {
                this.stableWeight = stableWeight;
            }
            return this;
        }

    }

    /**
     * Private, so instances come only from Builder.build(). Every field is assigned from the
     * builder here, so later setter calls on that builder do not affect this object.
     */
    private AlphaCarFaceConfig(Builder builder) {
        this.maxValue = Builder.getMaxValue(builder);
        this.minValue = Builder.getMinValue(builder);
        this.offsetX = Builder.getOffsetX(builder);
        this.offsetY = Builder.getOffsetY(builder);
        this.stableWeight = Builder.getStableWeight(builder);
        this.filterWeight = Builder.getFilterWeight(builder);
        this.frameInterval = Builder.getFrameInterval(builder);
        this.callback = Builder.getCallback(builder);
        this.minCount = Builder.getMinCount(builder);
        this.context = Builder.getContext(builder);
        this.timeoutMs = Builder.getTimeoutMs(builder);
        this.restartDelay = Builder.getRestartDelay(builder);
        this.maxErrors = Builder.getMaxErrors(builder);
        this.threshold = Builder.getThreshold(builder);
        this.minFrames = Builder.getMinFrames(builder);
        this.failRatio = Builder.getFailRatio(builder);
        this.maxStreak = Builder.getMaxStreak(builder);
        this.scale = Builder.getScale(builder);
        this.smoothing = builder.smoothing;
    }
}
