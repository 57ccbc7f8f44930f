/*
 * Overlay with three states that callers switch between. showLoading spins an icon endlessly and
 * removes any click action. showLoadFailed swaps in a retry icon and makes the whole view run the
 * retry listener when tapped. stopLoading hides the view. The retry listener is attached only
 * inside showLoadFailed, so setRetryListener must be called before it.
 */
package com.didi.map.element.card.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.map.element.draw.R

class LoadingView : FrameLayout {
    private val tvLoadingStatus: TextView
    private val loadingIcon: ImageView
    private val retryIcon: ImageView
    /**
     * Stays null if setRetryListener is never called, and then a tap on the failed state does
     * nothing.
     */
    private var refreshAction: OnClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val mInflater = LayoutInflater.from(context)
        val view = mInflater.inflate(R.layout.departure_live_gallery_loading_layout, this)
        // The layout is inflated into this view, and it must contain all three ids or construction
        // throws.
        tvLoadingStatus = view.findViewById<TextView>(R.id.departure_live_gallery_loading_status_tv)!!
        loadingIcon = view.findViewById<ImageView>(R.id.departure_live_gallery_loading_iv)!!
        retryIcon = view.findViewById<ImageView>(R.id.departure_live_gallery_retry_iv)!!
    }

    fun setRetryListener(refreshAction: OnClickListener) {
        this.refreshAction = refreshAction
    }

    fun showLoadFailed() {
        visibility = VISIBLE
        // Stopping the spin before hiding the icon keeps the endless animation from running on.
        loadingIcon.clearAnimation()
        loadingIcon.visibility = GONE
        retryIcon.visibility = VISIBLE
        tvLoadingStatus.text = context.getString(R.string.departure_live_gallery_load_failed_text)
        // The whole view, not just the retry icon, becomes the tap target.
        setOnClickListener(refreshAction)
    }

    fun showLoading() {
        visibility = VISIBLE
        loadingIcon.visibility = VISIBLE
        retryIcon.visibility = GONE
        // One full turn every 1000 ms around the icon's center, repeating until clearAnimation is
        // called.
        val rotateAnim = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnim.interpolator = LinearInterpolator()
        rotateAnim.duration = 1000
        rotateAnim.repeatCount = Animation.INFINITE
        rotateAnim.fillAfter = true
        loadingIcon.animation = rotateAnim
        tvLoadingStatus.text = context.getString(R.string.departure_live_gallery_loading_text)
        // Drops the retry action so a tap while loading does nothing.
        setOnClickListener(null)
    }

    fun stopLoading() {
        loadingIcon.clearAnimation()
        loadingIcon.visibility = GONE
        visibility = GONE
    }
}
