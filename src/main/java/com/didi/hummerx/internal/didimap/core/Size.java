/*
 * Width and height kept as raw values plus converted pixel fields; convertNumber fills the pixel
 * fields and isValid checks them, so isValid is false until convertNumber has produced positive
 * values.
 */
package com.didi.hummerx.internal.didimap.core;

import androidx.annotation.NonNull;

import com.didi.hummer.render.style.HummerStyleUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 尺寸。
 */
public class Size implements Serializable {

    public Object width;
    public transient float widthPx; // px。
    public Object height;
    public transient float heightPx; // px。

    /**
     * -1 in all four fields marks an unset size, which isValid rejects; after deserialization the
     * transient pixel fields read 0 instead, because this constructor does not run.
     */
    public Size() {
        width = -1;
        height = -1;
        widthPx = -1;
        heightPx = -1;
    }

    /**
     * 自动转单位（px or 比例浮点数）。
     */
    public void convertNumber() {
        widthPx = HummerStyleUtils.h(width, true);
        heightPx = HummerStyleUtils.h(height, true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Size size = (Size) o;
        // Only the raw values are compared, boxed types included, so an Integer -1 width does not
        // equal a Double -1.0 width; the pixel fields are ignored here and in hashCode.
        return Objects.equals(width, size.width) && Objects.equals(height, size.height);
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }

    /**
     * 校验大小的合法性（宽度、高度都 > 0）。
     * @return 合法返回true。
     */
    public boolean isValid() {
        return widthPx > 0 && heightPx > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "Size{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
