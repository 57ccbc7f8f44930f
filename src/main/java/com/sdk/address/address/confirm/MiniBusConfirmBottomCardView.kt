/*
 * Shows a bottom card with a tip text and a confirm button, and switches between the real content
 * and a loading placeholder. The caller drives it. setLoading hides the real container while it
 * plays a Lottie button animation and two skeleton shimmers. updateCardState picks the tip text
 * and whether the button is enabled from the station's scene and the card data. Clicks on the
 * button go to the listener passed through setConfirmButtonClickListener. The layout is inflated
 * into this frame once, in init.
 */
package com.sdk.address.address.confirm

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.sdk.address.R
import com.sdk.address.address.widget.SkeletonLoadingView
import com.sdk.poibase.model.minibus.MiniBusCardInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfo

class MiniBusConfirmBottomCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the tip and the confirm button; setLoading(true) hides it and setLoading(false) shows
     * it again.
     */
    private val realViewContainer: ViewGroup
    /**
     * Holds the Lottie view and both skeletons, and is visible only while loading.
     */
    private val loadingPlaceholderContainer: ViewGroup
    private val descView: TextView
    private val confirmButton: TextView
    private val loadingLottieView: LottieAnimationView
    private val skeletonLoadingView1: SkeletonLoadingView
    private val skeletonLoadingView2: SkeletonLoadingView

    init {
        LayoutInflater.from(context).inflate(R.layout.minibus_confirm_bottom_card_view, this)
        setBackgroundResource(R.drawable.departure_shadow_bg)

        // The !! makes construction throw at once if the inflated layout lacks any of these ids.
        realViewContainer = findViewById<ViewGroup>(R.id.ll_real_view_container)!!
        loadingPlaceholderContainer = findViewById<ViewGroup>(R.id.ll_loading_placeholder_container)!!
        descView = findViewById<TextView>(R.id.minibus_card_tips)!!
        confirmButton = findViewById<TextView>(R.id.btn_minibus_bottom_confirm)!!
        loadingLottieView = findViewById<LottieAnimationView>(R.id.minibus_btn_lottie_loading)!!
        // The animation is loaded once here, so setLoading only has to play or cancel it.
        loadingLottieView.setAnimation("lottie/anim_minibus_loading_button.json")
        skeletonLoadingView1 = findViewById<SkeletonLoadingView>(R.id.sk_loading_view_1)!!
        skeletonLoadingView2 = findViewById<SkeletonLoadingView>(R.id.sk_loading_view_2)!!

        // Consumes clicks on the card itself
        setOnClickListener {
        }
    }

    /**
     * The scene mapping is used only when both the station info and the card info are non-null;
     * otherwise the card shows a generic error-and-retry string and disables the button. Only
     * scene 1 enables the button. Scene 4 uses a fixed string resource, and scenes 2, 3 and any
     * other value show exceptionMsg.
     */
    fun updateCardState(stationInfo: MiniBusStationInfo?, cardInfo: MiniBusCardInfo?, exceptionMsg: String) {
        if (stationInfo != null && cardInfo != null) {
            val result = when (stationInfo.stationScene) {
                1 -> {
                    // Joins the top description and the addition with one space, e.g. "A" and "B"
                    // give "A B".
                    var msg = cardInfo.bottomCard?.cardTop?.contentDesc + " " + cardInfo.bottomCard?.cardTop?.contentAddition
                    Pair(msg, true)
                }
                2 -> {
                    Pair(exceptionMsg, false)
                }
                3 -> {
                    Pair(exceptionMsg, false)
                }
                4 -> {
                    val msg = resources.getString(R.string.minibus_tips_current_not_in_operation)
                    Pair(msg, false)
                }
                else -> {
                    Pair(exceptionMsg, false)
                }
            }
            setDesc(result.first)
            setButtonEnable(result.second)
        } else {
            val msg = resources.getString(R.string.minibus_error_and_retry)
            setDesc(msg)
            setButtonEnable(false)
        }
    }

    fun setButtonEnable(enable: Boolean) {
        confirmButton.isEnabled = enable
    }

    fun setConfirmButtonClickListener(l: OnClickListener?) {
        confirmButton.setOnClickListener(l)
    }

    fun setDesc(msg: String?) {
        descView.text = msg
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            realViewContainer.visibility = View.GONE
            loadingPlaceholderContainer.visibility = View.VISIBLE
            loadingLottieView.playAnimation()
            skeletonLoadingView1.startShimmer()
            skeletonLoadingView2.startShimmer()
        } else {
            // Stops the shimmers and the animation before hiding the placeholder, so nothing keeps
            // running on a gone view.
            realViewContainer.visibility = View.VISIBLE
            skeletonLoadingView1.stopShimmer()
            skeletonLoadingView2.stopShimmer()
            loadingLottieView.cancelAnimation()
            loadingPlaceholderContainer.visibility = View.GONE
        }
    }

}
