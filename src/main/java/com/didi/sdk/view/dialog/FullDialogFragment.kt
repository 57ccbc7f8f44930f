/*
 * Shows an existing view in a transparent dialog that fills the screen. newInstance stores the
 * view and an optional Config. show posts to a main-thread handler, which adds the fragment in a
 * transaction after dismissing any other dialog under the same tag. onCreateView moves the view
 * into an inflated root, and onStart sets the window to full size, its dim amount, the system-UI
 * flags and whether it can be cancelled. show and dismiss share the handler, and each clears its
 * pending posts first, so only the most recent request runs.
 */
package com.didi.sdk.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.didi.map.sdk.fullscreen.LayoutInDisplayCutoutHelper
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.UiThreadHandler

class FullDialogFragment : DialogFragment(){

    /**
     * The view is set only through setRootView and is not stored in the arguments. An instance
     * without it dismisses itself from onCreateView.
     */
    private var contentV: View? = null
    private var bundle: Bundle? = null
    private val handler = Handler(Looper.getMainLooper())
    private var mConfig: Config? = null
    /**
     * By default the dialog has no dim, can be cancelled, and uses the light-status-bar flag.
     */
    class Config{
        var dimAmount : Float = 0f
        var cancelable: Boolean = true
        var isBlackStatusBar: Boolean = true
        var bundle: Bundle? = null
    }

    companion object{
        fun newInstance(targetV: View, config: Config? = null): FullDialogFragment {
            val dialog = FullDialogFragment()
            // When config is null, the arguments are left unset and onStart keeps the default dim
            // of 0.
            config?.let {
                dialog.arguments = it.bundle
            }
            dialog.mConfig = config
            dialog.setRootView(targetV)
            return dialog
        }
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        // Clearing the handler drops any show that was posted but has not run yet, so a quick show
        // followed by dismiss never adds the fragment.
        handler.removeCallbacksAndMessages(null)
        handler.post(object : Runnable {
            override fun run() {
                try {
                    // The call goes to the DialogFragment implementation, because calling the
                    // override would post again and loop. Any exception it throws is discarded.
                    super@FullDialogFragment.dismissAllowingStateLoss()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bundle = arguments
        dialog?.let { d ->
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val contentRoot =
            LayoutInflater.from(context).inflate(R.layout.common_full_dialog_layout, null, false) as ViewGroup
        contentV?.let { rootV ->
            (rootV.parent as? ViewGroup)?.removeView(rootV)
            contentRoot.removeAllViews()
            contentRoot.addView(rootV)
        } ?: UiThreadHandler.post {
            //没有内容视图时直接关闭
            dismiss()
        }
        return contentRoot
    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog?.window
        window?.let { win ->
            val param = win.attributes
            param.width = WindowManager.LayoutParams.MATCH_PARENT
            param.height = WindowManager.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // This runs only on Android P (API 28) and later, where display-cutout layout
                // modes exist.
                LayoutInDisplayCutoutHelper.setLayoutInDisplayCutoutMode(param, 1)
            }
            win.setAttributes(param)
            win.setBackgroundDrawable(ColorDrawable(0x00000000))
            // With no config, the dim amount is 0, so nothing is dimmed.
            win.setDimAmount(mConfig?.dimAmount?:0f)
            // This assignment replaces any earlier flags. The light-status-bar flag is then ORed
            // in on top of it.
            win.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (mConfig?.isBlackStatusBar == true) {
                win.decorView.systemUiVisibility =
                    (win.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // Cancellation is set only when a config exists; otherwise the dialog keeps its default.
        mConfig?.let { config ->
            dialog?.let {
                it.setCancelable(config.cancelable)
            }
        }

    }

    fun setRootView(rootv: View?) {
        this.contentV = rootv
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A null or empty tag becomes a fixed tag, so later shows can find and replace this
        // dialog.
        val tag = if (TextUtils.isEmpty(tag)) "__didi_dialog" else tag
        handler.removeCallbacksAndMessages(null)
        handler.post(object : Runnable {
            override fun run() {
                // The post runs later, so the manager is checked again and nothing is added if it
                // has been destroyed by then.
                if (!manager.isDestroyed) {
                    val prev = manager.findFragmentByTag(tag)
                    // If this fragment is already registered under the tag, nothing is done. A
                    // different DialogFragment under the same tag is dismissed first.
                    if (prev != this@FullDialogFragment) {
                        if (prev != null && prev is DialogFragment) {
                            prev.dismissAllowingStateLoss()
                        }
                        val ft = manager.beginTransaction()
                        ft.setCustomAnimations(R.anim.wt_anim_fragment_enter, R.anim.wt_anim_fragment_exit)
                        ft.add(this@FullDialogFragment, tag)
                        // Committing with state loss allows the add to go through even after the
                        // host's state has been saved.
                        ft.commitAllowingStateLoss()
                    }
                }
            }
        })
    }
}
