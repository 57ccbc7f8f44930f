/*
 * Serializable settings for environment security checks: how often SDK parameters are sent, and a
 * table of alert prompts keyed by target type. Keys arrive as strings, and getTargetEnvTtsConfig
 * turns them into integers for lookup. A frequency counts as usable only when it is above INVALID.
 */
package com.didichuxing.tracklib;

import com.didichuxing.tracklib.util.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 安全环境检测配置信息
 */
@SuppressWarnings("unused")
public class SecurityCheckConfig implements Serializable {

    /**
     * 安全环境检测发送SDK参数最小频率为0秒
     */
    public static final long INVALID = 0;

    /**
     * 安全环境检测发送SDK参数频率
     */
    private long envFrequency = 0;

    /**
     * TTS字典配置
     * key: targetType，即报警事件类型
     * value: targetType对应的TTS音频链接和报警文案
     */
    private Map<String, SecurityTtsInfo> envTtsConfig = null;

    /**
     * 安全环境检测配置Constructor
     *
     * @param config    TTS字典配置
     * @param frequency 发送SDK参数的频率
     */
    public SecurityCheckConfig(Map<String, SecurityTtsInfo> config, long frequency) {
        this.envTtsConfig = config;
        // Stored as given, unlike setEnvFrequency, which scales its argument.
        this.envFrequency = frequency;
    }

    public SecurityCheckConfig() {
    }

    public long getEnvFrequency() {
        return this.envFrequency;
    }

    /**
     * 获取TTS字典配置
     * key: targetType，即报警事件类型
     * value: targetType对应的TTS音频链接和报警文案
     */
    public Map<String, SecurityTtsInfo> getEnvTtsConfig() {
        return this.envTtsConfig;
    }

    public Map<Integer, SecurityTtsInfo> getTargetEnvTtsConfig() {
        Map<Integer, SecurityTtsInfo> map = new HashMap<>();
        if (this.envTtsConfig != null && this.envTtsConfig.size() > 0) {
            for (Map.Entry<String, SecurityTtsInfo> entry : this.envTtsConfig.entrySet()) {
                // Each key must be a decimal integer string: a key such as "3" becomes 3, while a
                // non-numeric key makes parseInt throw NumberFormatException. A null or empty
                // table yields a new empty map.
                map.put(Integer.parseInt(entry.getKey()), entry.getValue());
            }
        }
        return map;
    }

    public boolean isValidEnvFrequency() {
        return this.envFrequency > INVALID;
    }

    public void setEnvFrequency(long frequency) {
        // Multiplies by 1000, so setEnvFrequency(5) stores 5000 and getEnvFrequency returns 5000.
        this.envFrequency = frequency * 1000;
    }

    public void setEnvTtsConfig(Map<String, SecurityTtsInfo> config) {
        this.envTtsConfig = config;
    }

    @Override
    public String toString() {
        return "SecurityCheckConfig{" +
                "envTtsConfig=" + (envTtsConfig == null ? "null" : JsonUtils.toJson(envTtsConfig)) +
                ", envFrequency=" + envFrequency +
                '}';
    }
}
