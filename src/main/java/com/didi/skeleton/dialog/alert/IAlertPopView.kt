/*
 * Defines the contract for showing, updating and dismissing a popup dialog. Its default close only
 * calls dismiss, so implementers supply dismiss and close follows it.
 */
package com.didi.skeleton.dialog.alert

import androidx.fragment.app.FragmentManager
import com.didi.skeleton.dialog.SKDialogActionModel
import com.didi.skeleton.dialog.SKDialogModel

interface IAlertPopView : IDialogCloseable {

    fun show(manager: FragmentManager, tag: String? = null)

    override fun close() {
        dismiss()
    }

    fun setModel(model: SKDialogModel?)

    fun dismiss()

    /**
     * 刷新按钮
     * @param buttonModels 按钮信息
     */
    fun setButtons(buttonModels: List<SKDialogActionModel>?)

    /**
     * 是否正在显示
     */
    fun isShowing(): Boolean?
}
