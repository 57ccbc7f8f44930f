package com.didi.skeleton.dialog

/**
 * 按钮组排列样式
 * @param HORIZONTAL 横向
 * @param VERTICAL 竖向
 * @param RIGHT_BIGGER 右侧按钮大于左侧按钮
 */
enum class SKDialogActionTotalStyle {
    /**
     * Layout of the buttons inside a dialog's button group.
     */
    HORIZONTAL,
    VERTICAL,
    RIGHT_BIGGER;
}
