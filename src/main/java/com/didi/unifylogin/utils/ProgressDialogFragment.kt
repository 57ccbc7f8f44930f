/*
 * A loading dialog showing an endlessly spinning image and an optional message on a transparent,
 * full-screen window. The show overrides skip re-showing a fragment that is already added, visible
 * or being removed, and supply a default tag. The rotation animator is created in onCreateView and
 * cancelled on dismiss and in onDestroyView. setContent must run before the view is created,
 * because the message is read only there.
 */
package com.didi.unifylogin.utils

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.didi.sdk.view.BaseDialogFragment

open class ProgressDialogFragment : BaseDialogFragment() {
    /**
     * Read once in onCreateView; later changes do not update a view already shown.
     */
    private var mMessage: String? = null
    private var mDimAmount = 0f
    private var mIndeterminateDrawableID = 0
    private var progressImage: ImageView? = null
    private var imageAnimator: ObjectAnimator? = null

    /**
     * Resets rotation to 0 so the image starts upright if shown again.
     */
    private fun stopAnimate() {
        if (imageAnimator != null) {
            progressImage?.rotation = 0f
            imageAnimator!!.cancel()
        }
    }

    /**
     * Returns 0 without committing when the fragment is already added, visible or being removed,
     * so the same instance is never added twice.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        var mTag = tag
        return if (!isAdded && !isVisible && !isRemoving) {
            super.show(transaction, mTag)
        } else {
            0
        }
    }

    override fun show(manager: FragmentManager, mTag: String?) {
        var tag = mTag
        // A null or empty tag is replaced with a fixed default tag.
        if (tag == null || tag.isEmpty()) {
            tag = "__didi_ProgressDialogFragment"
        }
        super.show(manager, tag)
    }

    override fun dismiss() {
        try {
            // Uses the state-loss variant so dismissing after state is saved does not throw;
            // exceptions are swallowed.
            super.dismissAllowingStateLoss()
            stopAnimate()
        } catch (e: Exception) { /* Exception intentionally ignored */
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog ?: return null
        val window = dialog.window ?: return null
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view =
            inflater.inflate(com.didi.one.unifylogin.login.R.layout.login_unify_common_loading, container)
        progressImage =
            view.findViewById<View>(com.didi.one.unifylogin.login.R.id.progressImage) as ImageView
        // Example: from 0 to 359 degrees over 1000 ms, linear, with repeatCount -1 (infinite),
        // gives about one steady turn per second until cancelled.
        imageAnimator =
            ObjectAnimator.ofFloat(progressImage, "rotation", 0f, 359f).also { rotateAnim ->
                if (rotateAnim != null) {
                    val linearInterpolator = LinearInterpolator()
                    rotateAnim.interpolator = linearInterpolator
                    val duration = 1000L
                    rotateAnim.duration = duration
                    rotateAnim.repeatCount = -1
                    rotateAnim.start()
                }
            }
        // An empty or null message leaves the layout's own text in place.
        if (mMessage == null || mMessage!!.length == 0) {
        } else {
            view.findViewById<TextView>(com.didi.one.unifylogin.login.R.id.tv_msg)!!.text = mMessage
        }
        return view
    }

    override fun onDestroyView() {
        // Cancelled before the view is torn down, so the infinite animator does not keep running
        // on a detached image.
        stopAnimate()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window!!
        val params = window.attributes
        // mDimAmount defaults to 0f, which leaves the backdrop undimmed even though
        // FLAG_DIM_BEHIND is set.
        params.dimAmount = mDimAmount
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = params
    }

    open fun setContent(message: String?, cancelable: Boolean) {
        mMessage = message
        // Controls whether back or outside taps can close the dialog.
        isCancelable = cancelable
    }

    open fun setIndeterminateDrawable(perDrable: Int) {
        mIndeterminateDrawableID = perDrable
    }
}
