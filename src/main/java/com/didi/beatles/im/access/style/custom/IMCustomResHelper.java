/*
 * Picks which custom-style builder to use: the builder on the passed business config first, then
 * the global one from IMContextInfoHelper, and otherwise the shared EMPTY builder, so callers
 * never get null back.
 */
package com.didi.beatles.im.access.style.custom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.access.utils.IMBusinessConfig;

/**
 * IM 定制样式
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class IMCustomResHelper {
    @NonNull
    public static IMCustomResBuilder get(@Nullable IMBusinessConfig config) {
        // A null config skips the global lookup as well and goes straight to EMPTY.
        if (config == null) {
            return IMCustomResBuilder.EMPTY;
        }

        // 优先选取config配置的, 其次选取全局配置的
        IMCustomResBuilder customResBuilder = config.getCustomResBuilder();
        if (customResBuilder != null) {
            return customResBuilder;
        }

        customResBuilder = IMContextInfoHelper.getCustomResBuilder();
        if (customResBuilder != null) {
            return customResBuilder;
        }

        // 1个自定义也没有就返回空
        return IMCustomResBuilder.EMPTY;
    }
}
