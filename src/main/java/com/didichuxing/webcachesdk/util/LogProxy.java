/*
 * Receives log messages, each tagged with a name, at error (optionally with a Throwable), debug,
 * info and warning levels, so an implementing host can route or report them.
 */
package com.didichuxing.webcachesdk.util;

import androidx.annotation.Keep;

/**
 * webcache sdk中log日志代理类，宿主可根据日志等级把webcache sdk的日志
 * 进行上报
 *
 */
@Keep
public interface LogProxy{

    @Keep
    void e(String name, String content);

    @Keep
    void e(String name, String content, Throwable exception);

    @Keep
    void d(String name, String content);

    @Keep
    void i(String name, String content);

    @Keep
    void w(String name, String content);
}
