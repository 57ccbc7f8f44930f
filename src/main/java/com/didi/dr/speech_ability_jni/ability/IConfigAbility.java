package com.didi.dr.speech_ability_jni.ability;

/**
 * Typed lookups of parameters grouped by namespace, each falling back to a caller-supplied
 * default.
 */
public interface IConfigAbility {
    /**
     * @param namespace     名空间
     * @return  最终参数
     */
    String getParams(String namespace);
    /**
     * @param namespace     名空间
     * @param key           key
     * @param defaultValue  默认值
     * @return  最终参数
     */
    int getParam(String namespace, String key, int defaultValue);
    /**
     * @param namespace     名空间
     * @param key           key
     * @param defaultValue  默认值
     * @return  最终参数
     */
    long getParam(String namespace, String key, long defaultValue);
    /**
     * @param namespace     名空间
     * @param key           key
     * @param defaultValue  默认值
     * @return  最终参数
     */
    double getParam(String namespace, String key, double defaultValue);
    /**
     * @param namespace     名空间
     * @param key           key
     * @param defaultValue  默认值
     * @return  最终参数
     */
    String getParam(String namespace, String key, String defaultValue);
}
