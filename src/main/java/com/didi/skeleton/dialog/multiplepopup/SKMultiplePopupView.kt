/*
 * Shows a list of the model's action choices as a popup anchored to the bottom of the screen,
 * using an SKFreeDialog around an SKMultipleChoiceContentView. initView must run first, because it
 * builds the content view, the builder and the dialog. Until then show, dismiss, setModel and
 * updateCloseButton do nothing, since those fields are still null. Back, outside and other closes
 * reported by the dialog are passed on to the model's totalCloseBlock. setModel and
 * updateCloseButton send later changes into the content view that already exists.
 */
package com.didi.skeleton.dialog.multiplepopup

import android.content.Context
import android.view.Gravity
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

internal open class SKMultiplePopupView : ISKDialogPopView {

    private var dialog: SKFreeDialog? = null
    private var contentView: SKMultipleChoiceContentView? = null
    private var builder: SKFreeDialog.Builder? = null

    override fun show(manager: FragmentManager, tag: String?) {
        this.dialog?.show(manager, tag)
    }

    override fun setButtons(buttons: List<SKDialogActionModel>?) {
    }

    /**
     * Only refreshes the content view built by initView. A model whose actionModels is null leaves
     * the current choices and close model as they are.
     */
    override fun setModel(model: SKDialogModel?) {
        model?.actionModels?.let {
            this.contentView?.setActions(it, model.closeActionModel)
        }
    }

    override fun dismiss() {
        this.dialog?.dismiss()
    }

    /**
     * Returns null, not false, when initView built no dialog or the dialog has no inner dialog
     * yet, so callers must handle a missing answer.
     */
    override fun isShowing(): Boolean? {
        return this.dialog?.dialog?.isShowing
    }

    override fun initView(context: Context, model: SKDialogModel) {
        // With null or empty choices nothing is built, so the popup stays inert and later show
        // calls have no effect.
        val choices = model.actionModels ?: return
        if (choices.isEmpty()) return
        val contentView =
            SKMultipleChoiceContentView(context).apply {
                clickCallBack = {
                    dialog?.dismiss()
                }
                model.actionModels?.let { actions ->
                    setActions(actions, model.closeActionModel)
                }
            }
        this.contentView = contentView
        this.builder = SKFreeDialog
            .Builder(context)
            .setCancelable(true)
            .setOnCloseListener(object : SKOnCloseListener {
                override fun onClose(freeDialog: SKFreeDialog, type: SKFreeDialogCloseType) {
                    super.onClose(freeDialog, type)
                    // Each of the three close types maps to the matching CloseType for
                    // totalCloseBlock. Any other type reports nothing.
                    when (type) {
                        SKFreeDialogCloseType.BACK -> {
                            model.totalCloseBlock?.invoke(CloseType.BACK)
                        }
                        SKFreeDialogCloseType.OUTSIDE -> {
                            model.totalCloseBlock?.invoke(CloseType.OUTSIDE)
                        }
                        SKFreeDialogCloseType.OTHERS -> {
                            model.totalCloseBlock?.invoke(CloseType.OTHERS)
                        }
                        else -> {
                        }
                    }
                }
            })
            .setWindow(
                SKFreeDialogParam.Window.Builder()
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(-1)
                    .setHeight(-2)
                    .setWindowAnimations(
                        model.windowAnimations ?: R.style.sk_dialog_popup_anim
                    )
                    .setDimAmount(model.dimAmount).build()
            )
            .setContentView(contentView)
        // This runs after setCancelable(true), so an explicit isAllowCoverTouch value overrides
        // it. When the value is null the dialog stays cancelable.
        model.isAllowCoverTouch?.let { allowCoverTouch ->
            this.builder?.setCancelable(allowCoverTouch)
        }
        // The build comes last so that the cancelable override above is part of the built dialog.
        this.dialog = this.builder?.build()
    }

    fun updateCloseButton(model: SKDialogActionModel) {
        this.contentView?.setCloseButtonModel(model)
    }
}
