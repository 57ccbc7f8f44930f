/*
 * Base for page-jump parameters adding page type, token and present mode; its toString renders
 * extInfo as a query that subclasses extend.
 */
package com.didi.didipay.pay.model.pay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 *
 * 跳转到页面时，所需要传递的参数
 */
public abstract class DDPSDKPageParams extends AbsParams {

    @NonNull
    public PageType pageType;

    @NonNull
    public String token;

    /**
     * 跳转模式：0 push 1 modal，默认modal
     */
    public String presentMode = "1";

    /**
     * Joins extInfo entries as key=value with &, in map iteration order, dropping the leading &:
     * {a=1, b=2} gives a=1&b=2, and a null or empty map gives an empty string.
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        if (extInfo != null) {
            for (Map.Entry<String, String >item : extInfo.entrySet()) {
                builder.append("&").append(item.getKey()).append("=").append(item.getValue());
            }
        }
        String extContent = builder.toString();
        if (TextUtils.isEmpty(extContent) || !extContent.startsWith("&")) {
            extContent = "";
        } else {
            extContent = extContent.substring(1);
        }
        return extContent;
    }
}
