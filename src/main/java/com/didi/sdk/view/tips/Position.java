package com.didi.sdk.view.tips;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 一些常数，Tips的位置，包含垂直方向和水平方向。
 */
public class Position {

    // 位置标志
    /** TipsView指向目标View的线或原点应处于垂直方向的位置 **/
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        /** 垂直居中 **/
        int CENTER = 0;
        /** 上 **/
        int ABOVE = 1;
        /** 下 **/
        int BELOW = 2;
        /** 顶部对齐 **/
        int ALIGN_TOP = 3;
        /** 底部对齐 **/
        int ALIGN_BOTTOM = 4;
    }

    /** TipsView指向目标View的线或原点应处于水平方向的位置 **/
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        /** 水平居中 **/
        int CENTER = 0;
        /** 左 **/
        int LEFT = 1;
        /** 右 **/
        int RIGHT = 2;
        /** 左对齐 **/
        int ALIGN_LEFT = 3;
        /** 右对齐 **/
        int ALIGN_RIGHT = 4;
    }
}
