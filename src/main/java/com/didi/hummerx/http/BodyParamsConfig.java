/*
 * Holds the app-wide source of common request body parameters. A lazily created singleton, using
 * double-checked locking on a volatile field, keeps one instance. initParamsInjector stores a
 * BodyParamsGetter, and getBodyParams asks that getter for each URL, returning null until one is
 * set.
 */
package com.didi.hummerx.http;

import java.util.Map;

public class BodyParamsConfig {
    private static volatile BodyParamsConfig instance = null;

    //公参获取方式
    private BodyParamsGetter mParamsGetter;

    public static BodyParamsConfig getInstance() {
        if (instance == null) {
            synchronized (BodyParamsConfig.class) {
                if (instance == null) {
                    instance = new BodyParamsConfig();
                }
            }
        }
        return instance;
    }

    private BodyParamsConfig() {

    }

    //获取公共参数
    public Map<String, Object> getBodyParams(String url) {
        return (null == mParamsGetter) ? null : mParamsGetter.getBodyParams(url);
    }

    /**
     * 初始化config,包括设置各种注入器
     *
     * @param paramsGetter 公共参数
     */
    public void initParamsInjector(BodyParamsGetter paramsGetter) {
        // A later call replaces the getter, and passing null makes getBodyParams return null
        // again.
        this.mParamsGetter = paramsGetter;
    }

    public static abstract class BodyParamsGetter {
        public abstract Map<String, Object> getBodyParams(String url);
    }
}
