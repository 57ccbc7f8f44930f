/*
 * A DialogFragment whose window and content come from a SKFreeDialogParam created in
 * Builder.build(). The Builder fills a Setting, and build() hands it to a new param that inflates
 * the layout at once. onCreateView returns that inflated root, and onStart asks the param to apply
 * size, dim, backgrounds and listeners a single time. onDismiss forwards the close to the param's
 * close listener. dismissWidthAnimation starts the param's exit animation, if one is configured,
 * and that animation dismisses the dialog when it ends.
 */
package com.didi.skeleton.dialog.freedialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.fragment.app.FragmentManager
import com.didi.sdk.view.BaseDialogFragment

class SKFreeDialog : BaseDialogFragment() {

    /**
     * Set only by Builder.build(). A dialog created any other way keeps null here, so onCreateView
     * returns no view and the onStart, onDismiss and animation hooks add nothing.
     */
    private var param: SKFreeDialogParam? = null

    val dialogWindow: Window?
        get() = dialog?.window

    /**
     * Does nothing unless the Builder was given a FreeButtonAnimation whose type is TYPE_DEFAULT.
     * Otherwise the dialog stays open and the caller must dismiss it.
     */
    fun dismissWidthAnimation() {
        param?.startDialogAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = param?.rootView
        // The same root instance is returned each time the view is created, so it is detached from
        // any earlier parent first. Android throws if a view that still has a parent is added
        // again.
        if (root?.parent is ViewGroup) {
            (root.parent as ViewGroup).removeView(root)
        }
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        param?.notifyClose()
    }

    override fun onStart() {
        super.onStart()
        // applyLayout guards itself with a flag, so repeated onStart calls leave the first window
        // settings in place.
        param?.applyLayout()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A null or empty tag falls back to this fixed tag.
        val t = if (TextUtils.isEmpty(tag)) "__didi_SKFreeDialog" else tag
        super.show(manager, t)
    }

    class Builder(context: Context) {
        /**
         * The param keeps a reference to this same Setting. Setters called after build() therefore
         * still change what applyLayout reads at onStart, although the context used for inflation
         * has already been read.
         */
        private val setting: SKFreeDialogParam.Setting = SKFreeDialogParam.Setting()

        init {
            setting.context = context
        }

        fun build(): SKFreeDialog {
            val dialog = SKFreeDialog()
            dialog.param = SKFreeDialogParam(setting, dialog)
            return dialog
        }

        fun setColor(@ColorInt color: Int): Builder {
            setting.color = color
            return this
        }

        fun setBackground(drawable: Drawable?): Builder {
            setting.background = drawable
            return this
        }

        fun setOverlay(drawable: Drawable?): Builder {
            setting.overlay = drawable
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            setting.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            setting.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        /**
         * Missing corners copy the first value, and values past the fourth are ignored. For
         * example, setCornerRadii(8, 4) stores [8, 4, 8, 8], ordered top-left, top-right,
         * bottom-right, bottom-left.
         */
        fun setCornerRadii(@Dimension(unit = Dimension.DP) vararg cornerDp: Int): Builder {
            for (i in 0..3) {
                setting.corners[i] = if (cornerDp.size > i) cornerDp[i] else cornerDp[0]
            }
            return this
        }

        fun setContentView(contentView: View?): Builder {
            setting.contentView = contentView
            return this
        }

        fun setAreaColor(@ColorInt color: Int): Builder {
            setting.areaColor = color
            return this
        }

        fun setButtonAnimation(buttonAnimation: SKFreeDialogParam.FreeButtonAnimation?): Builder {
            setting.buttonAnimation = buttonAnimation
            return this
        }

        fun setOnCloseListener(onCloseListener: SKOnCloseListener?): Builder {
            setting.closeListener = onCloseListener
            return this
        }

        fun setWindow(window: SKFreeDialogParam.Window): Builder {
            setting.window = window
            return this
        }
    }
}
