/*
 * Collects the share request's parameters from LogicProxy when an instance is created: order id,
 * token, product type, app version, plus a fixed channel and language. buildUrl then appends them
 * as a query string to a path. A new instance is needed to pick up a changed order or token.
 */
package com.didi.alvilix.driver.base.module.share;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ShareRequest {

    private static final String CHANNEL = "weixin";
    private static final String LANG = "zh-CN";

    public String oid = String.valueOf(LogicProxy.getOrderId());
    public String token = LogicProxy.getToken();
    public String product_type = String.valueOf(LogicProxy.getProductType());
    public String webapp_channel = CHANNEL;
    public String lang = LANG;
    public String appversion = LogicProxy.getAppVersion();

    public String buildUrl(String path) {
        // Always adds '?', so the path must not already carry a query; for example "/s" becomes
        // "/s?token=…&oid=…&product_type=…&webapp_channel=weixin&lang=zh-CN&appversion=…".
        StringBuilder string = new StringBuilder(path).append("?")
                .append("token=").append(token).append("&")
                .append("oid=").append(oid).append("&")
                .append("product_type=").append(product_type).append("&")
                .append("webapp_channel=").append(webapp_channel).append("&")
                .append("lang=").append(lang).append("&")
                .append("appversion=").append(appversion);
        return string.toString();
    }
}
