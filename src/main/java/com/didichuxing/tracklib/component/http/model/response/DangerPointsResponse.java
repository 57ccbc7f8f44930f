/*
 * Holds the danger-point config reply: a city id, a url, a version and the supported types, all
 * marked @Keep.
 */
package com.didichuxing.tracklib.component.http.model.response;

import androidx.annotation.Keep;

/**
 * 危险点配置接口响应
 */
@Keep
public class DangerPointsResponse {

    @Keep
    // 当前城市id
    public int cityId;

    @Keep
    public String url;

    @Keep
    // 版本号
    public long version;

    @Keep
    // 支持的类型
    public String types;
}
