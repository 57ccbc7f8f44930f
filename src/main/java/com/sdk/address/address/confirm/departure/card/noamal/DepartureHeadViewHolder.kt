/*
 * Fills the header row of a departure guide list from one RpcPoi. It builds the top and bottom
 * lines from startBottonCardInfo, where each contentattribute entry can add a color span, a bold
 * span or both. It then shows or hides a station walkthrough row whose click opens the guide URL
 * and records a click. Show events are recorded once per guide URL for the life of this holder.
 * Last, the header's bottom padding is set from isOnlyHead on every call, even when mHeadData is
 * null.
 */
package com.sdk.address.address.confirm.departure.card.noamal

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.sdk.address.R
import com.sdk.address.util.DepartureConfirmTrack
import com.sdk.address.util.isValidColor
import com.sdk.address.util.runSafely
import com.sdk.poibase.model.RpcPoi

class DepartureHeadViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.departure_guide_head_item_layout, parent, false)
) {

    /**
     * Each lookup is non-null asserted, so the inflated layout must contain all four ids or
     * construction throws.
     */
    private val headLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_search_item_head_layout)!!
    private val topContent: TextView = itemView.findViewById<TextView>(R.id.tv_search_item_top_content)!!
    private val bottomContent: TextView = itemView.findViewById<TextView>(R.id.tv_search_item_bottom_content)!!
    private val walkthroughGuide: TextView = itemView.findViewById<TextView>(R.id.tv_walkthroughGuide)!!
    /**
     * Lives as long as the holder, so when a recycled holder is bound again with the same guide
     * URL, no second show event is recorded.
     */
    private val shownGuideUrls = HashSet<String>()

    fun setItem(mHeadData: RpcPoi?, isRecommendPoi: Boolean, isOnlyHead: Boolean, lang: String?) {
        mHeadData?.extend_info?.let { extendInfo ->
            extendInfo.startBottonCardInfo?.cardTop?.let { top ->
                top.content?.takeIf { it.isNotEmpty() }?.let { content ->
                    val attributes = top.contentattribute
                    // Each attribute covers location up to location + length, end exclusive;
                    // location 2 with length 3 styles characters 2, 3 and 4.
                    val text = SpannableString(content)
                    runSafely {
                        attributes.forEach { attr ->
                            attr?.takeIf { isValidColor(it.color) }
                                ?.let {
                                    // The color check and the font_type check are independent, so
                                    // one attribute can add both a color span and a bold span over
                                    // the same range.
                                    text.setSpan(
                                        ForegroundColorSpan(Color.parseColor(it.color)),
                                        it.location,
                                        it.location + it.length,
                                        SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            // Only font_type 1 adds bold; any other value adds no style span.
                            attr?.takeIf { it.font_type == 1 }
                                ?.let {
                                    text.setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        it.location,
                                        it.location + it.length,
                                        SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        }
                    }
                    topContent.text = text
                }
            }

            // The bottom line is made visible only when its content is non-empty, and it uses the
            // same span rules as the top line.
            extendInfo.startBottonCardInfo?.cardBottom?.let { bottom ->
                bottom.content?.takeIf { it.isNotEmpty() }?.let { content ->
                    bottomContent.visibility = View.VISIBLE
                    val attributes = bottom.contentattribute
                    val text = SpannableString(content)
                    runSafely {
                        attributes.forEach { attr ->
                            attr?.takeIf { isValidColor(it.color) }
                                ?.let {
                                    text.setSpan(
                                        ForegroundColorSpan(Color.parseColor(it.color)),
                                        it.location,
                                        it.location + it.length,
                                        SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            attr?.takeIf { it.font_type == 1 }
                                ?.let {
                                    text.setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        it.location,
                                        it.location + it.length,
                                        SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        }
                    }
                    bottomContent.text = text
                }
            }

            // The guide row is shown only when both the content and the URL are non-empty; if
            // either is missing, its parent row is hidden.
            extendInfo.stationGuideinfo?.let { stationGuide ->
                if (!TextUtils.isEmpty(stationGuide.guideContent) && !TextUtils.isEmpty(stationGuide.guideUrl)) {
                    (walkthroughGuide.parent as View).visibility = View.VISIBLE
                    walkthroughGuide.text = stationGuide.guideContent
                    
                    (walkthroughGuide.parent as View).setOnClickListener { v: View ->
                        MapElementCommonUtil.startWebActivity(v, stationGuide.guideUrl)
                        DepartureConfirmTrack.trackGuideCardClick(mHeadData)
                    }
                    
                    // Checks the URL set before recording, so rebinding the same guide does not
                    // repeat the show event.
                    if (!shownGuideUrls.contains(stationGuide.guideUrl)) {
                        DepartureConfirmTrack.trackGuideCardShow(mHeadData)
                        shownGuideUrls.add(stationGuide.guideUrl)
                    }
                } else {
                    (walkthroughGuide.parent as View).visibility = View.GONE
                }
            }
        }

        // With isOnlyHead true the header gets 14 dp of bottom padding, converted by dip2px;
        // otherwise it gets 0. Padding is always reset here, so a recycled holder does not keep
        // the old value.
        val bottomPadding = if (isOnlyHead) CommonPoiSelectUtil.dip2px(bottomContent.context, 14f) else 0
        headLayout.setPadding(0, 0, 0, bottomPadding)
    }
}
