package com.didichuxing.webcachesdk.route;

import androidx.annotation.Keep;

/***
 * adapter请求过滤器，由宿主实现
 *
 */
@Keep
public interface IRequestFilter {

    /**
     * 是否过滤requestUrl
     * @param requestUrl 请求的url
     * @param regexp 正则配置
     */
    @Keep
    boolean filter(String requestUrl, String regexp);
}
