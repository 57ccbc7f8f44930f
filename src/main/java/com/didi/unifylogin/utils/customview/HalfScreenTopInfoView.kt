/*
 * Builds the top header of the half-screen login: it inflates its own layout, binds the logo,
 * title and subtitle views held by LoginTopInfoView, and applies the title, subtitle and
 * visibility values from that class. The normal header's background comes from a theme attribute
 * or else a remote image loaded with Glide. When LoginPreferredConfig supplies a resource data
 * adapter, the view switches to a guide layout. It then loads the adapter's URL into the guide
 * image, times that load, and falls back to a theme image or a remote default on failure. Finally
 * it tells the adapter's listener the guide was shown.
 */
package com.didi.unifylogin.utils.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.one.unifylogin.login.R
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.base.view.BaseViewUtil
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginLog
import com.didi.unifylogin.utils.ViewUtil
import com.didichuxing.omega.sdk.Omega

class HalfScreenTopInfoView(context: Context, attrs : AttributeSet?, defStyleAttr: Int) : LoginTopInfoView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Tag for every LoginLog entry written by this view.
         */
        val TAG: String? = HalfScreenTopInfoView::class.simpleName
    }

    override fun initView(context: Context){
        inflate(context, R.layout.login_unify_half_screen_top_layout, this)
        mLogoImage = findViewById(R.id.iv_top_image)
        mTitleText = findViewById(R.id.tv_top_title)
        mSubTitleText = findViewById(R.id.tv_top_subtitle)
        mLogoImage.setImageResource(logoImageId)
        setTitle(titleTextStr)
        setSubTitle(subTitleTextStr)
        setTitleShow(showTitle)
        setSubTitleShow(showSubTitle)
        setLogoShow(true)
        val themeBgImg = BaseViewUtil.getThemeDrawable(context, R.attr.login_unify_half_screen_back_image)
        // Both containers must exist in the inflated layout; the !! assertions throw otherwise.
        var rlNormal : RelativeLayout = findViewById(R.id.rl_normal)!!
        var rlGuide : RelativeLayout = findViewById(R.id.rl_guide)!!
        if(themeBgImg != null){
            rlNormal.background = themeBgImg
        }else{
            // A CustomTarget is used so the result becomes the container's background rather than
            // ImageView content.
            Glide.with(context).load("https://cdn.example/static/dpubimg/cTmYIXORUAlzSRdlo6Kcx_login_unify_half_screen_top_bg.webp")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(object : CustomTarget<Drawable>(){
                        // Nothing is reset on clear, so the container keeps whatever background it
                        // last received.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            rlNormal.background = resource
                        }
                    })
        }

        // A non-null adapter turns on guide mode: the guide container replaces the normal one.
        var layoutListener = LoginPreferredConfig.getResDataAdapter()
        if(layoutListener != null){
            rlGuide.visibility = VISIBLE
            rlNormal.visibility = GONE
            // Looked up before the load so both fallback callbacks can reuse it.
            var resThemeBgImg = BaseViewUtil.getThemeDrawable(context, R.attr.login_unify_half_screen_guide_image)
            var ivGuideBg : ImageView = findViewById(R.id.iv_guide_bg)!!
            // The try covers both parse() and starting the Glide request; if either throws, the
            // trace is printed and execution still reaches the onShow call below.
            try {
                val url = layoutListener.parse()
                // elapsedRealtime is monotonic, so the measured duration is not affected by
                // wall-clock changes.
                val start = SystemClock.elapsedRealtime()
                Glide.with(context)
                        .load(url)
                        .into(object : CustomTarget<Drawable>(){
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                var duration = SystemClock.elapsedRealtime() - start
                                ivGuideBg.setImageDrawable(resource)
                                val loginStore = LoginStore.getInstance()
                                // The timing event is sent only when the login store's source
                                // equals "zhunxing"; state 1 marks success and 0 marks failure.
                                if(loginStore.source == "zhunxing"){
                                    Omega.trackEvent("tech_zhunxing_login_bgloading_time", mapOf(
                                            Pair("state", 1),
                                            Pair("time", duration),
                                            Pair("url", url)
                                    ))
                                }
                                LoginLog.write(TAG, "Glide onResourceReady, load url: $url, used time: ${duration}")
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                val end = SystemClock.elapsedRealtime()
                                val loginStore = LoginStore.getInstance()
                                if(loginStore.source == "zhunxing"){
                                    Omega.trackEvent("tech_zhunxing_login_bgloading_time", mapOf(
                                            Pair("state", 0),
                                            Pair("time", end - start),
                                            Pair("url", url)
                                    ))
                                }
                                LoginLog.write(TAG, "Glide onLoadFailed, load url: $url, used time: ${end - start}")
                                // Fallback order: the theme guide image first, otherwise a remote
                                // default image.
                                if(resThemeBgImg != null){
                                    ivGuideBg.setImageDrawable(resThemeBgImg)
                                }else{
                                    // The fallback load is posted to the UI thread handler, so it
                                    // starts after this Glide callback has returned.
                                    UiThreadHandler.post(object : Runnable{
                                        override fun run() {
                                            ViewUtil.loadImg(context, "https://cdn.example/static/dpubimg/YHsx2OWpgauQLeMwyLSK0_login_unify_img_new_user_guide_bg.webp", ivGuideBg)
                                        }
                                    })
                                }
                            }

                            // A cleared request gets the same fallback as a failed one, replacing
                            // the released drawable.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                if(resThemeBgImg != null){
                                    ivGuideBg.setImageDrawable(resThemeBgImg)
                                }else{
                                    UiThreadHandler.post(object : Runnable{
                                        override fun run() {
                                            ViewUtil.loadImg(context, "https://cdn.example/static/dpubimg/YHsx2OWpgauQLeMwyLSK0_login_unify_img_new_user_guide_bg.webp", ivGuideBg)
                                        }
                                    })
                                }
                            }
                        })
            }catch (e: Exception){
                e.printStackTrace()
            }
            LoginLog.write(TAG,"onShow, resDataAdapter: ${layoutListener}")
            // Called in guide mode whether the image loaded, failed, or parse() threw.
            layoutListener.getListener().onShow()
        }
    }

    /**
     * Both shorter constructors chain to the three-argument one with a null attribute set and a
     * zero default style.
     */
    constructor(context: Context) :this(context, null)

    constructor(context: Context, attrs : AttributeSet?) :this(context, attrs, 0)
}
