/*
 * Holds the face-detection settings that a Builder fills in and checks. build() rejects a
 * detection time under 1000 ms, a non-positive fps or a frameSkip above fps, then derives
 * sampleCount and sampleTotal from the other fields. All reads and writes go through public static
 * accessors that take the target instance, and each setter returns the value it stored.
 */
package com.didi.security.diface;

import java.util.concurrent.atomic.AtomicInteger;

public class DiFaceConfig {
    public int frameSkip;
    public long detectTime;
    public float scaleRatio;
    public float thresholdA;
    public float thresholdB;
    public int sampleCount;
    public int fps;
    public int gapMs;
    public boolean enableDebug;
    public int qualityMode;
    public int qualityLevel;
    public int minFrames;
    public int maxFaces;
    public double scaleMin;
    public double scaleMax;
    public int maxFrames;
    public int burstCount;
    public int retryCount;
    public AtomicInteger frameCount;
    public int sampleTotal;
    public int spareCount;
    public long startTime;

    /**
     * The builder writes into one DiFaceConfig created when the builder is constructed; build()
     * returns that same instance, so any setter called on the builder afterwards still changes the
     * returned config.
     */
    public static class Builder {

        public DiFaceConfig config;

        public Builder() {
            config = new DiFaceConfig();
        }

        public Builder setGapMs(int gapMs) {
            DiFaceConfig.setGapMs(config, gapMs);
            return this;
        }

        public Builder setFps(int fps) {
            DiFaceConfig.setFps(config, fps);
            return this;
        }

        public Builder setThresholdB(float b) {
            DiFaceConfig.setThresholdB(config, b);
            return this;
        }

        public Builder setThresholdA(float a) {
            DiFaceConfig.setThresholdA(config, a);
            return this;
        }

        /**
         * The int argument is widened to the long detectTime field, which build() requires to be
         * at least 1000.
         */
        public Builder setDetectTime(int time) {
            DiFaceConfig.setDetectTime(config, time);
            return this;
        }

        public Builder setScaleRatio(float ratio) {
            DiFaceConfig.setScaleRatio(config, ratio);
            return this;
        }

        public Builder setFrameSkip(int count) {
            DiFaceConfig.setFrameSkip(config, count);
            return this;
        }

        public Builder setMaxFaces(int val) {
            DiFaceConfig.setMaxFaces(config, val);
            return this;
        }

        public Builder setScaleMin(double val) {
            DiFaceConfig.setScaleMin(config, val);
            return this;
        }

        public Builder setScaleMax(double val) {
            DiFaceConfig.setScaleMax(config, val);
            return this;
        }

        public Builder setMinFrames(int val) {
            DiFaceConfig.setMinFrames(config, val);
            return this;
        }

        public Builder setMaxFrames(int val) {
            DiFaceConfig.setMaxFrames(config, val);
            return this;
        }

        public Builder setQualityLevel(int val) {
            DiFaceConfig.setQualityLevel(config, val);
            return this;
        }

        public Builder setEnableDebug(boolean enable) {
            DiFaceConfig.setEnableDebug(config, enable);
            return this;
        }

        /**
         * Checks run in a fixed order, and each throws a RuntimeException with its own message, so
         * the first failing rule is the one reported.
         */
        public DiFaceConfig build() {
            if (getDetectTime(config) < 1000) {
                throw new RuntimeException("detect time less than 1000ms");
            }
            if (getFps(config) <= 0) {
                throw new RuntimeException("fps is 0 or less than 0");
            }
            // With a positive fps, this keeps any positive frameSkip small enough that fps /
            // frameSkip is at least 1.
            if (getFrameSkip(config) > getFps(config)) {
                throw new RuntimeException("frameSkip is larger than fps");
            }
            // fps / frameSkip is integer division, the product with scaleRatio is a float, and the
            // int cast truncates. For example, fps 30 and frameSkip 4 give 7, and a scaleRatio of
            // 1.5 gives 10.5, stored as 10.
            setSampleCount(config, (int) (((long) (getFps(config) / getFrameSkip(config))) * getScaleRatio(config)));
            // Same calculation with thresholdA: with fps 30, frameSkip 4 and thresholdA 0.8, 7 ×
            // 0.8 = 5.6 is stored as 5.
            setSampleTotal(config, (int) (((long) (getFps(config) / getFrameSkip(config))) * getThresholdA(config)));
            return config;
        }

    }

    /**
     * Like every static setter here, it assigns the field and returns the value, so a call can be
     * used as an expression.
     */
    public static int setSampleCount(DiFaceConfig config, int count) {
        config.sampleCount = count;
        return count;
    }

    public static float setThresholdA(DiFaceConfig config, float value) {
        config.thresholdA = value;
        return value;
    }

    public static float setScaleRatio(DiFaceConfig config, float value) {
        config.scaleRatio = value;
        return value;
    }

    public static long setDetectTime(DiFaceConfig config, long value) {
        config.detectTime = value;
        return value;
    }

    public static float setThresholdB(DiFaceConfig config, float value) {
        config.thresholdB = value;
        return value;
    }

    public static int setFrameSkip(DiFaceConfig config, int value) {
        config.frameSkip = value;
        return value;
    }

    public static int setGapMs(DiFaceConfig config, int value) {
        config.gapMs = value;
        return value;
    }

    public static int setSampleTotal(DiFaceConfig config, int value) {
        config.sampleTotal = value;
        return value;
    }

    public static int setFps(DiFaceConfig config, int value) {
        config.fps = value;
        return value;
    }

    public static boolean setEnableDebug(DiFaceConfig config, boolean val) {
        config.enableDebug = val;
        return val;
    }

    public static int setQualityLevel(DiFaceConfig config, int val) {
        config.qualityLevel = val;
        return val;
    }

    public static int setMaxFaces(DiFaceConfig config, int val) {
        config.maxFaces = val;
        return val;
    }

    public static double setScaleMin(DiFaceConfig config, double val) {
        config.scaleMin = val;
        return val;
    }

    public static double setScaleMax(DiFaceConfig config, double val) {
        config.scaleMax = val;
        return val;
    }

    public static int setMinFrames(DiFaceConfig config, int val) {
        config.minFrames = val;
        return val;
    }

    public static int setMaxFrames(DiFaceConfig config, int val) {
        config.maxFrames = val;
        return val;
    }

    /**
     * These getters feed build()'s validation and derived counts.
     */
    public static int getFps(DiFaceConfig config) {
        return config.fps;
    }

    public static long getDetectTime(DiFaceConfig config) {
        return config.detectTime;
    }

    public static int getFrameSkip(DiFaceConfig config) {
        return config.frameSkip;
    }

    public static float getScaleRatio(DiFaceConfig config) {
        return config.scaleRatio;
    }

    public static float getThresholdA(DiFaceConfig config) {
        return config.thresholdA;
    }
}
