/*
 * Header view placed above a bottom address list, holding the home, company and common-address
 * entries, a my-location row, a drag-map entry, a search-record switch, suggestion tips, a channel
 * entry and an optional injected custom view. The layout is inflated and every click listener is
 * registered during construction, but the clicks only act once the host has supplied the activity,
 * select type, listener and presenter, and has called bindCustomView, the only place selectParam
 * is stored. Most entry clicks check the login token first and call requestLogin when it is
 * missing. A click then either reports a poi through OnAddressSelectedListener, opens a new
 * address-selection page with a cloned and reset PoiSelectParam, or shows a revise/delete dialog
 * whose delete path goes through IBottomAddressPresenter. Local destination common addresses are
 * queried for detail before being reported.
 */
package com.sdk.address.address.bottom

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.util.SPUtils
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.DidiAddressCustomInjector
import com.sdk.address.R
import com.sdk.address.address.AddressException
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.DidiAddressTheme
import com.sdk.address.address.confirm.search.DestinationConfirmTrack
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.address.widget.CommonAddressViewV6
import com.sdk.address.commmomaddress.view.CommonAddressFragment
import com.sdk.address.report.ReasonDialog
import com.sdk.address.report.ReasonItemAdapter
import com.sdk.address.util.AddressConvertUtil
import com.sdk.address.util.DepartureConfirmTrack
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.widget.ChannelView
import com.sdk.poibase.BizUtil
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.channel.ChannelInfo
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.poidetail.PoiDetailInfo

import java.io.IOException

/**
 * LinearLayout whose children come from the inflated header layout; every lateinit view is bound
 * in initView during construction, so the public setters can use them at any time after the view
 * is built.
 */
class BottomAddressRvHeaderLayout : LinearLayout {

    companion object {
        const val TAG = "BottomAddressRvHeaderLayout"
    }

    private lateinit var headerContainer: LinearLayout
    private lateinit var commonAddressLayout: ViewGroup
    private lateinit var commonAddressView: CommonAddressViewV6
    private lateinit var searchRecordView: SearchRecordSwitchView
    private lateinit var tipsLayout: ViewGroup
    private lateinit var sugTipView: TextView
    private lateinit var sugTipLine: View
    /**
     * Supplied by DidiAddressCustomInjector for customOwnerId; while it is non-null the tips
     * layout is kept hidden by setTipsLayoutViewShow, so the custom view takes the tips slot.
     */
    private var customView: View? = null
    /**
     * Declared nullable, although initView binds it with a non-null assertion; its visibility is
     * driven by updateChannel.
     */
    private var channelView: ChannelView? = null
    /**
     * Set by updateChannel from the home/company poi's jump info and read again at click time, so
     * the channel click always uses the latest value.
     */
    private var jumpUrl: String? = null

    /**
     * Replaced with a new fragment on every common-address click; the listener attached to it
     * forwards selections and dismisses to addressSelectedListener.
     */
    private var commonAddressFragment: CommonAddressFragment? = null

    //搜索记录开关是否显示
    var showSearchRecord = false

    /**
     * Key handed to the custom view injector; it stays 0 until bindCustomView stores the real
     * owner id.
     */
    private var customOwnerId: Int = 0

    /**
     * Null until bindCustomView. With it null, a click finds no token and calls requestLogin,
     * which also returns at once, so nothing visible happens.
     */
    private var selectParam: PoiSelectParam<*, *>? = null

    /**
     * Needed to launch selection pages, show dialogs and the fragment, and to finish on channel
     * click; the common-address click casts it to FragmentActivity, so the host must be one.
     */
    private var hostActivity: Activity? = null
    /**
     * Defaults to POI_SELECT; it picks which tracking call a click fires and which branch
     * refreshCommonAddressView takes.
     */
    private var poiSelectType: PoiSelectType = PoiSelectType.POI_SELECT

    private var addressSelectedListener: OnAddressSelectedListener? = null

    private var addressPresenter: IBottomAddressPresenter? = null

    /**
     * Both constructors run initView, so the layout exists before any setter or binding call is
     * made.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Inflates the header layout directly into this view, binds the child views and registers the
     * listeners. Binding has to come first because the setup methods call into commonAddressView
     * and channelView; a missing id throws at the non-null assertion.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_address_rv_header_view, this)

        headerContainer = findViewById<LinearLayout>(R.id.header_container_layout)!!
        commonAddressLayout = findViewById<ViewGroup>(R.id.layout_common_address_header)!!
        commonAddressView = findViewById<CommonAddressViewV6>(R.id.common_address_header)!!
        searchRecordView = findViewById<SearchRecordSwitchView>(R.id.search_record_view)!!
        tipsLayout = findViewById<ViewGroup>(R.id.layout_tips)!!
        sugTipView = findViewById<TextView>(R.id.sug_tips)!!
        sugTipLine = findViewById<View>(R.id.sug_tips_line)!!
        channelView = findViewById<ChannelView>(R.id.channel_view)!!

        // The my-location row starts hidden here and is only revealed through setLocationViewShow.
        setupMyLocation()
        setupCommonAddressListeners()

        initChannelClick()
    }

    /**
     * Builds a placeholder poi from the last known location, with fixed display text, city_id -1,
     * poi_id "rgeo_default" and gcj02 coordinates, and reports it through onAddressClicked. With
     * no listener set, the location is not read at all.
     */
    private fun setupMyLocation() {
        commonAddressView.setMyLocationVisibility(View.GONE)
        commonAddressView.setMyLocationClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                addressSelectedListener?.let {
                    val poi = RpcPoi()
                    val loc = DIDILocationManager.getInstance(context).lastLocation
                    // The last location may be null before any fix has been obtained; the user
                    // then gets a failure toast and no poi is reported.
                    if (loc != null) {
                        val baseInfo = RpcPoiBaseInfo().apply {
                            displayname = "我的位置"
                            address = "我的位置"
                            addressAll = "我的位置"
                            city_id = -1
                            city_name = context.getString(R.string.poi_one_address_select_city_default_name)
                            poi_id = "rgeo_default"
                            srctag = "android_default"
                            lat = loc.latitude
                            lng = loc.longitude
                            coordinate_type = "gcj02"
                        }
                        poi.base_info = baseInfo
                        it.onAddressClicked(poi)
                    } else {
                        ToastHelper.showShortInfo(context, R.string.poi_address_my_location_acquisition_failed)
                    }
                }
            }
        })
    }

    /**
     * Registers the home, home-more, company, company-more, common-address and drag-map listeners.
     * All but the common-address click check the login token before doing anything else.
     */
    private fun setupCommonAddressListeners() {
        // Home
        commonAddressView.setHomeClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // isNullOrEmpty also covers a null selectParam or a null user-info callback, so
                // any of those routes the click to requestLogin.
                if (selectParam?.getUserInfoCallback?.token.isNullOrEmpty()) {
                    requestLogin()
                    return
                }
                selectParam?.let { poiSelectParam ->
                    poiSelectParam.isHomeAndCompanyMore = 0 // 此处是首页点击
                    commonAddressView.homeAddress?.let { address ->
                        when (poiSelectType) {
                            PoiSelectType.POI_SELECT -> PoiSelectorAddressTrack.trackHomeAddressClick(poiSelectParam, address)
                            PoiSelectType.WAY_POINT -> WayPointTrackV6.trackHomeAddressClick(poiSelectParam, address)
                            PoiSelectType.DESTINATION_CONFIRM -> DestinationConfirmTrack.trackHomeAddressClick(poiSelectParam, address)
                            PoiSelectType.DEPARTURE_CONFIRM -> DepartureConfirmTrack.trackDestConfirmHome(poiSelectParam, address)
                            else -> {}
                        }
                        handleCommonAddressClick(address)
                    } ?: run {
                        try {
                            // 如果已登录但未设置地址，跳转设置页面
                            val clone = poiSelectParam.clone().apply {
                                if (addressType == 1) {
                                    entrancePageId = "indvpickup"
                                } else if (addressType == 2) {
                                    entrancePageId = "indvdestination"
                                }
                                addressType = 3
                                resetSearchParam(this)
                            }
                            val theme = DidiAddressTheme().apply {
                                defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                                enterPageAnim = R.anim.poi_one_address_right_in
                                exitPageAnim = R.anim.poi_one_address_right_out
                            }
                            // Home flows start selection with 10 and company flows with 11. An
                            // AddressException from creating or starting the API is printed and
                            // the click ends with no feedback to the user.
                            DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                .startPoiSelectFlagged(hostActivity, clone, 10, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

        // Unlike the main home click, this hides the keyboard first, tracks with the cloned param,
        // and opens the revise/delete dialog when a home address exists instead of selecting it.
        commonAddressView.setHomeMoreClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                PoiSelectUtils.hideSoftInput(context, v)

                if (selectParam?.getUserInfoCallback?.token.isNullOrEmpty()) {
                    requestLogin()
                    return
                }
                selectParam?.let { poiSelectParam ->
                    val address = commonAddressView.homeAddress
                    poiSelectParam.isHomeAndCompanyMore = 1 // 此处是更多点击

                    // The clone is prepared before the address is checked because both the
                    // tracking call and the set-address fallback use it.
                    var cloneParam = poiSelectParam.clone()
                    cloneParam.apply {
                        if (addressType == 1) {
                            entrancePageId = "indvpickup"
                        } else if (addressType == 2) {
                            entrancePageId = "indvdestination"
                        }
                        addressType = 3
                        resetSearchParam(this)
                    }
                    PoiSelectorAddressTrack.trackHomeCompanyMoreClick(cloneParam, address)
                    address?.let {
                        showHomeDialog(it)
                    } ?: run {
                        try {
                            // 如果已登录但未设置地址，跳转设置页面
                            val theme = DidiAddressTheme().apply {
                                defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                                enterPageAnim = R.anim.poi_one_address_right_in
                                exitPageAnim = R.anim.poi_one_address_right_out
                            }
                            DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                .startPoiSelectFlagged(hostActivity, cloneParam, 10, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

        // Company
        commonAddressView.setCompanyClickListener(object : OnClickListener {
            // Mirrors the home click, with addressType 4 on the clone and 11 passed to
            // startPoiSelectFlagged.
            override fun onClick(v: View?) {
                if (selectParam?.getUserInfoCallback?.token.isNullOrEmpty()) {
                    requestLogin()
                    return
                }
                selectParam?.let { poiSelectParam ->
                    poiSelectParam.isHomeAndCompanyMore = 0 // 此处是公司点击
                    commonAddressView.companyAddress?.let { company ->
                        when (poiSelectType) {
                            PoiSelectType.POI_SELECT -> PoiSelectorAddressTrack.trackHomeAddressClick(poiSelectParam, company)
                            PoiSelectType.WAY_POINT -> WayPointTrackV6.trackHomeAddressClick(poiSelectParam, company)
                            PoiSelectType.DESTINATION_CONFIRM -> DestinationConfirmTrack.trackHomeAddressClick(poiSelectParam, company)
                            PoiSelectType.DEPARTURE_CONFIRM -> DepartureConfirmTrack.trackDestConfirmHome(poiSelectParam, company)
                            else -> {}
                        }
                        handleCommonAddressClick(company)
                    } ?: run {
                        try {
                            // 如果已登录但未设置地址，跳转设置页面
                            val clone = poiSelectParam.clone().apply {
                                if (addressType == 1) {
                                    entrancePageId = "indvpickup"
                                } else if (addressType == 2) {
                                    entrancePageId = "indvdestination"
                                }
                                addressType = 4
                                resetSearchParam(this)
                            }
                            val theme = DidiAddressTheme().apply {
                                defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                                enterPageAnim = R.anim.poi_one_address_right_in
                                exitPageAnim = R.anim.poi_one_address_right_out
                            }
                            DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                .startPoiSelectFlagged(hostActivity, clone, 11, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

        commonAddressView.setCompanyMoreClickListener(object : OnClickListener {
            // Mirrors the home-more click for the company address, with addressType 4 and the
            // company revise/delete dialog.
            override fun onClick(v: View?) {
                PoiSelectUtils.hideSoftInput(context, v)
                if (selectParam?.getUserInfoCallback?.token.isNullOrEmpty()) {
                    requestLogin()
                    return
                }

                selectParam?.let { poiSelectParam ->
                    val address = commonAddressView.companyAddress
                    poiSelectParam.isHomeAndCompanyMore = 1 // 此处是更多点击

                    var cloneParam = poiSelectParam.clone()
                    cloneParam.apply {
                        if (addressType == 1) {
                            entrancePageId = "indvpickup"
                        } else if (addressType == 2) {
                            entrancePageId = "indvdestination"
                        }
                        addressType = 4
                        resetSearchParam(this)
                    }
                    PoiSelectorAddressTrack.trackHomeCompanyMoreClick(cloneParam, address)
                    address?.let {
                        showCompanyDialog(it)
                    } ?: run {
                        try {
                            // 如果已登录但未设置地址，跳转设置页面
                            val theme = DidiAddressTheme().apply {
                                defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                                enterPageAnim = R.anim.poi_one_address_right_in
                                exitPageAnim = R.anim.poi_one_address_right_out
                            }
                            DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                .startPoiSelectFlagged(hostActivity, cloneParam, 11, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

        // Common Address
        commonAddressView.setCommonAddressClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Tracking fires before the login check, so a click is recorded even when the user
                // is then sent to log in.
                AddressTrack.trackFavoritePoiClick(selectParam)
                if (selectParam?.getUserInfoCallback?.token.isNullOrEmpty()) {
                    requestLogin()
                    return
                }

                // The fragment needs a live activity; the click is dropped while the host is
                // missing or finishing.
                if (hostActivity == null || hostActivity?.isFinishing == true) return

                // An empty list is substituted when the view holds none, so the fragment still
                // opens, for example to add a first address.
                val addressList = commonAddressView.commonAddressList ?: ArrayList()
                commonAddressFragment = CommonAddressFragment.newInstance(addressList, selectParam)

                commonAddressFragment?.setListener(object : CommonAddressFragment.OnCommonAddressListener {
                    override fun onAddressSelected(poi: RpcPoi?) {
                        addressSelectedListener?.onPoiSelected(poi, true)
                    }

                    // Adding an address closes the whole selection through onDismiss rather than
                    // selecting the new entry.
                    override fun onCommonAddressAdded() {
                        addressSelectedListener?.onDismiss()
                    }
                })

                commonAddressFragment?.show((hostActivity as FragmentActivity).supportFragmentManager, "CommonAddressFragment")
            }
        })

        // Opens map-based picking through onEntranceSelected after the login check and tracking.
        commonAddressView.setDragMapClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (selectParam?.getUserInfoCallback?.token.isNullOrEmpty()) {
                    requestLogin()
                    return
                }
                when (poiSelectType) {
                    PoiSelectType.WAY_POINT -> WayPointTrackV6.trackUserIconClick(selectParam)
                    else -> DestinationConfirmTrack.trackIconClick(selectParam)
                }
                // Airport-type params pass "home_company_map_choose_t"; every other param passes
                // "top_tab_map_choose_t".
                val isBottom = if (selectParam?.isAirportAddressType == true) "home_company_map_choose_t" else "top_tab_map_choose_t"
                addressSelectedListener?.onEntranceSelected(isBottom)
            }
        })
    }

    /**
     * 请求登录
     */
    fun requestLogin() {
        val act = hostActivity ?: return
        val param = selectParam ?: return
        val loginListener = param.managerCallback
        loginListener?.let {
            val getLat = param.currentAddress?.lat ?: 0.0
            val getLng = param.currentAddress?.lng ?: 0.0
            it.toLogin(act, getLat, getLng, act.packageName)
        }
    }

    /**
     * Shows a bottom sheet with two text items, revise and delete, for an existing home address.
     * Revise opens selection with addressType 3, isHomeAndCompanySet 1 and 10; delete passes a
     * converted param with addressType 3 and the item to the presenter's applyAddress.
     */
    private fun showHomeDialog(addressItem: RpcCommonPoi) {
        if (hostActivity == null || hostActivity?.isFinishing == true) return
        val activityContext = hostActivity ?: return

        val reviseText = this.resources.getString(R.string.revise_home_address)
        val deleteText = this.resources.getString(R.string.delete_home_address)

        val reasonDialog = ReasonDialog(activityContext)
        val reward = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null)
        val list: MutableList<String> = java.util.ArrayList()
        list.add(reviseText)
        list.add(deleteText)
        val adapter = ReasonItemAdapter(activityContext, list)
        val listView = reward.findViewById<View>(R.id.reason_list) as ListView
        listView.adapter = adapter
        // The choice is made by comparing the row's text to the two strings, not by its position;
        // the dialog is dismissed after either branch, and also when selectParam is null and
        // nothing is launched.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, view, i, _ ->
            view?.let {
                val value = list[i]
                if (!TextUtils.isEmpty(value) && selectParam != null) {
                    if (reviseText == value) {
                        // 跳转地址设置页
                        try {
                            var cloneParam = selectParam!!.clone().apply {
                                if (addressType == 1) {
                                    entrancePageId = "indvpickup"
                                } else if (addressType == 2) {
                                    entrancePageId = "indvdestination"
                                }
                                addressType = 3
                                resetSearchParam(this)
                            }
                            cloneParam.isHomeAndCompanySet = 1
                            val theme = DidiAddressTheme().apply {
                                defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                                enterPageAnim = R.anim.poi_one_address_right_in
                                exitPageAnim = R.anim.poi_one_address_right_out
                            }
                            DidiAddressApiFactory.createApiWithTheme(activityContext, theme).startPoiSelectFlagged(activityContext, cloneParam, 10, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }
                    } else if (deleteText == value) {
                        try {
                            // BizUtil.toAddressParam builds the param handed to the presenter; any
                            // exception here skips the presenter call, and the dialog still
                            // closes.
                            var cloneParam = BizUtil.toAddressParam(selectParam).clone().apply {
                                addressType = 3
                            }
                            addressPresenter?.applyAddress(cloneParam, context.getString(R.string.poi_one_address_home_param), addressItem)
                        } catch (e: Exception) {
                        }
                    }
                }
                reasonDialog.dismiss()
            }
        }
        reasonDialog.setContentView(reward)

        // Window attributes are set after setContentView: full width, wrap-content height and
        // bottom gravity make the dialog sit like a sheet at the screen's bottom.
        val window: Window? = reasonDialog.window
        var lp: WindowManager.LayoutParams? = null

        if (window != null) lp = window.attributes

        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        if (window != null) window.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        val cancel = reward.findViewById<View>(R.id.reason_cancel) as TextView
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reasonDialog.dismiss()
            }
        })
        cancel.setBackgroundResource(R.drawable.reason_cancel)
        // The dialog is shown through UiThreadHandler after a 5 ms delay rather than directly.
        UiThreadHandler.postOnceDelayed(Runnable {
            reasonDialog.show()
        }, 5)
    }

    /**
     * Same dialog as showHomeDialog but for the company address: revise uses addressType 4 and 11,
     * and delete passes addressType 4 with the company item.
     */
    private fun showCompanyDialog(companyItem: RpcCommonPoi) {
        if (hostActivity == null || hostActivity?.isFinishing == true) return
        val activityContext = hostActivity ?: return

        val reviseText = this.resources.getString(R.string.revise_company_address)
        val deleteText = this.resources.getString(R.string.delete_company_address)

        val reasonDialog = ReasonDialog(activityContext)
        val reward = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null)
        val list: MutableList<String> = java.util.ArrayList()
        list.add(reviseText)
        list.add(deleteText)
        val adapter = ReasonItemAdapter(activityContext, list)
        val listView = reward.findViewById<View>(R.id.reason_list) as ListView
        listView.adapter = adapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, view, i, _ ->
            view?.let {
                val value = list[i]
                if (!TextUtils.isEmpty(value) && selectParam != null) {
                    if (reviseText == value) {
                        // 跳转地址设置页
                        try {
                            var cloneParam = selectParam!!.clone().apply {
                                if (addressType == 1) {
                                    entrancePageId = "indvpickup"
                                } else if (addressType == 2) {
                                    entrancePageId = "indvdestination"
                                }
                                addressType = 4 // 公司地址
                                resetSearchParam(this)
                            }
                            cloneParam.isHomeAndCompanySet = 1
                            val theme = DidiAddressTheme().apply {
                                defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                                enterPageAnim = R.anim.poi_one_address_right_in
                                exitPageAnim = R.anim.poi_one_address_right_out
                            }
                            DidiAddressApiFactory.createApiWithTheme(activityContext, theme).startPoiSelectFlagged(activityContext, cloneParam, 11, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }
                    } else if (deleteText == value) {
                        try {
                            var cloneParam = BizUtil.toAddressParam(selectParam).clone().apply {
                                addressType = 4 // 公司地址
                            }
                            addressPresenter?.applyAddress(cloneParam, context.getString(R.string.poi_one_address_home_param), companyItem)
                        } catch (e: Exception) {
                        }
                    }
                }
                reasonDialog.dismiss()
            }
        }
        reasonDialog.setContentView(reward)

        val window: Window? = reasonDialog.window
        var lp: WindowManager.LayoutParams? = null

        if (window != null) lp = window.attributes

        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        if (window != null) window.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        val cancel = reward.findViewById<View>(R.id.reason_cancel) as TextView
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reasonDialog.dismiss()
            }
        })
        cancel.setBackgroundResource(R.drawable.reason_cancel)
        UiThreadHandler.postOnceDelayed(Runnable {
            reasonDialog.show()
        }, 5)
    }

    /**
     * Shows the more buttons only when showHomeAndCompanyMore is true; only then are the share
     * visibility and its click listener set. It runs from bindCustomView, so it reads the param
     * passed there.
     */
    private fun setupShare() {
        commonAddressView.setMoreButtonsVisible(selectParam?.showHomeAndCompanyMore == true)

        if (selectParam?.showHomeAndCompanyMore == true) {
            commonAddressView.setShareVisible(selectParam?.sharePoiCallback?.isSharePoiEnabled() == true)

            // 新增分享按钮点击监听
            commonAddressView.setShareClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    WayPointTrackV6.trackRecTogetherClick()

                    // 处理分享按钮点击事件
                    PoiSelectUtils.hideSoftInput(v.context, v)

                    selectParam?.let {
                        // The share callback receives this view's context, not the host activity.
                        it.sharePoiCallback?.onSharePoiClick(context)
                    }
                }
            })
        }
    }

    // 根据选点类型刷新常用地址和地图选点入口的显示
    fun refreshCommonAddressView() {
        when (poiSelectType) {
            PoiSelectType.POI_SELECT -> {
                selectParam?.let { param ->
                    commonAddressView.setCommonAddressVisibility(if (param.isShowCommonAddress) View.VISIBLE else View.GONE)
                    commonAddressView.setDragMapVisibility(if (isShowDragMap(param)) View.VISIBLE else View.GONE)
                    if (commonAddressView.dragMapLayout != null && commonAddressView.dragMapLayout.visibility == View.VISIBLE) {
                        DestinationConfirmTrack.trackIconShow(param)
                    }
                }
            }
            PoiSelectType.WAY_POINT -> {
                selectParam?.let { param ->
                    if (param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
                        setCommonAddressViewShow(true)
                    } else {
                        setCommonAddressViewShow(false)
                    }
                    if (PoiSelectApollo.isDropoffConfirmEntranceEnabled() && param.isDispalyDestinationMapEntranceV6) {
                        commonAddressView.setDragMapVisibility(View.VISIBLE)
                        WayPointTrackV6.trackMapIconSwitch(param)
                    } else {
                        commonAddressView.setDragMapVisibility(View.GONE)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * True when the drop-off entrance toggle and the V6 flag are on, common addresses are hidden,
     * addressType is 2 and the language is not "en-US". Otherwise it falls back to
     * isAirportAddressType; for example, addressType 2 with both flags on under "en-US" and no
     * airport flag gives false.
     */
    private fun isShowDragMap(param: PoiSelectParam<*, *>): Boolean {
        if (PoiSelectApollo.isDropoffConfirmEntranceEnabled() && param.isDispalyDestinationMapEntranceV6
            && !param.isShowCommonAddress && param.addressType == 2
        ) {
            if ("en-US" != LocaleCodeHolder.getInstance().currentLang) {
                return true
            }
        }
        return param.isAirportAddressType
    }

    /**
     * Recommendations show the common-address block as the page type sets it; suggestions hide it.
     */
    fun updateRecState(isRec: Boolean) {
        // The block is shown or hidden first and the refresh runs after, so for recommendations
        // refreshCommonAddressView can override this, such as hiding the block again for a
        // WAY_POINT param without the show type.
        setCommonAddressViewShow(isRec)
        if (isRec) {
            refreshCommonAddressView()
        }
    }

    fun isShowSearchRecord(): Boolean {
        return showSearchRecord
    }

    /**
     * Controls the wrapper around the whole common-address block, including home, company and the
     * drag map.
     */
    fun setCommonAddressViewShow(isShow: Boolean) {
        commonAddressLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setHomeAndCompanyViewShow(isShow: Boolean) {
        commonAddressView.setHomeAndCompanyVisibility(if (isShow) View.VISIBLE else View.GONE)

    }

    /**
     * Only a true argument resets the layout; false leaves the view as it is.
     */
    fun resetCommonAddress(isHome: Boolean) {
        if (isHome) {
            commonAddressView.resetLayout()
        }
    }


    /**
     * A visible switch stores the current time under "SEARCH_RECORD_SWITCH" plus the user id and
     * sets the flag; with no selectParam neither the store nor the flag changes.
     */
    fun setSearchRecordView(visible: Boolean) {
        selectParam?.let { param ->
            if (visible) {
                // 设置了开关
                SPUtils.put(
                    context, "SEARCH_RECORD_SWITCH" + param.getUserInfoCallback.getUid(),
                    System.currentTimeMillis()
                )
                showSearchRecord = true
            } else {
                // 没有设置开关
                showSearchRecord = false
            }
        }
    }

    fun setLocationViewShow(isShow: Boolean) {
        commonAddressView.setMyLocationVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    /**
     * The tips layout appears only when asked and no custom view is attached: isShow true with a
     * custom view present still gives GONE.
     */
    fun setTipsLayoutViewShow(isShow: Boolean) {
        tipsLayout.visibility = if (isShow && customView == null) View.VISIBLE else View.GONE
    }

    /**
     * Has no effect until attachCustomView has obtained a view from the injector.
     */
    fun setCustomViewVisible(visible: Boolean) {
        customView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The channel shows only when the jump url is non-empty and channelEnable is true; a null or
     * empty url hides it regardless of channelEnable.
     */
    fun updateChannel(channelEnable: Boolean, homeCompanyInfo: RpcPoi?) {
        jumpUrl = homeCompanyInfo?.extend_info?.jumpInfo?.url

        if (jumpUrl != null && jumpUrl!!.isNotEmpty()) {
            channelView?.visibility = if (channelEnable) View.VISIBLE else View.GONE
        } else {
            channelView?.visibility = View.GONE
        }
    }

    fun setCommonAddressList(list: ArrayList<RpcPoi>) {
        commonAddressView.setCommonAddress(list)
    }

    fun setCompany(company: RpcCommonPoi?) {
        commonAddressView.setCompany(company)
    }

    fun setHome(home: RpcCommonPoi?) {
        commonAddressView.setHome(home)
    }

    fun setAddressSelectedListener(listener: OnAddressSelectedListener?) {
        this.addressSelectedListener = listener
    }

    fun setAddressPresenter(presenter: IBottomAddressPresenter?) {
        this.addressPresenter = presenter
    }

    /**
     * Null or empty content hides both the tip text and its divider; visibility of the surrounding
     * tips layout is left to setTipsLayoutViewShow.
     */
    fun setAddressSugTips(address: TipsInfo?) {
        if (address == null || TextUtils.isEmpty(address.content)) {
            sugTipLine.visibility = View.GONE
            sugTipView.visibility = View.GONE
        } else {
            sugTipView.text = address.content
            // Color.parseColor throws for a malformed or null color string; in that case the
            // current colors are kept.
            try {
                sugTipView.setTextColor(Color.parseColor(address.content_color))
                tipsLayout.setBackgroundColor(Color.parseColor(address.background_color))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sugTipLine.visibility = View.VISIBLE
            sugTipView.visibility = View.VISIBLE
        }
    }

    /**
     * Set host activity.
     * @param activity Host activity.
     */
    fun setHostActivity(activity: Activity) {
        this.hostActivity = activity
    }

    /**
     * Must be set before clicks and refreshes for the tracking and the visibility branches to
     * match the page.
     */
    fun setPoiSelectType(type: PoiSelectType) {
        this.poiSelectType = type
    }

    /**
     * The only place selectParam is stored. The order matters: the param is saved first, then
     * setupShare reads it, then the injected view is attached.
     */
    fun bindCustomView(ownerId: Int, selectParam: PoiSelectParam<*, *>?) {
        this.customOwnerId = ownerId
        this.selectParam = selectParam
        setupShare()
        // Initial injection of custom view
        attachCustomView()
    }

    /**
     * Looks up the custom view for customOwnerId and inserts it at index 0 of the header
     * container, hidden, but only when it has no parent; a view that already has a parent is kept
     * as customView without being added again.
     */
    private fun attachCustomView() {
        customView = DidiAddressCustomInjector.getInstance().getBottomView(customOwnerId)

        if (customView != null && customView!!.parent == null) {
            // Initially hide custom view
            customView?.visibility = View.GONE
            headerContainer.addView(customView, 0)
        }
    }

    /**
     * Needs a param, a presenter and a listener, otherwise the click selects nothing. Local
     * addresses with addressType 2 are resolved through a detail query first; every other address
     * is converted and reported at once.
     */
    private fun handleCommonAddressClick(address: RpcCommonPoi) {
        val param = selectParam
        if (param == null || addressPresenter == null) return

        val listener = addressSelectedListener ?: return
        if (param == null) return

        // 目的地类型的本地常用地址先查询详情
        if (param.addressType == 2 && address.isLocal) {
            fetchFullPoiInfoAndSelect(address)
        } else {
            listener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(address), true)
        }
    }

    /**
     * 获取完整的地址信息并选择
     */
    private fun fetchFullPoiInfoAndSelect(poiInfo: RpcCommonPoi) {
        val param = selectParam
        if (param == null) return

        // 创建最小必要的RpcPoi对象
        val defaultPoi = RpcPoi().apply {
            base_info = RpcPoiBaseInfo().apply {
                poi_id = poiInfo.poi_id
                lat = poiInfo.latitude
                lng = poiInfo.longitude
            }
        }

        // 请求地址详情
        addressPresenter!!.let { presenter ->
            presenter.queryPoiDetail(param, defaultPoi, object : ResultCallback<PoiDetailInfo>() {
                override fun handleFailure(e: IOException) {
                    // 请求失败时使用原始数据
                    addressSelectedListener?.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poiInfo), true)
                }

                override fun handleSuccess(poiDetailInfo: PoiDetailInfo?) {
                    if (poiDetailInfo != null && poiDetailInfo.errno == 0) {
                        // Logs only when the detail id is empty or differs from the local id,
                        // ignoring case.
                        if (TextUtils.isEmpty(poiDetailInfo.poiId) || !poiDetailInfo.poiId.equals(poiInfo.poi_id, ignoreCase = true)) {
                            PoiBaseBamaiLog.info("PoiSelectActivity", "doCommonGetPoiDetail poiId: ${poiDetailInfo.poiId} addressPoiId: ${poiInfo.poi_id}")
                        }
                        // The detail's lat and lng, and its poiId when non-empty, replace the local
                        // values even when the ids differ, so the selected poi follows the server's
                        // answer; the log above only records the difference.
                        if (!TextUtils.isEmpty(poiDetailInfo.poiId)) {
                            poiInfo.poi_id = poiDetailInfo.poiId
                        }
                        poiInfo.latitude = poiDetailInfo.lat
                        poiInfo.longitude = poiDetailInfo.lng
                        addressSelectedListener?.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poiInfo), true)
                    } else {
                        addressSelectedListener?.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poiInfo), true)
                    }
                }
            })
        }
    }

    /**
     * jumpUrl is read at click time; the click passes the url and the current addressType to the
     * channel callback and then finishes the host activity, and does nothing while selectParam is
     * null.
     */
    private fun initChannelClick() {
        channelView?.setOnClickListener {
            if (jumpUrl.isNullOrEmpty()) {
                return@setOnClickListener
            }
            selectParam?.let { param ->
                param.searchChannelCallback?.onChannelItemClick(ChannelInfo(jumpUrl), param.addressType)
                hostActivity?.finish()
            }
        }
    }

    /**
     * Changes the given param in place and returns that same object; callers use it for its
     * effects, clearing the share callback, search hint and search text callback, hiding the left
     * mark icon and turning location on.
     */
    private fun resetSearchParam(selectParam: PoiSelectParam<*,*>): PoiSelectParam<*,*> {
        return selectParam.apply {
            isShowSearchLeftMarkIcon = false
            isShowLocation = true
            sharePoiCallback = null
            searchHint = ""
            searchTextCallback = null
        }
    }
}
