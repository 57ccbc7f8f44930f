/*
 * Binds one RpcPoi into a reused recycler row. bind stores the item and its context (param,
 * English flag, recommend flag, track parameter, position, block type) and then calls initView,
 * which looks up the views and refills them on every bind. initView takes one of two paths. When
 * base_info.type is "channel" and the last tag type is not "6" (non-English rows only), it draws a
 * channel card. Otherwise it fills the normal content: tags, transit lines, icon, swipe buttons,
 * district, address, distance, sub-POIs and the name with its tag. Name widths are fixed in posted
 * blocks after layout, and every user action goes to OnItemActionListener. The four setters are
 * read only inside initView, so they must be called before bind to take effect.
 */
package com.sdk.address.address.bottom

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.widget.SubPoiView
import com.sdk.address.address.widget.SweepView
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.util.UiUtils
import com.sdk.address.util.UrlUtil
import com.sdk.address.util.setTColor
import com.sdk.address.util.isValidColor
import com.sdk.address.util.parseColor
import com.sdk.address.util.runSafely
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.widget.EnglishTextView
import com.sdk.address.widget.TagLinearLayout
import com.sdk.address.widget.TransitLinearLayout
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfoTag
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * Because RecyclerView reuses the holder, every view state that a bind leaves behind stays until a
 * later bind changes it. That is why most branches below set both the shown and the hidden state.
 */
class BottomAddressItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var contentLayout: ViewGroup
    lateinit var buttonDelete: TextView
    private lateinit var buttonReport: TextView
    lateinit var markImage: ImageView
    private lateinit var nameLayout: ViewGroup
    /**
     * Looked up only in non-English binds, so it stays null while the holder has only seen English
     * items.
     */
    private var channelIcon: ImageView? = null
    /**
     * Set only by a non-English bind. Once set, it keeps its reference through later English
     * binds.
     */
    var nameText: TextView? = null
    /**
     * Set only by an English bind. It receives the highlighted name and the first poi_tag as a
     * tag.
     */
    private var engName: com.sdk.address.widget.EnglishTextView? = null
    private lateinit var sugDistrictText: TextView
    private lateinit var addressText: TextView
    private var cfTag: TextView? = null
    // cfTag's text colours from the layout, kept from the first bind so a tag without a colour
    // goes back to them.
    private var cfTagDefaultTextColors: ColorStateList? = null
    lateinit var distanceText: TextView
    lateinit var subView: com.sdk.address.address.widget.SubPoiView
    lateinit var sweepView: SweepView
    lateinit var tagLinearLayout: com.sdk.address.widget.TagLinearLayout
    lateinit var transitLinearLayout: com.sdk.address.widget.TransitLinearLayout
    private var sharePoiLayout: ViewGroup? = null
    var channelLayout: androidx.constraintlayout.widget.ConstraintLayout? = null
    private lateinit var itemLayout: RelativeLayout
    private var isEn = false
    private var isRec = true //是否推荐区域数据
    private var trackParameter: RpcRecSug.TrackParameterForChild? = null // 上报埋点需要的参数
    private var position = RecyclerView.NO_POSITION // 位置 上报埋点需要
    /**
     * Compared with RecSplitType.DEPARTURE_PICKUP.type to hide the address and district on
     * recommended departure rows.
     */
    private var blockType = -1
    private var deleteEnabled = true
    /**
     * Read only through isDropOffConfirmEnabled, where it hides the name tag for items that open
     * the drop-off confirm page.
     */
    private var hidePoiTag = false
    private var reportEnabled = true
    var poi = RpcPoi()
    var param: PoiSelectParam<*, *>? = null
    /**
     * Public and overwritten only on the channel path, with the type of the last tag. Items bound
     * on other paths leave the previous value in place.
     */
    var tagType = ""
    private var listener: OnItemActionListener? = null
    /**
     * The gap in px that computeAvailableWidth adds after cfTag's width when it limits the name.
     */
    private val spacing: Int = UiUtils.dp2px(itemView.context, 10f)
    /**
     * Computed once per holder from the screen width minus SIDE_SPACE_DP. For example, if dp2px
     * gives 234 for 78dp, a 1080px-wide screen gives 846. It is applied as nameText.maxWidth
     * before the posted constraint narrows it.
     */
    private val maxTextWidth: Int =
        PoiSelectorCommonUtil.getScreenWidth(itemView.context) - UiUtils.dp2px(
            itemView.context, SIDE_SPACE_DP.toFloat()
        )
    /**
     * Reused on every updateConstraints call. clone replaces its contents each time, so no
     * constraints carry over from an earlier bind.
     */
    private var constraintSet: androidx.constraintlayout.widget.ConstraintSet =
        androidx.constraintlayout.widget.ConstraintSet()

    //当前是否需要展示送达确认入口
    private fun isDropOffConfirmEnabled(poi: RpcPoi): Boolean {
        if (hidePoiTag) {
            val extendInfo = poi.extend_info
            if (extendInfo != null && extendInfo.enableEnterConfirmDropOffPage == 1) {
                return true
            }
        }
        return false
    }

    /**
     * Read during initView only, so a change shows on the next bind.
     */
    fun setDeleteEnabled(enable: Boolean) {
        deleteEnabled = enable
    }

    fun setHidePoiTag(isHidePoiTag: Boolean) {
        hidePoiTag = isHidePoiTag
    }

    fun setOnItemActionListener(listener: OnItemActionListener?) {
        this.listener = listener
    }

    fun setReportEnabled(enable: Boolean) {
        reportEnabled = enable
    }

    /**
     * Does all of the binding and runs on every bind. Views are looked up again each time, and the
     * fields decide which branch runs.
     */
    private fun initView() {
        // These views are required in both layouts. The !! throws if an id is missing from the
        // inflated row.
        this.contentLayout = itemView.findViewById<ViewGroup>(R.id.layout_content)!!
        buttonDelete = itemView.findViewById<TextView>(R.id.button_delete)!!
        buttonReport = itemView.findViewById<TextView>(R.id.button_report)!!
        markImage = itemView.findViewById<ImageView>(R.id.sug_icon)!!
        nameLayout = itemView.findViewById<ViewGroup>(R.id.layout_title)!!
        sugDistrictText = itemView.findViewById<TextView>(R.id.sug_district)!!
        addressText = itemView.findViewById<TextView>(R.id.sug_addr)!!
        distanceText = itemView.findViewById<TextView>(R.id.sug_distance)!!
        subView = itemView.findViewById<com.sdk.address.address.widget.SubPoiView>(R.id.view_subpoi)!!
        sweepView = itemView.findViewById<SweepView>(R.id.sweep_view)!!
        tagLinearLayout = itemView.findViewById<com.sdk.address.widget.TagLinearLayout>(R.id.tag_linear_layout)!!
        transitLinearLayout = itemView.findViewById<com.sdk.address.widget.TransitLinearLayout>(R.id.transit_linear_layout)!!
        itemLayout = itemView.findViewById<RelativeLayout>(R.id.layout_item)!!

        // The two languages use different name views. The English layout is expected to have no
        // channel, share or cf_tag views.
        if (isEn) {
            engName = itemView.findViewById(R.id.eng_name)
        } else {
            channelIcon = itemView.findViewById(R.id.channel_icon)
            channelLayout =
                itemView.findViewById(R.id.layout_channel)
            nameText = itemView.findViewById(R.id.sug_name)
            cfTag = itemView.findViewById(R.id.cf_tag)
            // Captured only on the first non-English bind, because later binds change cfTag's
            // colour through setTColor. A tag without a content colour is then restored from this
            // value.
            if (cfTagDefaultTextColors == null) cfTagDefaultTextColors = cfTag?.textColors
            sharePoiLayout = itemView.findViewById(R.id.share_poi_layout)
        }

        // Reset on every bind so the row's pressed-state background does not depend on earlier
        // use.
        itemLayout.setBackgroundResource(com.sdk.address.R.drawable.poi_one_address_item_selector)

        // This is hidden before the early return. It is then recomputed from deleteEnabled
        // and pointOpType further down.
        buttonDelete.visibility = View.GONE

        // Without base_info, binding stops here after the name, address and tags are cleared.
        // Other views keep their state from the previously bound item.
        val baseInfo = poi.base_info ?: run {
            nameText?.text = ""
            addressText.text = ""
            tagLinearLayout.clearTags()
            return
        }

        // A channel POI with null or empty extend_info or tagList falls through to the normal row.
        // For example, tag types ["1","6"] give tagType "6", so the normal row is drawn.
        if (!isEn && "channel" == baseInfo.type) {
            val extendInfo = poi.extend_info

            if (extendInfo != null) {
                val list = extendInfo.tagList
                if (!list.isNullOrEmpty()) {
                    tagType = list[list.size - 1].type
                    // 渠道类POI（末位标签类型非"6"）只展示渠道卡片
                    if ("6" != tagType) {
                        tagLinearLayout.visibility = View.GONE
                        // Clears the sub-POI list that a previous normal item may have left in
                        // this reused row.
                        subView.bindPois(null)
                        channelLayout?.visibility = View.VISIBLE
                        contentLayout.visibility = View.GONE
                        channelIcon?.also {
                            // The application context is passed to Glide, and the icon URL is used
                            // as it is, without the resize that the normal path applies.
                            Glide.with(itemView.context.applicationContext)
                                .load(extendInfo.poi_left_icon)
                                .into(it)
                            it.visibility = View.VISIBLE
                        }
                        markImage.visibility = View.GONE

                        //POI名称
                        val poiTv: TextView = itemView.findViewById<TextView>(R.id.tv_channel_name)!!
                        val channelAttr =
                            extendInfo.displayname_attribute
                        val poiName: String? = poi.base_info.displayname
                        // Each attribute with a valid colour colours the characters from location
                        // up to, but not including, location + length. For example, location 0 and
                        // length 2 on a four-character name colour the first two characters.
                        if (channelAttr != null && channelAttr.isNotEmpty() && poiName != null && poiName.isNotEmpty()) {
                            val highlightedText = SpannableString(poiName)
                            // Every setSpan call for the channel name runs inside runSafely.
                            runSafely {
                                for (rpcHighlightStyle in channelAttr) {
                                    val hasColor =
                                        rpcHighlightStyle != null && isValidColor(rpcHighlightStyle.color)
                                    if (hasColor) {
                                        val colorSpan = ForegroundColorSpan(
                                            Color.parseColor(
                                                rpcHighlightStyle.color
                                            )
                                        )
                                        highlightedText.setSpan(
                                            colorSpan,
                                            rpcHighlightStyle.location,
                                            rpcHighlightStyle.location + rpcHighlightStyle.length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                }
                            }

                            poiTv.text = highlightedText

                        } else {
                            poiTv.text = poiName ?: ""
                        }

                        // With at least two tags, the first tag's name goes to the bottom line and
                        // the second tag's name goes to the right. limitTagWidths then caps the
                        // name and bottom widths after layout.
                        if (extendInfo.tagList.size > 1) {
                            val timeTv: TextView =
                                itemView.findViewById<TextView>(R.id.tv_channel_bottom)!!
                            val phoneTv: TextView =
                                itemView.findViewById<TextView>(R.id.tv_channel_right)!!
                            timeTv.text = extendInfo.tagList[0].name ?: ""
                            phoneTv.text = extendInfo.tagList[1].name ?: ""
                            limitTagWidths(channelLayout, poiTv, timeTv, phoneTv)
                        }

                        // A tap on the card is reported like a row tap, with tabBarType -1.
                        channelLayout?.setOnClickListener {
                            listener?.onItemClicked(this.isRec, poi, trackParameter, position, -1)
                        }
                        // Returning here skips all the normal-row binding, so the content layout
                        // stays GONE.
                        return
                    }
                }
            }

        }
        // channelLayout is non-null only after a non-English bind. This branch undoes a channel
        // card left by an earlier item.
        if (channelLayout != null) {
            channelLayout?.visibility = View.GONE
            channelIcon?.visibility = View.GONE
            markImage.visibility = View.VISIBLE
        }

        contentLayout.visibility = View.VISIBLE
        // ====== tag ======
        val extendInfo = poi.extend_info
        // Old tags are cleared before the new ones are added, so tags from the previous item never
        // pile up.
        if (extendInfo != null && !extendInfo.tagList.isNullOrEmpty()) {
            tagLinearLayout.clearTags()
            tagLinearLayout.visibility = View.VISIBLE
            tagLinearLayout.addTags(extendInfo.tagList)
        } else {
            tagLinearLayout.clearTags()
            tagLinearLayout.visibility = View.GONE
        }
        // ====== 地铁公交 ======
        val transitList = extendInfo?.transitList
        // When transit lines exist, they take the place of the address and district lines.
        if (extendInfo != null && !transitList.isNullOrEmpty()) {
            addressText.visibility = View.GONE
            sugDistrictText.visibility = View.GONE
            transitLinearLayout.visibility = View.VISIBLE
            transitLinearLayout.clearTransits()
            transitLinearLayout.addTransits(extendInfo.transitList)
        } else {
            transitLinearLayout.clearTransits()
            transitLinearLayout.visibility = View.GONE
            //出发页的推荐数据 均不展示地址、行政区
            if (isRec && blockType == RecSplitType.DEPARTURE_PICKUP.type) {
                addressText.visibility = View.GONE
                sugDistrictText.visibility = View.GONE
            } else {
                addressText.visibility = View.VISIBLE
                sugDistrictText.visibility = View.VISIBLE
            }
        }
        // ====== 图标 ======
        val requestUrl =
            extendInfo?.let { UrlUtil.resizeImageUrl(it.poi_left_icon, ICON_SIZE, ICON_SIZE) }
        val defaultImg = com.sdk.address.R.drawable.poi_one_address_thumbtack_v6
        Glide.with(itemView.context.applicationContext)
            .load(requestUrl)
            .placeholder(defaultImg)
            .error(defaultImg)
            .into(markImage)
        // ====== 删除或投诉按钮 ======
        buttonReport.visibility = if (reportEnabled) View.VISIBLE else View.GONE
        val pointOpType = extendInfo?.pointOpType
        // The delete button shows only when deleting is enabled and pointOpType equals
        // DELETABLE_OP_TYPE. Any other or missing op type hides it.
        if (deleteEnabled && !TextUtils.isEmpty(pointOpType) && DELETABLE_OP_TYPE == pointOpType) {
            buttonDelete.visibility = View.VISIBLE
            // 非推荐数据能够删除时，隐藏"投诉"入口
            if (!isRec) {
                buttonReport.visibility = View.GONE
            }
        } else {
            buttonDelete.visibility = View.GONE
        }
        // 两个按钮都为GONE时不可侧滑
        val showCount = (buttonDelete.visibility + buttonReport.visibility) / 8
        sweepView.setExpandable(showCount <= 1)
        // When the row swipes open, a local broadcast with this action goes out through
        // LocalBroadcastManager. If the report button is shown, the entrance is tracked with the
        // uid (or an empty string), searchId, 3, and 0 for recommended rows or 1 for others.
        sweepView.setOnSwipeStatusListener(object :
            SweepView.OnSwipeStatusListener {
            override fun onSwipeStart() {}
            override fun onStatusChanged(status: SweepView.Status?) {
                if (status == SweepView.Status.Open) {
                    val intent = Intent()
                    intent.setAction("sdk_address_rec_left_drag_action")
                    LocalBroadcastManager.getInstance(itemLayout.context)
                        .sendBroadcast(intent)
                    if (buttonReport.visibility == View.VISIBLE) {
                        AddressTrack.trackPoiReportEntranceSwitch(
                            param?.getUserInfoCallback?.getUid() ?: "",
                            poi.searchId,
                            3,
                            if (isRec) 0 else 1
                        )
                    }
                }
            }

            override fun onSwipeEnd() {}
        })
        // Delete reports onItemRemoved. Report reuses onItemLongClicked with the same POI.
        buttonDelete.setOnClickListener { listener?.onItemRemoved(poi) }
        buttonReport.setOnClickListener { listener?.onItemLongClicked(poi) }
        // A tap on the swipe view counts as a row tap and is reported with tabBarType -1.
        sweepView.setDragClickListener(View.OnClickListener {
            listener?.onItemClicked(this.isRec, poi, trackParameter, position, -1)
        })

        // ====== 行政区和商圈信息 ======
        val districtAttr = extendInfo?.business_district_attribute
        // There are three district cases. A named business_district_attribute gets a 2dp-rounded
        // background and normalised colours. A plain business_district gets dark small text and no
        // background. Otherwise the view is emptied. Each case resets padding and margin so reuse
        // does not keep the other cases' styling.
        if (extendInfo != null && districtAttr != null && !TextUtils.isEmpty(
                districtAttr.name
            )
        ) {
            sugDistrictText.text = districtAttr.name
            // A new GradientDrawable is built for each bind, so changing its colour never affects
            // other rows.
            val drawable = GradientDrawable()
            drawable.cornerRadius = UiUtils.dp2px(itemView.context, 2f).toFloat()
            drawable.setColor(
                parseColor(
                    UiUtils.normalizeColor(
                        districtAttr.backgroundColor
                    )
                )
            )
            sugDistrictText.background = drawable
            sugDistrictText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.sdk.address.R.dimen.poi_one_address_district_high_light_text)
            )
            sugDistrictText.setTextColor(
                parseColor(
                    UiUtils.normalizeColor(
                        districtAttr.contentColor
                    )
                )
            )

            val startPadding = UiUtils.dp2px(itemView.context, 4f)
            val topPadding = UiUtils.dp2px(itemView.context, 1f)
            val endPadding = UiUtils.dp2px(itemView.context, 4f)
            val bottomPadding = UiUtils.dp2px(itemView.context, 1f)
            sugDistrictText.setPadding(startPadding, topPadding, endPadding, bottomPadding)

            // The margin is changed only when the params support margins. Other params types keep
            // whatever margin they had.
            if (sugDistrictText.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams =
                    sugDistrictText.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = UiUtils.dp2px(itemView.context, 4f)
            }
        } else if (extendInfo != null && !TextUtils.isEmpty(extendInfo.business_district)) {
            sugDistrictText.text = extendInfo.business_district
            sugDistrictText.background = null
            sugDistrictText.setTextColor(
                itemView.context.resources.getColor(
                    com.sdk.address.R.color.poi_one_address_text_dark
                )
            )
            sugDistrictText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.sdk.address.R.dimen.poi_one_address_text_small)
            )
            sugDistrictText.setPadding(
                0,
                0,
                UiUtils.dp2px(itemView.context, 4f),
                0
            )

            if (sugDistrictText.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams =
                    sugDistrictText.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = UiUtils.dp2px(itemView.context, 2f)
            }
        } else {
            sugDistrictText.background = null
            sugDistrictText.text = ""
            sugDistrictText.setPadding(0, 0, 0, 0)
            if (sugDistrictText.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams =
                    sugDistrictText.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = 0
            }
        }
        // Each address attribute colours the range from location up to location + length. Any
        // exception, such as setSpan rejecting a range beyond the text, falls back to the plain
        // address. For example, location 5 and length 10 on an eight-character address throws, so
        // the unhighlighted text is shown.
        val addressAttr = extendInfo?.address_attribute
        val addr = baseInfo.address
        if (addressAttr != null && addressAttr.isNotEmpty()) {
            val highlightedText = SpannableString(addr)
            try {
                for (address_attribute in addressAttr) {
                    val colorSpan =
                        ForegroundColorSpan(parseColor(address_attribute.color))
                    highlightedText.setSpan(
                        colorSpan,
                        address_attribute.location,
                        address_attribute.location + address_attribute.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                addressText.text = highlightedText
            } catch (e: Exception) {
                addressText.text = addr
            }
        } else {
            addressText.text = addr
        }

        //显示距离
        if (extendInfo != null && !TextUtils.isEmpty(extendInfo.distance) && (!TextUtils.isEmpty(
                extendInfo.business_district
            ) || !TextUtils.isEmpty(addr))
        ) {
            distanceText.visibility = View.VISIBLE
            distanceText.text = extendInfo.distance
        } else {
            distanceText.visibility = View.GONE
        }
        // When a sub-POI is tapped and has a non-empty fullname, that fullname is written into the
        // sub-POI's displayname before it is passed on. The tab bar type from the sub view is
        // passed through unchanged.
        subView.bindPois(poi.sub_poi_list)
        subView.setOnItemClickLister(object : com.sdk.address.address.widget.SubPoiView.OnItemClickListener {
            override fun onItemClick(poi: RpcPoi?, tabBarType: Int) {
                if (listener != null) {
                    if (poi != null && !TextUtils.isEmpty(poi.base_info.fullname)) {
                        poi.base_info.displayname = poi.base_info.fullname
                    }
                    listener?.onItemClicked(this@BottomAddressItemViewHolder.isRec, poi, trackParameter, position, tabBarType)
                }
            }
        })

        val poiTag = baseInfo.poi_tag
        // In English, the highlighted name and the raw displayname_attribute both go to engName. A
        // colour that fails to parse is logged and that span is skipped, while the other spans
        // still apply. updateTextViews is called last, after the content and tag are set.
        if (isEn) {
            val nameExtendInfo = poi.extend_info
            if (nameExtendInfo != null && nameExtendInfo.displayname_attribute != null
                && !TextUtils.isEmpty(poi.base_info.displayname)
            ) {
                val nameAttr = poi.extend_info.displayname_attribute
                val highlightedName = SpannableString(poi.base_info.displayname)
                for (attribute in nameAttr) {
                    if (!TextUtils.isEmpty(attribute.color)) {
                        try {
                            val colorSpan = ForegroundColorSpan(parseColor(attribute.color))
                            highlightedName.setSpan(
                                colorSpan,
                                attribute.location,
                                attribute.location + attribute.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } catch (e: Exception) {
                            PoiBaseBamaiLog.error(
                                "PoiSelectAddressAdapter",
                                "address.extend_info.displayName_attribute color Error, color: " + attribute.color
                            )
                        }
                    }
                }
                engName?.setTextAttribute(poi.extend_info.displayname_attribute)
                engName?.setContent(highlightedName)
            } else {
                engName?.setTextAttribute(null)
                engName?.setContent(SpannableString(poi.base_info.displayname))
            }
            // 有送达确认入口 不展示标签
            if (!isDropOffConfirmEnabled(poi) && null != poiTag && poiTag.size > 0) {
                // Only the first poi_tag is shown. An empty backgroundColor falls back to a fixed
                // colour string, and an empty contentColor leaves engName's tag text colour
                // unchanged.
                val tag: RpcPoiBaseInfoTag? = poiTag[0]
                if (null != tag) {
                    engName?.setTagContent(poiTag[0].name)
                    if (!TextUtils.isEmpty(tag.contentColor)) {
                        engName?.setTagTextColor(tag.contentColor)
                    }
                    if (!TextUtils.isEmpty(tag.backgroundColor)) {
                        engName?.setTagBgColor(tag.backgroundColor)
                    } else {
                        engName?.setTagBgColor("#3cbca3")
                    }
                    engName?.setShowTag(true)
                } else {
                    engName?.setShowTag(false)
                }
            } else {
                engName?.setShowTag(false)
            }
            engName?.updateTextViews()
        } else {
            // In other languages, highlighting follows the English rules, with a failing colour
            // logged and skipped. The result goes straight into nameText.
            val nameExtendInfo = poi.extend_info
            if (nameExtendInfo != null && nameExtendInfo.displayname_attribute != null
                && !TextUtils.isEmpty(poi.base_info.displayname)
            ) {
                val nameAttr = poi.extend_info.displayname_attribute
                val highlightedName = SpannableString(poi.base_info.displayname)
                for (attribute in nameAttr) {
                    if (!TextUtils.isEmpty(attribute.color)) {
                        try {
                            val colorSpan = ForegroundColorSpan(parseColor(attribute.color))
                            highlightedName.setSpan(
                                colorSpan,
                                attribute.location,
                                attribute.location + attribute.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } catch (e: Exception) {
                            PoiBaseBamaiLog.error(
                                "PoiSelectAddressAdapter",
                                "address.extend_info.displayName_attribute color Error, color: " + attribute.color
                            )
                        }
                    }
                }
                nameText?.text = highlightedName
            } else {
                nameText?.text = poi.base_info.displayname
            }

            // 分享入口：渠道卡片展示时不展示
            val sharePoiCallback = param?.sharePoiCallback
            // The share entry shows only when the callback enables it and no channel card is
            // visible. Otherwise its click listener is also removed, so the reused row cannot fire
            // a stale share.
            if (sharePoiCallback != null && sharePoiCallback.isSharePoiEnabled()
                && channelLayout?.visibility != View.VISIBLE
            ) {
                sharePoiLayout?.visibility = View.VISIBLE
                // A share tap tracks the event, hides the soft keyboard and then calls
                // onShareClicked with the row's recommend flag, track parameter and position.
                sharePoiLayout?.setOnClickListener {
                    WayPointTrackV6.trackRecommendShare(param)
                    PoiSelectUtils.hideSoftInput(it.context, it)
                    listener?.onShareClicked(this.isRec, poi, trackParameter, position)
                }
            } else {
                sharePoiLayout?.visibility = View.GONE
                sharePoiLayout?.setOnClickListener(null)
            }

            // 有送达确认入口 不展示标签
            if (!isDropOffConfirmEnabled(poi) && null != poiTag && poiTag.size > 0) {
                val tag: RpcPoiBaseInfoTag? = poiTag[0]
                if (null != tag) {
                    // The tag text comes from the first poi_tag. The background drawable is
                    // mutated before it is recoloured so the change stays with this view. The cast
                    // expects cfTag's background to be a GradientDrawable.
                    cfTag?.text = poiTag[0].name
                    if (!TextUtils.isEmpty(tag.contentColor)) {
                        cfTag?.setTColor(tag.contentColor)
                    } else {
                        cfTagDefaultTextColors?.let { cfTag?.setTextColor(it) }
                    }
                    if (!TextUtils.isEmpty(tag.backgroundColor)) {
                        (cfTag?.background?.mutate() as GradientDrawable).setColor(parseColor(tag.backgroundColor))
                    } else {
                        (cfTag?.background?.mutate() as GradientDrawable).setColor(
                            itemView.context.resources.getColor(com.sdk.address.R.color.poi_confirm_tag_default_color)
                        )
                    }
                    cfTag?.visibility = View.VISIBLE
                } else {
                    cfTag?.visibility = View.GONE
                }
            } else {
                cfTag?.visibility = View.GONE
            }
            // maxTextWidth is a first cap. updateConstraints later replaces it with a narrower
            // limit that leaves room for cfTag.
            nameText?.maxWidth = maxTextWidth
            updateConstraints()
        }
    }

    /**
     * Stores every input in fields before initView runs, because initView and the click listeners
     * it installs read the fields rather than the parameters.
     */
    fun bind(
        rpcPoi: RpcPoi, param: PoiSelectParam<*, *>?,
        isEn: Boolean, isRec: Boolean, trackParameterForChild: RpcRecSug.TrackParameterForChild?, pos: Int, blockType: Int
    ) {
        this.poi = rpcPoi
        this.param = param
        this.isEn = isEn
        this.isRec = isRec
        this.trackParameter = trackParameterForChild
        this.position = pos
        this.blockType = blockType
        initView()
    }

    /**
     * 依据容器宽度限制名称和底部标签的最大宽度，为 tvRight 预留 4 个字的宽度
     */
    private fun limitTagWidths(
        container: androidx.constraintlayout.widget.ConstraintLayout?,
        tvName: TextView,
        tvBottom: TextView,
        tvRight: TextView,
    ) {
        container?.post {   // 等布局测量完再取宽
            // For example, a 1000px container, 42px right text size and 40dp taken as 120px give
            // 1000 - 168 - 120 = 712px for the name and the bottom line. The right text's size is
            // used, not its measured width.
            tvName.maxWidth = (container.width - tvRight.textSize * 4 - UiUtils.dp2px(
                itemView.context, 40f
            )).toInt()
            tvBottom.maxWidth = (container.width - tvRight.textSize * 4 - UiUtils.dp2px(
                itemView.context, 40f
            )).toInt()
        }
    }

    /**
     * Posted so the block runs after layout, when nameLayout and cfTag have real widths. The cast
     * expects nameLayout to be a ConstraintLayout, and the new max width applies only to
     * nameText's id.
     */
    private fun updateConstraints() {
        nameLayout.post {
            nameText?.let {
                constraintSet.clone(nameLayout as androidx.constraintlayout.widget.ConstraintLayout)
                constraintSet.constrainMaxWidth(it.id, computeAvailableWidth())
                constraintSet.applyTo(nameLayout as androidx.constraintlayout.widget.ConstraintLayout)
            }
        }
    }

    private fun computeAvailableWidth(): Int {
        // The width is read inside the post block of updateConstraints after layout. Before
        // layout, cfTag.width is 0, and the limit is then nameLayout.width minus spacing alone.
        // The !! holds because this only runs in the non-English branch, where cfTag was looked
        // up. It throws if the layout has no cf_tag view.
        // A hidden cfTag keeps its old width, so it counts as 0.
        val cfTagWidth = (if (cfTag!!.visibility == View.VISIBLE) cfTag!!.width else 0) + spacing
        // For example, with nameLayout at 800px, a visible cfTag at 120px and spacing of 30px, the
        // name may use 800 - 150 = 650px.
        return nameLayout.width - cfTagWidth
    }

    companion object {
        /**
         * Passed to resizeImageUrl as both width and height for the left icon.
         */
        private const val ICON_SIZE = 48

        /**
         * 列表项左右留白的间距大小（单位为dp）
         */
        private const val SIDE_SPACE_DP = 78

        /**
         * The pointOpType value that allows the delete button.
         */
        private const val DELETABLE_OP_TYPE = "1"
    }
}
