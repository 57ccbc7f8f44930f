/*
 * Renders a top-show card with a time, start and end points, and either a plain info line or a
 * tappable link line. The card is inflated from im_top_show_view_style_one against parentViewGroup
 * without attaching. setData turns the untyped body into IMTopShowBodyOne by writing it to JSON
 * with Gson and parsing it back. Any exception while converting or binding asks the parent
 * callback to hide the whole group. layoutView must run before setData, because setData writes
 * only to the views it caches.
 */
package com.didi.beatles.im.views.top

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.didi.beatles.im.R
import com.didi.beatles.im.access.card.HighlightHelper
import com.didi.beatles.im.api.entity.IMTopShowBodyOne
import com.didi.beatles.im.api.entity.IMTopShowData
import com.didi.beatles.im.utils.IMCommonUtil
import com.didi.beatles.im.views.buttonView.IMTopShowGroup
import com.didi.beatles.im.views.buttonView.IMTopViewKit
import com.google.gson.Gson

class IMTopShowStyleOne : IMTopViewKit {

    private val parentViewGroup: LinearLayout
    private val parentCallBack: IMTopShowGroup.TopShowGroupCallBack?
    var mRootView: ConstraintLayout? = null
    val context: Context

    private var mTimeTv: TextView? = null
    private var mStartAddressPointTv: TextView? = null
    private var mEndAddressPointTv: TextView? = null

    private var mLinkGP: Group? = null
    private var mLinkInfoTv: TextView? = null
    private var mLinkIv: ImageView? = null

    private var mInfoTv: TextView? = null

    /**
     * Hands context and parentViewGroup to IMTopViewKit and also keeps its own copies for
     * inflating. callBack may be null, in which case failures are only printed.
     */
    constructor(context: Context, parentViewGroup: LinearLayout, callBack: IMTopShowGroup.TopShowGroupCallBack?) : super(context, parentViewGroup) {
        this.context = context
        this.parentViewGroup = parentViewGroup
        this.parentCallBack = callBack
    }

    override fun layoutView(): View? {
        mRootView = LayoutInflater.from(context).inflate(R.layout.im_top_show_view_style_one, parentViewGroup, false) as? ConstraintLayout
        mTimeTv = mRootView?.findViewById(R.id.time_tv)

        mStartAddressPointTv = mRootView?.findViewById(R.id.start_address_point_tv)
        mEndAddressPointTv = mRootView?.findViewById(R.id.end_address_point_tv)

        mLinkGP = mRootView?.findViewById(R.id.link_gp)
        mLinkInfoTv = mRootView?.findViewById(R.id.link_info_tv)
        mLinkIv = mRootView?.findViewById(R.id.link_iv)

        mInfoTv = mRootView?.findViewById(R.id.info_tv)
        return mRootView
    }

    override fun setData(data: IMTopShowData) {
        val body = data.body
        try {
            val gson = Gson()
            // The round trip maps whatever object body holds onto IMTopShowBodyOne field by field.
            // A body whose JSON shape does not match makes Gson throw. A null body parses back to
            // null, and the first field access then throws; both cases land in the catch.
            val topShowOne = gson.fromJson(gson.toJson(body), IMTopShowBodyOne::class.java)
            // An empty time leaves the view's earlier text. Otherwise the time is styled by
            // HighlightHelper with black and size 15.
            if (!TextUtils.isEmpty(topShowOne.time)) {
                mTimeTv?.text = HighlightHelper.processIMHighlightWithSize(topShowOne.time, Color.BLACK, 15)
            }
            mStartAddressPointTv?.text = topShowOne.startPoint
            mEndAddressPointTv?.text = topShowOne.endPoint
            // The link line shows only when both linkNative and info are non-empty. With info but
            // no link, the plain info line shows instead. With no info, neither visibility is
            // touched, so both views keep their layout defaults or the state from an earlier call.
            if (TextUtils.isEmpty(topShowOne.linkNative) || TextUtils.isEmpty(topShowOne.info)) {
                if (!TextUtils.isEmpty(topShowOne.info)) {
                    mLinkGP?.visibility = View.GONE
                    mInfoTv?.visibility = View.VISIBLE
                    mInfoTv?.text = topShowOne.info
                }
            } else {
                mLinkGP?.visibility = View.VISIBLE
                mInfoTv?.visibility = View.GONE
                mLinkInfoTv?.text = topShowOne.info
                mLinkInfoTv?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startLink(topShowOne.linkNative)
                    }
                })
            }
        } catch (e: Exception) {
            parentCallBack?.hideGroup()
            e.printStackTrace()
        }
    }

    private fun startLink(link: String?) {
        IMCommonUtil.startUriActivity(context, link)
    }
}
