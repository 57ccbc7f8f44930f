/*
 * Offset whose x and y keep the raw values as received, while xPx and yPx hold the results of
 * HummerStyleUtils.h once convertNumber runs.
 */
package com.didi.hummerx.internal.didimap.core;

import androidx.annotation.NonNull;

import com.didi.hummer.render.style.HummerStyleUtils;

import java.io.Serializable;

/**
 * 偏移量。
 */
public class OffSet implements Serializable {

    public Object x;
    /**
     * Transient, so it is left out of serialization and reads back as 0 until convertNumber is
     * called again.
     */
    public transient float xPx; // px。
    public Object y;
    public transient float yPx; // px。

    /**
     * 自动转单位（px or 比例浮点数）。
     */
    public void convertNumber() {
        xPx = HummerStyleUtils.h(x, true);
        yPx = HummerStyleUtils.h(y, true);
    }

    @NonNull
    @Override
    public String toString() {
        return "OffSet{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
