/*
 * Shows a model-driven bottom sheet. initView builds an SKCommonBottomPopupView, binds the model
 * to it and wraps it in a full-width, bottom-anchored SKFreeDialog whose close listener passes
 * close types on to the model's totalCloseBlock. initView must run before show, setModel,
 * setButtons or dismiss, because until then dialog and bottomPopupView are null and those calls do
 * nothing. The closedByCallback flag links the content view's close callback to the dialog's close
 * listener, so a close started from the content with true is not reported again as OTHERS.
 */
package com.didi.skeleton.dialog.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.didi.skeleton.R
import com.didi.skeleton.dialog.CloseType
import com.didi.skeleton.dialog.SKDialogActionModel
import com.didi.skeleton.dialog.SKDialogModel
import com.didi.skeleton.dialog.alert.ISKDialogPopView
import com.didi.skeleton.dialog.freedialog.SKFreeDialog
import com.didi.skeleton.dialog.freedialog.SKFreeDialogCloseType
import com.didi.skeleton.dialog.freedialog.SKFreeDialogParam
import com.didi.skeleton.dialog.freedialog.SKOnCloseListener

open class SKPopupView: ISKDialogPopView {
    private var builder: SKFreeDialog.Builder? = null
    private var dialog: SKFreeDialog? = null
    private var bottomPopupView: SKCommonBottomPopupView? = null
    // 关闭回调传入的标记，为 true 时 OTHERS 类型关闭不再通知 totalCloseBlock
    private var closedByCallback: Boolean = false

    override fun show(manager: FragmentManager, tag: String?) {
        // Reset on every show, so a content-driven close from an earlier showing cannot suppress
        // the OTHERS report for this one.
        closedByCallback = false
        dialog?.show(manager, tag)
    }

    /**
     * A null model is ignored and the previous binding stays on screen.
     */
    override fun setModel(model: SKDialogModel?) {
        if (model != null) {
            bottomPopupView?.bindModel(model)
        }
    }

    override fun initView(context: Context, model: SKDialogModel) {
        bottomPopupView = SKCommonBottomPopupView(context)
        bottomPopupView?.let {
            it.setCloseCallback { isCloseByCallback ->
                closedByCallback = isCloseByCallback
                dismiss() }
        }
        bottomPopupView?.bindModel(model)
        builder = SKFreeDialog.Builder(context)
            .setCancelable(true)
            .setCornerRadii(18, 18, 0, 0)
            .setOnCloseListener(object : SKOnCloseListener{
                override fun onClose(
                    freeDialog: SKFreeDialog,
                    type: SKFreeDialogCloseType
                ) {
                    super.onClose(freeDialog, type)
                    // BACK and OUTSIDE are always reported, OTHERS only when the content callback
                    // did not pass true, and any other type is dropped.
                    when (type) {
                        SKFreeDialogCloseType.BACK -> {
                            model.totalCloseBlock?.invoke(CloseType.BACK)
                        }
                        SKFreeDialogCloseType.OUTSIDE -> {
                            model.totalCloseBlock?.invoke(CloseType.OUTSIDE)
                        }
                        SKFreeDialogCloseType.OTHERS -> {
                            if (!closedByCallback) {
                                model.totalCloseBlock?.invoke(CloseType.OTHERS)
                            }
                        }
                        else -> {}
                    }
                }

                override fun onClosed(dialog: SKFreeDialog) {
                    super.onClosed(dialog)
                }
            }).setColor(Color.TRANSPARENT)
        builder?.let { b->
            b.setWindow(
                SKFreeDialogParam.Window.Builder()
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setWindowAnimations(model.windowAnimations ?: R.style.sk_dialog_popup_anim)
                    .setDimAmount(model.dimAmount)
                    .build())
                .setContentView(bottomPopupView)

            // Applied after the earlier setCancelable(true), so a non-null isAllowCoverTouch
            // overrides it; when null the dialog stays cancelable.
            model.isAllowCoverTouch?.let {
                b.setCancelable(it)
            }
            dialog = b.build()
        }
    }

    override fun close() {
        super.close()
    }


    override fun dismiss() {
        // Does nothing if initView has not built the dialog yet.
        dialog?.dismiss()
    }

    override fun setButtons(buttons: List<SKDialogActionModel>?) {
        bottomPopupView?.refreshButtons(buttons)
    }

    /**
     * Returns null, not false, when the dialog or its inner dialog does not exist.
     */
    override fun isShowing(): Boolean? {
        return dialog?.dialog?.isShowing
    }

}
