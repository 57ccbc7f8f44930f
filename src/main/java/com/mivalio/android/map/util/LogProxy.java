/*
 * Logging callback with debug, info, warning and error levels, with an extra error variant taking
 * a Throwable.
 */
package com.mivalio.android.map.util;

import androidx.annotation.Keep;

@Keep
public interface LogProxy {
    @Keep
    void d(String tag, String msg);

    @Keep
    void i(String tag, String msg);

    @Keep
    void w(String tag, String msg);

    @Keep
    void e(String tag, String msg);

    @Keep
    void e(String tag, String msg, Throwable e);
}
