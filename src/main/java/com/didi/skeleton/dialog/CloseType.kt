package com.didi.skeleton.dialog

/**
 * @param CLOSE 点击关闭按钮
 * @param BACK 点击返回键
 * @param OUTSIDE 点击外部区域
 * @param OTHERS 其他
 */
enum class CloseType {
    /**
     * Ways a dialog can be dismissed.
     */
    CLOSE,
    BACK,
    OUTSIDE,
    OTHERS
}
