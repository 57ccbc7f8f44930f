/*
 * Builds a top-of-chat operation card from the bts_im_follow_layout_style1 layout and fills it
 * from an IMTopOperationBody. layoutView must run first: it inflates the root and caches five
 * child views, which bindData then writes through null-safe calls. If bindData runs earlier,
 * nothing on screen changes, but the show event is still reported.
 */
package com.didi.beatles.im.views.top

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.style.custom.IMTopOperationCusView
import com.didi.beatles.im.api.entity.IMTopOperationBody
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.utils.IMCommonUtil
import com.didi.beatles.im.utils.imageloader.BtsImageLoader

class IMTopOperationStyle1 : IMTopOperationCusView() {

    private var mTopTv: TextView? = null

    private var mTopHighLightTv: TextView? = null

    private var mBottomCommonTv: TextView? = null

    private var mTopIconImg: ImageView? = null

    private var mTopOperationBtn: TextView? = null

    private var mRootViewStyle1: View? = null

    override fun layoutView(parent: ViewGroup): View? {
        // Inflated with attachToRoot false, so the caller must add the returned view to parent
        // itself.
        mRootViewStyle1 = LayoutInflater.from(parent.context).inflate(R.layout.bts_im_follow_layout_style1, parent, false)
        mTopTv = mRootViewStyle1?.findViewById(R.id.top_tv)
        mTopHighLightTv = mRootViewStyle1?.findViewById(R.id.top_highlight_tv)
        mBottomCommonTv = mRootViewStyle1?.findViewById(R.id.bottom_common_tv)
        mTopIconImg = mRootViewStyle1?.findViewById(R.id.im_top_icon)
        mTopOperationBtn = mRootViewStyle1?.findViewById(R.id.im_top_btn)
        return mRootViewStyle1
    }

    override fun showGuideView(guideText: String?) {

    }
    /**
     * Reports the show trace event on every call, so binding the card again reports it again.
     */
    override fun bindData(data: IMTopOperationBody) {
        IMTraceUtil.addBusinessEvent("beat_p_im_trip_detail_sw").report()
        mTopTv?.text = data.tipText
        mTopHighLightTv?.text = data.highlight
        // The comment row is set to GONE when comment is null or empty, so a card bound again
        // without a comment does not keep the earlier text visible.
        if (!TextUtils.isEmpty(data.comment)) {
            mBottomCommonTv?.visibility = View.VISIBLE
            mBottomCommonTv?.text = data.comment
        } else {
            mBottomCommonTv?.visibility = View.GONE
        }
        BtsImageLoader.getInstance().loadInto(data.icon, mTopIconImg)
        mTopOperationBtn?.text = data.btnText
        // 按钮事件
        mTopOperationBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IMTraceUtil.addBusinessEvent("beat_p_im_trip_detail_ck").report()
                IMCommonUtil.startUriActivity(IMContextInfoHelper.getContext(), data.btnLink)
            }
        })
    }
}
