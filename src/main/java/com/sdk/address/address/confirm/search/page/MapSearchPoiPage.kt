/*
 * Runs the destination-pin step of address search: it places a SearchPin on the map, reacts to the
 * pin's address callbacks, and drives the SearchBottomLayout confirm card and map padding to
 * match. The pin reports each resolved or failed address through the OnCommonAddressChangeListener
 * methods, and both paths end in handleAddressResult. That method stores the result, logs
 * tracking, refreshes the card guide and the drop-off bubble, and may request a best view. The
 * card reports clicks, offsets and state changes back through destinationBottomLayoutListener. The
 * dragging flag and the stored address result join these two flows: confirm, tracking and bubble
 * choices read them.
 */
package com.sdk.address.address.confirm.search.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener
import com.didi.sdk.map.common.base.bubble.BaseBubble
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.util.UiThreadHandler
import com.sdk.address.R
import com.sdk.address.address.confirm.search.ISearchView
import com.sdk.address.address.confirm.search.SearchPin
import com.sdk.address.address.confirm.search.page.map.ISearchMapElementControlIer
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.util.SearchCommonUtil
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout
import com.sdk.address.animation.AnimationInterPolatorManager
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.LocationUtil
import com.sdk.address.util.MapUtil
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.colorOrDefault
import com.sdk.address.util.toColorInt
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * 地图上放上 终点 大头针的逻辑
 */
class MapSearchPoiPage(
    map: Map,
    selectParam: PoiSelectParam<*, *>,
    searchView: ISearchView,
    bottomConfirmCard: SearchBottomLayout,
    searchMapElementControl: ISearchMapElementControlIer?
) : BaseMapPage(map, selectParam, searchView, searchMapElementControl), OnCommonAddressChangeListener {

    /**
     * Assigned once in init from bottomConfirmCard, so it is never null after construction, even
     * though its type allows null.
     */
    private val bottomLayout: SearchBottomLayout?
    private val appContext: Context
    /**
     * Created in init from the application context and used only to report a dragged selection
     * when the user confirms.
     */
    private var poiBaseApi: IPoiBaseApi?

    private var searchPin: SearchPin? = null
    /**
     * Last address the pin reported, or the one built after a failed fetch. doBestView and
     * onItemClick2 compare against it or read it.
     */
    private var commonAddressResult: CommonAddressResult? = null
    /**
     * Set true by onStartDragging and false by setDestinationPoi and onEnter. On confirm it
     * decides whether the poi is stamped "drag_map" and sent to poiBaseApi.
     */
    private var dragging = false
    /**
     * Reference point for checkAddMarkerLine. Until setLastPosition is called, no route line is
     * drawn.
     */
    private var lastPosition: LatLng? = null
    /**
     * Poi picked from sug or recommendation. It is passed to the pin and into confirm and failure
     * results.
     */
    private var selectedPoi: RpcPoi? = null
    /**
     * Starts at pageLevel. adjustMapPaddingDelayed replaces it with the confirm card height, and
     * onOffsetChanged subtracts from it.
     */
    private var mapAnchorY = pageLevel

    /**
     * Callbacks the bottom card invokes. They are registered in init, before the pin is started.
     */
    val destinationBottomLayoutListener: SearchBottomLayout.OnDestinationBottomLayoutListener =
        object : SearchBottomLayout.OnDestinationBottomLayoutListener {
            /**
             * 顶部movetab面板 回调推荐列表数据
             */
            override fun onItemClick2(poi: RpcPoi?) {
                // Clicking the poi already shown as the current address is ignored, so the pin
                // does not absorb to the same place again.
                if (LatLngUtil.isCompletedSameRpcpoi(poi, commonAddressResult?.address)) {
                    PoiSelectUtils.logDebug(TAG, "onGuideItemClick 点击相同的item，不再处理，直接拦截")
                    return
                }
                PoiSelectUtils.logDebug(TAG, "onGuideItemClick poi=" + poi?.base_info)
                if (searchPin != null) {
                    // Moves the pin onto the clicked poi with source "click_card_list_poi". The
                    // pin then reports the new address through onCommonAddressChanged.
                    searchPin!!.setAbsorbAddress(poi, "click_card_list_poi")
                }
            }

            /**
             * 转场偏移量变化
             */
            override fun onOffsetChanged(offset: Float) {
                // The first argument follows the card offset. For example, with mapAnchorY 900,
                // offset 100 and 6dp equal to 18px, it is 782. The second argument is 8dp.
                setMapPadding(
                    mapAnchorY - offset.toInt() - CommonPoiSelectUtil.dip2px(bottomConfirmCard.context, 6f),
                    CommonPoiSelectUtil.dip2px(bottomConfirmCard.context, 8f)
                )
            }

            /**
             * BottomCard 面板状态回调
             *
             */
            override fun onCardStateChanged(oldState: Int, newState: Int, cardHeight: Int) {
                // Ignores the state values and animates the padding toward computeBestViewPadding.
                updateMapPadding()
            }

            /**
             * BottomCard 中 地址确认 回调
             *
             */
            override fun onConfirmClick(poi: RpcPoi?) {
                // Operation is "rec_poi" only when a pin exists and is not being dragged. A
                // missing pin or a drag gives "drag_map".
                searchView.showSelectedPoi(
                    commonAddressResult?.reGoResult,
                    selectedPoi,
                    if (searchPin != null && !searchPin!!.isDragging) "rec_poi" else "drag_map",
                    poi
                )
                // The entrance type is secondary when there is no pin or it is not dragging, and
                // primary only while it drags. Missing ids and names are tracked as empty strings.
                val track = SearchConfirmTrack.Companion
                val entranceType =
                    if (searchPin == null || !searchPin!!.isDragging) track.getSecondaryTrackType() else track.getPrimaryTrackType()
                track.trackDropoffConfirmClick(
                    selectParam,
                    entranceType,
                    resolveDestinationPoi()?.base_info?.poi_id ?: "",
                    resolveDestinationPoi()?.base_info?.displayname ?: "",
                    poi?.base_info?.poi_id ?: "",
                    poi?.base_info?.displayname ?: "",
                    poi?.searchId ?: ""
                )
                // Only a page that has seen a drag since the last setDestinationPoi or onEnter
                // stamps the poi "drag_map" and reports it through poiBaseApi.
                if (dragging) {
                    if (poi?.base_info != null) {
                        poi.base_info.recordType = "drag_map"
                    }
                    poiBaseApi?.updateSelectPoi(selectParam, poi, null)
                }
            }
        }

    init {
        // Overwrites the shared companion cardHeight with 400dp in pixels, replacing the default
        // of 700 for every instance.
        cardHeight = PoiSelectUtils.dp2px(bottomConfirmCard.context, 400f)
        bottomLayout = bottomConfirmCard
        appContext = bottomConfirmCard.context.applicationContext
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(appContext)
        bottomConfirmCard.setOnDestinationBottomLayoutListener(destinationBottomLayoutListener)
        // Hands the card a clone rather than this page's own selectParam instance.
        bottomConfirmCard.setPoiSelectParam(selectParam.clone())
        // Must run after appContext is set, because the pin is built from it.
        initSearchPin2()
    }

    /**
     * 触发最佳视野地图 padding 处理
     */
    private fun doBestView(source: String) {
        // Posted to the UI thread. commonAddressResult is read inside the post, so it must be set
        // before this runs; handleAddressResult stores it before calling.
        UiThreadHandler.post {
            PoiBaseLog.logMapInfo(TAG, "doBestView...: " + computeBestViewPadding())
            if (searchPin != null) {
                searchPin!!.guideBestView(
                    computeBestViewPadding(),
                    LatLng(commonAddressResult!!.address.base_info.lat, commonAddressResult!!.address.base_info.lng),
                    mapElementControl.getElements(),
                    source
                )
            }
        }
    }

    /**
     * Creates a fresh pin on every call and replaces the previous reference without stopping it.
     */
    fun initSearchPin2() {
        searchPin = SearchPin(appContext, map)
        PoiSelectUtils.logDebug(
            TAG,
            "initSearchPin()--(mSearchPin != null)" + (searchPin != null)
        )
        // The pin starts in "common_address_confirm_mode" while searchView is loading and in
        // "destination_confirm_mode" otherwise.
        val confirmMode = if (searchView.isLoading) "common_address_confirm_mode" else "destination_confirm_mode"
        if (searchPin != null) {
            searchPin!!.start(selectParam, confirmMode)
        }
        if (searchPin != null) {
            // Registers this page so the pin's address, loading, drag and failure callbacks arrive
            // here.
            searchPin!!.setAddressChangeListener(this)
        }
    }

    /**
     * 根据 入参设置小蓝点位置
     *
     * @param param 入参
     */
    fun initPinLocation(param: PoiSelectParam<*, *>?, entranceType: String) {
        // recordType keeps "rec_tab_head" only when no start coordinate is found. Otherwise it
        // becomes the operation chosen for the entrance.
        var recordType = "rec_tab_head"
        var operation = "default"
        var initLatLng: LatLng? = null
        when (entranceType) {
            "sug_map_choose_t", "rec_map_choose_t" -> {
                operation = if ("sug_map_choose_t".equals(entranceType, ignoreCase = true)) "sug_poi" else "rec_poi"
                val havePoi = param?.endPoiAddressPair?.rpcPoi
                if (havePoi != null) {
                    selectedPoi = havePoi
                    // Also remembers the poi as selectedPoi and shows its marker.
                    mapElementControl.showMarker(true, SearchPoiDataPair.of(havePoi, "second_page_poi_type"))
                    initLatLng = LatLng(havePoi.base_info!!.lat, havePoi.base_info!!.lng)
                }
            }

            "top_tab_map_choose_t" -> {
                // Prefers a valid end poi, which keeps operation "default". With only a valid
                // start poi, the pin starts there with operation "rec_tab_head".
                if (param?.endPoiAddressPair != null && param.endPoiAddressPair.isRpcPoiValid()) {
                    val baseInfo = param.endPoiAddressPair.rpcPoi.base_info
                    initLatLng = LatLng(baseInfo.lat, baseInfo.lng)
                } else if (param?.startPoiAddressPair != null && param.startPoiAddressPair.isRpcPoiValid()) {
                    val baseInfo = param.startPoiAddressPair.rpcPoi.base_info
                    initLatLng = LatLng(baseInfo.lat, baseInfo.lng)
                    operation = "rec_tab_head"
                }
            }

            "home_company_map_choose_t" -> {
                // Home or company entrances start at the last known device location.
                initLatLng = LocationUtil.getLastKnownLatLng(appContext)
                operation = "rec_tab_head"
            }

            "specify_coordinate_map_choose_t" -> {
                operation = "specify_coordinate"
                val rpcPoi = param?.endPoiAddressPair?.rpcPoi
                if (rpcPoi != null) {
                    initLatLng = LatLng(rpcPoi.base_info!!.lat, rpcPoi.base_info!!.lng)
                }
            }
        }

        // Example: "sug_map_choose_t" with no end poi leaves initLatLng null. The pin then starts
        // at the default location with recordType "rec_tab_head", not "sug_poi".
        if (initLatLng == null) {
            initLatLng = LocationUtil.getDefaultLocation()
        } else {
            recordType = operation
        }
        // 来源气泡页时，operation直接展示为气泡进入
        if (selectParam.is80BubblePageInto && entranceType != "home_company_map_choose_t" && entranceType != "specify_coordinate_map_choose_t") {
            // A bubble-page entry overrides recordType even after the branch above. The
            // home/company and specify-coordinate entrances are the exceptions.
            recordType = "tab_poi"
        }

        PoiBaseLog.logMapInfo(
            TAG,
            "entranceType =$entranceType--initLatLng =$initLatLng"
        )
        // Guarded because the default location may itself be null. In that case the pin is not
        // moved.
        if (initLatLng != null) {
            // selectedPoi is non-null here only for the sug/rec entrance with an end poi.
            searchPin?.setSugRecPoi(selectedPoi)
            searchPin?.setOperation(recordType)
            searchPin?.setDestinationLocation(
                initLatLng,
                true,
                CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"),
                true,
                "gcj02"
            )
        }
    }

    /**
     * 设置人工校正小蓝点的上一个位置
     */
    fun setLastPosition(position: LatLng) {
        lastPosition = position
    }

    /**
     * 设置sug、推荐页 选中的目的地地点
     *
     * @param poi       地点
     * @param operation 当前地点的操作类型
     */
    fun setDestinationPoi(poi: RpcPoi, operation: String?) {
        // Resetting dragging means a later confirm is not treated as a drag until onStartDragging
        // fires again.
        selectedPoi = poi
        dragging = false
        if (searchPin != null) {
            searchPin!!.setOperation(operation)
        }
        if (searchPin != null) {
            searchPin!!.setSugRecPoi(poi)
        }
        if (searchPin != null) {
            // Moves the pin with the same level and "gcj02" coordinate type used by
            // initPinLocation.
            searchPin!!.setDestinationLocation(
                LatLng(poi.base_info.lat, poi.base_info.lng),
                true,
                CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"),
                true,
                "gcj02"
            )
        }
    }

    public override fun onEnter() {
        super.onEnter()
        if (searchPin != null) {
            searchPin!!.destroy()
        }
        // Clears any drag left from an earlier visit so confirm does not report one.
        dragging = false
    }

    public override fun getSceneId(): String {
        return "SEARCH_POI_PAGE_ID"
    }

    public override fun onPause() {
        super.onPause()
        if (searchPin != null) {
            // Stops the pin, then slides the card away.
            searchPin!!.stop()
        }
        startHideCardAnimation()
    }

    fun startHideCardAnimation() {
        // Slides the card down by its confirm-card height over 360 ms.
        val animator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0f, bottomLayout!!.getConfirmCardHeight().toFloat())
        animator.duration = 360
        animator.interpolator = AnimationInterPolatorManager.getInstance().createEaseOutInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {}
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                // Translation is reset after the card is hidden, so it is GONE at rest.
                // showCardAnimation sets its own starting offset.
                bottomLayout!!.translationY = 0f
                bottomLayout.hideGuide()
                bottomLayout.visibility = View.GONE
            }
        })
        animator.start()
    }

    public override fun onResume() {
        super.onResume()
    }

    public override fun onPanelVisibilityChanged(isAnimDelay: Boolean) {
        if (map != null) {
            map.L1(false)
        }
        if (map != null) {
            map.M1(false)
        }
        super.onPanelVisibilityChanged(isAnimDelay)
        // 恢复地图边距
        setMapPadding(pageLevel, 0)
        bottomLayout?.visibility = View.VISIBLE
        showCardAnimation()
    }

    fun showCardAnimation() {
        // Placing the card off-screen first avoids a flash during the 360 ms start delay before it
        // slides up.
        bottomLayout?.translationY = cardHeight.toFloat()
        val animator = ObjectAnimator.ofFloat(bottomLayout, "translationY", cardHeight.toFloat(), 0f)
        animator.duration = 360
        animator.startDelay = 360
        animator.interpolator = AnimationInterPolatorManager.getInstance().createEaseOutInterpolator()
        animator.start()
    }

    public override fun destroy() {
        super.destroy()
    }

    public override fun onCityChanged(address: CommonAddressResult) {}
    /**
     * Updates card and bubble first. checkAddMarkerLine then redraws the route line for the new
     * address.
     */
    override fun onCommonAddressChanged(commonAddressResult: CommonAddressResult) {
        handleAddressResult(commonAddressResult, "success")
        checkAddMarkerLine(commonAddressResult.address?.base_info)
    }

    override fun onFetchAddressFailed(latLng: LatLng, op: String) {
        val bubbleText: String
        // While loading the text is the confirm-destination text; otherwise it is the
        // select-destination text.
        bubbleText = if (searchView.isLoading) {
            appContext.resources.getString(R.string.poi_one_address_confirm_destination_bubble_end_text)
        } else {
            appContext.resources.getString(R.string.poi_one_address_select_destination_end_text)
        }
        commonAddressResult = SearchCommonUtil.buildCommonAddressResult(
            appContext,
            searchPin!!.isDragging,
            latLng,
            op,
            selectedPoi,
            bubbleText
        )
        handleAddressResult(commonAddressResult, "onFetchAddressFailed")
        // Clears route lines and other elements that belonged to the previous address.
        mapElementControl?.reset()
    }

    override fun onLoading(pinLocation: LatLng, coType: String) {
        // While an address resolves, confirm is disabled and the old bubble removed. A later
        // address callback re-renders the bubble.
        disableConfirmButton()
    }

    private fun disableConfirmButton() {
        bottomLayout!!.setConfirmButtonClickableAndEnable(false)
        if (searchPin != null) {
            searchPin!!.removeBubble(true)
        }
    }

    override fun onStartDragging() {
        dragging = true
        // Marks the drag so confirm later reports a dragged selection.
        disableConfirmButton()
    }

    fun updateMapPadding() {
        UiThreadHandler.post {
            // Computed inside the post so it uses the card height at the time the post runs.
            val newPadding = computeBestViewPadding()
            val googleMap = map
            // Without a map or camera position there is nothing to animate, so nothing happens.
            if (googleMap == null || googleMap.getCameraPosition() == null) {
            } else {
                val hw = googleMap.getPadding()
                // Skipped when the map has no padding or the bottom already matches. Only the
                // bottom is compared, so a top-only change is not animated.
                if (hw == null || hw.bottom == newPadding.bottom) {
                } else {
                    val oldPadding = googleMap.getPadding()
                    val valueAnimator = ValueAnimator.ofInt(0, 100)
                    valueAnimator.duration = 200
                    // Steps from 0 to 100 over 200 ms. For example, old top 100, new top 200 and
                    // progress 50 give 100 + 100 * 50 / 100 = 150. Left and right jump straight to
                    // the new values.
                    valueAnimator.addUpdateListener { animation -> // 按动画进度插值更新地图边距
                        val fraction = animation.animatedValue as Int
                        val animatedTop = oldPadding.top + (newPadding.top - oldPadding.top) * fraction / 100
                        val animatedBottom = oldPadding.bottom + (newPadding.bottom - oldPadding.bottom) * fraction / 100
                        map.setPadding(
                            newPadding.left, animatedTop, newPadding.right, animatedBottom
                        )
                    }
                    valueAnimator.start()
                }
            }
        }
    }

    private fun adjustMapPaddingDelayed() {
        // Acts only while searchView reports dragging.
        if (!searchView.isDragging) {
            return
        }
        UiThreadHandler.postDelayed({
            // After 100 ms, padding is changed only if the map, its UI settings and the card exist
            // and the search page is not visible.
            if (map == null || map.getUiSettings() == null || bottomLayout == null || searchView.isPageVisible) {
            } else {
                // Stores the card height as the new anchor, which onOffsetChanged then offsets
                // from.
                mapAnchorY = bottomLayout.getConfirmCardHeight()
                setMapPadding(
                    mapAnchorY - CommonPoiSelectUtil.dip2px(bottomLayout.context, 6f),
                    CommonPoiSelectUtil.dip2px(bottomLayout.context, 8f)
                )
            }
        }, 100)
    }

    /**
     * 返回当前终点
     */
    fun resolveDestinationPoi(): RpcPoi? {
        // An explicit search target wins over a valid end poi. With neither, the result is null
        // and tracking receives empty strings.
        return if (selectParam.searchTargetAddress != null) {
            RpcPoi(selectParam.searchTargetAddress)
        } else if (selectParam.isEndPoiValid) {
            selectParam.endPoiAddressPair.rpcPoi
        } else null
    }

    /**
     * 获取最佳视野
     *
     * @return padding
     */
    fun computeBestViewPadding(): Padding {
        // Left and right use PADDING_DP of 20 as is. The top is 64dp in pixels plus 20, so at
        // density 2 it is 148.
        val top = PoiSelectUtils.dp2px(appContext, 64f) + PADDING_DP
        // Bottom grows with the guide card. For example, a 300px card at density 2 gives 300 + 190
        // = 490.
        val bottom = bottomLayout!!.getGuideBestViewCardHeight() +
                PoiSelectUtils.dp2px(appContext, 95f)
        return Padding(
            PADDING_DP, top, PADDING_DP, bottom
        )
    }

    /**
     * 当小蓝点和关联marker的距离在指定范围内时显示关联线，超出范围时不显示
     */
    fun checkAddMarkerLine(poi: RpcPoiBaseInfo?) {
        // Old lines are cleared first, so any early return leaves no line on the map.
        mapElementControl?.reset()

        //拖拽状态下不画关联线
        if ((searchPin != null && searchPin!!.isDragging) || poi == null || lastPosition == null) {
            return
        }
        val latLng = LatLng(poi.lat, poi.lng)
        val currentDistance = MapUtil.calculateDistance(latLng, lastPosition)
        // Both limits are inclusive for drawing. Distance 500 draws a line, while 20 or 1500 only
        // logs.
        if (currentDistance < MIN_MARKER_DISTANCE || currentDistance > MAX_MARKER_DISTANCE) {
            PoiBaseLog.logMapInfo(
                TAG, "MapSearchPoiPage checkAddMarkerLine distance enable, distance: $currentDistance bigMarker with recommend marker: ${poi.displayname} distance enable"
            )
        } else {
            mapElementControl?.showRoute(latLng, lastPosition!!)
        }
    }

    /**
     * 判断当前是否是推荐点 如果是 返回序号
     */
    fun findRecommendIndex(commonAddressResult: CommonAddressResult): Int {
        // Returns -1 for an empty list, a missing address or base_info, or no match.
        if (CollectionUtil.isEmpty(commonAddressResult.recommendDestinations)) {
            return -1
        }
        if (commonAddressResult.address == null || commonAddressResult.address.base_info == null) {
            return -1
        }
        commonAddressResult.recommendDestinations?.forEach { poi: RpcPoi? ->
            if (poi?.base_info != null) {
                // Matches by poi_id. For example, with recommendations [A, B, C] and an address id
                // equal to B's, the result is 1.
                if (poi.base_info.poi_id == commonAddressResult.address.base_info.poi_id) {
                    return commonAddressResult.recommendDestinations.indexOf(poi)
                }
            }
        }
        return -1
    }

    fun handleAddressResult(commonAddressResult: CommonAddressResult?, source: String) {
        // Reads searchPin before the null check, so the pin must exist when this is called.
        PoiBaseLog.logMapInfo(
            TAG, "$source:onCommonAddressChanged--isDrag =${searchPin!!.isDragging}--result=${commonAddressResult}"
        )
        if (commonAddressResult == null) {
            return
        }
        // 埋点
        SearchConfirmTrack.trackDropoffMoveClick(
            selectParam,
            commonAddressResult.address.base_info.poi_id,
            commonAddressResult.address.base_info.displayname,
            findRecommendIndex(commonAddressResult).toString(),
            commonAddressResult.operation,
            commonAddressResult.absorb,
            commonAddressResult.address.searchId
        )
        // Called before the result is stored. It does nothing unless searchView is dragging.
        adjustMapPaddingDelayed()
        // Must be set before doBestView, which reads it when its post runs.
        this.commonAddressResult = commonAddressResult
        bottomLayout?.showGuide(searchPin!!.isDragging, commonAddressResult)
        updateDropOffBubble(commonAddressResult.address)
        if (searchPin!!.isDragging) {
            // Turns select mode off whenever the resolved address came from a drag.
            mapElementControl.setSelectMode(false)
        }
        // Requests a best view only when absorb is "backend" or "none", compared
        // case-insensitively. Other absorb values keep the current camera.
        if ("backend".equals(commonAddressResult.absorb, ignoreCase = true) || "none".equals(
                commonAddressResult.absorb,
                ignoreCase = true
            )
        ) {
            doBestView("handleAddressResult")
        }
    }

    private fun updateDropOffBubble(poi: RpcPoi?) {
        // Any previous bubble is always removed. A new one is shown only when the poi carries
        // dropOffBubbleInfo.
        if (searchPin != null) {
            searchPin!!.removeBubble(true)
        }
        if (null != poi && searchPin != null && poi.extend_info != null && poi.extend_info.dropOffBubbleInfo != null) {
            val topTag = poi.extend_info.bubbleTopLabel
            val bubble =
                if (searchPin != null) searchPin!!.createBubble(NewCommonBubble::class.java) as NewCommonBubble? else null
            if (null != bubble) {
                val param = BaseBubble.BubbleExtOmegaParam()
                param.pageId = "dropoff_confirm"
                bubble.setExtOmegaParam(param)
                if (poi.base_info != null) {
                    bubble.setText(poi.base_info.displayname)
                }
                if (topTag != null) {
                    bubble.setTopTagText(topTag.content) //顶部标签内容
                    // Falls back to white when contentColor cannot be used.
                    bubble.setTopTagTextColor(topTag.contentColor.colorOrDefault(Color.WHITE)) // 顶部标签字体颜色

                    // 顶部标签背景颜色
                    if (!CollectionUtil.isEmpty(topTag.backgroundColor) && topTag.backgroundColor.size == 1) {
                        bubble.setTopTagColor(intArrayOf(topTag.backgroundColor[0].toColorInt()))
                    }
                    if (!CollectionUtil.isEmpty(topTag.backgroundColor) && topTag.backgroundColor.size >= 2) {
                        bubble.setTopTagColor(
                            intArrayOf(
                                topTag.backgroundColor[0].toColorInt(),
                                topTag.backgroundColor[1].toColorInt()
                            )
                        )
                    }
                    bubble.setTopTagIconUrl(topTag.icon)
                }
                bubble.setShowRightArrow(false)
                bubble.show()
            }
        }
    }

    override fun getPageType(): Int {
        // 3 while the pin is dragging, 2 otherwise, including when there is no pin.
        return if (searchPin != null && searchPin!!.isDragging) {
            3
        } else {
            2
        }
    }

    companion object {

        const val TAG: String = "MapSearchPoiPage"

        const val PADDING_DP = 20
        /**
         * 当距离小于该数字时，不画marker关联线
         */
        const val MIN_MARKER_DISTANCE = 30
        const val MAX_MARKER_DISTANCE = 1000

        /**
         * Shared by all instances. Each constructor overwrites it, and showCardAnimation reads it
         * as the slide-in distance.
         */
        var cardHeight = 700
    }
}
