/*
 * Four-sided padding that keeps the raw side values next to their converted pixel fields; valueOf
 * builds one from the map library's padding, and convertNumber fills the pixel fields from the raw
 * values.
 */
package com.didi.hummerx.internal.didimap.core;

import androidx.annotation.NonNull;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer.render.utility.DPUtil;

import java.io.Serializable;

/**
 * 边距。
 */
public class Padding implements Serializable {

    public Object left;
    /**
     * The Px fields are transient: they are not serialized and stay 0 until convertNumber runs, so
     * call it after setting or deserializing the raw values.
     */
    public transient float leftPx; // px。
    public Object top;
    public transient float topPx; // px。
    public Object right;
    public transient float rightPx; // px。
    public Object bottom;
    public transient float bottomPx; // px。

    public Padding() {
    }

    public Padding(Object left, Object top, Object right, Object bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * MA 转 Hummer。
     * @param padding MA& Dmap 边距属性。
     * @return Hummer 边距属性。
     */
    public static Padding valueOf(com.didi.common.map.model.Padding padding) {
        // The argument must not be null, because its fields are read directly; each side goes
        // through DPUtil.c with HummerSDK.b before it is stored as a raw value.
        return new Padding(
                DPUtil.c(HummerSDK.b, padding.left),
                DPUtil.c(HummerSDK.b, padding.top),
                DPUtil.c(HummerSDK.b, padding.right),
                DPUtil.c(HummerSDK.b, padding.bottom));
    }

    /**
     * 自动转单位（px or 比例浮点数）。
     */
    public void convertNumber() {
        leftPx = HummerStyleUtils.h(left, true);
        topPx = HummerStyleUtils.h(top, true);
        rightPx = HummerStyleUtils.h(right, true);
        bottomPx = HummerStyleUtils.h(bottom, true);
    }

    @NonNull
    @Override
    public String toString() {
        return "Padding{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
