/*
 * Builds a centered alert dialog by wrapping an SKCommonContentView in an SKFreeDialog. initView
 * must run first, because it creates the content view, builder and dialog; until then show,
 * setModel, setButtons and dismiss do nothing. Close events from the dialog are mapped to
 * CloseType and passed to the model's totalCloseBlock.
 */
package com.didi.skeleton.dialog.alert

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.didi.skeleton.R
import com.didi.skeleton.dialog.CloseType
import com.didi.skeleton.dialog.SKDialogActionModel
import com.didi.skeleton.dialog.SKDialogModel
import com.didi.skeleton.dialog.freedialog.SKFreeDialog
import com.didi.skeleton.dialog.freedialog.SKFreeDialogCloseType
import com.didi.skeleton.dialog.freedialog.SKFreeDialogParam
import com.didi.skeleton.dialog.freedialog.SKOnCloseListener
import com.didi.skeleton.util.intDpToPx

open class SKAlertView : ISKDialogPopView {
    private var builder: SKFreeDialog.Builder? = null
    private var dialog: SKFreeDialog? = null
    private var contentView: SKCommonContentView? = null
    /**
     * Set from the content view's close callback. When true, the OTHERS close that follows is not
     * reported to totalCloseBlock; show resets it.
     */
    private var dismissing: Boolean = false

    override fun close() {
        super<ISKDialogPopView>.close()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        dismissing = false
        dialog?.show(manager, tag)
    }

    override fun setModel(model: SKDialogModel?) {
        // A null model leaves the current content unchanged.
        model?.run {
            contentView?.initView(this)
        }
    }

    override fun initView(context: Context, model: SKDialogModel) {
        contentView = SKCommonContentView(context).apply {
            setCloseCallback {
                // Stored before dismiss so that onClose can read it when the resulting close event
                // arrives.
                dismissing = it
                dismiss()
            }
            initView(model)
        }
        // Starts as non-cancelable; a non-null isAllowCoverTouch from the model replaces this
        // further down.
        builder = SKFreeDialog.Builder(context)
            .setCancelable(false)
            .setOnCloseListener(object : SKOnCloseListener {
                override fun onClose(freeDialog: SKFreeDialog, type: SKFreeDialogCloseType) {
                    super.onClose(freeDialog, type)
                    when (type) {
                        SKFreeDialogCloseType.BACK -> model.totalCloseBlock?.invoke(CloseType.BACK)
                        SKFreeDialogCloseType.OUTSIDE -> model.totalCloseBlock?.invoke(
                            CloseType.OUTSIDE
                        )
                        // Reported only while dismissing is false, so a dismiss the content view
                        // asked for with true is not passed on.
                        SKFreeDialogCloseType.OTHERS -> if (!dismissing) model.totalCloseBlock?.invoke(
                            CloseType.OTHERS
                        )
                        else -> {}
                    }
                }

                override fun onClosed(dialog: SKFreeDialog) {
                    super.onClosed(dialog)
                }
            })
            .setCornerRadii(14)
            .setColor(Color.TRANSPARENT)
        // When the model leaves these values null, width falls back to 280dp, height to wrap
        // content and the animation to the alert style.
        val window = SKFreeDialogParam.Window.Builder()
            .setGravity(Gravity.CENTER)
            .setWidth(model.windowWidth ?: intDpToPx(280))
            .setHeight(model.windowHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT)
            .setWindowAnimations(model.windowAnimations ?: R.style.sk_dialog_alert_anim)
            .setDimAmount(model.dimAmount)
            .build()
        builder = builder?.setWindow(window)?.setContentView(contentView)
        // Runs after the window and content are set, so only a non-null model value changes
        // cancelability.
        model.isAllowCoverTouch?.let { builder?.setCancelable(it) }
        dialog = builder?.build()
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * 刷新按钮
     * @param buttonModels 按钮信息
     */
    override fun setButtons(buttonModels: List<SKDialogActionModel>?) {
        contentView?.refreshButtons(buttonModels)
    }

    override fun isShowing(): Boolean? {
        // Null when initView has not built a dialog or the free dialog has no underlying dialog.
        return dialog?.dialog?.isShowing
    }
}
