/*
 * Hosts the bottom list of the way point picker: a ListView whose header holds home and company
 * shortcuts, tips, a channel entry and a search record switch, and whose rows show recommendations
 * or text suggestions. Text queries go through scheduleQuery, which debounces them on a
 * main-thread Handler. searchByText then asks the IWayPointPresenterV6 for recommendations or
 * suggestions, and the presenter answers through updateRecList, showSearchEmpty, showErrorView and
 * the other public setters. Row taps and header shortcuts end in OnAddressSelectedListener, after
 * local pois under address types 2 or 5 are refreshed from poi detail. setWayPointActivity,
 * setWayPointAddressPresenter and bindParam should run before use, since click handlers and
 * dialogs read the lateinit param and activity.
 */
package com.sdk.address.waypointV6.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.util.SPUtils
import com.didi.sdk.util.UiThreadHandler
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.DidiAddressCustomInjector
import com.sdk.address.R
import com.sdk.address.address.AddressException
import com.sdk.address.address.DidiAddressTheme
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.address.view.PoiSelectAddressAdapter
import com.sdk.address.address.view.PoiSelectFooterManager
import com.sdk.address.address.widget.CommonAddressViewV6
import com.sdk.address.report.ReasonDialog
import com.sdk.address.report.ReasonItemAdapter
import com.sdk.address.report.ReportPoiButtonView
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.address.util.AddressConvertUtil
import com.sdk.address.util.CheckParamUtil
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.util.UiUtils
import com.sdk.address.waypointV6.WayPointActivityV6
import com.sdk.address.waypointV6.presenter.IWayPointPresenterV6
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.widget.ChannelView
import com.sdk.address.widget.EmptyView
import com.sdk.address.widget.PoiSelectBottomAddressListContainer
import com.sdk.address.widget.TouchListView
import com.sdk.poibase.AddressGetUserInfoCallback
import com.sdk.poibase.BizUtil
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.channel.ChannelInfo
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.poidetail.PoiDetailInfo

import java.io.IOException
import java.util.ArrayList

/**
 * 途经点选择列表
 */
class WayPointBottomAddressListContainerV6 : RelativeLayout {
    private lateinit var mHeaderCommonAddressView: CommonAddressViewV6
    private lateinit var mContentListAdapter: PoiSelectAddressAdapter
    private lateinit var mAddressContentListView: TouchListView
    private lateinit var mPoiSelectParam: PoiSelectParam<*, *>
    private lateinit var mErrorAddressEmptyView: EmptyView<*>
    private lateinit var mCommonAddressLayout: ViewGroup
    private var mPresenter: IWayPointPresenterV6? = null
    private lateinit var mAddressProgressLayout: ViewGroup
    private lateinit var headerView: ViewGroup
    private lateinit var channelView: ChannelView
    private lateinit var mHandler: Handler
    /**
     * Wall-clock millis of the previous scheduleQuery call. The next call compares its own time
     * with it to decide whether its query is sent at once or after SEARCH_DELAY_MILLIS.
     */
    private var lastQueryTime = 0L
    /**
     * Link from the shown channel poi's jump info. A channel tap acts only while this is
     * non-empty.
     */
    private var mJumpUrl: String? = ""
    private lateinit var mSugTipView: TextView
    private lateinit var mSugTipLine: View
    private var mSugMapSelectEntrance: View? = null
    private var mFooterManager: PoiSelectFooterManager? = null
    private var mSearchRecordView: SearchRecordSwitchView? = null
    private var mReportPoiButton: ReportPoiButtonView? = null
    private lateinit var mWrongReportSpace: View
    /**
     * Set to the current time only when a recommendation list is shown. getRecTime exposes it to
     * the row click handling.
     */
    private var mRecTime: Long = 0
    private var mRecAddresses: ArrayList<RpcPoi>? = null // 联想列表/推荐列表数据源
    private var mPoiBaseApi: IPoiBaseApi? = null
    private lateinit var tipsBarView: SearchAddressTopTipView
    private lateinit var mTipsLayout: ViewGroup
    private var injectedView: View? = null
    /**
     * Key handed in by bindParam and used to fetch the injected bottom view from
     * DidiAddressCustomInjector.
     */
    private var requestId: Int = 0
    /**
     * True while the list holds recommendations rather than suggestions. The report button turns
     * it into entrance type 0 for recommendations and 1 otherwise.
     */
    private var mIsRecShown = true
    private var mAddressSelectedListener: OnAddressSelectedListener? = null
    /**
     * Host activity, set through setWayPointActivity. Dialogs, login and page launches read it
     * directly, so they need it set first.
     */
    private lateinit var wayPointActivityV6: WayPointActivityV6

    // A row's tap is tracked and handed on by ItemClickListener, its delete asks the presenter
    // (ItemDeletedListener); both read this container through the getters below.
    private val mOnItemClickListener = ItemClickListener(this)
    private val mOnItemDeletedListener = ItemDeletedListener(this)

    fun getPoiSelectParam(): PoiSelectParam<*, *> = mPoiSelectParam

    fun getRecTime(): Long = mRecTime

    /**
     * Checks initialization, so callers get null instead of an exception before
     * setWayPointActivity has run.
     */
    fun getWayPointActivity(): WayPointActivityV6? = if (::wayPointActivityV6.isInitialized) wayPointActivityV6 else null

    fun getPoiBaseApi(): IPoiBaseApi? = mPoiBaseApi

    fun getPresenter(): IWayPointPresenterV6? = mPresenter

    /**
     * Entry point for the row listeners: a recommendation or suggestion choice goes through the
     * same detail refresh as dispatchRecAddress.
     */
    fun selectRecAddress(isRec: Boolean, address: RpcPoi) {
        dispatchRecAddress(isRec, address)
    }

    /**
     * Both constructors inflate the layout and wire every child through initView, so the views
     * exist before bindParam or any setter runs.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Common addresses of addressType 2 or 5 that are local are refreshed from poi detail first.
     * On errno 0 a non-empty id and non-zero coordinates are written in before conversion to an
     * RpcPoi.
     */
    private fun dispatchCommonAddress(poi: RpcCommonPoi) {
        // Types 2 and 5 are the only ones refreshed. Every other type, and any non-local poi, goes
        // straight to the listener with isRec false.
        if(mPoiSelectParam.addressType == 2 || mPoiSelectParam.addressType == 5) {
            if (poi.isLocal) {
                // The lookup request carries only the id and coordinates of the common address,
                // wrapped in a fresh RpcPoi.
                val rpcPoi = RpcPoi()
                rpcPoi.base_info = RpcPoiBaseInfo()
                rpcPoi.base_info.poi_id = poi.poi_id
                rpcPoi.base_info.lat = poi.latitude
                rpcPoi.base_info.lng = poi.longitude

                // Every callback branch, success or failure, ends in exactly one
                // onAddressSelected. With no presenter set, no request runs and nothing is
                // reported.
                mPresenter?.getPoiDetail(mPoiSelectParam, rpcPoi, object : ResultCallback<PoiDetailInfo>() {
                    override fun handleSuccess(poiDetailInfo: PoiDetailInfo?) {
                        if (poiDetailInfo != null) {
                            if (poiDetailInfo.errno == 0) {
                                // A mismatched or empty returned id is only logged. The returned
                                // values, the id only when non-empty and the coordinates only when
                                // non-zero, are written into the poi below.
                                if (poiDetailInfo.getPoiId().isNullOrEmpty() || !poiDetailInfo.getPoiId().equals(poi.poi_id, true))
                                    PoiBaseBamaiLog.info("WayPointActivity", "doCommonGetPoiDetail poiId: ${poiDetailInfo.getPoiId()} addressPoiId: ${poi.poi_id}")
                                // The caller's RpcCommonPoi is changed in place before it is
                                // converted.
                                poi.apply {
                                    if (!poiDetailInfo.getPoiId().isNullOrEmpty()) {
                                        poi_id = poiDetailInfo.getPoiId()
                                    }
                                    if (poiDetailInfo.getLat() != 0.0 && poiDetailInfo.getLng() != 0.0) {
                                        latitude = poiDetailInfo.getLat()
                                        longitude = poiDetailInfo.getLng()
                                    }
                                }
                                mAddressSelectedListener?.onAddressSelected(AddressConvertUtil.convertToRpcPoi(poi), false)

                            } else {
                                mAddressSelectedListener?.onAddressSelected(AddressConvertUtil.convertToRpcPoi(poi), false)
                            }
                        } else {
                            mAddressSelectedListener?.onAddressSelected(AddressConvertUtil.convertToRpcPoi(poi), false)
                        }
                    }

                    override fun handleFailure(e: IOException) {
                        mAddressSelectedListener?.onAddressSelected(AddressConvertUtil.convertToRpcPoi(poi), false)
                    }
                })
            } else {
                mAddressSelectedListener?.onAddressSelected(AddressConvertUtil.convertToRpcPoi(poi), false)
            }
        } else {
            mAddressSelectedListener?.onAddressSelected(AddressConvertUtil.convertToRpcPoi(poi), false)
        }
    }

    /**
     * A local poi is refreshed from poi detail only for a recommendation (isRec) under address
     * types 2 or 5; every other case reaches the listener unchanged. On errno 0 the detail is
     * applied only when both coordinates are non-zero, and only inside that case is the id
     * replaced, when non-empty. For example, a reply with a new id but lat 0.0 leaves the poi as
     * it was.
     */
    private fun dispatchRecAddress(isRec: Boolean, poi: RpcPoi) {
        if(isRec && poi.isLocal && (mPoiSelectParam.addressType == 5 || mPoiSelectParam.addressType == 2)) {
            // The poi is updated in place and that same object is passed on. With no presenter
            // set, no request runs and the listener is not called.
            mPresenter?.getPoiDetail(mPoiSelectParam, poi, object : ResultCallback<PoiDetailInfo>() {
                override fun handleSuccess(poiDetailInfo: PoiDetailInfo?) {
                    if (poiDetailInfo != null) {
                        if (poiDetailInfo.errno == 0) {
                            if (poiDetailInfo.getPoiId().isNullOrEmpty() || !poiDetailInfo.getPoiId().equals(poi.base_info.poi_id, true))
                                PoiBaseBamaiLog.info("WayPointActivity", "doRecGetPoiDetail poiId: ${poiDetailInfo.getPoiId()} addressPoiId: ${poi.base_info.poi_id}")
                            if (poiDetailInfo.getLat() != 0.0 && poiDetailInfo.getLng() != 0.0) {
                                if (!poiDetailInfo.getPoiId().isNullOrEmpty()) {
                                    poi.base_info.poi_id = poiDetailInfo.getPoiId()
                                }
                                poi.base_info?.lat = poiDetailInfo.getLat()
                                poi.base_info?.lng = poiDetailInfo.getLng()
                            }
                            mAddressSelectedListener?.onAddressSelected(poi, isRec)
                        } else {
                            mAddressSelectedListener?.onAddressSelected(poi, isRec)
                        }
                    } else {
                        mAddressSelectedListener?.onAddressSelected(poi, isRec)
                    }
                }

                override fun handleFailure(e: IOException?) {
                    mAddressSelectedListener?.onAddressSelected(poi, isRec)
                }
            })
        } else {
            mAddressSelectedListener?.onAddressSelected(poi, isRec)
        }
    }

    /**
     * Full display width in pixels from the context's display metrics, whatever this view's own
     * size.
     */
    fun getScreenWidth(context: Context): Int {
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        return displayMetrics.widthPixels
    }

    /**
     * Must run before any method or click handler that reads mPoiSelectParam, which is lateinit
     * and otherwise throws. It stores the injector key and shows or hides the common address
     * header by the param's control type. The drag-map icon is shown only when both the remote
     * switch and the param allow it.
     */
    fun bindParam(hashCode: Int, param: PoiSelectParam<*, *>) {
        requestId = hashCode
        mPoiSelectParam = param
        if (param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            setCommonAddressViewShow(true)
        } else {
            setCommonAddressViewShow(false)
        }

        if (PoiSelectApollo.isDropoffConfirmEntranceEnabled() && mPoiSelectParam.isDispalyDestinationMapEntranceV6) {
            mHeaderCommonAddressView.setDragMapVisibility(View.VISIBLE)
            WayPointTrackV6.trackMapIconSwitch(mPoiSelectParam)
        } else {
            mHeaderCommonAddressView.setDragMapVisibility(View.GONE)
        }
        // Runs last so the injected view is looked up with the new requestId.
        addInjectedHeaderView()
    }

    /**
     * The adapter reports row taps and deletes to the two listener objects, and it also serves as
     * the list's scroll listener.
     */
    private fun initContentAdapter() {
        mContentListAdapter = PoiSelectAddressAdapter(context).apply {
            setOnItemSelectedListener(mOnItemClickListener)
            setOnItemDeletedListener(mOnItemDeletedListener)
        }

        mAddressContentListView.adapter = mContentListAdapter
        mAddressContentListView.setOnScrollListener(mContentListAdapter)
    }

    /**
     * Fetches the injected bottom view for requestId and inserts it, hidden, as the first child of
     * the list header. A view that already has a parent is not added again, so repeated bindParam
     * calls do not duplicate it. A non-null injected view also keeps the tips bar and tips layout
     * hidden.
     */
    private fun addInjectedHeaderView() {
        injectedView = DidiAddressCustomInjector.getInstance().getBottomView(requestId)
        if(injectedView?.parent == null) {
            injectedView?.let {
                it.visibility = View.GONE
                headerView.addView(injectedView, 0)
            }
        }
    }

    /**
     * Wires the header buttons. Each home or company handler drops fast double taps and asks for
     * login when the user token is empty. Otherwise it dispatches the saved address, or, when none
     * is saved, opens a new address page on a cloned param: type 3 with request code 10 for home,
     * type 4 with code 11 for company. Only isHomeAndCompanyMore is written on the shared param.
     */
    private fun setupHeaderListeners() {
        mHeaderCommonAddressView.setHomeClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (PoiSelectorCommonUtil.isFastDoubleClick()) {
                    return
                }
                val addressParam = mPoiSelectParam.getUserInfoCallback
                if (TextUtils.isEmpty(addressParam.getToken())) {
                    promptLogin()
                    return
                }

                val homeAddress: RpcCommonPoi? = mHeaderCommonAddressView.getHomeAddress()
                // 0 marks a plain shortcut tap; the "more" handlers below set 1.
                mPoiSelectParam.isHomeAndCompanyMore = 0
                if (homeAddress != null) {
                    WayPointTrackV6.trackHomeAddressClick(mPoiSelectParam, homeAddress)
                    dispatchCommonAddress(homeAddress)
                } else {
                    val param = mPoiSelectParam.clone()
                    param.entrancePageId = "indvdestination"
                    param.addressType = 3
                    param.searchTextCallback = null
                    param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                    try {
                        // The theme gives the opened page the content background colour and
                        // right-slide enter and exit animations.
                        val commonTheme = DidiAddressTheme()
                        commonTheme.defaultBackgroundColor=resources.getColor(R.color.poi_select_content_view_bg_color)
                        commonTheme.enterPageAnim = R.anim.poi_one_address_right_in
                        commonTheme.exitPageAnim = R.anim.poi_one_address_right_out
                        DidiAddressApiFactory.createApiWithTheme(wayPointActivityV6,commonTheme).startPoiSelectFlagged(wayPointActivityV6, param, 10,false)
                    } catch (e: AddressException) {
                        e.printStackTrace()
                    }
                }
            }
        })

        // With a saved home address the "more" button offers revise or delete in a bottom sheet.
        // Without one it opens the same new address page as the plain tap.
        mHeaderCommonAddressView.setHomeMoreClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                PoiSelectUtils.hideSoftInput(context, v)
                if (PoiSelectorCommonUtil.isFastDoubleClick()) {
                    return
                }
                val addressParam = mPoiSelectParam.getUserInfoCallback
                if (TextUtils.isEmpty(addressParam.getToken())) {
                    promptLogin()
                    return
                }

                val homeAddress: RpcCommonPoi? = mHeaderCommonAddressView.getHomeAddress()
                mPoiSelectParam.isHomeAndCompanyMore = 1

                val param = mPoiSelectParam.clone()
                param.entrancePageId = "indvdestination"
                param.addressType = 3
                param.searchTextCallback = null
                param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                PoiSelectorAddressTrack.trackHomeCompanyMoreClick(param, homeAddress)
                if (homeAddress != null) {
                    showHomeReasonDialog(homeAddress)
                } else {
                    try {
                        val commonTheme = DidiAddressTheme()
                        commonTheme.defaultBackgroundColor=resources.getColor(R.color.poi_select_content_view_bg_color)
                        commonTheme.enterPageAnim = R.anim.poi_one_address_right_in
                        commonTheme.exitPageAnim = R.anim.poi_one_address_right_out
                        DidiAddressApiFactory.createApiWithTheme(wayPointActivityV6,commonTheme).startPoiSelectFlagged(wayPointActivityV6, param, 10,false)
                    } catch (e: AddressException) {
                        e.printStackTrace()
                    }
                }

            }
        })

        mHeaderCommonAddressView.setCompanyClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (PoiSelectorCommonUtil.isFastDoubleClick()) {
                    return
                }
                val addressParam = mPoiSelectParam.getUserInfoCallback
                if (TextUtils.isEmpty(addressParam.getToken())) {
                    promptLogin()
                    return
                }

                val companyAddress: RpcCommonPoi? = mHeaderCommonAddressView.getCompanyAddress()
                mPoiSelectParam.isHomeAndCompanyMore = 0
                if (companyAddress != null) {
                    WayPointTrackV6.trackCompanyAddressClick(mPoiSelectParam, companyAddress)
                    dispatchCommonAddress(companyAddress)
                } else {
                    val param = mPoiSelectParam.clone()
                    param.entrancePageId = "indvdestination"
                    param.searchTextCallback = null
                    param.addressType = 4
                    param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                    try {
                        val commonTheme = DidiAddressTheme()
                        commonTheme.defaultBackgroundColor=resources.getColor(R.color.poi_select_content_view_bg_color)
                        commonTheme.enterPageAnim = R.anim.poi_one_address_right_in
                        commonTheme.exitPageAnim = R.anim.poi_one_address_right_out
                        DidiAddressApiFactory.createApiWithTheme(wayPointActivityV6,commonTheme).startPoiSelectFlagged(wayPointActivityV6, param, 11,false)
                    } catch (e: AddressException) {
                        e.printStackTrace()
                    }
                }
            }
        })

        mHeaderCommonAddressView.setCompanyMoreClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                PoiSelectUtils.hideSoftInput(context, v)
                if (PoiSelectorCommonUtil.isFastDoubleClick()) {
                    return
                }
                val addressParam = mPoiSelectParam.getUserInfoCallback
                if (TextUtils.isEmpty(addressParam.getToken())) {
                    promptLogin()
                    return
                }

                val companyAddress: RpcCommonPoi? = mHeaderCommonAddressView.getCompanyAddress()
                mPoiSelectParam.isHomeAndCompanyMore = 1

                val param = mPoiSelectParam.clone()
                param.entrancePageId = "indvdestination"
                param.searchTextCallback = null
                param.addressType = 4
                param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                PoiSelectorAddressTrack.trackHomeCompanyMoreClick(param, companyAddress)
                if (companyAddress != null) {
                    showCompanyReasonDialog(companyAddress)
                } else {
                    try {
                        val commonTheme = DidiAddressTheme()
                        commonTheme.defaultBackgroundColor=resources.getColor(R.color.poi_select_content_view_bg_color)
                        commonTheme.enterPageAnim = R.anim.poi_one_address_right_in
                        commonTheme.exitPageAnim = R.anim.poi_one_address_right_out
                        DidiAddressApiFactory.createApiWithTheme(wayPointActivityV6,commonTheme).startPoiSelectFlagged(wayPointActivityV6, param, 11,false)
                    } catch (e: AddressException) {
                        e.printStackTrace()
                    }
                }
            }
        })

        // Map picking needs only a login. It is reported to the listener as an entrance type
        // string, the same one the empty view's map option sends.
        mHeaderCommonAddressView.setDragMapClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val addressParam = mPoiSelectParam.getUserInfoCallback
                if (TextUtils.isEmpty(addressParam?.getToken())) {
                    promptLogin()
                    return
                }
                WayPointTrackV6.trackUserIconClick(mPoiSelectParam)
                if (mAddressSelectedListener != null) {
                    mAddressSelectedListener?.onEntranceTypeSelected("top_tab_map_choose_t")
                }
            }
        })
    }

    /**
     * Leaves a 22 dp margin from the screen width. For instance, on a 1080 px screen where 22 dp
     * come to 66 px, the bar gets 1014 px.
     */
    private fun adjustTipsBarWidth() {
        tipsBarView.layoutParams.width = getScreenWidth(context) - UiUtils.dip2px(context, 22f)
    }

    /**
     * Builds the whole view tree. The header, holding common addresses, tips, tips bar, channel
     * and search record switch, is inflated against the list and added as a list header; the
     * adapter is set only after that.
     */
    private fun initView() {
        mPoiBaseApi = PoiBaseApiFactory.createPoiBaseApi(context)

        val view: View = LayoutInflater.from(context).inflate(R.layout.way_point_bottom_addrsss_list_container_v6, this)

        //纠错
        mReportPoiButton = findViewById<ReportPoiButtonView>(R.id.way_point_v6_wrong_report_button)!!
        // A white spacer at least 81 dp tall. updateReportButton places it as footer slot 2
        // whenever the report button is shown.
        mWrongReportSpace = View(context).also {
            it.setBackgroundColor(Color.WHITE)
            it.minimumHeight = CommonPoiSelectUtil.dip2px(context, 81.0f)
        }

        mAddressProgressLayout = view.findViewById<View>(R.id.way_point_layout_progress) as ViewGroup

        mErrorAddressEmptyView = view.findViewById<EmptyView<*>>(R.id.way_point_empty_view_error)!!
        // Map select and add-new are the handled actions; an address selected from the empty view
        // is ignored.
        mErrorAddressEmptyView.setEmptyAddressListener(object : EmptyView.OnEmptyAddressListener<Any> {
            override fun onSelectFromMap() {
                val addressParam = mPoiSelectParam.getUserInfoCallback
                if (TextUtils.isEmpty(addressParam?.getToken())) {
                    promptLogin()
                    return
                }
                WayPointTrackV6.trackUserIconClick(mPoiSelectParam)
                if (mAddressSelectedListener != null) {
                    mAddressSelectedListener?.onEntranceTypeSelected("top_tab_map_choose_t")
                }
            }

            override fun onAddressSelected(address: Any?) {

            }

            override fun onAddNewAddress() {

                // Opens the poi report page in add-new mode with no existing poi.
                SugReportPoiWrapper.reportPoiDetail(wayPointActivityV6, mPoiSelectParam,
                    ReportEntry.DetailPageType.TYPE_ADD_NEW, null)
            }

        })

        mAddressContentListView = view.findViewById<TouchListView>(R.id.way_point_list_content)!!
        // The map select entrance and the header are inflated with the list as parent for layout
        // params but are not attached. The entrance becomes footer slot 1 in updateFooter.
        mSugMapSelectEntrance = LayoutInflater.from(context).inflate(R.layout.poi_one_address_sug_map_select_entrance, mAddressContentListView, false)
        headerView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_address_list_header_view_v6, mAddressContentListView, false) as ViewGroup
        mSearchRecordView = headerView.findViewById<SearchRecordSwitchView>(R.id.search_record_view)!!
        mCommonAddressLayout = headerView.findViewById<ViewGroup>(R.id.layout_common_address_header)!!
        mHeaderCommonAddressView = headerView.findViewById<CommonAddressViewV6>(R.id.common_address_header)!!
        mTipsLayout = headerView.findViewById<ViewGroup>(R.id.layout_tips)!!
        mSugTipView = headerView.findViewById<TextView>(R.id.sug_tips)!!
        tipsBarView = headerView.findViewById<SearchAddressTopTipView>(R.id.tips_bar)!!
        mSugTipLine = headerView.findViewById<View>(R.id.sug_tips_line)!!
        channelView = headerView.findViewById<ChannelView>(R.id.channel_view)!!

        setupHeaderListeners()

        adjustTipsBarWidth()

        // Added before the adapter is set, since older ListView versions accept header views only
        // before setAdapter.
        mAddressContentListView.addHeaderView(headerView)
        initContentAdapter()

        // Debounced queries arrive here on the main thread and run as network searches (isFromNet
        // true).
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MSG_SEARCH) {
                    searchByText(true, msg.obj as String?)
                }
            }
        }
        // A channel tap with a jump link hands the link and the address type to the param's
        // channel callback, when one is set, and then closes the host activity. Without a link it
        // does nothing.
        channelView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(mJumpUrl)) {
                    if (null != mPoiSelectParam.searchChannelCallback) {
                        val info = ChannelInfo(mJumpUrl)
                        mPoiSelectParam.searchChannelCallback.onChannelItemClick(info, mPoiSelectParam.addressType)
                    }
                    wayPointActivityV6?.finish()
                }
            }
        })

        // Created last, over the finished list, to manage the numbered footer slots.
        mFooterManager = PoiSelectFooterManager(mAddressContentListView)
    }

    /**
     * Does nothing when isFromNet is false. Otherwise it hides the report footer and trims
     * characters up to space from both ends. It fills departure_time with the current time in
     * seconds when that is empty; for example, 123456789 ms gives "123456". It then asks the
     * presenter for recommendations on an empty or null query and for suggestions otherwise. With
     * no presenter, no request is made.
     */
    fun searchByText(isFromNet: Boolean, txt: String?) {
        if (isFromNet) {
            val query = txt?.trim { it <= ' ' }

            updateReportButton(false, null)

            //需要给departure_time重新赋值
            if (TextUtils.isEmpty(mPoiSelectParam.departure_time)) {
                mPoiSelectParam.departure_time = (System.currentTimeMillis() / 1000).toString()
            }
            if (TextUtils.isEmpty(query)) {
                mPresenter?.loadRecommendPoiList(mPoiSelectParam)
            } else {
                mPresenter?.searchSuggestPois(mPoiSelectParam, query, false)
            }

        }
    }

    /**
     * Removes the given poi from the adapter's current data.
     */
    fun updateAdapterAddress(address: RpcPoi?) {
        mContentListAdapter.removePoi(address)
    }

    /**
     * Sets the address type and schedules a search for the keyword.
     */
    fun startSearch(type: Int, param: PoiSelectParam<*, *>, queryKeyWord: String?) {
        // The passed param replaces the bound one, so every later read in this view uses it.
        mPoiSelectParam = param
        mPoiSelectParam.addressType = type
        scheduleQuery(queryKeyWord)
    }

    /**
     * Stores the query on the param and keeps only the newest pending search, since any queued
     * MSG_SEARCH is dropped first. A call more than SEARCH_DELAY_MILLIS after the previous one
     * sends at once; otherwise it waits 201 ms. For example, calls at 1000, 1100 and 1250 ms send
     * the first at once, cancel the second and fire the third at 1451 ms. lastQueryTime moves on
     * every call, so steady typing keeps postponing the search.
     */
    private fun scheduleQuery(queryKeyWord: String?) {
        mPoiSelectParam.query = queryKeyWord
        mHandler.removeMessages(MSG_SEARCH)
        val msg = Message.obtain()
        msg.obj = queryKeyWord
        msg.what = MSG_SEARCH
        val currentTimeMillis = System.currentTimeMillis()
        // Queries arriving in quick succession are delayed
        if (currentTimeMillis - lastQueryTime > SEARCH_DELAY_MILLIS.toLong()) {
            mHandler.sendMessage(msg)
        } else {
            mHandler.sendMessageDelayed(msg, SEARCH_DELAY_MILLIS.toLong())
        }
        lastQueryTime = currentTimeMillis
    }

    /**
     * Showing swaps the list background, turns off header dividers, keeps the poi's jump url for
     * the tap handler and stretches the channel view to the screen width. Hiding restores the
     * other background.
     */
    fun updateChannelView(ishow: Boolean, address: RpcPoi?) {
        if (ishow) {
            channelView.setVisibility(View.VISIBLE)
            mAddressContentListView.setBackgroundResource(R.drawable.poi_one_address_activity_background_2)
            mAddressContentListView.setHeaderDividersEnabled(false)
            mJumpUrl = address?.extend_info?.jumpInfo?.url
            // Channel content is filled only for a non-null poi; the view is shown either way.
            if (address != null) {
                channelView.showPoi(ishow, address)
            }
            val params = channelView.getLayoutParams()
            params.width = PoiSelectBottomAddressListContainer.getScreenWidth(context)
            channelView.setLayoutParams(params)
        } else {
            mAddressContentListView.setBackgroundResource(R.drawable.poi_one_address_activity_background_new)
            channelView.setVisibility(View.GONE)
        }
    }

    /**
     * The bar shows only when info is given and no injected view exists. The first-row style is
     * suppressed when the info has content, and unsuppressed when the content is empty and the
     * common header is hidden; null info leaves it as it is. Taps open a tagged address page with
     * request code 11135, and toggles and taps are tracked with the search id.
     */
    fun updateTipsBar(tipsBarInfo: TipsBarInfo?, lang: String?, searchId: String?) {
        tipsBarView.visibility = if (tipsBarInfo != null && injectedView == null) View.VISIBLE else View.GONE

        if (tipsBarInfo != null && TextUtils.isEmpty(tipsBarInfo.content) && mCommonAddressLayout.visibility == View.GONE) {
            mContentListAdapter.setSuppressFirstItemStyle(false)
        }
        if (tipsBarInfo != null && !TextUtils.isEmpty(tipsBarInfo.content)) {
            mContentListAdapter.setSuppressFirstItemStyle(true)
        }
        tipsBarView.setInfo(tipsBarInfo, lang, { isOpen ->
            SearchConfirmTrack.trackSugTipsBarSwitch(mPoiSelectParam, searchId!!, isOpen!!)
        }, object : OnClickListener {
            override fun onClick(v: View?) {
                val api = DidiAddressApiFactory.createApi(context)
                api.startPoiSelectWithTag(wayPointActivityV6,
                        mPoiSelectParam,
                        11135,
                        "top_tip_content_search_entrance")
                SearchConfirmTrack.trackSugTipsBarClick(mPoiSelectParam, searchId!!)
            }
        })
    }

    /**
     * The content list, the error view and the progress layout act as three panels; this and the
     * next two methods each leave exactly one of them visible.
     */
    fun showContentList() {
        mAddressProgressLayout.visibility = View.GONE
        mErrorAddressEmptyView.visibility = View.GONE
        mAddressContentListView.visibility = View.VISIBLE
    }

    /**
     * Shows the message without the add-new option, unlike showSearchEmpty.
     */
    fun showErrorView(errorMessage: String?) {
        mAddressProgressLayout.visibility = View.GONE
        mAddressContentListView.visibility = View.GONE
        mErrorAddressEmptyView.visibility = View.VISIBLE
        mErrorAddressEmptyView.showErrorView(errorMessage)
        mErrorAddressEmptyView.hideAddOneView()
    }

    /**
     * Despite its name, it shows the progress layout and hides both the error view and the list.
     */
    fun showErrorEmptyView() {
        mErrorAddressEmptyView.visibility = View.GONE
        mAddressContentListView.visibility = View.GONE
        mAddressProgressLayout.visibility = View.VISIBLE
    }

    /**
     * Bottom sheet for a saved company. The first row re-opens the company address page on a clone
     * marked isHomeAndCompanySet 1 (type 4, code 11); the second asks the presenter to delete the
     * address on a cloned address param. Rows are matched by their resource text, and the sheet
     * closes after any tap on a row view. Nothing is shown while the activity is finishing.
     */
    private fun showCompanyReasonDialog(e: RpcCommonPoi) {
        if (wayPointActivityV6.isFinishing) return
        val companyChangePosition = resources.getString(R.string.revise_company_address)
        val companyDelete = resources.getString(R.string.delete_company_address)
        val layout = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_reasons, null)
        val dialog: Dialog = ReasonDialog(wayPointActivityV6)
        val data = ArrayList<String>()
        data.add(companyChangePosition)
        data.add(companyDelete)
        val adapter = ReasonItemAdapter(wayPointActivityV6, data)
        val listView = layout.findViewById<ListView>(R.id.reason_list)!!
        listView.adapter = adapter
        listView.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?,
                                         view: View?, position: Int, id: Long) {
                    if (view == null) {
                        return
                    }
                    val reason = data[position]
                    if (!TextUtils.isEmpty(reason)) {
                        if (companyChangePosition == reason) {
                            //修改公司地址
                            val param = mPoiSelectParam.clone()
                            param.entrancePageId = "indvdestination"
                            param.searchTextCallback = null
                            param.addressType = 4
                            param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                            param.isHomeAndCompanySet = 1
                            try {
                                val commonTheme = DidiAddressTheme()
                                commonTheme.defaultBackgroundColor=resources.getColor(R.color.poi_select_content_view_bg_color)
                                commonTheme.enterPageAnim = R.anim.poi_one_address_right_in
                                commonTheme.exitPageAnim = R.anim.poi_one_address_right_out
                                DidiAddressApiFactory.createApiWithTheme(wayPointActivityV6,commonTheme).startPoiSelectFlagged(wayPointActivityV6, param, 11,false)
                            } catch (ex: AddressException) {
                                ex.printStackTrace()
                            }
                        } else if (companyDelete == reason) {
                            //删除公司地址
                            try {
                                // Any exception from building the param or from the delete call is
                                // caught and printed, and the sheet still closes.
                                val param = BizUtil.toAddressParam(mPoiSelectParam).clone()
                                param.addressType = 4
                                mPresenter?.deleteCommonAddress(param,
                                    context.getString(R.string.poi_one_address_company_param), e)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    dialog.dismiss()
                }
            }
        dialog.setContentView(layout)
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        // A full-width sheet pinned to the bottom.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.BOTTOM)
        var cancelTxt: TextView = layout.findViewById<View>(R.id.reason_cancel) as TextView
        cancelTxt.setOnClickListener { dialog.dismiss() }
        cancelTxt.setBackgroundResource(R.drawable.reason_cancel)
        // Shown through a 5 ms delayed post rather than directly.
        UiThreadHandler.postOnceDelayed(Runnable { dialog.show() }, 5)
    }

    /**
     * Same sheet for the home address, using type 3 and request code 10.
     */
    private fun showHomeReasonDialog(e: RpcCommonPoi) {
        if (wayPointActivityV6.isFinishing) return
        val homeChangePosition = resources.getString(R.string.revise_home_address)
        val homeDelete = resources.getString(R.string.delete_home_address)
        val layout = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_reasons, null)
        val dialog: Dialog = ReasonDialog(wayPointActivityV6)
        val data = ArrayList<String>()
        data.add(homeChangePosition)
        data.add(homeDelete)
        val adapter = ReasonItemAdapter(wayPointActivityV6, data)
        val listView = layout.findViewById<ListView>(R.id.reason_list)!!
        listView.adapter = adapter
        listView.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?,
                                         view: View?, position: Int, id: Long) {
                    if (view == null) {
                        return
                    }
                    val reason = data[position]
                    if (!TextUtils.isEmpty(reason)) {
                        if (homeChangePosition == reason) {
                            //修改家地址
                            val param = mPoiSelectParam.clone()
                            param.entrancePageId = "indvdestination"
                            param.addressType = 3
                            param.searchTextCallback = null
                            param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                            param.isHomeAndCompanySet = 1
                            try {
                                val commonTheme = DidiAddressTheme()
                                commonTheme.defaultBackgroundColor=resources.getColor(R.color.poi_select_content_view_bg_color)
                                commonTheme.enterPageAnim = R.anim.poi_one_address_right_in
                                commonTheme.exitPageAnim = R.anim.poi_one_address_right_out
                                DidiAddressApiFactory.createApiWithTheme(wayPointActivityV6,commonTheme).startPoiSelectFlagged(wayPointActivityV6, param, 10,false)
                            } catch (ex: AddressException) {
                                ex.printStackTrace()
                            }
                        } else if (homeDelete == reason) {
                            //删除家地址
                            try {
                                val param = BizUtil.toAddressParam(mPoiSelectParam).clone()
                                param.addressType = 3
                                mPresenter?.deleteCommonAddress(param,
                                    context.getString(R.string.poi_one_address_home_param), e)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    dialog.dismiss()
                }
            }
        dialog.setContentView(layout)
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.BOTTOM)
        var cancelTxt: TextView = layout.findViewById<View>(R.id.reason_cancel) as TextView
        cancelTxt.setOnClickListener { dialog.dismiss() }
        cancelTxt.setBackgroundResource(R.drawable.reason_cancel)
        UiThreadHandler.postOnceDelayed(Runnable { dialog.show() }, 5)
    }

    /**
     * Only makes the empty view visible; the list and the progress layout keep their state.
     */
    fun showErrorEmptyViewVisible() {
        mErrorAddressEmptyView.visibility = View.VISIBLE
    }

    /**
     * Shows the header's "more" buttons as the bound param asks.
     */
    fun updateHomeCompanyMore() {
        mHeaderCommonAddressView.setMoreButtonsVisible(mPoiSelectParam.showHomeAndCompanyMore)
    }

    /**
     * Shown when a search finds nothing: hides the report footer and the other panels, then shows
     * the add-one option with the user id, the search id and 1. With the map entrance enabled, the
     * text also points to map picking, in a variant without report wording when traffic report is
     * off. Otherwise map select is hidden and only a keyword hint shows.
     */
    fun showSearchEmpty(searchId: String?) {
        updateReportButton(false, null)
        mAddressProgressLayout.visibility = View.GONE
        mAddressContentListView.visibility = View.GONE
        mErrorAddressEmptyView.visibility = View.VISIBLE

        var userInfoCallback: AddressGetUserInfoCallback? = mPoiSelectParam.getUserInfoCallback

        mErrorAddressEmptyView.showAddOneView(userInfoCallback?.getUid(), searchId, 1)

        if (PoiSelectApollo.isDropoffConfirmEntranceEnabled() && mPoiSelectParam.isDispalyDestinationMapEntranceV6) {
            //文字
            mErrorAddressEmptyView.setMapSelectVisible(true)
            var txt = if (mPoiSelectParam != null && mPoiSelectParam.isDisplayTrafficReport) {
                resources.getText(R.string.poi_one_address_error_search_change_from_map_keyword)
            } else {
                resources.getText(R.string.poi_one_address_error_search_change_from_map_keyword_no_report)
            }
            mErrorAddressEmptyView.showErrorView(txt)
        } else {
            //文字
            mErrorAddressEmptyView.setMapSelectVisible(false)
            var txt = resources.getText(R.string.poi_one_address_error_search_change_keyword)
            mErrorAddressEmptyView.showErrorView(txt)
        }
    }

    /**
     * Acts only when the param has a manager callback and the activity is not finishing. It passes
     * the current address coordinates and the package name.
     */
    fun promptLogin() {
        if (mPoiSelectParam.managerCallback != null) {
            if (wayPointActivityV6.isFinishing) return
            mPoiSelectParam.managerCallback.toLogin(wayPointActivityV6,
                mPoiSelectParam.currentAddress.lat,
                mPoiSelectParam.currentAddress.lng,
                wayPointActivityV6.packageName
            )
        }
    }

    /**
     * Shows the list with new data. isRec stamps mRecTime; mIsRecShown and mRecAddresses are kept
     * for the report button.
     */
    fun updateRecList(isRec: Boolean, trackParameterForChild: RpcRecSug.TrackParameterForChild?, addresses: ArrayList<RpcPoi>?, lang: String?) {
        if (isRec) {
            mRecTime = System.currentTimeMillis()
        }
        mIsRecShown = isRec
        mRecAddresses = addresses
        showContentList()
        mContentListAdapter.setData(isRec, addresses, trackParameterForChild, lang)
        mContentListAdapter.notifyDataSetChanged()
        // Stack-from-bottom ends false on every call. When it was false it is first set true, and
        // each change of the flag requests a new layout of the list.
        if (!mAddressContentListView.isStackFromBottom) {
            mAddressContentListView.isStackFromBottom = true
        }
        mAddressContentListView.isStackFromBottom = false
    }

    fun setCompanyAddress(companyAddress: RpcCommonPoi?) {
        mHeaderCommonAddressView.setCompany(companyAddress)
    }

    fun setHomeAddress(homeAddress: RpcCommonPoi?) {
        mHeaderCommonAddressView.setHome(homeAddress)
    }

    fun setAddressSelectedListener(addressSelectedListener: OnAddressSelectedListener?) {
        mAddressSelectedListener = addressSelectedListener
    }

    /**
     * Empty or null content hides the tip and its line. Color.parseColor throws on an unknown or
     * null color string. The catch keeps the tip shown, and a bad text color also skips the
     * background color.
     */
    fun setAddressSugTips(tips: TipsInfo?) {
        if (!TextUtils.isEmpty(tips?.content)) {
            mSugTipView.text = tips?.content
            try {
                mSugTipView.setTextColor(Color.parseColor(tips?.content_color))
                mTipsLayout.setBackgroundColor(Color.parseColor(tips?.background_color))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mSugTipLine.visibility = View.VISIBLE
            mSugTipView.visibility = View.VISIBLE
        } else {
            mSugTipLine.visibility = View.GONE
            mSugTipView.visibility = View.GONE
        }
    }

    /**
     * Showing the header suppresses the first row's style; hiding leaves that flag unchanged.
     */
    fun setCommonAddressViewShow(ishow: Boolean) {
        mCommonAddressLayout.visibility = if (ishow) View.VISIBLE else View.GONE
        if (mCommonAddressLayout.visibility == View.VISIBLE) {
            mContentListAdapter.setSuppressFirstItemStyle(true)
        }
    }

    /**
     * Shown only when asked and when a user info callback exists. Showing stores the current time
     * under a key built from the uid and rebinds the switch; a tap flips its state and hands the
     * new value to the presenter. Returns early when the switch view is missing.
     */
    fun setSearchRecordView(ishow: Boolean) {
        if (mSearchRecordView == null) {
            return
        }
        if (ishow && mPoiSelectParam.getUserInfoCallback != null) {
            SPUtils.put(context, ("SEARCH_RECORD_SWITCH" + mPoiSelectParam.getUserInfoCallback.getUid()),
                System.currentTimeMillis())
            mSearchRecordView?.visibility = View.VISIBLE
            mSearchRecordView!!.setOnSwitchListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    val toggleboolean = !mSearchRecordView!!.isOpen()
                    mSearchRecordView!!.setSwitchBtn(toggleboolean)
                    mPresenter?.switchSearchRecord(mPoiSelectParam, toggleboolean, mSearchRecordView)
                }
            })
        } else {
            mSearchRecordView?.visibility = View.GONE
        }
    }

    /**
     * The tips layout stays hidden while an injected header view exists.
     */
    fun setTipsLayoutViewShow(ishow: Boolean) {
        mTipsLayout.visibility = if (ishow && injectedView == null) View.VISIBLE else View.GONE
    }

    /**
     * Changes visibility only on a real switch, and hiding uses GONE. An INVISIBLE view stays
     * INVISIBLE when false is passed.
     */
    fun setVisible(isVisibility: Boolean) {
        if (isVisibility && this.visibility != View.VISIBLE) {
            this.visibility = View.VISIBLE
        } else if (!isVisibility && this.visibility == View.VISIBLE) {
            this.visibility = View.GONE
        }
    }

    fun setWayPointActivity(wayPointActivityV6: WayPointActivityV6) {
        this.wayPointActivityV6 = wayPointActivityV6
    }

    fun setWayPointAddressPresenter(mPresenter: IWayPointPresenterV6?) {
        this.mPresenter = mPresenter
    }

    /**
     * Footer slot 1 is removed first, so the entrance is never added twice. When needed it is
     * re-added, its display is tracked, and its tap is reported as the bottom map entrance type.
     */
    fun updateFooter(needAdd: Boolean) {
        mFooterManager?.removeFooter(1, mSugMapSelectEntrance)
        if (needAdd) {
            WayPointTrackV6.trackDropoffPickSwitch(mPoiSelectParam, mPoiSelectParam.query)
            mFooterManager?.setFooter(1, mSugMapSelectEntrance)
            mSugMapSelectEntrance?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    WayPointTrackV6.trackDropoffPickClick(mPoiSelectParam, mPoiSelectParam.query)
                    if (null != mAddressSelectedListener) {
                        mAddressSelectedListener?.onEntranceTypeSelected("sug_bottom_map_choose_t")
                    }
                }
            })
        }
    }

    /**
     * Footer slot 2 and the button are cleared on every call. They come back only when needAdd
     * holds and the param allows traffic reports for pois. The button gets the current list, the
     * search id and entrance type 1 for suggestions or 0 for recommendations, and the spacer is
     * moved down 5 px.
     */
    fun updateReportButton(needAdd: Boolean, searchId: String?) {
        mFooterManager?.removeFooter(2, mWrongReportSpace)
        mReportPoiButton?.reset()
        if (needAdd && CheckParamUtil.shouldShowTrafficReportForPoi(mPoiSelectParam)) {
            mReportPoiButton?.showReportButton(ReportPoiButtonView.ShowParamBuilder()
                .withActivity(wayPointActivityV6)
                .withSelectParam(mPoiSelectParam)
                .withRpcPoiList(mRecAddresses)
                .withSearchId(searchId)
                .withEntranceType(if (!mIsRecShown) 1 else 0)
            )
            mFooterManager?.setFooter(2, mWrongReportSpace)
            mWrongReportSpace.translationY = 5f
        }
    }

    /**
     * MSG_SEARCH is the handler's only message code. SEARCH_DELAY_MILLIS, in ms, is both the gap
     * below which a query is delayed and the length of that delay.
     */
    companion object {
        const val MSG_SEARCH = 101
        const val SEARCH_DELAY_MILLIS = 201
    }
}
