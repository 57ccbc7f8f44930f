/*
 * Holds tuning values for a face check (distance, score, ratio and blur thresholds, timing, retry,
 * model path and mode) in an object built from a mutable Builder. Callers chain Builder setters,
 * some of which clamp or reject values. build() then copies every Builder field into the fields of
 * a new CarfaceConfig, so later Builder changes do not reach configs already built. Only saveImage
 * stays writable after building.
 */
package com.didichuxing.security.carface.config;

public class CarfaceConfig {
    public final float maxDistance;
    public final float minScore;
    public final float sizeRatio;
    public final float offsetRatio;
    public final float positionRatio;
    public final float borderRatio;
    public final int frameIntervalMs;
    public final int timeoutMs;
    public final String modelPath;
    public final int maxFaces;
    public final boolean enableCheck;
    public final int retryCount;
    public final float blurThreshold;
    public final int frameSkip;
    public final float yawThreshold;
    public final int qualityLevel;
    public final float confidenceThreshold;
    public final float cropRatio;
    public final float stabilityRatio;
    public final int mode;
    public boolean saveImage;

    public float getStabilityRatio() {
        return stabilityRatio;
    }

    public float getYawThreshold() {
        return yawThreshold;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    public float getCropRatio() {
        return cropRatio;
    }

    public float getBorderRatio() {
        return borderRatio;
    }

    public float getPositionRatio() {
        return positionRatio;
    }

    public float getMinScore() {
        return minScore;
    }

    public boolean isSaveImage() {
        return saveImage;
    }

    public float getOffsetRatio() {
        return offsetRatio;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public String getModelPath() {
        return modelPath;
    }

    public int getMaxFaces() {
        return maxFaces;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEnableCheck() {
        return enableCheck;
    }

    /**
     * Reads each value once, partly through the Builder's static getters and partly straight from
     * its public fields. Both read the same fields, so the config matches the Builder as it stood
     * when build() ran.
     */
    private CarfaceConfig(Builder builder) {
        maxDistance = Builder.getMaxDistance(builder);
        minScore = Builder.getMinScore(builder);
        sizeRatio = Builder.getSizeRatio(builder);
        offsetRatio = Builder.getOffsetRatio(builder);
        positionRatio = Builder.getPositionRatio(builder);
        borderRatio = Builder.getBorderRatio(builder);
        frameIntervalMs = Builder.getFrameIntervalMs(builder);
        timeoutMs = Builder.getTimeoutMs(builder);
        modelPath = Builder.getModelPath(builder);
        maxFaces = Builder.getMaxFaces(builder);
        enableCheck = Builder.isEnableCheck(builder);
        retryCount = Builder.getRetryCount(builder);
        blurThreshold = Builder.getBlurThreshold(builder);
        frameSkip = Builder.getFrameSkip(builder);
        yawThreshold = Builder.getYawThreshold(builder);
        qualityLevel = Builder.getQualityLevel(builder);
        confidenceThreshold = Builder.getConfidenceThreshold(builder);
        cropRatio = builder.cropRatio;
        stabilityRatio = builder.stabilityRatio;
        mode = builder.mode;
        saveImage = builder.saveImage;
    }

    /**
     * Fields start at the defaults below and are public, so assigning one directly skips the
     * checks in setTimeoutMs, setMaxFaces, setBorderRatio and setPositionRatio.
     */
    public static final class Builder {
        public float maxDistance = Float.MAX_VALUE;
        /**
         * minScore, enableCheck, sizeRatio, offsetRatio, modelPath and maxFaces have no explicit
         * default and start at Java's 0, false or null.
         */
        public float minScore;
        public boolean enableCheck;
        public int frameIntervalMs = 1000;
        public float sizeRatio;
        public float offsetRatio;
        public float positionRatio = 0.3f;
        public float borderRatio = 0.3f;
        public int timeoutMs = 3000;
        public String modelPath;
        /**
         * Becomes at least 1 only through setMaxFaces; a Builder that never calls it builds a
         * config with maxFaces 0.
         */
        public int maxFaces;
        public int retryCount = 3;
        public float blurThreshold = 0.5f;
        public float yawThreshold = 0.5f;
        public int frameSkip = 2;
        public int qualityLevel = 3;
        /**
         * Evaluated in float, about 0.3333.
         */
        public float confidenceThreshold = 1.f / 3;
        public float cropRatio = 0.5f;
        public float stabilityRatio = 0.5f;
        public int mode = 0;
        public boolean saveImage = false;

        /**
         * Static getters take the Builder as an argument; the CarfaceConfig constructor uses them
         * for most fields.
         */
        public static float getMaxDistance(Builder builder) {
            return builder.maxDistance;
        }

        public static float getMinScore(Builder builder) {
            return builder.minScore;
        }

        public static boolean isEnableCheck(Builder builder) {
            return builder.enableCheck;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static float getBlurThreshold(Builder builder) {
            return builder.blurThreshold;
        }

        public static int getFrameSkip(Builder builder) {
            return builder.frameSkip;
        }

        public static float getYawThreshold(Builder builder) {
            return builder.yawThreshold;
        }

        public static int getQualityLevel(Builder builder) {
            return builder.qualityLevel;
        }

        public static float getConfidenceThreshold(Builder builder) {
            return builder.confidenceThreshold;
        }

        public static float getSizeRatio(Builder builder) {
            return builder.sizeRatio;
        }

        public static float getOffsetRatio(Builder builder) {
            return builder.offsetRatio;
        }

        public static float getPositionRatio(Builder builder) {
            return builder.positionRatio;
        }

        public static float getBorderRatio(Builder builder) {
            return builder.borderRatio;
        }

        public static int getFrameIntervalMs(Builder builder) {
            return builder.frameIntervalMs;
        }

        public static int getTimeoutMs(Builder builder) {
            return builder.timeoutMs;
        }

        public static String getModelPath(Builder builder) {
            return builder.modelPath;
        }

        public static int getMaxFaces(Builder builder) {
            return builder.maxFaces;
        }

        /**
         * 设置重试次数
         *
         * @param retryCount 重试次数
         */
        public Builder setRetryCount(int retryCount) {
            // Stored without bounds; the default is 3.
            this.retryCount = retryCount;
            return this;
        }

        /**
         * 设置超时时间，单位ms
         *
         * @param timeoutMs 超时时间，单位ms,默认最小超时时间1000ms
         */
        public Builder setTimeoutMs(int timeoutMs) {
            // Values below 1000 are raised to 1000: 500 becomes 1000, while 3000 is kept as given.
            this.timeoutMs = timeoutMs < 1000 ? 1000 : timeoutMs;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 是否保存图片，默认不保存
         */
        public Builder setSaveImage(boolean save) {
            this.saveImage = save;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 人脸中心点偏移百分比
         */
        public Builder setOffsetRatio(float offsetRatio) {
            this.offsetRatio = offsetRatio;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 设置大小百分比阈值
         */
        public Builder setSizeRatio(float sizeRatio) {
            this.sizeRatio = sizeRatio;
            return this;
        }

        /**
         * 设置模糊程度阈值
         */
        public Builder setBlurThreshold(float blurThreshold) {
            // Stored as given, with no clamp; the default is 0.5.
            this.blurThreshold = blurThreshold;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 设置模型路径
         */
        public Builder setModelPath(String path) {
            this.modelPath = path;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 设置置信度, 默认为1/3
         */
        public Builder setConfidenceThreshold(float confidence) {
            this.confidenceThreshold = confidence;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 设置帧率
         */
        public Builder setFrameIntervalMs(int ms) {
            // Stored as given in milliseconds with no range check; the default is 1000.
            this.frameIntervalMs = ms;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 设置最大人脸个数过滤，小于等于0时取1
         */
        public Builder setMaxFaces(int num) {
            // Zero or negative counts become 1: setMaxFaces(-2) stores 1, setMaxFaces(5) stores 5.
            this.maxFaces = num <= 0 ? 1 : num;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 质量等级
         */
        public Builder setQualityLevel(int level) {
            this.qualityLevel = level;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 允许输出结果的模式
         */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * @return 返回CarfaceConfig.Builder实例
         * 是否开启人脸检查
         */
        public Builder setEnableCheck(boolean check) {
            this.enableCheck = check;
            return this;
        }

        /**
         * @return 返回CarfaceConfig实例
         */
        public CarfaceConfig build() {
            // Each call makes a new config from the current fields, so one Builder can produce
            // several configs, each fixed at build time.
            return new CarfaceConfig(this);
        }

        /**
         * 设置跳帧数
         *
         * @param frameSkip 跳帧数
         */
        public Builder setFrameSkip(int frameSkip) {
            this.frameSkip = frameSkip;
            return this;
        }

        /**
         * 设置人脸因晃动产生的偏移比例阈值
         *
         * @param stabilityRatio 人脸晃动产生的偏移比例阈值, 默认0.5
         */
        public Builder setStabilityRatio(float stabilityRatio) {
            this.stabilityRatio = stabilityRatio;
            return this;
        }

        /**
         * 设置图片的yaw值的阈值
         *
         * @param yawThreshold yaw值的阈值
         */
        public Builder setYawThreshold(float yawThreshold) {
            this.yawThreshold = yawThreshold;
            return this;
        }

        /**
         * 设置与车头之间的距离
         */
        public Builder setMaxDistance(float maxDistance) {
            this.maxDistance = maxDistance;
            return this;
        }

        /**
         * 设置裁剪大小比例
         *
         * @param cropRatio 比例
         */
        public Builder setCropRatio(float cropRatio) {
            this.cropRatio = cropRatio;
            return this;
        }

        /**
         * 非正脸边界的比例，仅接受大于0的值
         *
         * @param borderRatio 非正脸边界的比例
         */
        public Builder setBorderRatio(float borderRatio) {
            // Float.compare returns 1 only when the value sorts above 0, so 0, -0.0 and negatives
            // are ignored and the previous value (0.3 by default) stays. For example, 0.2 is
            // stored and -0.1 is not.
            if (Float.compare(borderRatio, 0) == 1) {
                this.borderRatio = borderRatio;
            }
            return this;
        }

        /**
         * 设置人脸位置的阈值，仅接受大于0的值
         *
         * @param positionRatio 人脸位置的阈值
         */
        public Builder setPositionRatio(float positionRatio) {
            // Same rule as setBorderRatio: only values sorting above 0 replace the current one,
            // which starts at 0.3.
            if (Float.compare(positionRatio, 0) == 1) {
                this.positionRatio = positionRatio;
            }
            return this;
        }

        /**
         * @param minScore 人脸分数的阈值
         * @return 返回CarfaceConfig.Builder实例
         */
        public Builder setMinScore(float minScore) {
            // No range check; minScore stays 0 when this is never called.
            this.minScore = minScore;
            return this;
        }
    }
}
