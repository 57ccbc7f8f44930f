package com.valrelin.service;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Abstraction over a remote configuration source: JSON configs, boolean switches and typed
 * parameters grouped by namespace.
 */
public interface IMFEApolloService {

    /**
     * 根据key获取配置数据，并转为Json对象
     * @param key 配置key
     */
    JSONObject getJsonConfig(String key);

    /**
     * 获取一个开关的值，开关即Boolean类型
     * @param key 开关key
     * @return 开关的值
     */
    boolean isSwitchOn(String key);

    /**
     * 获取一个参数
     * @param namespace 命名空间名称
     * @param paramName 参数名称
     * @param defaultValue 默认值，type即类型
     * @param <T> 返回值类型，默认值类型
     * @return 单个参数的值，类型根据defaultValue的类型判定
     */
    <T> T getParam(String namespace, String paramName, @NonNull T defaultValue);
}
