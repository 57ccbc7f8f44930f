package com.didi.sdk.view.tips;

import android.view.View;

interface ITips {

    /**
     * 绑定TipsView
     */
    void bindView(View anchor, TipsView tipsView);

    /**
     * 显示Tips.
     *
     * @param alignPosition Tips指向ANCHOR View的位置
     * @param pos Tips在ANCHOR View的位置，如上，下，左或右
     * @param lineLength Tips指向ANCHOR View的线的长度
     * @param offsetX Tips在X轴的偏移量 正数时 Tips就在已经确定的位置再往右移动，负数就往左移
     * @param offsetY Tips在Y轴的偏移量 正数时 Tips就在已经确定的位置再往下移动，负数就往上移
     */
    void show(int alignPosition, int pos, int lineLength, int offsetX, int offsetY, boolean animAbsMove);

    /**
     * 取消Tips
     */
    void dismiss();

    /**
     * Returns the visibility state kept by the implementation; callers rely on it alongside show
     * and dismiss.
     */
    public boolean isShow();

}
