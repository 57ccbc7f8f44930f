/*
 * String language tags used to configure map elements for Chinese or US English.
 */
package com.didi.map.element;

public class MapElementConstant {
    /**
     * 语言配置 中文
     */
    public static final String LANG_CN = "zh-CN";

    /**
     * 语言配置 英文
     */
    public static final String LANG_US = "en-US";
}
