package com.didi.skeleton.dialog.alert

/**
 * 弹窗可关闭接口
 */
interface IDialogCloseable {

    /**
     * 关闭弹窗
     */
    fun close()
}
