/*
 * Hosts the bottom half of an address picker: a scroll view with a user-center header and two
 * card-wrapped RecyclerViews that show either recommended addresses or search suggestions, plus
 * loading, error, empty and client-injected views. Typing reaches scheduleSearch, which debounces
 * onto a main-thread Handler that calls loadAddresses, and that hands the query to the
 * IBottomAddressPresenter. Results come back through bindRecData, which splits the server's blocks
 * across the two lists, builds their titles and card borders, and toggles the add-new-address
 * footer. Row taps and shares go through onItemActionListener; some recommended local rows first
 * fetch POI detail before OnAddressSelectedListener or the share callback is told. poiSelectParam,
 * isRecommend and isQueryEmpty are shared state that most methods read, so bindPoiParams or
 * startSearch must run before searches or taps do anything.
 */
package com.sdk.address.address.bottom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.sdk.util.DpUtil
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.DidiAddressCustomInjector
import com.sdk.address.R
import com.sdk.address.address.confirm.search.DestinationConfirmTrack
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView
import com.sdk.address.address.widget.SweepView
import com.sdk.address.report.ReportPoiButtonView
import com.sdk.address.util.CheckParamUtil
import com.sdk.address.util.NestScrollViewExposeHelper
import com.sdk.address.util.PoiGuideUtil
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.util.toColorInt
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.waypointV6.widget.AddNewAddressFooter
import com.sdk.address.waypointV6.widget.WayPointAddTipsViewV6
import com.sdk.address.widget.EmptyView
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.SplitBlockInfo
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.poidetail.PoiDetailInfo
import java.io.IOException

/**
 * Both constructors build the whole view tree at once, so the setters (presenter, listener, select
 * type) and bindPoiParams are expected before loadAddresses or scheduleSearch. Without a
 * presenter, searches and refreshes are dropped silently through the null-safe calls.
 */
class BottomAddressRvContainer : FrameLayout {
    private var injectedView: View? = null // 客户端自定义插入的view

    private var presenter: IBottomAddressPresenter? = null
    private var poiBaseApi: IPoiBaseApi? = null

    // 在 bindPoiParams 和 startSearch 中赋值
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    /**
     * Passed to the report button and used as the launching activity when the tips bar opens a new
     * selection flow.
     */
    private var hostActivity: Activity? = null
    private var fragmentManager: FragmentManager? = null

    private lateinit var bottomAddressAdapter1: BottomAddressAdapter // 第一个列表
    private lateinit var bottomAddressAdapter2: BottomAddressAdapter // 第二个列表

    // 组件
    lateinit var rvHeaderLayout: BottomAddressRvHeaderLayout
    private lateinit var firstRvHeader: BottomAddressRvTitleView // 第一个列表的 title
    private lateinit var lastRvHeader: BottomAddressRvTitleView // 第二个列表的 title
    private lateinit var lastRvFooter: BottomAddressRvSubFooterLayout // 最后一个列表的 footer
    private lateinit var mAddNewAddressFooter: AddNewAddressFooter // 添加新地址组件
    private lateinit var firstRv: RecyclerView
    private lateinit var firstRvLayout: FrameLayout
    private lateinit var firstRvCardView: CardView
    private lateinit var lastRv: RecyclerView
    private lateinit var lastRvLayout: FrameLayout
    private lateinit var lastRvCardView: CardView
    private lateinit var wrongReportButton: ReportPoiButtonView
    lateinit var wrongReportBlank: View
    private lateinit var addressProgressLayout: ViewGroup
    private lateinit var errorAddressEmptyView: EmptyView<*>
    private lateinit var rvContainer: RelativeLayout
    private lateinit var addressContentScrollView: NestedScrollView
    private lateinit var mNestedScrollViewExposeHelper: NestScrollViewExposeHelper
    private lateinit var tipsBarView: SearchAddressTopTipView

    /**
     * 实例变量
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the debounced search and the delayed guide bubble both touch
        // views on the UI thread. A search message always loads from the network and never counts
        // as a search-button click.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SEARCH_QUERY -> loadAddresses(true, msg.obj as String?, false)
                MSG_SHOW_SHARE_GUIDE -> showShareGuideBubble()
            }
        }
    }
    /**
     * Shared by both adapters and by history title views; each callback reads the current
     * poiSelectParam, so a change made by startSearch is seen by rows already on screen.
     */
    private val onItemActionListener = object : OnItemActionListener {
        override fun onItemClicked(
            isRec: Boolean,
            address: RpcPoi?,
            parameterForChild: RpcRecSug.TrackParameterForChild?,
            position: Int,
            subIndex: Int
        ) {
            if (address != null) selectRecPoi(isRec, address, parameterForChild)
        }

        override fun onShareClicked(
            isRec: Boolean,
            address: RpcPoi?,
            parameterForChild: RpcRecSug.TrackParameterForChild?,
            position: Int
        ) {
            if (address != null) selectSharePoi(isRec, address, parameterForChild)
        }

        // The history title's clear.
        override fun onLoadMore() {
            // Only lists whose title is a history type while in recommend mode are cleared; a
            // suggestion list with the same title type stays.
            refreshAdaptersByTitle()
        }

        // A row's delete: the server forgets it (the presenter's history delete), both lists drop it.
        override fun onItemRemoved(address: RpcPoi?) {
            if (address == null) return
            // The presenter is told first; with no presenter the row still drops from both lists
            // locally.
            presenter?.setDestination(poiSelectParam, address)
            refreshAddressItem(address)
        }

        // A row's report button.
        override fun onItemLongClicked(address: RpcPoi) {
            presenter?.reportPoi(poiSelectParam, address)
        }

        // The history title's search-record switch flips and the presenter saves it.
        override fun onSwitchChanged(searchRecordSwitchView: SearchRecordSwitchView) {
            // The switch is flipped on screen before the presenter hears of it, so the presenter
            // receives the new state and the view to revert if it needs to.
            val open = !searchRecordSwitchView.isOpen()
            searchRecordSwitchView.setSwitchBtn(open)
            presenter?.setSearchRecordSwitch(poiSelectParam, open, searchRecordSwitchView)
        }

        // A list became empty: its card goes.
        override fun onPageSelected(adapterIndex: Int) {
            (if (adapterIndex == 1) firstRvLayout else lastRvLayout).setVisibility(View.GONE)
        }

        // No row reports its exposure.
        override fun onItemExposed(
            isRec: Boolean,
            address: RpcPoi?,
            trackParameterForChild: RpcRecSug.TrackParameterForChild?,
            position: Int
        ) {
        }
    }
    /**
     * Drives tracking choices, tips-bar behaviour, title style and whether split blocks and the
     * add-new-address footer are used; REPORT_POI turns off both of the latter.
     */
    private var poiSelectType: PoiSelectType = PoiSelectType.POI_SELECT
    /**
     * Points at either the recommendation list or the suggestion list of the last bound RpcRecSug;
     * it is the source that each split block filters, and it is handed to the report button.
     */
    private var currentAddresses: ArrayList<RpcPoi>? = null // 当前的返回数据
    private var requestHashCode = 0 // 地址页的请求标识，用于客户端插入自定义页面
    /**
     * Cached so loadAddresses(false, …) can redraw recommendations without a network call.
     */
    private var recSug: RpcRecSug? = null
    /**
     * Only written here, each time a recommendation list is bound.
     */
    private var recTimestamp: Long = 0
    private var isRecommend = true // 是推荐列表还是sug列表
    private var homeAddress: RpcCommonPoi? = null
    private var companyAddress: RpcCommonPoi? = null
    private var commonAddressList = ArrayList<RpcPoi>()

    private var lastQueryTime: Long = 0 // 上次查询时间

    private var addTipsView: WayPointAddTipsViewV6? = null
    private var tipsPopup: PopupWindow? = null
    /**
     * Set as soon as the bubble is attempted, so even an attempt with no anchor row stops later
     * tries while this view lives.
     */
    private var guideShown = false
    /**
     * Mirrors the window focus; the share bubble is only shown as a dropdown while the window has
     * focus.
     */
    private var hasWindowFocus = false
    private var isShowSplitBlock = true // 是否展示分区块
    private var addressSelectedListener: OnAddressSelectedListener? = null

    /**
     * True when the last load was a refresh with a blank query or a local redraw; it selects
     * entrance type 0 (select page) instead of 1 (search page) for reports.
     */
    private var isQueryEmpty = false



    // 显示或隐藏地图选点的入口
    fun updateMapSelectEntrance(needAdd: Boolean) {
        // Each time the entrance is shown an exposure event is tracked, choosing the way-point
        // tracker for WAY_POINT and the destination tracker otherwise, with a blank query when no
        // param is bound.
        if (needAdd) {
            if (poiSelectType === PoiSelectType.WAY_POINT) {
                val query: String = poiSelectParam?.query ?: ""
                WayPointTrackV6.trackDropoffPickSwitch(poiSelectParam, query)
            } else {
                val query: String = poiSelectParam?.query ?: ""
                DestinationConfirmTrack.trackPickDestShow(poiSelectParam, query)
            }
            lastRvFooter.mapSelectEntranceView.setVisibility(View.VISIBLE)
            // The listener is set again on every show; the click tracks with the query current at
            // click time, not at show time, then reports the entry source string to the listener.
            lastRvFooter.mapSelectEntranceView.setOnClickListener(View.OnClickListener {
                if (poiSelectType === PoiSelectType.WAY_POINT) {
                    val query = poiSelectParam?.query ?: ""
                    WayPointTrackV6.trackDropoffPickClick(poiSelectParam, query)
                } else {
                    val query = poiSelectParam?.query ?: ""
                    DestinationConfirmTrack.trackPickDestClick(poiSelectParam, query)
                }
                if (addressSelectedListener != null) {
                    addressSelectedListener!!.onEntranceSelected("sug_bottom_map_choose_t")
                }
            })
        } else {
            lastRvFooter.mapSelectEntranceView.setVisibility(View.GONE)
        }
    }

    // 显示流量异常上报浮标
    fun updateWrongReportButton(enable: Boolean, searchId: String?) {
        // With no bound param nothing changes, not even hiding an earlier button.
        if (poiSelectParam == null) return
        // The button needs both the caller's enable flag and CheckParamUtil's check on the param;
        // otherwise it is reset and the blank spacer below the list collapses with it.
        if (enable && CheckParamUtil.shouldShowTrafficReportForPoi(poiSelectParam)) {
            wrongReportButton.showReportButton(
                ReportPoiButtonView.ShowParamBuilder()
                    .withActivity(hostActivity)
                    .withSelectParam(poiSelectParam!!)
                    .withRpcPoiList(currentAddresses)
                    .withSearchId(searchId)
                    .withEntranceType(if (isQueryEmpty) 0 else 1) // 根据搜索内容是否为空来判断 0：选地页，1：搜索页
            )
            wrongReportBlank.setVisibility(View.VISIBLE)
        } else {
            wrongReportButton.reset()
            wrongReportBlank.setVisibility(View.GONE)
        }
    }

    private fun showGuideBubbleIfNeeded() {
        // The bubble is about sharing, so it is skipped unless a share callback exists and reports
        // sharing enabled, and also when the param asks for the way-point guide bubble instead.
        if (poiSelectParam == null || poiSelectParam!!.sharePoiCallback == null || !poiSelectParam!!.sharePoiCallback.isSharePoiEnabled()) {
            return
        }
        if (poiSelectParam != null && poiSelectParam!!.isShowWayPointNewGuidebubble) return
        // The 500 ms delay lets the lists lay out first, since showShareGuideBubble anchors on a
        // laid-out row; onWindowFocusChanged cancels the pending message if focus is lost.
        if (PoiGuideUtil.shouldShowGuide(context) && !guideShown && isRecommend) {
            val msg = Message.obtain()
            msg.what = MSG_SHOW_SHARE_GUIDE
            handler.sendMessageDelayed(msg, 500)
        }
    }

    private fun refreshAdaptersByTitle() {
        if (isHistoryType(firstRvHeader.titleType)) bottomAddressAdapter1.clearAll()
        if (isHistoryType(lastRvHeader.titleType)) bottomAddressAdapter2.clearAll()
    }

    /**
     * 关掉tips气泡
     */
    fun dismissTipsPopup() {
        // Safe to call repeatedly; both references are dropped so a later showShareGuideBubble
        // builds a fresh popup.
        if (tipsPopup != null) {
            tipsPopup!!.dismiss()
        }
        addTipsView = null
        tipsPopup = null
    }

    /**
     * The parameter shadows the field, so the caller decides whether the pick counts as a
     * recommendation. searchId is overwritten, becoming null when no track parameter is given.
     */
    private fun notifyAddressSelected(
        isRecommend: Boolean,
        address: RpcPoi,
        parameterForChild: RpcRecSug.TrackParameterForChild?
    ) {
        address.base_info.searchId = parameterForChild?.searchId
        if (addressSelectedListener != null) {
            addressSelectedListener!!.onPoiSelected(address, isRecommend)
        }
    }

    /**
     * Sharing goes to the param's share callback rather than the selection listener; with no param
     * the searchId is still stamped but nothing is shared.
     */
    private fun notifySharePoiSelected(
        poi: RpcPoi,
        parameterForChild: RpcRecSug.TrackParameterForChild?
    ) {
        poi.base_info.searchId = parameterForChild?.searchId
        if (poiSelectParam != null) {
            val sharePoiCallback = poiSelectParam!!.sharePoiCallback
            sharePoiCallback?.sharePoi(context, poi)
        }
    }

    /**
     * Recommended local rows with addressType 2 are resolved through a POI-detail query before the
     * listener is told; every other row is reported at once. If the presenter is null in that
     * branch, nothing is reported.
     */
    private fun selectRecPoi(
        isRecommend: Boolean,
        address: RpcPoi,
        parameterForChild: RpcRecSug.TrackParameterForChild?
    ) {
        if (poiSelectParam == null) return

        if (isRecommend && address.isLocal && poiSelectParam!!.addressType == 2) {
            if (presenter != null) {
                presenter!!.queryPoiDetail(
                    poiSelectParam!!,
                    address,
                    object : ResultCallback<PoiDetailInfo>() {
                        // A failed lookup still completes the pick with the row's original data,
                        // so the user's tap is never lost.
                        override fun handleFailure(cause: IOException?) {
                            notifyAddressSelected(true, address, parameterForChild)
                        }

                        override fun handleSuccess(poiDetailInfo: PoiDetailInfo?) {
                            if (poiDetailInfo == null || poiDetailInfo.errno != 0) {
                                notifyAddressSelected(true, address, parameterForChild)
                                return
                            }

                            // A missing or different poiId is only logged; it does not stop the
                            // update below.
                            if (poiDetailInfo.poiId.isNullOrEmpty()
                                    || !poiDetailInfo.poiId.equals(address.base_info.poi_id, ignoreCase = true)) {
                                PoiBaseBamaiLog.info(
                                    TAG,
                                    "doRecGetPoiDetail poiId: " + poiDetailInfo.poiId + " addressPoiId: " + address.base_info.poi_id
                                )
                            }

                            // Coordinates are replaced only when both are non-zero, e.g. lat 0.0
                            // with lng 116.4 keeps the old pair; the poiId is replaced in the same
                            // step only when the detail gives one.
                            if (poiDetailInfo.lat != 0.0 && poiDetailInfo.lng != 0.0) {
                                if (!poiDetailInfo.poiId.isNullOrEmpty()) {
                                    address.base_info.poi_id = poiDetailInfo.poiId
                                }
                                address.base_info.lat = poiDetailInfo.lat
                                address.base_info.lng = poiDetailInfo.lng
                            }

                            notifyAddressSelected(true, address, parameterForChild)
                        }
                    })
            }
        } else {
            notifyAddressSelected(isRecommend, address, parameterForChild)
        }
    }

    /**
     * Mirrors selectRecPoi, including the addressType 2 detail lookup and its fallbacks, but ends
     * in notifySharePoiSelected, so a shared row carries corrected coordinates the same way a
     * selected row does.
     */
    private fun selectSharePoi(
        isRecommend: Boolean,
        address: RpcPoi,
        parameterForChild: RpcRecSug.TrackParameterForChild?
    ) {
        if (poiSelectParam == null) {
            return
        }

        if (isRecommend && address.isLocal && poiSelectParam!!.addressType == 2) {
            if (presenter != null) {
                presenter!!.queryPoiDetail(
                    poiSelectParam!!,
                    address,
                    object : ResultCallback<PoiDetailInfo>() {
                        override fun handleFailure(cause: IOException?) {
                            notifySharePoiSelected(address, parameterForChild)
                        }

                        override fun handleSuccess(poiDetailInfo: PoiDetailInfo?) {
                            if (poiDetailInfo == null || poiDetailInfo.errno != 0) {
                                notifySharePoiSelected(address, parameterForChild)
                                return
                            }

                            if (poiDetailInfo.poiId.isNullOrEmpty() || !poiDetailInfo.poiId.equals(address.base_info.poi_id, ignoreCase = true)) {
                                PoiBaseBamaiLog.info(
                                    TAG,
                                    "doGetSharePoiDetail poiId: " + poiDetailInfo.poiId + " addressPoiId: " + address.base_info.poi_id
                                )
                            }

                            if (poiDetailInfo.lat != 0.0 && poiDetailInfo.lng != 0.0) {
                                if (!poiDetailInfo.poiId.isNullOrEmpty()) {
                                    address.base_info.poi_id = poiDetailInfo.poiId
                                }
                                address.base_info.lat = poiDetailInfo.lat
                                address.base_info.lng = poiDetailInfo.lng
                            }

                            notifySharePoiSelected(address, parameterForChild)
                        }
                    })
            }
        } else {
            notifySharePoiSelected(address, parameterForChild)
        }
    }

    /**
     * Keeps the order of sourceList, not of poiIds. Example: source [A(local), B, C] with poiIds
     * [C, B] gives [A, B, C] for either history type and [B, C] for any other block or for
     * suggestions.
     */
    private fun filterAddressesByPoiList(
        isRecSug: Boolean,
        type: Int,
        sourceList: ArrayList<RpcPoi>,
        poiIds: ArrayList<String>
    ): ArrayList<RpcPoi> {
        // 历史推荐保留本地地址和 poiIds 中的地址，其余列表只保留 poiIds 中的地址
        val destList = ArrayList<RpcPoi>()
        // The two history branches keep local rows even when the server did not list their ids;
        // every other case matches purely on poi_id.
        if (isRecSug) {
            if (type == RecSplitType.DEPARTURE_HISTORY.type) {
                // 出发地历史
                for (poi in sourceList) {
                    if (poi.isLocal || poiIds.contains(poi.base_info.poi_id)) {
                        destList.add(poi)
                    }
                }
            } else if (type == RecSplitType.DESTINATION_HISTORY.type) {
                // 目的地历史
                for (poi in sourceList) {
                    if (poi.isLocal || poiIds.contains(poi.base_info.poi_id)) {
                        destList.add(poi)
                    }
                }
            } else {
                // 其余推荐根据poiIds过滤
                for (poi in sourceList) {
                    if (poiIds.contains(poi.base_info.poi_id)) {
                        destList.add(poi)
                    }
                }
            }
        } else {
            for (poi in sourceList) {
                if (poiIds.contains(poi.base_info.poi_id)) {
                    destList.add(poi)
                }
            }
        }
        return destList
    }

    /**
     * Shown only for suggestion results outside REPORT_POI that have at least one row; the first
     * row's searchId is passed so the footer's actions tie back to that search.
     */
    private fun updateAddNewAddressFooter() {
        val datasize = currentAddresses?.size ?: 0
        if (!isRecommend && poiSelectType !== PoiSelectType.REPORT_POI && datasize > 0) {
            val searchId = currentAddresses?.get(0)?.searchId ?: ""
            mAddNewAddressFooter.setSearchId(searchId)
            // The footer is also registered with the expose helper so it reports exposure when
            // scrolled into view, and it is unregistered whenever it is detached.
            RecyclerViewUtils.addFooter(lastRv, mAddNewAddressFooter)
            mNestedScrollViewExposeHelper.addOnExposeListener(mAddNewAddressFooter)
        } else {
            // 推荐页不展示、上报新pin点不展示
            RecyclerViewUtils.detachView(lastRv, mAddNewAddressFooter)
            mNestedScrollViewExposeHelper.removeOnExposeListener(mAddNewAddressFooter)
        }
    }

    /**
     * hashCode becomes the key used by updateInjectedView to find a client's custom empty view;
     * the header and footer get the same param so all three share one object.
     */
    fun bindPoiParams(
        hashCode: Int, param: PoiSelectParam<*, *>?, rpcRecSug: RpcRecSug?,
        hostActivity: Activity?, fragmentManager: FragmentManager?
    ) {
        requestHashCode = hashCode
        this.poiSelectParam = param
        this.recSug = rpcRecSug
        this.hostActivity = hostActivity
        this.fragmentManager = fragmentManager

        // 传参到用户中心 header 组件中
        rvHeaderLayout.bindCustomView(hashCode, this.poiSelectParam)
        mAddNewAddressFooter.setPoiParam(param)
    }


    private fun initEmptyView() {
        // A retry reruns the network load with the query stored in the param, as a non-button
        // search.
        errorAddressEmptyView.setEmptyClickListener {
            // 错误之后点击重试
            if (poiSelectParam == null) return@setEmptyClickListener
            loadAddresses(true, poiSelectParam!!.query, false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerViews() { // 第一个列表
        // Nested scrolling is off for both lists so the outer NestedScrollView does all scrolling
        // and its listener sees every scroll.
        firstRv.setNestedScrollingEnabled(false)
        firstRv.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        bottomAddressAdapter1 = BottomAddressAdapter(context, 1)
        bottomAddressAdapter1.actionListener = onItemActionListener
        // Each adapter is wrapped so RecyclerViewUtils can add headers and footers; the title view
        // is added as the first list's header.
        firstRv.setAdapter(HeaderAndFooterRecyclerViewAdapter(bottomAddressAdapter1))
        firstRvHeader = BottomAddressRvTitleView(context)
        firstRvHeader.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        RecyclerViewUtils.addHeader(firstRv, firstRvHeader)
        // 第二个列表
        lastRv.setNestedScrollingEnabled(false)
        lastRv.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        // Adapter index 2 is the value onPageSelected compares against: anything other than 1
        // hides the last list's card.
        bottomAddressAdapter2 = BottomAddressAdapter(context, 2)
        bottomAddressAdapter2.actionListener = onItemActionListener
        lastRv.setAdapter(HeaderAndFooterRecyclerViewAdapter(bottomAddressAdapter2))
        lastRvHeader = BottomAddressRvTitleView(context)
        lastRvHeader.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        RecyclerViewUtils.addHeader(lastRv, lastRvHeader)
        lastRvFooter = BottomAddressRvSubFooterLayout(context)
        lastRvFooter.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // tips bar
        tipsBarView = lastRvHeader.findViewById<SearchAddressTopTipView>(R.id.poi_one_address_rv_title_tips_bar)!!
        // The tips bar lives inside lastRvHeader's layout, so it can only be looked up after that
        // header is created. The sub-footer holding the map entry and logo is added before the
        // add-new-address footer, which updateAddNewAddressFooter attaches later.
        RecyclerViewUtils.addFooter(lastRv, lastRvFooter)
        mNestedScrollViewExposeHelper = NestScrollViewExposeHelper()
        // The expose helper watches layout and scroll changes of the outer scroll view; registered
        // views such as the add-new-address footer report exposure through it.
        mNestedScrollViewExposeHelper.observeGlobalLayout(addressContentScrollView)

        addressContentScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY != oldScrollY) {
                // Any vertical scroll hides the keyboard, forwards the change to the expose helper
                // and closes any open SweepView.
                PoiSelectUtils.hideSoftInput(context, v)
            }
            mNestedScrollViewExposeHelper.onScrollChange(
                v,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )

            // 触发滑动时，移除 SweepView
            SweepView.dismiss(context, null)
        })

        //滑动时将键盘收起
        addressContentScrollView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                PoiSelectUtils.hideSoftInput(context, v)
            }
            false
        }
    }

    companion object {
        const val ITEM_TYPE_TITLE = 101
        const val ITEM_TYPE_ADDRESS = 201

        // 气泡相关
        const val MSG_SHOW_SHARE_GUIDE = 1000
        const val MSG_SEARCH_QUERY = 15
        const val TAG = "addressRvContainer"
        /**
         * 上次查询到当前查询的时间差阈值(ms)
         */
        const val SEARCH_DEBOUNCE_MS = 599
    }

    /**
     * Both constructors run initViews after the property initializers, so the handler and item
     * listener exist before any list uses them.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    /**
     * Order matters: the layout must be inflated before lookups, and the scroll view must be found
     * before initRecyclerViews registers its listeners.
     */
    fun initViews() {
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(context)

        LayoutInflater.from(context)
            .inflate(R.layout.poi_one_address_address_rv_container, this)
        wrongReportButton = findViewById<ReportPoiButtonView>(R.id.poi_one_address_wrong_report_btn)!!
        addressProgressLayout = findViewById<ViewGroup>(R.id.poi_one_address_layout_progress)!!
        errorAddressEmptyView = findViewById<EmptyView<*>>(R.id.poi_one_address_empty_view_error)!!
        rvHeaderLayout = findViewById<BottomAddressRvHeaderLayout>(R.id.poi_one_address_rv_header)!! // 用户中心
        firstRv = findViewById<RecyclerView>(R.id.poi_one_address_rv_first)!!
        firstRvLayout = findViewById<FrameLayout>(R.id.poi_one_address_rv_layout_first)!!
        firstRvCardView = findViewById<CardView>(R.id.poi_one_address_rv_cv_first)!!
        lastRv = findViewById<RecyclerView>(R.id.poi_one_address_rv_last)!!
        lastRvLayout = findViewById<FrameLayout>(R.id.poi_one_address_rv_layout_last)!!
        lastRvCardView = findViewById<CardView>(R.id.poi_one_address_rv_cv_last)!!
        rvContainer = findViewById<RelativeLayout>(R.id.poi_one_address_rv_container)!!
        addressContentScrollView = findViewById<NestedScrollView>(R.id.poi_one_address_scrollview)!!
        wrongReportBlank = findViewById<View>(R.id.poi_one_address_rv_sub_footer_wrong_report_blank)!!
        mAddNewAddressFooter = AddNewAddressFooter(context)
        initEmptyView()
        initRecyclerViews()
    }

    /**
     * Depends on the isRecommend field, so bindRecData sets that field before any title or filter
     * calls this; during a suggestion bind no block counts as history.
     */
    private fun isHistoryType(titleType: Int): Boolean {
        return isRecommend && (titleType == RecSplitType.DESTINATION_HISTORY.type ||
                titleType == RecSplitType.DEPARTURE_HISTORY.type)
    }

    /**
     * isFromNet true asks the presenter: blank or whitespace-only text refreshes recommendations,
     * other text searches with the trimmed query. False redraws the cached recSug as a
     * recommendation and reapplies the stored home and company addresses.
     */
    fun loadAddresses(isFromNet: Boolean, text: String?, isClickSearchBtn: Boolean) {
        if (isFromNet) {
            val query = text?.trim()
            updateWrongReportButton(false, null)
            // A missing departure time is filled with the current epoch time in whole seconds,
            // e.g. 5,250 ms becomes "5".
            if (poiSelectParam?.departure_time.isNullOrEmpty()) {
                poiSelectParam?.departure_time =
                    (System.currentTimeMillis() / 1000).toString()
            }

            // The report button is hidden before the request so it never shows for the previous
            // result set.
            if (query.isNullOrEmpty()) {
                isQueryEmpty = true
                presenter?.refresh(poiSelectParam)
            } else {
                isQueryEmpty = false
                presenter?.search(poiSelectParam, query, isClickSearchBtn)
            }
        } else {
            isQueryEmpty = true
            bindRecData(true, recSug, recSug?.lang ?: "")
            updateHomeAddress(homeAddress)
            updateCompanyAddress(companyAddress)
        }
    }

    /**
     * Removes by the adapters' own equality, from both lists, since the same address can appear in
     * either.
     */
    fun refreshAddressItem(address: RpcPoi) {
        bottomAddressAdapter1.removeAddress(address)
        bottomAddressAdapter2.removeAddress(address)
    }

    /**
     * Stores the new param and writes type into its addressType, which selectRecPoi and the
     * map-entry checks read later.
     */
    fun startSearch(
        type: Int, param: PoiSelectParam<*, *>?,
        queryKeyWord: String?
    ) {
        poiSelectParam = param
        param?.addressType = type
        scheduleSearch(queryKeyWord)
    }

    /**
     * Only the latest query survives: any pending search message is removed before the new one is
     * posted.
     */
    private fun scheduleSearch(query: String?) {
        if (poiSelectParam != null) {
            poiSelectParam!!.query = query
        }
        handler.removeMessages(MSG_SEARCH_QUERY)
        val msg = Message.obtain()
        msg.obj = query
        msg.what = MSG_SEARCH_QUERY
        val queryTime = System.currentTimeMillis()
        // Example: previous call at t=1000 and this one at t=1400 gives 400 ≤ 599, so the search
        // waits 599 ms; a call at t=2000 gives 600 > 599 and runs at once. lastQueryTime updates
        // on every call, so steady typing keeps postponing the search.
        if (queryTime - lastQueryTime > SEARCH_DEBOUNCE_MS) {
            handler.sendMessage(msg)
        } else {
            handler.sendMessageDelayed(msg, SEARCH_DEBOUNCE_MS.toLong())
        }
        lastQueryTime = queryTime
    }

    /**
     * Builds the tracking parameters for the empty view's report entrance: user id (blank without
     * a user-info callback or uid), location_type "2", and entrance_type from isQueryEmpty.
     */
    fun getEmptyViewReportNewEntranceParam(): HashMap<String, String> {
        val extraParams = HashMap<String, String>()
        val uid =
            if (poiSelectParam == null || poiSelectParam!!.getUserInfoCallback == null) "" else poiSelectParam!!.getUserInfoCallback!!.getUid()
                ?: ""
        // 埋点userid
        extraParams["userid"] = uid
        // 业务类型
        extraParams["location_type"] = "2"
        // 入口类型
        extraParams["entrance_type"] =
            if (isQueryEmpty) "0" else "1" // 0：选地页，1：搜索页
        return extraParams
    }

    /**
     * A null tipsBarInfo hides the bar; the info is still passed on. The first lambda tracks the
     * bar's hide switch and the second handles a tap, both only when a param is bound.
     */
    fun showTipsBar(tipsBarInfo: TipsBarInfo?, lang: String?, searchId: String?) {
        tipsBarView.setVisibility(if (tipsBarInfo == null) View.GONE else View.VISIBLE)
        tipsBarView.setInfo(tipsBarInfo, lang, { hide ->
            if (poiSelectParam != null) {
                SearchConfirmTrack.trackSugTipsBarSwitch(
                    poiSelectParam!!,
                    searchId,
                    hide!!
                )
            }
        }
        ) { v ->
            if (poiSelectParam != null) {
                // In POI_SELECT the listener gets a clone of the param, so the clone can change
                // without touching this view's copy. Other types start a fresh selection with a
                // fixed request code and tag, then ask the listener to dismiss this one.
                when (poiSelectType) {
                    PoiSelectType.POI_SELECT -> addressSelectedListener?.onParamChanged(
                        poiSelectParam!!.clone()
                    )
                    else -> {
                        DidiAddressApiFactory.createApi(context.applicationContext)
                            .startPoiSelectWithTag(hostActivity, poiSelectParam, 11135, "top_tip_content_search_entrance")
                        addressSelectedListener?.onDismiss()
                    }
                }
                SearchConfirmTrack.trackSugTipsBarClick(
                    poiSelectParam!!,
                    searchId
                )
            }
        }
    }

    /**
     * Shows the list and hides the loading, injected and error views; bindRecData calls it first
     * on every bind.
     */
    fun showContentView() {
        addressProgressLayout.setVisibility(View.GONE) //隐藏 loading 页
        injectedView?.setVisibility(View.GONE) //隐藏 插入的空态白页
        errorAddressEmptyView.setVisibility(View.GONE) // 隐藏地址错误页
        addressContentScrollView.setVisibility(View.VISIBLE) // 展示内容页
    }

    /**
     * The error page always hides the add-one entry and map-select entry so leftovers from an
     * empty-search state do not stay visible.
     */
    fun showErrorView(visible: Boolean, errorMessage: String) {
        addressProgressLayout.setVisibility(View.GONE) //隐藏 loading 页
        addressContentScrollView.setVisibility(View.GONE) // 隐藏列表页
        errorAddressEmptyView.setVisibility(View.VISIBLE) // 展示地址错误页
        errorAddressEmptyView.showErrorView(errorMessage)
        errorAddressEmptyView.hideAddOneView()
        errorAddressEmptyView.setMapSelectVisible(false)
    }

    /**
     * Also dismisses the share-guide popup, since its anchor row is about to go away.
     */
    fun showLoadingView() {
        injectedView?.setVisibility(View.GONE) // 隐藏插入的空态白页
        errorAddressEmptyView.setVisibility(View.GONE) // 隐藏地址错误页
        addressContentScrollView.setVisibility(View.GONE) // 隐藏列表/地址选择页
        addressProgressLayout.setVisibility(View.VISIBLE) // 展示 loading 页
        dismissTipsPopup() //隐藏掉上一个地址的tips气泡
    }

    /**
     * A client-injected view takes priority over the built-in error view.
     */
    fun showNoResultView() {
        addressContentScrollView.setVisibility(View.GONE) // 隐藏列表/地址选择页
        if (injectedView != null) {
            injectedView!!.setVisibility(View.VISIBLE)
        } else {
            errorAddressEmptyView.setVisibility(View.VISIBLE) // 展示地址错误页
        }
    }

    /**
     * The injected view is refreshed first so the choice below matches what the injector currently
     * supplies for this request.
     */
    fun showSearchEmptyView(searchId: String) {
        updateWrongReportButton(false, null)
        addressProgressLayout.setVisibility(View.GONE) // 隐藏loading页
        addressContentScrollView.setVisibility(View.GONE) // 隐藏内容页
        updateInjectedView() // 首先更新 injectedView
        if (injectedView != null) {
            injectedView?.setVisibility(View.VISIBLE)
        } else {
            errorAddressEmptyView.setVisibility(View.VISIBLE)
            errorAddressEmptyView.showErrorView(
                getResources().getText(R.string.poi_one_address_error_search_change_keyword)
            )
        }


        // The same choice is made again; when the built-in view is used, this pass sets up the
        // add-one entry, the map entry and the final message, replacing the text set above.
        // Without a param the first message stays.
        if (injectedView != null) {
            injectedView?.setVisibility(View.VISIBLE)
        } else {
            errorAddressEmptyView.setVisibility(View.VISIBLE) // 展示地址错误页
            val uid = poiSelectParam?.getUserInfoCallback?.getUid()
            if (poiSelectParam != null) {
                if (CheckParamUtil.shouldShowTrafficReportForPoi(poiSelectParam)) {
                    errorAddressEmptyView.showAddOneView(uid, searchId, 1)
                } else {
                    errorAddressEmptyView.hideAddOneView()
                }
                // 查询地址结果为空时，按场景展示地图选点入口
                if (!poiSelectParam!!.isAirportAddressType() &&
                    (PoiSelectApollo.isDropoffConfirmEntranceEnabled()
                            && poiSelectParam!!.isDispalyDestinationMapEntranceV6
                            && !poiSelectParam!!.isShowCommonAddress
                            || poiSelectParam!!.addressType == 1 && poiSelectParam!!.isDisplayDepartureMapEntranceV8)
                ) {
                    // Reached when the param is not an airport type and either the destination map
                    // entry is enabled (remote switch on, V6 destination entry on, common
                    // addresses hidden) or addressType is 1 with the V8 departure entry on; &&
                    // binds tighter than ||. The message then depends on whether traffic reporting
                    // is displayed.
                    errorAddressEmptyView.setMapSelectVisible(true)
                    errorAddressEmptyView.showErrorView(
                        getResources().getText(
                            if (poiSelectParam != null && poiSelectParam!!.isDisplayTrafficReport) {
                                R.string.poi_one_address_error_search_change_from_map_keyword
                            } else {
                                R.string.poi_one_address_error_search_change_from_map_keyword_no_report
                            }
                        )
                    )
                } else {
                    errorAddressEmptyView.setMapSelectVisible(false)
                    errorAddressEmptyView.showErrorView(
                        getResources().getText(R.string.poi_one_address_error_search_change_keyword)
                    )
                }
            }
        }
    }

    /**
     * Anchors on child index 1 of the first visible list; if that list has only one laid-out
     * child, getChildAt(1) returns null and nothing is shown.
     */
    private fun showShareGuideBubble() {
        guideShown = true
        var anchorView: View? = null
        if (firstRvLayout.getVisibility() == View.VISIBLE && firstRv.getChildCount() > 0) {
            anchorView = firstRv.getChildAt(1)
        } else if (lastRvLayout.getVisibility() == View.VISIBLE && lastRv.getChildCount() > 0) {
            anchorView = lastRv.getChildAt(1)
        }
        if (anchorView == null) {
            return
        }
        val context = getContext()
        addTipsView = WayPointAddTipsViewV6(context)
        addTipsView!!.setText(getResources().getString(R.string.poi_one_address_share_poi_guide))
        tipsPopup = PopupWindow(
            addTipsView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        // Measuring with unspecified specs gives the popup's natural width before it is placed.
        tipsPopup?.getContentView()?.measure(0, 0)
        // Right-aligns the bubble 25 dp from the screen edge, e.g. screen 1080 px, bubble 400 px
        // and 25 dp = 75 px give an x offset of 605; it sits 10 dp up over the anchor.
        val gravityOffsetX = (
                PoiSelectorCommonUtil.getScreenWidth(context) -
                        (tipsPopup?.getContentView()?.getMeasuredWidth() ?: 0) - DpUtil.dp2px(
                    context,
                    25
                ))
        // Without focus the popup is built and counted but not shown; the count below still
        // increments.
        if (hasWindowFocus) {
            tipsPopup?.showAsDropDown(anchorView, gravityOffsetX, -DpUtil.dp2px(context, 10))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tipsPopup?.setIsClippedToScreen(true)
        }
        if (addTipsView != null) {
            // Closing the bubble marks the guide as clicked, which PoiGuideUtil can use to stop
            // showing it.
            addTipsView!!.closeView.setOnClickListener(View.OnClickListener {
                WayPointTrackV6.trackShareCancel()
                PoiGuideUtil.markClicked(context)
                dismissTipsPopup()
            })
        }
        addTipsView?.setClickable(true)
        PoiGuideUtil.incrementCount(context)
        WayPointTrackV6.trackShareToast()
    }

    /**
     * Expects the card's foreground to be a GradientDrawable from the layout; a block without both
     * border colour and width gets a zero-width transparent stroke, otherwise the width string is
     * read as pixels.
     */
    private fun applyCardBorder(cardView: CardView, block: SplitBlockInfo?) {
        val foreground = cardView.getForeground() as GradientDrawable
        if (block?.borderColor.isNullOrEmpty() || block?.borderWidth.isNullOrEmpty()) {
            // 未配色时
            foreground.setStroke(0, Color.parseColor("#00000000"))
        } else {
            foreground.setStroke(
                block?.borderWidth?.toInt() ?: 1, Color.parseColor(block?.borderColor)
            )
        }
    }

    /**
     * Losing focus cancels a pending guide bubble; a later bind can schedule it again through
     * showGuideBubbleIfNeeded.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        this.hasWindowFocus = hasWindowFocus
        if (!hasWindowFocus) {
            // 如果失去焦点，去掉显示指南气泡的msg
            handler.removeMessages(MSG_SHOW_SHARE_GUIDE)
        }
    }

    /**
     * isRec chooses rec_poi_list or the suggestion list as currentAddresses. Without split blocks
     * (turned off, none sent, or REPORT_POI) everything goes into the last list with a default
     * title; otherwise blocks are filtered and mapped onto the two lists.
     */
    fun bindRecData(
        isRec: Boolean, rpcRecSug: RpcRecSug?,
        lang: String?
    ) {
        // Set first because isHistoryType, bindTitleView and the filters all read the field.
        isRecommend = isRec
        if (isRec) {
            recTimestamp = System.currentTimeMillis()
        }

        rvHeaderLayout.updateRecState(isRec)
        currentAddresses =
            if (isRec) rpcRecSug?.rec_poi_list else rpcRecSug?.getSugPoiList()

        showContentView()

        // 处理列表数据填入
        if (!this.isShowSplitBlock || rpcRecSug?.splitBlockInfos == null || rpcRecSug.splitBlockInfos.isEmpty() || poiSelectType === PoiSelectType.REPORT_POI) {
            bindTitleView(isRec, lastRvHeader, null, rpcRecSug, currentAddresses ?: ArrayList(), lang)
            applyCardBorder(lastRvCardView, null)
            bottomAddressAdapter2.updateAddresses(
                isRec, currentAddresses ?: ArrayList(), rpcRecSug?.getTrackParameterForChild(),
                lang, poiSelectParam
            )
            firstRvLayout.setVisibility(View.GONE)
            lastRvLayout.setVisibility(View.VISIBLE)
        } else {
            // 根据列表数据筛选后的列表
            val splitBlocks = ArrayList<SplitBlockInfo>()
            // A block is kept when it lists ids, or when it is a history block while the header is
            // in search-record mode, so an empty history block can still show its no-result title.
            // If none are kept, neither list is rebound and their visibility stays as it was.
            for (block in rpcRecSug.splitBlockInfos) {
                if (block.poiList.size > 0
                    || (isHistoryType(block.type) && rvHeaderLayout.isShowSearchRecord())
                ) {
                    splitBlocks.add(block)
                }
            }
            // One kept block uses the last list only; with two or more the first two fill the
            // first and last lists and any further blocks are not shown.
            if (splitBlocks.size == 1) {
                // 只有一个可见的区块
                val block = splitBlocks[0]
                val type = block.type
                val addresses = if (currentAddresses == null) ArrayList() else currentAddresses!!
                val poiIds = block.poiList
                val destAddresses =
                    filterAddressesByPoiList(isRec, type, addresses, poiIds)
                bindTitleView(isRec, lastRvHeader, block, rpcRecSug, destAddresses, lang)
                applyCardBorder(lastRvCardView, block)
                bottomAddressAdapter2.updateAddresses(
                    isRec, destAddresses,
                    rpcRecSug.getTrackParameterForChild(), lang, poiSelectParam, block.type
                )

                // 最后一个列表显示
                lastRvLayout.setVisibility(View.VISIBLE)
                // 第一个列表隐藏
                firstRvLayout.setVisibility(View.GONE)
            } else if (splitBlocks.size > 1) {
                val block1 = splitBlocks[0]
                val type1 = block1.type
                val addresses1 =
                    if (currentAddresses == null) ArrayList() else currentAddresses!!
                val poiIds1 = block1.poiList
                val destAddresses1 =
                    filterAddressesByPoiList(isRec, type1, addresses1, poiIds1)
                // 设置第一个列表的头部和 card 的样式
                bindTitleView(isRec, firstRvHeader, block1, rpcRecSug, destAddresses1, lang)
                applyCardBorder(firstRvCardView, block1)
                bottomAddressAdapter1.updateAddresses(
                    isRec, destAddresses1,
                    rpcRecSug.getTrackParameterForChild(), lang, poiSelectParam, block1.type
                )
                // 历史区块不在输入历史状态且无结果时，不展示第一个区块
                if (isHistoryType(block1.type)
                    && !rvHeaderLayout.isShowSearchRecord() && destAddresses1.size == 0
                ) {
                    firstRvLayout.setVisibility(View.GONE)
                } else {
                    firstRvLayout.setVisibility(View.VISIBLE)
                }

                val block2 = splitBlocks[1]
                val type2 = block2.type
                val addresses2 =
                    if (currentAddresses == null) ArrayList() else currentAddresses!!
                val poiIds2 = block2.poiList
                val destAddresses2 =
                    filterAddressesByPoiList(isRec, type2, addresses2, poiIds2)
                // 设置第二个列表的头部样式
                bindTitleView(isRec, lastRvHeader, block2, rpcRecSug, destAddresses2, lang)
                applyCardBorder(lastRvCardView, block2)
                //更新适配器显示
                bottomAddressAdapter2.updateAddresses(
                    isRec, destAddresses2,
                    rpcRecSug.getTrackParameterForChild(), lang, poiSelectParam, block2.type
                )
                // Same rule as the first card, applied to the second block.
                if (isHistoryType(block2.type)
                    && !rvHeaderLayout.isShowSearchRecord() && destAddresses2.size == 0
                ) {
                    lastRvLayout.setVisibility(View.GONE)
                } else {
                    lastRvLayout.setVisibility(View.VISIBLE)
                }
            }
        }
        // After either path the footer is re-evaluated, the scroll resets to the top, and the
        // share bubble may be scheduled.
        updateAddNewAddressFooter()
        addressContentScrollView.scrollTo(0, 0)
        showGuideBubbleIfNeeded()
    }

    /**
     * The parameter shadows the field; history checks still go through isHistoryType, which reads
     * the field. titleView.isEn is true only for the exact string "en-US".
     */
    private fun bindTitleView(
        isRecommend: Boolean, titleView: BottomAddressRvTitleView, block: SplitBlockInfo?,
        pSearchResult: RpcRecSug?, destAddresses: ArrayList<RpcPoi>, language: String?
    ) {
        // 设置是否支持历史搜索
        titleView.supportHistory = pSearchResult?.isSupportHistory == 1

        //设置样式为en
        titleView.isEn = language == "en-US"
        // No block, or a suggestion block of the default type, gets a plain title, the
        // wrong-address variant under REPORT_POI.
        if (block == null || !isRecommend && block.type == SugSplitType.DEFAULT.type) {
            if (this.poiSelectType === PoiSelectType.REPORT_POI) {
                titleView.setWrongAddressTitle(true)
            } else {
                titleView.setDefaultTitle(true)
            }
        } else {
            titleView.setDefaultTitle(false)
            titleView.isRec = isRecommend
            titleView.titleType = block.type
            // History titles get the clear action and this listener, so clearing reaches
            // refreshAdaptersByTitle; the clear control shows only when the filtered list has
            // rows.
            if (isHistoryType(block.type)) {
                titleView.setClearVisible(destAddresses.size != 0)
                titleView.setOnItemActionListener(onItemActionListener)
                if (rvHeaderLayout.isShowSearchRecord()) { //输入历史
                    titleView.updateSearchRecord(
                        true, pSearchResult?.isSupportHistory == 1
                    )
                    titleView.setNoResultVisible(destAddresses.size == 0)
                } else {
                    // 历史默认推荐
                    titleView.updateSearchRecord(
                        false, pSearchResult?.isSupportHistory == 1
                    )
                    titleView.setNoResultVisible(false)
                }
            } else { // 非历史区块
                titleView.setClearVisible(false)
                titleView.setOnItemActionListener(null)
                titleView.updateSearchRecord(
                    false, false
                )
                titleView.setNoResultVisible(false)
            }
            titleView.setBackgroundColor(block.backgroundColor)
            titleView.setTitleIcon(block.icon)
            val headerText = block.title
            val attributes = block.contentAttribute

            if (attributes.isNullOrEmpty()) {
                titleView.setTitleContent(headerText)
            } else {
                // title局部样式实现
                val spanText = SpannableString(headerText)
                // Each attribute colours and styles the half-open range location to
                // location+length, e.g. location 2, length 3 covers characters 2 to 4. Any
                // failure, such as a range beyond the text or an unparsable colour, falls back to
                // the plain title.
                try {
                    for (attribute in attributes) {
                        // 样式解析
                        val fcs = ForegroundColorSpan(attribute.color.toColorInt())
                        spanText.setSpan(
                            fcs, attribute.location,
                            attribute.location + attribute.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        val styleSpan = StyleSpan(
                            if (attribute.font_type == 0) Typeface.NORMAL
                            else Typeface.BOLD
                        )
                        spanText.setSpan(
                            styleSpan, attribute.location,
                            attribute.location + attribute.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    titleView.setTitleContent(spanText)
                } catch (e: Exception) {
                    titleView.setTitleContent(headerText)
                }
            }
        }
    }

    /**
     * Stored here and forwarded to the header, which renders the common addresses.
     */
    fun updateCommonAddressList(commonAddressList: ArrayList<RpcPoi>) {
        this.commonAddressList = commonAddressList
        rvHeaderLayout.setCommonAddressList(commonAddressList)
    }

    fun updateCompanyAddress(companyAddress: RpcCommonPoi?) {
        this.companyAddress = companyAddress
        rvHeaderLayout.setCompany(companyAddress)
    }

    fun setAddressPresenter(presenter: IBottomAddressPresenter) {
        this.presenter = presenter
        rvHeaderLayout.setAddressPresenter(this.presenter)
    }

    fun setAddressSelectedListener(listener: OnAddressSelectedListener?) {
        addressSelectedListener = listener
        // 通知标题头部
        rvHeaderLayout.setAddressSelectedListener(addressSelectedListener)
    }

    /**
     * Each setter in this group writes the same flag to both adapters so the two lists behave
     * alike.
     */
    fun setDeleteEnable(enable: Boolean) {
        bottomAddressAdapter1.enabled = enable
        bottomAddressAdapter2.enabled = enable
    }

    fun setHidePoiTag(isHidePoiTag: Boolean) {
        bottomAddressAdapter1.hidden = isHidePoiTag
        bottomAddressAdapter2.hidden = isHidePoiTag
    }

    fun setIsShowSplitBlock(isShow: Boolean) {
        this.isShowSplitBlock = isShow
    }

    fun setOnEmptyAddressListener(listener: EmptyView.OnEmptyAddressListener<Any>) {
        errorAddressEmptyView.setEmptyAddressListener(listener)
    }

    fun setPoiSelectType(type: PoiSelectType) {
        poiSelectType = type
        rvHeaderLayout.setPoiSelectType(poiSelectType)
    }

    fun setReportWrongAddressEnable(enable: Boolean) {
        bottomAddressAdapter1.visibleFlag = enable
        bottomAddressAdapter2.visibleFlag = enable
    }

    /**
     * Changes visibility only when it differs; hiding uses GONE, so the container gives up its
     * layout space.
     */
    fun setVisible(isVisibility: Boolean) {
        if (isVisibility && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE)
        } else if (!isVisibility && getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE)
        }
    }

    // 每次只需要判断一次是否需要自定义插入 view
    private fun updateInjectedView() {
        // The injector is asked each time with requestHashCode; a null answer removes any view
        // added earlier.
        val contentView =
            DidiAddressCustomInjector.getInstance().getContentView(requestHashCode)
        if (contentView == null) {
            if (injectedView != null) {
                rvContainer.removeView(injectedView)
                injectedView = null
            }
        } else if (contentView != injectedView) {
            if (injectedView != null) {
                rvContainer.removeView(injectedView)
            }
            injectedView = contentView
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            rvContainer.addView(injectedView, params)
            // A new view is added full-size into the container but starts hidden; showNoResultView
            // or showSearchEmptyView reveal it, and the other state methods hide it.
            injectedView?.setVisibility(View.GONE)
        }
    }

    fun updateHomeAddress(homeAddress: RpcCommonPoi?) {
        this.homeAddress = homeAddress
        rvHeaderLayout.setHome(homeAddress)
    }

    fun loadPoweredByLogo(poweredByLogoResUrl: String?) {
        // The logo starts hidden and stays hidden for a null or empty URL; otherwise Glide loads
        // it with a bundled drawable as placeholder and on error, so something shows even if the
        // load fails.
        lastRvFooter.poweredByLogo.setVisibility(View.GONE)
        if (poweredByLogoResUrl == null || poweredByLogoResUrl.length == 0) {
            return
        }
        // load logo
        Glide.with(context.applicationContext).load(poweredByLogoResUrl)
            .placeholder(R.drawable.one_address_powered_by_google_on_white)
            .error(R.drawable.one_address_powered_by_google_on_white)
            .into(lastRvFooter.poweredByLogo)
        lastRvFooter.poweredByLogo.setVisibility(View.VISIBLE)
    }
}
