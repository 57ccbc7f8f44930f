package com.didi.skeleton.dialog.alert

import android.content.Context
import com.didi.skeleton.dialog.SKDialogModel

/**
 * 可初始化显示样式的弹窗接口
 */
interface ISKDialogPopView : IAlertPopView {

    /**
     * 初始化View
     * @param context 上下文
     * @param model 对话框的完整模型
     */
    fun initView(context: Context, model: SKDialogModel)
}
