/*
 * A card view that shows one station function area: its name, the bottom text, an optional guide
 * entrance, a list of pickup points and a confirm button. updateStationViewData stores the new
 * StationV3Info and picks a function area. It then rebuilds mStationDataList, may drop invalid
 * points, and refreshes the adapter either for one row or for the whole set, by comparing the
 * previous and new state. Clicks on the guide entrance, the confirm button and list rows are
 * passed to the listener set through setOnStationConfirmListener. The list height is always
 * written through updateListCardHeight, either directly or frame by frame from startShowPageAnim.
 */
package com.didi.map.element.card.station.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.common.map.util.CollectionUtil
import com.didi.map.element.card.MapFlowSceneParam
import com.didi.map.element.card.station.model.MapStationTrackEntity
import com.didi.map.element.card.station.view.confirm.StationCardConfirmRecyclerAdapter
import com.didi.map.element.card.station.view.confirm.StationItemData
import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.map.element.utils.MapFlowOmegaUtils
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.StationGuideinfo
import com.sdk.poibase.model.poi.StationV3FunctionArea
import com.sdk.poibase.model.poi.StationV3Info
import kotlin.math.min

class StationSubConfirmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, StationCardConfirmRecyclerAdapter.OnItemClickListener {
    private lateinit var mTopTitle: TextView
    private lateinit var mContentTitle: TextView
    private lateinit var mStationGuideLayOut: View
    private lateinit var mStationGuideTextView: TextView
    private var mRecyclerAdapterCard: StationCardConfirmRecyclerAdapter? = null
    private val mGuideRecyclerView: RecyclerView
    /**
     * Rows shown by the adapter. updateStationDataList rebuilds it, the invalid-point filter
     * replaces its contents in place, and the isSelected flags of its rows drive getSelectIndex
     * and getSelectFunctionArea.
     */
    private val mStationDataList = ArrayList<StationItemData>()
    /**
     * Holds the last info passed in, even null. findSelectedItem searches it, and the next update
     * compares its traceId.
     */
    private var mStationV3Info: StationV3Info? = null
    private var mOnStationConfrimListener: OnMapStationConfirmListener? = null
    private lateinit var mConfirmButton: Button
    /**
     * Guide info of the point last given to updateStationGuideView; the entrance click opens its
     * guideUrl.
     */
    private var stationGuideinfo: StationGuideinfo? = null
    private var mapStationTrackEntity: MapStationTrackEntity? = null
    /**
     * Kept so that a new startShowPageAnim can cancel an animation that is still running.
     */
    private var mAnimator : ValueAnimator?=null

    interface OnMapStationConfirmListener {
        fun onStationGuideClick()

        fun onConfirmButtonClick()

        fun onItemClick(address: RpcPoi?)
    }

    init {
        // The layout is inflated with this view as root, so the found children belong to this
        // card.
        val inflate = LayoutInflater.from(context).inflate(R.layout.map_station_card_sub_view, this)
        mTopTitle = inflate.findViewById<TextView>(R.id.tv_station_confrim_top_title)!!
        mContentTitle = inflate.findViewById<TextView>(R.id.iv_station_confirm_content_text)!!
        mStationGuideLayOut = inflate.findViewById<View>(R.id.ll_station_guide_entrance)!!
        mStationGuideTextView = inflate.findViewById<TextView>(R.id.iv_station_guide_text)!!
        mGuideRecyclerView = inflate.findViewById<RecyclerView>(R.id.guide_list)!!
        mGuideRecyclerView.layoutManager = LinearLayoutManager(context)
        mConfirmButton = inflate.findViewById<Button>(R.id.confirm_guide_destination)!!

        mRecyclerAdapterCard = StationCardConfirmRecyclerAdapter()
        mRecyclerAdapterCard!!.setOnItemClickListener(this)
        mGuideRecyclerView.adapter = mRecyclerAdapterCard
        mStationGuideLayOut.setOnClickListener(this)
        mConfirmButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_station_guide_entrance -> {
                mOnStationConfrimListener?.onStationGuideClick()
                // The listener is told first; the URL passed on is null when no guide info was
                // set.
                MapElementCommonUtil.startWebActivity(v, stationGuideinfo?.guideUrl)
                PoiBaseLog.logMapInfo(TAG, "map_station_guide_entrance onClick : guideinfo $stationGuideinfo")
            }
            R.id.confirm_guide_destination -> {
                mOnStationConfrimListener?.onConfirmButtonClick()
            }
        }
    }

    override fun onItemClick(address: RpcPoi?) {
        mOnStationConfrimListener?.onItemClick(address)
    }

    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        mConfirmButton.isClickable = clickableAndEnable
        mConfirmButton.isEnabled = clickableAndEnable
    }

    fun setOnStationConfirmListener(onStationConfirmListener: OnMapStationConfirmListener) {
        mOnStationConfrimListener = onStationConfirmListener
    }

    fun startShowPageAnim(initHeight: Int) {
        // Cancelling an Android animator also fires its end callback, which writes the old target
        // height; the next line then overrides it.
        if(mAnimator!=null&&mAnimator?.isRunning == true){
            mAnimator?.cancel()
        }
        // Snaps to the start height before the first frame, so the list does not flash at its
        // previous size.
        updateListCardHeight(initHeight)
        val targetHeight = getTargetHeight()
        mAnimator  = ValueAnimator.ofInt(initHeight , targetHeight).apply {
            addUpdateListener {
                updateListCardHeight(it.animatedValue as Int)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Writes the final height again, so the list still ends at the exact target.
                    updateListCardHeight(targetHeight)
                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            start()
        }
    }

    fun getListCardHeight():Int{
        // measuredHeight is from the last measure pass, so it can lag behind a height just set by
        // updateListCardHeight.
        return mGuideRecyclerView.measuredHeight
    }

    /**
     * Returns the first selected row; gives -1 when the list is empty or has no selection.
     */
    private fun getSelectIndex(): Int {
        mStationDataList.forEachIndexed { index, stationItemData ->
            if (stationItemData.isSelected) {
                return index
            }
        }
        return -1
    }

    /**
     * Without a selection, falls back to the first row's area; gives null for an empty list.
     */
    private fun getSelectFunctionArea(): StationV3FunctionArea? {
        mStationDataList.forEachIndexed { index, stationItemData ->
            if (stationItemData.isSelected) {
                return stationItemData.functionArea
            }
        }
        return mStationDataList.firstOrNull()?.functionArea
    }

    /**
     * With 2 rows this is 2 times the pixel value of ITEM_HEIGHT; with 10 rows it is capped at 3.5
     * times that value, truncated to Int.
     */
    private fun getTargetHeight(): Int {
        return ( min(mStationDataList.size.toFloat(), MAX_ITEM_NUM) * MapElementCommonUtil.dip2px(
            context, ITEM_HEIGHT
        )).toInt()
    }

    /**
     * For every selected row, reports each non-null invalid point in that row's whole function
     * area, not only the row's own point.
     */
    fun trackInvalidRecommendPointSw(){
        mStationDataList.forEachIndexed rootFor@{ index, datas ->
            if(datas.isSelected){
                val functionArea = datas.functionArea
                if(CollectionUtil.isCollectionEmpty(functionArea?.areaRecPoi))
                {
                    return@rootFor
                }
                functionArea?.areaRecPoi?.forEach fiterFor@{ item->
                    if(item==null) return@fiterFor
                    if(item.isInvalid()) {
                        MapFlowOmegaUtils.map_mp_pt_pickupconfirm_gray_point_sw(item)
                    }
                }
            }
        }
    }

    fun updateStationViewData(
        pageParam:MapFlowSceneParam?,
        stationInfo: StationV3Info?,
        selectedPoi: RpcPoiBaseInfo?,
        entity: MapStationTrackEntity?){
        // These three values are read before any field changes, so the refresh choice below can
        // compare the old state with the new one.
        val preStationInfo = mStationV3Info
        val preSelectIndex = getSelectIndex()
        val preSelectFunction = getSelectFunctionArea()
        mStationV3Info = stationInfo
        this.mapStationTrackEntity = entity
        // On null info the stored info is cleared and the track entity replaced, but the views
        // keep their old content.
        if (stationInfo == null) {
            return
        }
        if (!TextUtils.isEmpty(stationInfo.bottomText)) {
            MapElementCommonUtil.applySpan(mContentTitle,stationInfo.bottomText, R.color.map_station_address_content_text_color)
        }

        // The search runs over the info just stored, not the previous one.
        val selectData = selectedPoi?.let { findSelectedItem(it) }
        val functionArea = selectData?.functionArea
            ?: stationInfo.recommendFunctionArea ?: stationInfo.functionAreaList.firstOrNull()
        mTopTitle.text = functionArea?.functionArea
        // If the area has no points, the guide, list, height and adapter are all left unchanged.
        if (functionArea != null && !functionArea.areaRecPoi.isNullOrEmpty()) {
            // The guide comes from the selected point if there is one; otherwise it comes from the
            // area's absorb-recommended point.
            if (selectData?.rpcPoi == null) {
                updateStationGuideView(functionArea)
            } else {
                updateStationGuideView(selectData.rpcPoi)
            }
            updateStationDataList(functionArea, selectedPoi)
            // The height is computed before filtering. For example, 4 points with 1 invalid still
            // give a height of 3.5 rows while 3 rows are shown.
            updateListCardHeight(getTargetHeight())
            // Invalid points are removed only when pageParam is non-null and showInvalidPoi is
            // false; a null pageParam keeps every point.
            if(pageParam!=null&&!pageParam.showInvalidPoi){
                val enblePoi = mutableListOf<StationItemData>()
                mStationDataList.forEachIndexed rootFor@{ index, datas ->
                    if(datas.rpcPoi?.isInvalid()==true){
                        return@rootFor
                    }
                    enblePoi.add(mStationDataList[index])
                }
                mStationDataList.clear()
                mStationDataList.addAll(enblePoi)
            }
            // The cast hands over the same list object; no new list is built here.
            @Suppress("UNCHECKED_CAST")
            mRecyclerAdapterCard?.setData(mStationDataList as ArrayList<StationItemData?>)
            // The index is read after filtering, so it matches the positions the adapter now
            // holds.
            val selectIndex = getSelectIndex()
            if (mGuideRecyclerView.adapter == null) {
                mGuideRecyclerView.adapter = mRecyclerAdapterCard
            } else if (preStationInfo?.traceId == stationInfo.traceId
                && preSelectFunction == functionArea && preSelectIndex==selectIndex ) {
                if(selectIndex!=-1){
                    mRecyclerAdapterCard?.notifyItemChanged(selectIndex)
                }
            } else {
                mRecyclerAdapterCard?.notifyDataSetChanged()
            }
            // Scrolling keeps the selected row visible inside the height-limited list.
            if(selectIndex!=-1){
                mGuideRecyclerView.scrollToPosition(selectIndex)
            }
        }
    }

    /**
     * Searches every function area, not only the current one, and matches poi_id ignoring case.
     * The first match wins and comes back as a selected row holding its owning area.
     */
    private fun findSelectedItem(selectedPoi: RpcPoiBaseInfo): StationItemData? {
        val stationV3Info = mStationV3Info
        if(stationV3Info==null||stationV3Info.functionAreaList==null){
            PoiBaseLog.logMapInfo(TAG, "MStationV3Info.functinAreaList is null")
            return null
        }
        stationV3Info.functionAreaList?.forEachIndexed rootFor@{ index, stationV3FunctionArea ->
            if (stationV3FunctionArea?.areaRecPoi != null) {
                stationV3FunctionArea.areaRecPoi.forEachIndexed { index, rpcPoi ->
                    if (rpcPoi != null && rpcPoi.isBaseInfoValid() && rpcPoi.isBaseInfoValid() && rpcPoi.base_info.poi_id.equals(selectedPoi.poi_id, true)) {
                        return StationItemData(stationV3FunctionArea,rpcPoi,true)
                    }
                }
            }
        }
        return null
    }

    /**
     * Rows keep the area's point order, including null points. The selection check here compares
     * poi_id with case.
     */
    private fun updateStationDataList(functionArea: StationV3FunctionArea?,selectedPoi: RpcPoiBaseInfo?) {
        if (functionArea?.areaRecPoi == null) {
            return
        }
        mStationDataList.clear()
        functionArea.areaRecPoi.forEach {
            val isSelcted = it?.isBaseInfoValid() == true && it.base_info.poi_id == selectedPoi?.poi_id
            mStationDataList.add(StationItemData(functionArea,it, isSelcted))
        }
    }

    /**
     * Takes the last point whose is_recommend_absorb is 1; if there is none, null is passed on and
     * the entrance is hidden.
     */
    private fun updateStationGuideView(functionArea: StationV3FunctionArea?){
        var enblePoi : RpcPoi?=null
        if (functionArea?.areaRecPoi != null) {
            functionArea.areaRecPoi.forEachIndexed { index, rpcPoi ->
                if (rpcPoi != null&&rpcPoi?.base_info?.is_recommend_absorb==1) {
                    enblePoi = rpcPoi
                }
            }
        }
        updateStationGuideView(enblePoi)
    }

    private fun updateStationGuideView(rpcPoi: RpcPoi?){
        stationGuideinfo = rpcPoi?.extend_info?.stationGuideinfo
        // The entrance shows only when both guideContent and guideUrl are non-empty.
        if (stationGuideinfo != null && !TextUtils.isEmpty(stationGuideinfo!!.guideContent) && !TextUtils.isEmpty(stationGuideinfo!!.guideUrl)) {
            mStationGuideLayOut.visibility = VISIBLE
            mStationGuideTextView.text = stationGuideinfo!!.guideContent
        } else {
            // INVISIBLE keeps the entrance's space, so the layout does not shift.
            mStationGuideLayOut.visibility = INVISIBLE
        }
    }

    fun updateListCardHeight(height:Int) {
        val layoutParams = mGuideRecyclerView.layoutParams
        // Assigning layoutParams back makes the view request a new layout with this height.
        layoutParams.height = height
        mGuideRecyclerView.layoutParams = layoutParams
    }


    companion object {
        private const val TAG: String = "StationSubConfirmView"
        /**
         * 3.5 leaves half of a fourth row visible once there are four or more rows.
         */
        private const val MAX_ITEM_NUM = 3.5F
        /**
         * Row height in dp; getTargetHeight converts it with dip2px.
         */
        private const val ITEM_HEIGHT = 56F
    }


}
