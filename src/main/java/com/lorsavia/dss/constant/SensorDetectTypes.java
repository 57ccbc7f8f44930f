/*
 * Sampling and windowing constants, many derived from ones declared earlier; an initializer may
 * only name constants declared above it, so the order matters. With 10 Hz these come to:
 * SAMPLE_PERIOD_MS 100, STEP_MS 200, HALF_FRAME_SAMPLES, STEP_SAMPLES and SHORT_WINDOW 20,
 * ACCUM_SAMPLES 10, LONG_WINDOW 60, TRAIL_SAMPLES 10, and SAMPLE_INTERVAL_MS 1000. All values are
 * boxed Integer: arithmetic unboxes them, but == between two of them compares references, which is
 * reliable only for values from -128 to 127.
 */
package com.lorsavia.dss.constant;

/**
 * 传感器基本信息
 */
public class SensorDetectTypes {
    /** 频率（每秒采集的次数） */
    public static final Integer SAMPLE_RATE_HZ = 10;

    /** 每次采集的间隔（毫秒） */
    public static final Integer SAMPLE_PERIOD_MS = 1000 / SAMPLE_RATE_HZ;

    /** 窗口时长（毫秒） */
    public static final Integer WINDOW_MS = 200;

    /**
     * 快速傅里叶变换数量，是一种分析方法，原始数据是时间上的，傅里叶变换之后将结果变成频率上
     */
    public static final Integer FFT_SIZE = 128;

    /**
     * 通道数量
     */
    public static final Integer CHANNEL_COUNT = 4;

    /**
     * 步长（毫秒）
     */
    public static final Integer STEP_MS = WINDOW_MS;

    /**
     * 缓冲区大小
     */
    public static final Integer BUFFER_SIZE = 256;

    /**
     * 最小峰值数量
     */
    public static final Integer MIN_PEAK_COUNT = 2;

    /**
     * 最小时长
     */
    public static final Integer MIN_SEGMENT_LENGTH = MIN_PEAK_COUNT;

    /**
     * 帧数量
     */
    public static final Integer FRAME_SIZE = 6;

    /**
     * 最小周期
     */
    public static final Integer MIN_CYCLE_LENGTH = MIN_SEGMENT_LENGTH;

    /**
     * 帧间隔
     */
    public static final Integer GAP_FRAMES = 1;

    /**
     * 峰值的窗口
     */
    public static final Integer PEAK_WINDOW = GAP_FRAMES;

    /**
     * 一半帧的样本数
     */
    public static final Integer HALF_FRAME_SAMPLES = MIN_CYCLE_LENGTH * SAMPLE_RATE_HZ;

    /**
     * 步长（采集样本）
     */
    public static final Integer STEP_SAMPLES = MIN_CYCLE_LENGTH * SAMPLE_RATE_HZ;

    /**
     * 累计样本
     */
    public static final Integer ACCUM_SAMPLES = PEAK_WINDOW * SAMPLE_RATE_HZ;

    /**
     * 长窗口
     */
    public static final Integer LONG_WINDOW = FRAME_SIZE * SAMPLE_RATE_HZ;

    /**
     * 短窗口
     */
    public static final Integer SHORT_WINDOW = MIN_CYCLE_LENGTH * SAMPLE_RATE_HZ;

    /**
     * 轨迹样本
     */
    public static final Integer TRAIL_SAMPLES = PEAK_WINDOW * 10;

    /**
     * 间隔（毫秒）
     */
    public static final Integer SAMPLE_INTERVAL_MS = 1000 / PEAK_WINDOW;

    /**
     * NONE through FOUR come to 0, 1, 2, 3 and 4. ONE, TWO and FOUR are tied to PEAK_WINDOW,
     * MIN_CYCLE_LENGTH and CHANNEL_COUNT, so changing those constants shifts them too.
     */
    public static final Integer NONE = 0;

    public static final Integer ONE = PEAK_WINDOW;

    public static final Integer TWO = MIN_CYCLE_LENGTH;

    public static final Integer THREE = 3;

    public static final Integer FOUR = CHANNEL_COUNT;
}
