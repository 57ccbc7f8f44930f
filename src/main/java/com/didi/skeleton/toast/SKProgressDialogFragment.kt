/*
 * Shows a loading spinner in a transparent dialog window, using the product theme's progress
 * layout when one is set and the default loading layout otherwise. Callers set content, the
 * drawable and the window options before show, because onCreateView and onStart read them. A back
 * key press or an outside cancel marks the close as made by the user and reports BACK or OUTSIDE
 * to the close block. onDismiss reports OTHERS only for closes that were not so marked, and then
 * clears the mark.
 */
package com.didi.skeleton.toast

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.didi.sdk.view.BaseDialogFragment
import com.didi.sdk.view.dialog.ProductControllerStyleManager
import com.didi.sdk.view.dialog.ProductThemeStyle
import com.didi.skeleton.R
import com.didi.skeleton.dialog.CloseType

class SKProgressDialogFragment : BaseDialogFragment() {
    var content: String? = null
    /**
     * This is read only in onCreateView, so it has to be set before the view is created.
     */
    var outsideTouchable: Boolean = false
    /**
     * Applied in onStart together with FLAG_DIM_BEHIND; the default of 0 leaves the background
     * undimmed.
     */
    var dimAmount = 0f
    @DrawableRes
    var indeterminateDrawable: Int = R.drawable.sk_common_loading_progress_bar
    private var closeBlock: ((closeType: CloseType) -> Unit)? = null
    /**
     * Set by the back and outside close paths so that onDismiss does not report the same close a
     * second time as OTHERS.
     */
    var dismissedByUser: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog ?: return null
        val window = dialog.window ?: return null

        val productController = ProductControllerStyleManager.getInstance().productThemeStyle
        val style = productController?.progressDialogStyle ?: ProductThemeStyle.ProgressDialogStyle(R.layout.sk_common_loading)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (outsideTouchable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        val root = inflater.inflate(style.layout, container)
        // The inflated layout must contain progress_bar, or the !! throws here.
        val progressBar = root.findViewById<ProgressBar>(R.id.progress_bar)!!
        context?.let {
            progressBar.indeterminateDrawable = AppCompatResources.getDrawable(it, indeterminateDrawable)
        }
        // tv_msg is looked up only when there is text, so an empty message keeps whatever text the
        // layout already holds.
        if (!content.isNullOrEmpty()) {
            root.findViewById<TextView>(R.id.tv_msg)!!.text = content
        }
        dialog.setOnCancelListener { onOutsideCancel(it) }
        dialog.setOnKeyListener { di, i, event -> onBackKey(di, i, event) }
        return root
    }

    private fun onOutsideCancel(di: DialogInterface?) {
        closeBlock?.invoke(CloseType.OUTSIDE)
        dismissedByUser = true
        dismiss()
    }

    private fun onBackKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
        // Only the key-down of back is consumed, and only while the dialog is cancelable; every
        // other key returns false and falls through.
        if (isCancelable && i == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            closeBlock?.invoke(CloseType.BACK)
            dismissedByUser = true
            dismiss()
            return true
        }
        return false
    }

    /**
     * 覆盖 dismiss
     */
    @MainThread
    override fun dismiss() {
        // Uses the state-loss variant and swallows any exception, so calling dismiss after state
        // is saved, or on a fragment that is not attached, does not throw to the caller.
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {

        }
    }

    fun setCloseBlock(closeBlock: ((closeType: CloseType) -> Unit)) {
        this.closeBlock = closeBlock
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // dismissedByUser is reset after each close, so a fragment reused after a user close
        // reports OTHERS again.
        if (!dismissedByUser) {
            closeBlock?.invoke(CloseType.OTHERS)
        }
        dismissedByUser = false
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        if (window != null) {
            // The attributes are read, changed and then assigned back, because only the assignment
            // makes the window apply the new dim.
            val params: WindowManager.LayoutParams = window.attributes
            if (params != null) {
                params.dimAmount = dimAmount
                params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
            window.attributes = params
        }
    }

    fun setContent(message: String, cancelable: Boolean) {
        this.content = message
        // onBackKey checks this cancelable flag, and it also controls whether the dialog cancels
        // on outside touch.
        setCancelable(cancelable)
    }

    @SuppressWarnings("MissingSuperCall")
    @MainThread
    override fun show(manager: FragmentManager, tag: String?) {
        var t = tag
        // A null or empty tag is replaced by a fixed tag, so every progress dialog shown through
        // this path shares that tag.
        if (t.isNullOrEmpty()) {
            t = "__didi_ProgressDialogFragment"
        }
        super.show(manager, t)
    }

    @MainThread
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Returns 0 without committing when the fragment is already added, visible or being
        // removed.
        return if (!isAdded && !isVisible && !isRemoving) {
            super.show(transaction, tag)
        } else 0
    }
}
