/*
 * Builds a bottom card for confirming a departure point: a header image, two colored text lines,
 * an optional walkthrough guide row and a list of recommended start points. bindData is the entry
 * point. It stores the DepartureAddress, loads the image with Glide and decides whether the guide
 * row can appear at all. It then fills the header through updateHead and highlights the list item
 * whose coordinates match the chosen address. setTouchEnable gates touch delivery to the child
 * views and toggles the confirm button, while the card itself keeps consuming every touch.
 */
package com.sdk.address.address.confirm.departure.card.special

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.didi.common.map.model.LatLng
import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.util.DepartureConfirmTrack
import com.sdk.address.util.PoiSelectUtils
import com.sdk.poibase.model.RpcPoi

/**
 * 车站引导卡片布局
 */
class DepartureSpecialCardLayout @JvmOverloads constructor(
    mContent: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContent, attrs, defStyleAttr) {

    private var headPic: ImageView? = null
    private var topText: TextView? = null
    private var contentText: TextView? = null
    private var walkthroughGuideText: TextView? = null
    private var guideList: DepartureSupportMaxHeightRecyclerView? = null
    private var confirmButton: Button? = null


    private var adapter: DepartureSpecialRecyclerAdapter? = null
    private var departureAddress: DepartureAddress? = null

    //当前是否可以触控屏幕
    private var touchEnabled = true

    init {
        LayoutInflater.from(context).inflate(com.sdk.address.R.layout.departure_special_card_layout, this)
        headPic = findViewById(com.sdk.address.R.id.riv_head_pic)
        topText = findViewById(com.sdk.address.R.id.tv_special_top_text)
        contentText = findViewById(com.sdk.address.R.id.iv_station_confirm_content_text)
        walkthroughGuideText = findViewById(com.sdk.address.R.id.tv_walkthroughGuide)
        guideList = findViewById(com.sdk.address.R.id.guide_list)
        guideList?.layoutManager = LinearLayoutManager(mContent)
        confirmButton = findViewById(com.sdk.address.R.id.confirm_guide_departure)
        adapter = DepartureSpecialRecyclerAdapter()
        guideList?.setAdapter(adapter)
    }

    /**
     * Returns the position in the stored address's recStartPoints whose coordinates equal the
     * argument's address, using LatLngUtil.isSameLatLng. It returns -1 when any input is null or
     * nothing matches. It reads the field, not the argument's list, so bindData must assign the
     * field first.
     */
    private fun indexOfRecStartPoint(departureAddress: DepartureAddress?): Int {
        if (departureAddress == null) {
            return -1
        }
        val address = departureAddress.address ?: return -1
        if (this.departureAddress == null) {
            return -1
        }
        if (this.departureAddress!!.recStartPoints == null) {
            return -1
        }
        val ll = LatLng(address.base_info.lat, address.base_info.lng)
        val size = this.departureAddress!!.recStartPoints!!.size
        for (i in 0 until size) {
            val poi = this.departureAddress!!.recStartPoints!![i]
            if (LatLngUtil.isSameLatLng(ll, LatLng(poi.base_info.lat, poi.base_info.lng))) {
                return i
            }
        }
        return -1
    }

    private fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButton!!.isClickable = clickableAndEnable
        confirmButton!!.isEnabled = clickableAndEnable
    }

    /**
     * Does nothing when no list position matches; any exception from scrolling or selecting is
     * swallowed.
     */
    private fun setSelectAddressInBottomCardRecyclerView(departureAddress: DepartureAddress?) {
        val index = indexOfRecStartPoint(departureAddress)
        if (index != -1) {
            try {
                guideList!!.scrollToPosition(index)
                adapter?.setSelectedByPosition(index)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * True only when extend_info and stationGuideinfo exist and both guideUrl and guideContent are
     * non-empty.
     */
    fun hasStationGuide(rpcPoi: RpcPoi): Boolean {
        return (rpcPoi.extend_info != null && rpcPoi.extend_info.stationGuideinfo != null
                && !TextUtils.isEmpty(rpcPoi.extend_info.stationGuideinfo.guideUrl)
                && !TextUtils.isEmpty(rpcPoi.extend_info.stationGuideinfo.guideContent))
    }

    /**
     * A null or empty recStartPoints list yields false.
     */
    fun hasStationGuideInRecStartPoints(departureAddress: DepartureAddress): Boolean {
        if (departureAddress.recStartPoints == null || departureAddress.recStartPoints.isEmpty()) {
            return false
        }
        for (rpcPoi in departureAddress.recStartPoints) {
            if (hasStationGuide(rpcPoi)) {
                return true
            }
        }
        return false
    }

    /**
     * Returning true even when touchEnabled is false means touches never reach views behind this
     * card.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 始终消费事件，仅在可触控时分发给子视图
        if (touchEnabled) super.dispatchTouchEvent(ev)
        return true
    }

    fun bindData(departureAddress: DepartureAddress, confirmText: String?) {
        // A null or empty confirmText leaves the button's current text unchanged.
        if(confirmText!=null&& confirmText.isNotEmpty()){
            setConfirmButtonText(confirmText)
        }
        // Must be set before the selection step below, because indexOfRecStartPoint compares
        // against this field.
        this.departureAddress = departureAddress
        val isRecommendPoi = departureAddress.isRecommendPoi
        // Clearing first cancels any earlier pending load into headPic, so it cannot overwrite the
        // new image.
        Glide.with(context.applicationContext).clear(headPic!!)
        Glide.with(context.applicationContext).load(departureAddress.startBottomCardImage)
            .placeholder(R.drawable.map_station_compose_page_default)
            .error(R.drawable.map_station_compose_page_default).into(headPic!!)
        // GONE acts as a flag that updateHead checks to keep the row hidden for this address.
        // INVISIBLE keeps the row's space reserved until updateHead decides whether to show it.
        if (!hasStationGuideInRecStartPoints(departureAddress)) {
            (walkthroughGuideText!!.parent as View).visibility = View.GONE
        } else {
            (walkthroughGuideText!!.parent as View).visibility = View.INVISIBLE
        }
        // For click operations the list is not rebuilt: the adapter keeps its previous data and
        // only the header and highlighted item change.
        if (departureAddress.operation == "click_poi" || departureAddress.operation == "click_card_list_poi") {
            updateHead(departureAddress.address, isRecommendPoi)
            guideList!!.setAdapter(adapter)
            setSelectAddressInBottomCardRecyclerView(departureAddress)
            return
        }
        // Every recommended point is wrapped as unselected; the selection is set afterwards by
        // coordinate match.
        val poiAddresses: ArrayList<PoiAddress> = ArrayList()
        if (departureAddress.recStartPoints != null && departureAddress.recStartPoints.size > 0) {
            val size = departureAddress.recStartPoints.size
            for (i in 0 until size) {
                poiAddresses.add(PoiAddress(departureAddress.recStartPoints[i], false))
            }
        }
        updateHead(departureAddress.address, isRecommendPoi)
        adapter?.setRecommendData(poiAddresses, departureAddress.language)
        guideList!!.setAdapter(adapter)
        setSelectAddressInBottomCardRecyclerView(departureAddress)
    }

    /**
     * Sets the two header lines from the poi's startBottonCardInfo, then shows the guide row only
     * if that poi has a complete station guide.
     */
    fun updateHead(rpcPoi: RpcPoi?, isRecommendPoi: Boolean) {
        topText!!.text = PoiSelectUtils.buildColoredSpannable(rpcPoi?.extend_info?.startBottonCardInfo?.cardTop)
        contentText!!.text = PoiSelectUtils.buildColoredSpannable(rpcPoi?.extend_info?.startBottonCardInfo?.cardBottom)

        if ((walkthroughGuideText!!.parent as View).visibility == View.GONE) {
            return
        }
        if (rpcPoi != null && hasStationGuide(rpcPoi)) {
            (walkthroughGuideText!!.parent as View).visibility = View.VISIBLE
        } else {
            (walkthroughGuideText!!.parent as View).visibility = View.INVISIBLE
        }
        // rpcPoi is non-null here, because the branch above sets VISIBLE only after checking it.
        if ((walkthroughGuideText!!.parent as View).visibility == View.VISIBLE) {
            walkthroughGuideText!!.text = rpcPoi!!.extend_info.stationGuideinfo.guideContent
            // The click listener is replaced on each call, so it always opens the latest guideUrl
            // and tracks the latest poi.
            val guideUrl = rpcPoi.extend_info.stationGuideinfo.guideUrl
            (walkthroughGuideText!!.parent as View).setOnClickListener { v ->
                MapElementCommonUtil.startWebActivity(v, guideUrl)
                DepartureConfirmTrack.trackGuideCardClick(rpcPoi)
            }
            // Show tracking fires each time updateHead reveals the row, including repeated calls
            // for the same poi.
            DepartureConfirmTrack.trackGuideCardShow(rpcPoi)
        }

    }

    fun getConfirmAddress(): RpcPoi? {
        return departureAddress?.address
    }

    /**
     * 计算当前底部卡片的实际高度
     */
    fun getGuideBestViewCardHeight(): Int {
        // measuredHeight reflects the last measure pass and is 0 if the card has not been measured
        // yet.
        return this.measuredHeight
    }

    /**
     * 设置确认按钮文案
     */
    fun setConfirmButtonText(content: String) {
        confirmButton!!.text = content
    }

    fun setItemClickListener(onItemClickListener: DepartureSpecialRecyclerAdapter.OnItemClickListener?) {
        adapter?.setOnItemClickListener(onItemClickListener)
    }

    /**
     * Also disables the confirm button, in addition to blocking touch delivery to children.
     */
    fun setTouchEnable(touchEnable: Boolean) {
        touchEnabled = touchEnable
        setConfirmButtonClickableAndEnable(touchEnable)
    }
}
