/*
 * Shows a full-screen loading dialog with a spinning image and a message that can switch to a
 * timeout message. show() schedules setTimeoutStatus for 5000 ms later, or applies it at once when
 * showTimeOutMsg is false. onCreateView inflates the layout and starts an endless one-second
 * rotation. It then writes either the normal message or the timeout one. setContent and
 * setShowTimeOut need to be called before show for their values to reach the view. dismiss and
 * onDestroy both drop pending callbacks and cancel the animation.
 */
package com.didi.unifylogin.utils

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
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
import com.didi.one.unifylogin.login.R
import com.didi.sdk.view.BaseDialogFragment

open class TimeOutProgressDialogFragment : BaseDialogFragment() {

    private var mMessage: String? = null
    var timeOutMsg: String? = null
    /**
     * Stays 0f within this class and is copied to the window's dimAmount in onStart.
     */
    private var mDimAmount = 0f
    var showTimeOutMsg = true// 是否进行超时文案展示
    private var textView: TextView? = null
    private var imageAnimator: ObjectAnimator? = null // for building a animator
    private var progressImage: ImageView? = null

    private var handler: Handler? = null

    override fun show(manager: FragmentManager, tag: String?) {
        //增加5s超时判断，5s之后展示超时文案
        if(showTimeOutMsg){
            // The Handler is bound to the calling thread's looper, so the delayed text change runs
            // on the thread that called show.
            handler = Handler().apply {
                postDelayed({
                    setTimeoutStatus()
                }, 5000)
            }
        } else {
            // Before onCreateView, textView is still null and this call has no visible effect;
            // onCreateView applies the timeout text again for this case.
            setTimeoutStatus()
        }
        super.show(manager, if (tag.isNullOrEmpty()) "__didi_ProgressDialogFragment" else tag)
    }

    /**
     * 超时了在这里处理超时的文案
     */
    private fun setTimeoutStatus(){
        // A null timeout message leaves the current text unchanged.
        if (timeOutMsg != null) {
            textView?.text = timeOutMsg
        }
    }


    private fun stopAnimate() {
        if (imageAnimator != null) {//结束上次转圈动画
            // Rotation is reset before cancelling so the image is not left at an arbitrary angle.
            progressImage?.rotation = 0f
            imageAnimator!!.cancel()
        }
    }


    override fun dismiss() {
        try {
            // dismissAllowingStateLoss avoids an exception after state is saved, and the
            // surrounding catch swallows any other failure during cleanup.
            super.dismissAllowingStateLoss()
            handler?.removeCallbacksAndMessages(null)
            stopAnimate()
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a dialog window there is nothing to style, so no view is created.
        val window = dialog?.window ?: return null
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val message = inflater.inflate(R.layout.login_unify_common_loading, container)
        textView = message.findViewById<TextView>(R.id.tv_msg)
        progressImage = message.findViewById<View>(R.id.progressImage) as ImageView
        // Ending at 359 instead of 360 keeps the repeat from showing the 0/360 angle twice in a
        // row.
        imageAnimator = ObjectAnimator.ofFloat(
            progressImage,
            "rotation",
            0f,
            359f
        ) //设置旋转的 View 对象，可以是任意有 rotation 属性的 View 对象，这里设置的是一个 ImageView
        imageAnimator?.apply {
            interpolator = LinearInterpolator() //设置为线性的 Interpolator
            duration = 1000  //设置旋转一周的时间
            repeatCount = -1  //-1表示一直旋转
            start()
        }
        // The normal message is shown until the timer fires; with the timer off, the timeout
        // message is used from the start.
        if (showTimeOutMsg) {
            if (mMessage != null) {
                textView?.text = mMessage
            }
        } else {
            setTimeoutStatus()
        }
        return message
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        stopAnimate()
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are applied here because the dialog window exists by onStart, and this
        // makes the dialog fill the screen, centered.
        val window = dialog!!.window
        val params = window!!.attributes
        params.dimAmount = mDimAmount
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = params
    }

    open fun setContent(message: String?, cancelable: Boolean) {
        mMessage = message
        isCancelable = cancelable
    }

    /**
     * isShow = false makes msg appear as soon as the view is created instead of after 5 seconds.
     */
    fun setShowTimeOut(msg: String, isShow: Boolean) {
        timeOutMsg = msg
        showTimeOutMsg = isShow
    }


}
