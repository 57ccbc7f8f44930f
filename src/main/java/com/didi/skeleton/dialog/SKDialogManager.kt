/*
 * Creates, shows and records dialog views. showDialog picks an implementation from the model's
 * dialogType and initializes it with the context and model before showing it. It then stores the
 * view under its resolved tag, replacing any earlier entry with the same tag. The map lives in a
 * singleton object, so entries persist across calls.
 */
package com.didi.skeleton.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didi.skeleton.dialog.alert.IAlertPopView
import com.didi.skeleton.dialog.alert.ISKDialogPopView
import com.didi.skeleton.dialog.alert.SKAlertView
import com.didi.skeleton.dialog.fullalert.SKFullAlertView
import com.didi.skeleton.dialog.multiplepopup.SKMultiplePopupView
import com.didi.skeleton.dialog.popup.SKPopupView

object SKDialogManager {
    /**
     * 通过Tag记录已显示的弹窗
     */
    private val popupViewsByTag: HashMap<String, IAlertPopView> = hashMapOf()

    /**
     * 创建并显示弹窗
     * @param manager
     * @param model 弹窗模型
     * @param tag 弹窗Tag，为空时默认为通用Tag `__didi_SKFreeDialog`
     * @return 弹窗对象
     */
    fun showDialog(context: Context, manager: FragmentManager, model: SKDialogModel, tag: String?): IAlertPopView {
        val realTag = if (tag.isNullOrEmpty()) "__didi_SKFreeDialog" else tag
        // Any dialogType not listed here, including the alert type, gets an SKAlertView.
        val popView: ISKDialogPopView = when (model.dialogType) {
            SKDialogType.POPUP -> SKPopupView()
            SKDialogType.FULL_ALERT -> SKFullAlertView()
            SKDialogType.MULTIPLE -> SKMultiplePopupView()
            else -> SKAlertView()
        }

        // initView runs before show so the view is already built from the model when the fragment
        // manager displays it.
        popView.initView(context, model)
        popView.show(manager, realTag)
        popupViewsByTag[realTag] = popView
        return popView
    }

    /**
     * 在Activity中创建并显示弹窗
     * @param context
     * @param model 弹窗模型
     * @param tag 弹窗Tag，为空时默认为通用Tag `__didi_SKFreeDialog`
     * @return 弹窗对象
     */
    fun showDialogInActivity(context: FragmentActivity, model: SKDialogModel, tag: String?): IAlertPopView = showDialog(context, context.supportFragmentManager, model, tag)
}
