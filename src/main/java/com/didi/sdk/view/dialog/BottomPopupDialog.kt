/*
 * Base class for dialogs that rise from the bottom of the screen around content that a subclass
 * supplies through getContentView. onCreateView clears the title and background, sets the enter
 * and exit animation, and wraps the content in a frame whose close button dismisses the dialog.
 * onStart then sizes the window with getWidth and getHeight, dims what lies behind it and pins it
 * to the bottom edge. Subclasses change the size through the three open getters.
 */
package com.didi.sdk.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.getOrDefault
import com.didi.sdk.view.BaseDialogFragment
import com.didi.sdk.view.MaxHeightRelativeLayout

/**
 *
 * @Description: 底部popup弹出Dialog
 */
abstract class BottomPopupDialog : BaseDialogFragment() {

    abstract fun getContentView(inflater: LayoutInflater, container: ViewGroup): View

    /**
     * 屏幕宽度为分辨率宽度
     */
    open fun getWidth(dm: DisplayMetrics): Int {
        return dm.widthPixels
    }

    /**
     * Dialog高度为包裹内容
     */
    open fun getHeight(dm: DisplayMetrics): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 最大高度
     */
    open fun getMaxHeight(): Int {
        // The value is passed unchanged to the frame's setMaxHeight in getView.
        return 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before the dialog is built, so the no-title style and theme apply
        // to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let { d->
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            d.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(0x00000000))
                // The window must exist here, so the bottom-popup animation is set before the
                // dialog first appears.
                window.attributes.windowAnimations = R.style.Animation_Dialog_BottomPopup
            }
        }
        return getView(inflater, container)
    }

    private fun getView (inflater: LayoutInflater, container: ViewGroup?): View {
        val frame = inflater.inflate(
            R.layout.bottom_popup_dialog_layout,
            container,
            false
        ) as MaxHeightRelativeLayout
        frame.setMaxHeight(getMaxHeight())
        // The inflated layout must contain both ids, or these non-null assertions throw.
        val contentFrame = frame.findViewById<ViewGroup>(R.id.content_container)!!
        frame.findViewById<View>(R.id.btn_close)!!.setOnClickListener { dismiss() }
        val content = getContentView(inflater, contentFrame)
        // A subclass may inflate straight into contentFrame and return it. Adding a view to
        // itself, or adding one that already has a parent, would throw, so only a separate view is
        // added.
        if (content != contentFrame) {
            contentFrame.addView(content)
        }
        return frame
    }

    override fun onStart() {
        super.onStart()
        // Both non-null assertions require the fragment to be attached to an activity and to hold
        // a dialog when it starts.
        val dialog = this.dialog!!
        val activity = this.activity!!
        dialog.window!!.run {
            val metric = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metric)
            // For example, a display 1080 pixels wide gives a window 1080 pixels wide whose height
            // wraps its content, unless a subclass overrides these getters.
            setLayout(getWidth(metric), getHeight(metric))
            val params = attributes
            params.dimAmount = 0.4f //半透明
            params.gravity = Gravity.BOTTOM //底部展示
            // The OR keeps the flags already set and adds the dim flag, without which dimAmount
            // has no effect.
            params.flags =
                params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // The copy is assigned back so that the window applies the changed parameters.
            attributes = params
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The tag goes through getOrDefault with a fixed fallback tag.
        super.show(manager, tag.getOrDefault("__bottom_popup_DialogFragment"))
    }
}
