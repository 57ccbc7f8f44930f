/*
 * A card view that lists a station's function areas, marks one as selected, shows an optional
 * guide entrance for the chosen recommended point, and passes clicks on to listeners.
 * updateStationViewData is the main entry point: it stores the station info, resolves the selected
 * area and point, rebuilds mStationDataList, sizes the list and refreshes the adapter either per
 * row or in full. getSelectIndex and getSelectFunctionArea read the isSelected flags in that list,
 * so they reflect only the last rebuild. The confirm button's action depends on pageMode, set by
 * updatePageMode, and startShowPageAnim animates the list to the same capped height that
 * updateStationViewData applies.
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
import com.didi.map.element.card.station.model.MapStationTrackEntity
import com.didi.map.element.card.station.view.StationCardParentView.IMapStationComposeListener
import com.didi.map.element.card.station.view.confirm.StationItemData
import com.didi.map.element.card.station.view.functionArea.StationCardFunctionAreaAdapter
import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapElementCommonUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.StationGuideinfo
import com.sdk.poibase.model.poi.StationV3FunctionArea
import com.sdk.poibase.model.poi.StationV3Info
import kotlin.jvm.JvmOverloads

/**
 * Serves as the click listener for its own guide entrance and confirm button, and as the adapter's
 * item listener.
 */
class StationSubFunAreaView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, StationCardFunctionAreaAdapter.OnItemClickListener {

    private var mTopTitle: TextView
    private var mContentTitle: TextView
    private var mStationGuideLayOut: View
    private var mStationGuideTextView: TextView
    private val mGuideRecyclerView: RecyclerView
    private var mConfirmButton: Button
    /**
     * Created once in init; later updates only hand it new data.
     */
    private val mRecyclerAdapterCard: StationCardFunctionAreaAdapter?
    private var mMapStationCardListener: IMapStationComposeListener? = null
    private var mAnimator: ValueAnimator? = null

    private var mStationV3Info: StationV3Info? = null
    /**
     * Set from the selected point by updateStationGuideView and read by onClick to open its
     * guideUrl.
     */
    private var stationGuideinfo: StationGuideinfo? = null // 行程卡推荐地点信息；
    private var mapStationTrackEntity: MapStationTrackEntity? = null
    /**
     * Stays -1 until updatePageMode is called; only 2 and 3 change the button text, and only 3
     * sends confirm clicks to mOnNextStepClickListener.
     */
    private var pageMode = -1

    /**
     * Holds one entry per function area, rebuilt by updateStationDataList, with the flag set on
     * the chosen area; it drives the selected index and the list height.
     */
    private val mStationDataList: ArrayList<StationItemData> = arrayListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.map_station_card_sub_view, this)
        mTopTitle = findViewById<TextView>(R.id.tv_station_confrim_top_title)!!
        mContentTitle = findViewById<TextView>(R.id.iv_station_confirm_content_text)!!
        mStationGuideLayOut = findViewById<View>(R.id.ll_station_guide_entrance)!!
        mStationGuideTextView = findViewById<TextView>(R.id.iv_station_guide_text)!!
        mGuideRecyclerView = findViewById<RecyclerView>(R.id.guide_list)!!
        mGuideRecyclerView.layoutManager = LinearLayoutManager(context)
        mConfirmButton = findViewById<Button>(R.id.confirm_guide_destination)!!
        mRecyclerAdapterCard = StationCardFunctionAreaAdapter() //列表适配器
        mRecyclerAdapterCard.setOnItemClickListener(this)
        mGuideRecyclerView.adapter = mRecyclerAdapterCard
        mStationGuideLayOut.setOnClickListener(this)
        mConfirmButton.setOnClickListener(this)
    }

    /**
     * Quotes the flagged area's functionArea text, or the first entry's when none is flagged, and
     * follows it with the departure string resource.
     */
    fun getBubbleText(): String {
        val sb = StringBuilder()
        sb.append("\"").append(getSelectFunctionArea()?.functionArea).append("\"")
                .append(resources.getString(R.string.map_station_rec_departure_text))
        return sb.toString()
    }

    /**
     * 更新数据;
     */
    fun updateStationViewData(stationInfo: StationV3Info?, selectedPoi: RpcPoiBaseInfo?, entity: MapStationTrackEntity?) {
        // The old info and index are captured before being overwritten so the refresh below can
        // tell whether only the selected row needs redrawing.
        val oldData = mStationV3Info
        val oldIndex = getSelectIndex()
        mStationV3Info = stationInfo
        mapStationTrackEntity = entity

        // The fields above are already replaced here, so on null input the views and list still
        // show the previous content.
        if (stationInfo == null || stationInfo.functionAreaList == null) {
            return;
        }
        mTopTitle.text = stationInfo.topTitle
        // When bottomText is empty, the previous content text is left as it was.
        if (!TextUtils.isEmpty(stationInfo.bottomText)) { // 展示 bottomText
            MapElementCommonUtil.applySpan(mContentTitle, stationInfo.bottomText, R.color.map_station_address_content_text_color)
        }
        // Area priority: the area containing selectedPoi, then the info's default area, then the
        // first area; the point falls back to the area's default recommended point, then its
        // first.
        val oldItem = if (selectedPoi != null) findSelectedItem(selectedPoi) else null
        var selectFunctionArea: StationV3FunctionArea? = oldItem?.functionArea
        var selectedRpcPoi: RpcPoi? = oldItem?.rpcPoi
        if (selectFunctionArea == null) {
            selectFunctionArea = stationInfo.getDefaultFunctionArea()
        }
        if (selectFunctionArea == null) {
            selectFunctionArea = stationInfo.functionAreaList.firstOrNull()
        }
        if (selectFunctionArea == null) {
            // Returning here leaves the guide entrance, list and height unchanged.
            return; // 无选中的功能区
        }
        if (selectedRpcPoi == null) {
            selectedRpcPoi = selectFunctionArea.getDefaultRecPoi()
        }
        if (selectedRpcPoi == null) {
            selectedRpcPoi = selectFunctionArea.areaRecPoi?.firstOrNull()
        }
        updateStationGuideView(selectedRpcPoi)
        updateStationDataList(selectFunctionArea)
        // The height is applied before the data, using the freshly rebuilt list size.
        updateListCardHeight(getTargetHeight())
        @Suppress("UNCHECKED_CAST")
        mRecyclerAdapterCard?.setData(mStationDataList as ArrayList<StationItemData?>)
        val newIndex = getSelectIndex()
        if (mGuideRecyclerView.adapter == null) {
            mGuideRecyclerView.adapter = mRecyclerAdapterCard
        } else {
            // Example: same traceId with the selection still at index 1 redraws only row 1; if the
            // selection moved from 1 to 2, the full refresh redraws both rows.
            if (oldData?.traceId == stationInfo.traceId && oldIndex == newIndex) {
                if (newIndex != -1) {
                    mRecyclerAdapterCard?.notifyItemChanged(newIndex)
                }
            } else {
                mRecyclerAdapterCard?.notifyDataSetChanged()
            }
        }
        // The list height is capped at three and a half rows, so this keeps the selected row in
        // view.
        if (newIndex != -1) {
            mGuideRecyclerView.scrollToPosition(newIndex)
        }
    }

    private fun getSelectFunctionArea(): StationV3FunctionArea? {
        mStationDataList.forEachIndexed { index, stationItemData ->
            if (stationItemData.isSelected == true) {
                return stationItemData.functionArea
            }
        }
        return mStationDataList.firstOrNull()?.functionArea
    }

    /**
     * Returns a new selected item for the first valid recommended point whose poi_id matches
     * selectedPoi's, ignoring case, paired with the area that contains it.
     */
    private fun findSelectedItem(selectedPoi: RpcPoiBaseInfo): StationItemData? {
        mStationV3Info?.functionAreaList?.forEach {
            it?.let { functionArea ->
                functionArea.areaRecPoi?.forEach { rpcPoi ->
                    if (rpcPoi != null && rpcPoi.isBaseInfoValid()
                            && rpcPoi.base_info.poi_id.equals(selectedPoi.poi_id, true)) {
                        return StationItemData(functionArea, rpcPoi, true)
                    }
                }
            }
        } ?: run {
            PoiBaseLog.logMapInfo(TAG, "MStationV3Info.functinAreaList is null")
        }
        return null
    }

    /**
     * Returns -1 when no entry is flagged, including when the list is empty.
     */
    private fun getSelectIndex(): Int {
        mStationDataList.forEachIndexed { index, stationItemData ->
            if (stationItemData.isSelected == true) {
                return index
            }
        }
        return -1
    }

    /**
     * Other modes keep whatever text the button already has.
     */
    fun updatePageMode(pageMode: Int) {
        this.pageMode = pageMode
        if (pageMode == 2) {
            mConfirmButton.setText(R.string.map_station_card_confirm_button_text)
        } else if (pageMode == 3) {
            mConfirmButton.setText(R.string.map_station_confirm_button_next_step_text)
        }
    }

    /**
     * Row count is capped at MAX_ITEM_NUM, then multiplied by ITEM_HEIGHT in pixels: 2 areas give
     * 2 × 56dp = 112dp, and 5 areas give 3.5 × 56dp = 196dp.
     */
    private fun getTargetHeight(): Int {
        val count = mStationDataList.size.toFloat()
        return ((if (count > MAX_ITEM_NUM) MAX_ITEM_NUM else count) * MapElementCommonUtil.dip2px(context, ITEM_HEIGHT)).toInt()
    }

    /**
     * Called on every animation frame as well as directly; reassigning layoutParams triggers a new
     * layout.
     */
    fun updateListCardHeight(height: Int) {
        val lp = mGuideRecyclerView.layoutParams
        lp.height = height
        mGuideRecyclerView.layoutParams = lp
    }

    /**
     * This is the last measured height, which can differ from a height just set on the layout
     * params until the next layout pass.
     */
    fun getListCardHeight(): Int {
        return mGuideRecyclerView.measuredHeight
    }

    /**
     * Entries are built without a point, and the selected one is found by equality with
     * selectFunctionArea; a null area list leaves the old entries in place.
     */
    private fun updateStationDataList(selectFunctionArea: StationV3FunctionArea?) {
        mStationV3Info?.functionAreaList?.let { list ->
            mStationDataList.clear()
            list.forEach { subItem -> mStationDataList.add(StationItemData(subItem, null, subItem == selectFunctionArea)) }
        }
    }

    // 取功能区中最后一个推荐吸附的地点，更新推荐出发地点信息
    private fun updateStationGuideView(functionArea: StationV3FunctionArea?) {
        var recommendPoi: RpcPoi? = null
        // A later match overwrites an earlier one, so the last flagged point wins; with no match
        // the guide entrance is hidden.
        functionArea?.areaRecPoi?.forEachIndexed { index, rpcPoi ->
            if (rpcPoi?.base_info?.is_recommend_absorb == 1) {
                recommendPoi = rpcPoi
            }
        }
        updateStationGuideView(recommendPoi)
    }

    // 推荐出发地点信息
    private fun updateStationGuideView(selectedPOI: RpcPoi?) {
        stationGuideinfo = selectedPOI?.extend_info?.stationGuideinfo;
        // Both guideContent and guideUrl are required; INVISIBLE keeps the entrance's space in the
        // layout.
        if (stationGuideinfo == null || TextUtils.isEmpty(stationGuideinfo?.guideContent) || TextUtils.isEmpty(stationGuideinfo?.guideUrl)) {
            mStationGuideLayOut.visibility = View.INVISIBLE;
            return;
        }
        mStationGuideLayOut.visibility = View.VISIBLE;
        mStationGuideTextView.text = stationGuideinfo?.guideContent;
    }

    /**
     * Setting both flags keeps a disabled button from looking active or taking clicks.
     */
    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        mConfirmButton.isClickable = clickableAndEnable
        mConfirmButton.isEnabled = clickableAndEnable
    }

    fun setOnStationListListener(iMapStationListListener: IMapStationComposeListener?) {
        mMapStationCardListener = iMapStationListListener
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        // The guide entrance opens the url stored by the last guide update, which may be null if
        // it was never set.
        if (viewId == R.id.ll_station_guide_entrance) {
            MapElementCommonUtil.startWebActivity(v, stationGuideinfo?.guideUrl)
            PoiBaseLog.logMapInfo(TAG, " map_station_guide_entrance onClick : guidideinfo $stationGuideinfo")
        } else if (viewId == R.id.confirm_guide_destination) {
            if (pageMode == 3) {
                mOnNextStepClickListener?.onNextStepClick()
            } else {
                mMapStationCardListener?.onConfirmButtonClick()
            }
        }
    }

    /**
     * Consulted only when pageMode is 3.
     */
    var mOnNextStepClickListener: OnNextStepClickListener? = null

    interface OnNextStepClickListener {
        fun onNextStepClick()
    }

    /**
     * Selection flags are not changed here; they change on the next updateStationViewData call.
     */
    override fun onItemClick(functionArea: StationV3FunctionArea?) {
        mMapStationCardListener?.onSelectFunctionArea(functionArea)
    }

    /**
     * A running animation is cancelled first so two animators don't set the height at once, and
     * the list jumps to initHeight before animating.
     */
    fun startShowPageAnim(initHeight: Int) {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
        updateListCardHeight(initHeight)
        val targetHeight: Int = getTargetHeight()
        mAnimator = ValueAnimator.ofInt(initHeight, targetHeight).apply {
            addUpdateListener { animation ->
                val h = animation.animatedValue as Int
                updateListCardHeight(h)
            }
        }

        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}
            // Android calls onAnimationEnd after a cancel too, so a cancelled animation still
            // snaps to its own target height.
            override fun onAnimationEnd(animation: Animator) {
                // fix 目标高度
                updateListCardHeight(targetHeight)
            }
        })
        mAnimator?.start()
    }

    companion object {
        private const val TAG = "StationSubConfirmView"
        /**
         * Height of one row in dp, converted to pixels in getTargetHeight.
         */
        private const val ITEM_HEIGHT = 56f
        /**
         * Fractional cap, so at most three and a half rows' height is shown.
         */
        private const val MAX_ITEM_NUM = 3.5f
    }
}
