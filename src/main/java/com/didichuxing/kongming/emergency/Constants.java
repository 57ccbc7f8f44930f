package com.didichuxing.kongming.emergency;

/**
 * Keys read from Apollo; the defaults named here are applied in Emergency.start.
 */
public interface Constants {

    /**
     * Apollo config: 是否允许报警
     */
    String ALARM_ACCESS_KEY = "shake_alarm_access";
    /**
     * Apollo config: 最小波形数量，默认 4 个
     */
    String MIN_WAVE_COUNT_KEY = "shake_min_wave_count";
    /**
     * Apollo config: 最大震动范围，默认 26.0
     */
    String MAX_RANGE_KEY = "shake_max_range";
}
