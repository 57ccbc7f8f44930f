/*
 * Runs the bottom address list of a POI selection page: a list whose built-in header holds
 * common-address, my-location, tips, channel, backup-server and search-record rows, plus footers
 * and loading, empty and injected custom states. User taps become presenter calls or
 * OnAddressSelectedListener callbacks, sometimes after a POI detail lookup. Typed queries pass
 * through scheduleSearch, which debounces on a main-looper Handler before search asks the
 * presenter. showLoading, showSearchResult, showSearchError and the header setters display what
 * comes back. Most handlers read param, presenter, listener and hostActivity, so bind and the
 * setters must run before the first search or tap.
 */
package com.sdk.address.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack;
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.presenter.PoiSelectorAddressPresenter;
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.address.view.PoiSelectFooterManager;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.address.address.widget.RecommendBackupServerLayout;
import com.sdk.address.commmomaddress.view.CommonAddressFragment;
import com.sdk.address.report.ReasonDialog;
import com.sdk.address.report.ReasonItemAdapter;
import com.sdk.address.report.ReportPoiButtonView;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.UiUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.channel.ChannelInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class PoiSelectBottomAddressListContainer extends RelativeLayout {

    /**
     * 页面类型
     */
    private int pageType;

    /**
     * Declared non-null but starts as null; initViews, which both constructors call, assigns it
     * from the inflated layout before any other method can run.
     */
    @NonNull
    private ViewGroup progressView = null; // 加载状态view
    @NonNull
    private EmptyView emptyView = null;
    /**
     * Content view injected per page type by updateCustomView; while it is set, it replaces the
     * built-in empty view in the error and empty states.
     */
    @Nullable
    private View customView = null; // 自定义内容view
    private TouchListView listView; // 地址列表
    private ViewGroup headerView; // 地址列表的头部view
    private View poweredByGoogleView; // 谷歌提示
    private View mapSelectEntranceView; // SUG 兜底地图选点入口
    private ReportPoiButtonView reportButton;
    private View bottomSpaceView;
    private PoiSelectFooterManager footerManager;
    private PoiSelectAddressAdapter adapter = null;
    private CommonAddressFragment commonAddressFragment = null;
    /**
     * 搜索消息
     */
    private Handler searchHandler;
    /**
     * Message what-code shared by scheduleSearch and the handler, so removeMessages cancels only a
     * pending debounced search and handleMessage ignores any other message.
     */
    private final int searchMsgWhat = 15;
    /**
     * Debounce window in milliseconds. It is both the threshold for running a search at once and
     * the delay for a deferred one; see scheduleSearch for a worked timeline.
     */
    private final int searchDebounceMs = 599;
    private PoiSelectParam param;
    private IBottomAddressPresenter presenter = null;
    private OnAddressSelectedListener addressSelectedListener;
    private EmptyView.OnEmptyAddressListener emptyAddressListener;
    /**
     * Time of the previous scheduleSearch call, not of the previous executed search; because it
     * starts at 0, the first call runs immediately.
     */
    private long lastSearchTime = 0;
    private RpcRecSug recSug;
    /**
     * Last list passed to showSearchResult; showReportButton hands it to the report button, so a
     * report refers to the rows currently shown.
     */
    private ArrayList<RpcPoi> poiList = null;

    /**
     * Set through setHostActivity and used to finish the page after a channel jump and to host
     * login, dialogs and launched pages; several handlers check it for null or finishing before
     * using it.
     */
    private Activity hostActivity = null;

    // 头部view
    private ViewGroup commonAddressHeaderLayout = null;
    private RecommendBackupServerLayout backupServerLayout = null;
    private SearchRecordSwitchView searchRecordView = null;
    private ViewGroup tipsLayout = null;
    private CommonAddressViewV6 commonAddressView = null;
    private LinearLayout myLocationLayout = null;
    private TextView locationTitleView = null;
    private TextView sugTipsView = null;
    private View sugTipsLineView = null;
    private SearchAddressTopTipView topTipView = null;

    private View headerCustomView = null; // 注入顶部view
    private boolean isDefaultList = true;  // 是否是默认为搜索为空的展示列表（sug or 首页推荐）

    // 常用地址相关数据
    private RpcCommonPoi homeAddress = null;
    private RpcCommonPoi companyAddress = null;
    /**
     * Cached copies kept by the setters below; search(false) re-applies homeAddress and
     * companyAddress after redrawing the default list, and the common address sheet opens with
     * commonAddressList.
     */
    private ArrayList<RpcPoi> commonAddressList = null;

    // for track
    private long pageStartTime = 0;
    /**
     * Created in initViews; each list tap that reaches the end of the selection listener reports
     * the chosen POI through updateSelectPoi while this is non-null.
     */
    private IPoiBaseApi poiBaseApi = null;

    /**
     * URL of the channel shown in channelView. showChannelView sets it, hiding the channel view
     * does not clear it, and the channel click handler does nothing while it is empty.
     */
    private String channelUrl = "";
    private ChannelView channelView = null;

    /**
     * Both constructors run initViews at once, so all views, the adapter and the footer manager
     * exist before bind; param, presenter and the listeners stay null until their setters are
     * called.
     */
    public PoiSelectBottomAddressListContainer(Context context) {
        super(context);

        initViews();
    }

    public PoiSelectBottomAddressListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Width in pixels from the display metrics, read through the application context; used to size
     * the top tip and the channel view against the full screen.
     */
    public static int getScreenWidth(@NonNull Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 绑定页面参数
     */
    public void bind(int pageType, PoiSelectParam param, RpcRecSug recSug) {
        // Stores the page type, the parameters and the cached recommendation data that
        // search(false) redraws from, then injects the page type's custom header; this relies on
        // initViews having created headerView.
        this.pageType = pageType;
        this.param = param;
        this.recSug = recSug;
        addCustomHeaderView();
    }

    //注入头部view
    private void addCustomHeaderView() {
        // 注入Header
        DidiAddressCustomInjector injector = DidiAddressCustomInjector.getInstance();
        // The injector returns one view per page type, possibly null, in which case nothing is
        // added.
        this.headerCustomView = injector.getBottomView(pageType);
        // Adding only a view without a parent keeps a second bind with the same injected view from
        // adding it twice. The view goes in at index 0 of the header and starts hidden until
        // setCustomHeaderVisible shows it.
        if (headerCustomView != null && headerCustomView.getParent() == null) {
            headerCustomView.setVisibility(View.GONE);
            headerView.addView(headerCustomView, 0);
        }
    }

    /**
     * Visibility follows the argument on each call, but the adapter's first-item style suppression
     * is only switched on here. Hiding the row again does not restore the style; within this class
     * only setTopTip switches it back off.
     */
    public void setCommonAddressViewShow(boolean show) {
        commonAddressHeaderLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // ”常用地址“可见时，adapter第一项不展示顶部样式
        if (commonAddressHeaderLayout.getVisibility() == VISIBLE) {
            adapter.setSuppressFirstItemStyle(true);
        }
    }

    private void bindMyLocationListener() {
        // Called from initViews before bind, while param is still null, so the guard in
        // setLocationViewShow falls through and the row starts hidden.
        setLocationViewShow(false);

        myLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressSelectedListener != null) {
                    // Nothing happens without a listener. Otherwise a synthetic POI is built from
                    // the last known location and passed to onAddressClicked, not onPoiSelected.
                    RpcPoi poi = new RpcPoi();
                    // Reads the location manager's cached last fix. A null result means no fix is
                    // available, and the user only sees a toast.
                    DIDILocation didiLocation = DIDILocationManager.getInstance(getContext()).getLastLocation();
                    if (didiLocation != null) {
                        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                        baseInfo.displayname = "我的位置";
                        baseInfo.address = "我的位置";
                        baseInfo.addressAll = "我的位置";
                        // Fixed placeholder values mark this as a default location POI: city id
                        // -1, the default city name resource, and fixed poi_id and srctag strings
                        // instead of geocoded data.
                        baseInfo.city_id = -1;
                        baseInfo.city_name = getContext().getString(R.string.poi_one_address_select_city_default_name);
                        baseInfo.poi_id = "rgeo_default";
                        baseInfo.srctag = "android_default";
                        baseInfo.lat = didiLocation.getLatitude();
                        baseInfo.lng = didiLocation.getLongitude();
                        // Latitude and longitude are copied unchanged from the fix and tagged
                        // gcj02.
                        baseInfo.coordinate_type = "gcj02";
                        poi.base_info = baseInfo;
                        addressSelectedListener.onAddressClicked(poi);
                    } else {
                        ToastHelper.showShortInfo(getContext(), R.string.poi_address_my_location_acquisition_failed);
                    }

                }
            }
        });
    }

    public void adjustTopTipWidth() {
        ViewGroup.LayoutParams layoutParams = topTipView.getLayoutParams();
        // Width is the screen width minus 22dp of margin; for example, on a 1080-pixel-wide screen
        // where 22dp converts to 66 pixels, the tip becomes 1014 pixels wide.
        layoutParams.width = getScreenWidth(getContext()) - UiUtils.dip2px(getContext(), 22);
        topTipView.setLayoutParams(layoutParams);
    }

    public void refreshCommonAddressVisibility() {
        // Requires bind to have set param; the common address row follows isShowCommonAddress
        // directly.
        int visibility = param.isShowCommonAddress ? View.VISIBLE : View.GONE;
        commonAddressView.setCommonAddressVisibility(visibility);
        // 地图选点入口，在英语环境下隐藏
        int dropOffEntranceVisibility = View.GONE;
        // The drop-off map entrance needs all five conditions:
        // PoiSelectApollo.isDropoffConfirmEntranceEnabled true, the destination map entrance flag
        // on param, the common address row hidden, addressType 2, and a current language other
        // than en-US. If any one fails, it stays GONE.
        if (PoiSelectApollo.isDropoffConfirmEntranceEnabled() && param.isDispalyDestinationMapEntranceV6
                && !param.isShowCommonAddress && param.addressType == 2
                && !"en-US".equals(LocaleCodeHolder.getInstance().getCurrentLang())) {
            dropOffEntranceVisibility = View.VISIBLE;
        }
        commonAddressView.setDragMapVisibility(dropOffEntranceVisibility);
        // 入口可见时上报曝光埋点
        if (commonAddressView.getDragMapLayout() != null && commonAddressView.getDragMapLayout().getVisibility() == View.VISIBLE) {
            // The exposure is tracked on every call that finds the entrance visible, so each
            // refresh reports it again.
            DestinationConfirmTrack.trackIconShow(param);
        }
    }

    private void initViews() {
        // Created before inflation; the item selection listener later uses it to report chosen
        // POIs.
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(getContext());

        // Inflates the container layout into this view itself, which lets the later findViewById
        // calls resolve the progress, empty, list and report views.
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);

        // poi by google提示文案
        poweredByGoogleView = LayoutInflater.from(getContext()).inflate(R.layout.one_address_address_power_by_google_view, listView, false);

        // 底部空View占位
        bottomSpaceView = new View(getContext());
        // White spacer at least 81dp tall; showReportButton appends it as footer slot 2 beneath
        // the list when the report button shows, and moves it down by 5 pixels.
        bottomSpaceView.setBackgroundColor(Color.WHITE);
        bottomSpaceView.setMinimumHeight(CommonPoiSelectUtil.dip2px(getContext(), 81));

        reportButton = findViewById(R.id.way_point_wrong_report_button);

        // sug兜底地图选点入口
        mapSelectEntranceView = LayoutInflater.from(getContext())
                .inflate(R.layout.poi_one_address_sug_map_select_entrance, listView, false);

        progressView = findViewById(R.id.way_point_layout_progress);

        emptyView = findViewById(R.id.way_point_empty_view_error);
        emptyView.setEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the keyword search with the query last stored in
                // param, without the reload flag; this needs bind or resetSearch to have set
                // param.
                search(true, param.query, false);
            }
        });
        emptyView.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener() {
            @Override
            public void onSelectFromMap() {
                // An empty token from the user info callback counts as logged out and routes to
                // toLogin; the same check guards each of the six common-address header handlers
                // below.
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                } else {
                    DestinationConfirmTrack.trackIconClick(param);
                    if (addressSelectedListener != null) {
                        // The entrance string tells the listener this is the top-tab map entrance;
                        // the SUG footer entrance sends a different string.
                        addressSelectedListener.onEntranceSelected("top_tab_map_choose_t");
                    }
                }
            }

            @Override
            public void onAddressSelected(Object address) {
                // The empty view's address callbacks are forwarded to the listener that
                // setOnEmptyAddressListener registered, and are dropped while none is set.
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddressSelected(address);
                }
            }

            @Override
            public void onAddNewAddress() {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddNewAddress();
                }
            }
        });

        listView = findViewById(R.id.way_point_list_content);

        // The header is inflated with listView as the parent for layout params but is not attached
        // yet; its child views are looked up before the binders below, which dereference them.
        headerView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.poi_one_address_address_list_header_view_v6, listView, false);
        searchRecordView = headerView.findViewById(R.id.search_record_view);
        commonAddressHeaderLayout = (ViewGroup) headerView.findViewById(R.id.layout_common_address_header);
        backupServerLayout = (RecommendBackupServerLayout) headerView.findViewById(R.id.backup_server);
        commonAddressView = (CommonAddressViewV6) headerView.findViewById(R.id.common_address_header);
        myLocationLayout = (LinearLayout) headerView.findViewById(R.id.layout_my_location);
        locationTitleView = (TextView) headerView.findViewById(R.id.location_title);
        tipsLayout = (ViewGroup) headerView.findViewById(R.id.layout_tips);
        sugTipsView = (TextView) headerView.findViewById(R.id.sug_tips);
        topTipView = (SearchAddressTopTipView) headerView.findViewById(R.id.tips_bar);
        sugTipsLineView = headerView.findViewById(R.id.sug_tips_line);
        channelView = headerView.findViewById(R.id.channel_view);
        // During construction both binders only install listeners; the handlers read param,
        // presenter and hostActivity when tapped, not now.
        bindMyLocationListener();
        bindCommonAddressListeners();
        adjustTopTipWidth();

        // The header is added before setupAdapter sets the adapter, which ListView requires on
        // older platform versions for headers to appear.
        listView.addHeaderView(headerView);

        setupAdapter();

        /**
         * 避免重复进入
         */
        searchHandler = new Handler(Looper.getMainLooper()){
            // Bound to the main looper, so debounced searches run on the UI thread and may touch
            // views; only searchMsgWhat messages trigger a search, using the query carried in obj.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == searchMsgWhat){
                    String query = (String) msg.obj;
                    search(true, query, false);
                }
            }
        };

        // 频道入口url跳转
        channelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A channel tap acts only after showChannelView has stored a URL. The callback
                // receives the URL with the current address type, and the host page is then
                // finished even when no callback is set.
                if(!TextUtils.isEmpty(channelUrl)) {
                    if (param.searchChannelCallback != null) {
                        param.searchChannelCallback.onChannelItemClick(new ChannelInfo(channelUrl), param.addressType);
                    }
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
            }
        });
        // Created last and attached to the list; showSugMapEntrance, showReportButton and
        // loadPoweredByGoogle all place their footers through it, each in its own numbered slot.
        footerManager = new PoiSelectFooterManager(listView);
    }
    /**
     * Creates a fresh adapter wired to the selection and deletion listeners and also installs it
     * as the list's scroll listener; calling this again discards the previous adapter and its
     * data.
     */
    public void setupAdapter() {
        // 地址列表
        adapter = new PoiSelectAddressAdapter(getContext());
        adapter.setOnItemSelectedListener(itemSelectedListener);
        adapter.setOnItemDeletedListener(itemDeletedListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
    }

    /**
     * Returns the same value as getBackupAddressSwitch; both read the switch state directly from
     * the backup server row.
     */
    public boolean isBackupServerOn() {
        return backupServerLayout.isBackupServerOn();
    }

    /**
     * Receives list taps. Channel rows are handled and then return early. Other rows are tracked,
     * then routed by recData.isSelectable and addressType to a detail-checked selection, a way
     * point or a departure, and finally reported to poiBaseApi.
     */
    private PoiSelectAddressAdapter.OnItemSelectedListener itemSelectedListener = new PoiSelectAddressAdapter.OnItemSelectedListener() {
        /**
         * 当在列表里选择地址时，回调此方法。
         * param isRecommend 是否为推荐的地址
         */
        @Override
        public void onItemSelected(boolean isRecommend, RpcPoi poi, RpcRecSug.TrackParameterForChild recData, int position, int pos) {
            // A row whose base_info type is "channel" is a jump, not an address. It returns here
            // whether or not the callback and jump URL were present, so none of the selection
            // logic below runs for it.
            if (poi != null && TextUtils.equals("channel", poi.base_info.type)) {
                // 频道跳转的入口
                if (param.searchChannelCallback != null && poi.extend_info != null && poi.extend_info.jumpInfo != null && !TextUtils.isEmpty(poi.extend_info.jumpInfo.url)) {
                    ChannelInfo channelinfo = new ChannelInfo(poi.extend_info.jumpInfo.url);
                    param.searchChannelCallback.onChannelItemClick(channelinfo, param.addressType);

                    // Duration since pageStartTime, which showSearchResult resets each time the
                    // default list is shown; e.g. a tap 4,200 ms after that reset reports 4200.
                    long duration = System.currentTimeMillis() - pageStartTime;
                    PoiSelectorAddressTrack.trackSuggestionClick(param, position, pos, duration, param.query, poi);

                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
                return;
            }
            // 点击埋点
            if (poi != null) {
                // Recommendation taps use the recommend tracker with one position; suggestion taps
                // use the suggestion tracker with both positions and the current query.
                long duration = System.currentTimeMillis() - pageStartTime;
                if (isRecommend) {
                    PoiSelectorAddressTrack.trackRecommendClick(param, position, duration, poi);
                } else {
                    PoiSelectorAddressTrack.trackSuggestionClick(param, position, pos, duration, param.query, poi);
                }
            }
            // isSelectable picks the path. Selectable rows at address types other than 3 and 4 go
            // through fetchDetailThenSelect. Types 3 and 4, the values the home and company edit
            // flows set, add a way point. Non-selectable rows set the departure instead.
            if (recData.isSelectable) {
                if (param.addressType != 3 && param.addressType != 4) {
                    if (poi != null) {
                        fetchDetailThenSelect(isRecommend, poi, recData);
                    }
                } else {
                    presenter.addWayPoint(param, poi);
                }
            } else {
                presenter.setDeparture(param, poi);
            }
            // Every non-channel tap that reaches this point reports the POI to poiBaseApi,
            // whichever route above it took.
            if (poiBaseApi != null && poi != null) {
                poiBaseApi.updateSelectPoi(param, poi, null);
            }
        }
    };

    /**
     * Removes that POI from the adapter's data; redrawing the list is left to the adapter.
     */
    public void updateAdapterItem(RpcPoi poi) {
        adapter.removePoi(poi);
    }

    /**
     * 列表删除点击监听
     */
    private final PoiSelectAddressAdapter.OnItemDeletedListener itemDeletedListener
            = new PoiSelectAddressAdapter.OnItemDeletedListener() {
        // A delete gesture on a row passes the current param and the row's POI to
        // presenter.setDestination; swipe deletion itself is switched on through setDeleteEnable.
        @Override
        public void onItemDeleted(RpcPoi poi) {
            presenter.setDestination(param, poi);
        }
    };

    /**
     * sug搜索
     */
    public void resetSearch(int addressType, PoiSelectParam param, String query) {
        // Replaces the bound param and writes addressType into the new object before debouncing,
        // so later taps and searches use the new type.
        this.param = param;
        param.addressType = addressType;
        scheduleSearch(query);
    }

    /**
     * Stores the query in param at once, then debounces. A pending search is cancelled first. If
     * more than searchDebounceMs passed since the previous call, the search runs right away;
     * otherwise it waits the full delay. E.g. calls at 1000, 1200 and 1500 ms: the first runs at
     * once, the second is queued for 1799, then cancelled, and the third is queued for 2099, so
     * only the last query is searched.
     */
    public void scheduleSearch(String query) {
        param.query = query;
        searchHandler.removeMessages(searchMsgWhat);
        Message message = Message.obtain();
        message.obj = query;
        message.what = searchMsgWhat;

        long now = System.currentTimeMillis();
        if (now - lastSearchTime > searchDebounceMs) {
            searchHandler.sendMessage(message);
        } else {
            searchHandler.sendMessageDelayed(message, searchDebounceMs);
        }
        // The timestamp moves on every call, so steady typing keeps deferring the search until the
        // user pauses.
        lastSearchTime = now;
    }

    public void setOnEmptyAddressListener(EmptyView.OnEmptyAddressListener addressListener) {
        this.emptyAddressListener = addressListener;
    }

    /**
     * Decides whether a tapped POI needs a detail lookup before it is reported. It returns without
     * reporting when param or presenter is missing, so a tap before setAddressPresenter selects
     * nothing.
     */
    private void fetchDetailThenSelect(final boolean isRecommend, @NonNull final RpcPoi poi,
                                       @NonNull final RpcRecSug.TrackParameterForChild recData) {

        if (param == null || presenter == null) {
            return;
        }
        // 推荐结果 && 地点离线 && 终点搜索，才请求detail，
        if (isRecommend && poi.isLocal && param.addressType == 2) {
            // Only recommended, local POIs chosen for a destination (addressType 2) are refreshed
            // from the detail query. Each callback branch still ends in notifyAddressSelected, so
            // a failed lookup selects the POI as it was.
            presenter.queryPoiDetail(param, poi, new ResultCallback<PoiDetailInfo>() {
                @Override
                public void handleFailure(IOException exception) {
                    notifyAddressSelected(true, poi, recData);
                }

                @Override
                public void handleSuccess(PoiDetailInfo detailAddress) {
                    // A null result or a non-zero errno falls back to the unchanged POI.
                    if (detailAddress == null || detailAddress.errno != 0) {
                        notifyAddressSelected(true, poi, recData);
                        return;
                    }
                    // An id mismatch is only logged; the detail is still applied below.
                    if (TextUtils.isEmpty(detailAddress.getPoiId())
                            || !detailAddress.getPoiId().equalsIgnoreCase(poi.base_info.poi_id)) {
                        PoiBaseBamaiLog.info("PoiSelectActivity", "doRecGetPoiDetail"
                                + " poiId: " + detailAddress.getPoiId()
                                + " addressPoiId: " + poi.base_info.poi_id);
                    }

                    // Nothing is copied unless both coordinates are non-zero, and the id is
                    // replaced only inside that check and only when present. E.g. a detail with an
                    // empty id and lat 39.9, lng 116.4 moves the POI but keeps its id; a detail
                    // with lng 0 changes nothing.
                    if (detailAddress.getLat() != 0 && detailAddress.getLng() != 0) {
                        if (!TextUtils.isEmpty(detailAddress.getPoiId())) {
                            poi.base_info.poi_id = detailAddress.getPoiId();
                        }
                        poi.base_info.lat = detailAddress.getLat();
                        poi.base_info.lng = detailAddress.getLng();
                    }
                    notifyAddressSelected(true, poi, recData);
                }
            });
        } else {
            // All other taps are reported at once, with isRecommend passed through unchanged.
            notifyAddressSelected(isRecommend, poi, recData);
        }
    }

    /**
     * 搜索：isSearch为true时按关键字请求，否则展示推荐数据
     * @param isSearch
     * @param key
     */
    public void search(boolean isSearch, String key, boolean reloadFlag) {
        // isSearch true asks the presenter; false redraws the cached recommendation data without
        // any request.
        if (isSearch) {
            if (key != null) {
                // After trimming, whitespace-only input counts as empty and triggers
                // presenter.refresh instead of a keyword search.
                key = key.trim();
            }

            // An empty URL makes loadPoweredByGoogle only remove the logo footer, and
            // showReportButton(false) only removes the report footer, so each request starts
            // without either.
            loadPoweredByGoogle("");
            showReportButton(false, null);

            // Fills departure_time once with the current Unix time in seconds; e.g. 1700000000123
            // ms becomes "1700000000". A value already set is kept on later searches.
            if (TextUtils.isEmpty(param.departure_time)) {
                param.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
            }
            if (TextUtils.isEmpty(key)) {
                presenter.refresh(param);
            } else {
                presenter.search(param, key, reloadFlag);
            }
        } else {
            // Each recSug field falls back to null, or to an empty language, when bind received no
            // recommendation data.
            showSearchResult(true,
                    recSug == null ? null : recSug.getTrackParameter(),
                    recSug == null ? null : recSug.getPoiList(),
                    recSug == null ? "" : recSug.lang);

            // Re-applies the cached home and company entries after the redraw, so the header shows
            // what the setters last stored.
            setHomeAddress(homeAddress);
            setCompanyAddress(companyAddress);
        }
    }

    /**
     * 展示 SUG 兜底地图选点入口
     */
    public void showSugMapEntrance(boolean show) {
        // 避免多次添加
        footerManager.removeFooter(
                1,
                mapSelectEntranceView);

        // Slot 1 is emptied on every call, so show(true) twice keeps a single entrance and
        // show(false) clears it; the click listener is set again each time the entrance is shown.
        if (show) {
            // Exposure and click are both tracked with the query stored in param at that moment.
            DestinationConfirmTrack.trackPickDestShow(param, param.query);
            footerManager.setFooter(
                    1,
                    mapSelectEntranceView);
            mapSelectEntranceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DestinationConfirmTrack.trackPickDestClick(param, param.query);
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onEntranceSelected("sug_bottom_map_choose_t");
                    }
                }
            });
        }
    }

    /**
     * Shows the error state with the query text and hides the add-address view and the map
     * entrance. Unlike showSearchError, it does not consult the custom content view or the report
     * footer.
     */
    public void showErrorView(boolean isSugSearch, String query) {
        progressView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        emptyView.setVisibility(View.VISIBLE);
        emptyView.showErrorView(query);
        emptyView.hideAddOneView();
        emptyView.setMapSelectVisible(false);
    }

    /**
     * Copies the list's searchId onto the POI before handing it to the listener, so the selected
     * address carries its search id; without a listener, the POI is still changed but not
     * delivered.
     */
    private void notifyAddressSelected(boolean isRecommend, RpcPoi poi, RpcRecSug.TrackParameterForChild recData) {
        poi.base_info.searchId = recData.searchId;
        if (addressSelectedListener != null) {
            addressSelectedListener.onPoiSelected(poi, isRecommend);
        }
    }

    /**
     * @param isSugSearch
     */
    public void showReportButton(boolean isSugSearch, @Nullable String searchId) {
        // On every call, the slot 2 spacer is removed and the button reset. Both come back only
        // when isSugSearch is true and CheckParamUtil allows traffic reports for this param.
        footerManager.removeFooter(
                2,
                bottomSpaceView);
        reportButton.reset();
        if (isSugSearch && CheckParamUtil.shouldShowTrafficReportForPoi(param)) {
            // The entrance type is 0 for the default list and 1 for keyword results, taken from
            // the isDefaultList that the last showSearchResult stored; the POI list passed is the
            // one last shown.
            final ReportPoiButtonView.ShowParamBuilder showParamBuilder =
                    new ReportPoiButtonView.ShowParamBuilder()
                            .withActivity(hostActivity)
                            .withSelectParam(param)
                            .withRpcPoiList(poiList)
                            .withSearchId(searchId)
                            .withEntranceType(isDefaultList ? 0 : 1);
            reportButton.showReportButton(showParamBuilder);

            footerManager.setFooter(
                    2,
                    bottomSpaceView);
            bottomSpaceView.setTranslationY(5);
        }
    }

    /**
     * Hides the custom view, the empty view and the list and shows only the spinner; showList,
     * showSearchError and showErrorView each hide it again.
     */
    public void showLoading() {
        if (customView != null) {
            customView.setVisibility(GONE);
        }
        emptyView.setVisibility(GONE);
        listView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
    }

    /**
     * @param isDefaultList 是否是默认为搜索为空的展示列表（sug or 首页推荐）
     * @param listRecord 列表的行为
     * @param poiList 列表元素
     */
    public void showSearchResult(boolean isDefaultList, RpcRecSug.TrackParameterForChild listRecord,
                                 ArrayList<RpcPoi> poiList, String lang) {

        // Stores the list kind for the report button's entrance type. The tracking clock restarts
        // only for the default list, so taps on keyword results are timed from the last default
        // list.
        this.isDefaultList = isDefaultList;

        if(isDefaultList){
            pageStartTime = System.currentTimeMillis();
        }
        // Passing isDefaultList hides the injected header on the default list and shows it for
        // keyword results, since setCustomHeaderVisible maps true to GONE.
        setCustomHeaderVisible(isDefaultList);

        this.poiList = poiList;

        // 展示列表
        showList();

        //设置Adapter
        if (adapter == null) {
            // Reached only when adapter is null. It builds the adapter with the same listeners
            // setupAdapter uses and fills it before attaching, so no separate notify is needed.
            adapter = new PoiSelectAddressAdapter(getContext());
            adapter.setOnItemSelectedListener(itemSelectedListener);
            adapter.setOnItemDeletedListener(itemDeletedListener);
            adapter.setData(isDefaultList, poiList, listRecord, lang);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
        } else {
            // The existing adapter is refilled and notified, keeping its swipe and first-item
            // style settings.
            adapter.setData(isDefaultList, poiList, listRecord, lang);
            adapter.notifyDataSetChanged();
        }

        // 切换一次 stackFromBottom 以刷新列表位置
        if (!listView.isStackFromBottom()) {
            // Setting stackFromBottom to true and then false leaves it false on every call, so the
            // list lays out from the top again after new data.
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }

    /**
     * 显示列表，此时默认加载失败或空白状态“已隐藏”
     */
    public void showList() {
        // Clears every other state, so the list, including its header, is the only visible content
        // afterwards.
        progressView.setVisibility(GONE);

        if(customView != null){
            customView.setVisibility(GONE);
        }

        emptyView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
    }

    /**
     * Prefers the injected custom content over the built-in empty view and leaves progressView as
     * it is.
     */
    public void showEmptyState() {
        listView.setVisibility(GONE);
        if (customView != null) {
            customView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * 响应入口通知更新搜索记录同步开关
     *
     * @param isVisible 是否需要显示搜索记录入口
     */
    public void setSearchRecordView(Boolean isVisible) {
        // Calls are ignored when the header has no record view.
        if (searchRecordView == null) {
            return;
        }
        // The record view shows only with a bound param that has a user info callback. Each such
        // call stores the current time under a key suffixed with the user's uid, so the record is
        // kept per user.
        if (isVisible && param != null && param.getUserInfoCallback != null) {
            SPUtils.put(getContext(), "SEARCH_RECORD_SWITCH" + param.getUserInfoCallback.getUid(),
                    System.currentTimeMillis());
            searchRecordView.setVisibility(View.VISIBLE);
            searchRecordView.setOnSwitchListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch flips locally first, then the presenter gets the new state and
                    // the view itself.
                    boolean searchRecordState = !searchRecordView.isOpen();
                    searchRecordView.setSwitchBtn(searchRecordState);
                    presenter.setSearchRecordSwitch(param, searchRecordState, searchRecordView);
                }
            });
        } else {
            searchRecordView.setVisibility(View.GONE);
        }
    }

    /**
     * 外部通知更新开关
     *
     * @param enable
     */
    public void setBackupAddressSwitch(boolean enable) {
        // Only sets the switch; unlike a tap, it does not notify the presenter.
        backupServerLayout.setBackupServerSwitch(enable);
    }

    public boolean getBackupAddressSwitch() {
        return backupServerLayout.isBackupServerOn();
    }

    /**
     * 备用服务开关是否显示
     *
     * @param show     是否显示
     * @param enable   是否默认打开
     * @param fragment FragmentManager
     */
    public void setBackupServerVisible(boolean show, boolean enable, final FragmentManager fragment) {

        // Showing the row also suppresses the adapter's first-item style and applies the initial
        // state; hiding it leaves the style and the switch unchanged.
        if (show) {
            backupServerLayout.setVisibility(View.VISIBLE);
            // 开关可见时，adapter第一项不展示顶部样式
            adapter.setSuppressFirstItemStyle(true);
            backupServerLayout.setBackupServerSwitch(enable);
        } else {
            backupServerLayout.setVisibility(View.GONE);
        }

        // The click listener is installed again on every call and captures the latest
        // FragmentManager for the dialog.
        backupServerLayout.setBackupServiceClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the switch off needs confirmation in a non-cancelable dialog; cancel
                // only dismisses it, so the switch stays on. Turning it on applies immediately. In
                // both cases the view is updated before presenter.setSwitchState is called.
                final boolean newState = !backupServerLayout.isBackupServerOn();

                if (!newState) {
                    new AlertDialogFragment.Builder(getContext())
                            .setTitle(getContext().getString(R.string.sync_dialog_title_msg))
                            .setMessage(getContext().getString(R.string.sync_dialog_content_msg))
                            .setNegativeButton(getContext().getString(R.string.sync_dialog_cancel_msg), new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment dialog, View clickView) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.sync_dialog_ok_msg, new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment dialog, View clickView) {
                                    dialog.dismiss();
                                    backupServerLayout.setBackupServerSwitch(newState);
                                    presenter.setSwitchState(param, newState);
                                }
                            }).setCancelable(false).create().show(fragment, "sync_dialog_close_tag");

                } else {
                    backupServerLayout.setBackupServerSwitch(newState);
                    presenter.setSwitchState(param, newState);
                }
            }
        });
    }

    /**
     * Requires bind; shows or hides the home and company more buttons according to
     * param.showHomeAndCompanyMore.
     */
    public void updateCommonAddressMore() {
        commonAddressView.setMoreButtonsVisible(param.showHomeAndCompanyMore);
    }

    /**
     * 发生异常时显示错误界面
     *
     * @param tips
     */
    public void showSearchError(@Nullable String tips) {
        // Clears the report footer and the loading state first, then re-reads the injected content
        // view, so a page type with custom content shows it instead of the built-in error.
        showReportButton(false, null);
        progressView.setVisibility(GONE);
        listView.setVisibility(GONE);
        updateCustomView();

        if (customView != null) {
            customView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
            // uid is null without a param or a user info callback; the add-address view is shown
            // with it, the tips and mode 1.
            String uid = param == null || param.getUserInfoCallback == null ? null : param.getUserInfoCallback.getUid();
            emptyView.showAddOneView(uid, tips, 1);
            /**
             * 展示地图选点入口时，搜索异常下展示地图选点提示
             */
            if (PoiSelectApollo.isDropoffConfirmEntranceEnabled() && param.isDispalyDestinationMapEntranceV6
                    && (!param.isShowCommonAddress || param.addressType != 2)) {
                // The map-entrance hint needs the PoiSelectApollo flag and param's destination map
                // flag, plus either a hidden common address row or a type other than 2. Its
                // wording depends on isDisplayTrafficReport.
                emptyView.setMapSelectVisible(true);
                emptyView.showErrorView(getResources().getText(param != null && param.isDisplayTrafficReport ?
                        R.string.poi_one_address_error_search_change_from_map_keyword
                        : R.string.poi_one_address_error_search_change_from_map_keyword_no_report));
            } else {
                // Otherwise only the plain change-keyword message is shown, without the map
                // entrance.
                emptyView.setMapSelectVisible(false);
                emptyView.showErrorView(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
            }
        }
    }
    /**
     * Switch callback for the top tip view; forwards the keyword and the click flag to the tips
     * bar tracker.
     */
    private Unit trackTopTipSearch(String key, Boolean isClick) {
        SearchConfirmTrack.Companion.trackSugTipsBarSwitch(param, key, isClick);
        return null;

    }
    /**
     * Opens a new POI selection page from the host activity with the same param, request code
     * 11135 and a fixed tag, then tracks the tap; hostActivity must be set.
     */
    private void onTopTipEntranceClick(String key, View view) {
        DidiAddressApiFactory.createApi(hostActivity.getApplicationContext()).startPoiSelectWithTag(hostActivity, param,
                11135, "top_tip_content_search_entrance");
        SearchConfirmTrack.Companion.trackSugTipsBarClick(param, key);
    }
    /**
     * Returns without effect when there is no tip view. The tip is hidden when there is no
     * TipsBarInfo or when a custom header was injected.
     */
    public void setTopTip(TipsBarInfo topTip, String topTipMain, String keyword) {
        if (topTipView == null) {
            return;
        }
        topTipView.setVisibility(topTip == null || headerCustomView != null ? View.GONE : View.VISIBLE);

        // 置顶内容为空时，恢复第一项顶部样式
        if (topTip != null && TextUtils.isEmpty(topTip.content)) {
            // A tip with empty content restores the first item's style and a tip with content
            // suppresses it; a null tip leaves the current setting alone.
            adapter.setSuppressFirstItemStyle(false);
        } else if (topTip != null && !TextUtils.isEmpty(topTip.content)) {
            // 说明有置顶txt，且不为空 此时adapter不显示第一项顶部样式
            adapter.setSuppressFirstItemStyle(true);
        }

        // Passes the main text and two lambdas that capture the keyword, one for switch tracking
        // and one for opening the tip's search entrance.
        topTipView.setInfo(topTip,
                topTipMain,
                isClick -> trackTopTipSearch(keyword, isClick),
                view -> onTopTipEntranceClick(keyword, view)
        );
    }

    public void showChannelView(boolean show, RpcPoi poi) {
        if (show) {
            channelView.setVisibility(View.VISIBLE);
            listView.setBackgroundResource(R.drawable.poi_one_address_activity_background_2);
            listView.setHeaderDividersEnabled(false);
            // The URL and content come from the POI only when one is given; a null POI keeps the
            // previous channelUrl.
            if (poi != null) {
                channelUrl = poi.extend_info.jumpInfo.url;
                channelView.showPoi(show, poi);
            }
            // Stretches the channel view to the full screen width each time it is shown.
            ViewGroup.LayoutParams layoutParams = channelView.getLayoutParams();
            layoutParams.width = getScreenWidth(getContext());
            channelView.setLayoutParams(layoutParams);
        } else {
            // Hiding swaps the list background back but does not re-enable header dividers or
            // clear channelUrl.
            listView.setBackgroundResource(R.drawable.poi_one_address_activity_background_new);
            channelView.setVisibility(View.GONE);
        }
    }

    public void setAddressSugTips(TipsInfo sugTips) {
        if (sugTipsView == null) {
            return;
        }

        // Colors are parsed only when the tip has content; a malformed or missing color string
        // keeps the current colors.
        if (sugTips != null && !TextUtils.isEmpty(sugTips.content)) {
            sugTipsView.setText(sugTips.content);
            // Both colors share one try block, so an invalid text color also skips the background
            // color.
            try {
                sugTipsView.setTextColor(Color.parseColor(sugTips.content_color));
                tipsLayout.setBackgroundColor(Color.parseColor(sugTips.background_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Divider and text toggle together with the tip; the visibility of tipsLayout itself
            // is set by setTipsLayoutViewShow.
            sugTipsLineView.setVisibility(VISIBLE);
            sugTipsView.setVisibility(VISIBLE);
        } else {
            sugTipsLineView.setVisibility(GONE);
            sugTipsView.setVisibility(GONE);
        }
    }

    /**
     * Bottom sheet to revise or delete the company address. It does nothing while the host
     * activity is missing or finishing. Revise opens the company editor; delete asks the presenter
     * to apply the address change.
     */
    private void showCompanyReasonDialog(final RpcCommonPoi poi) {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        final String revise = getResources().getString(R.string.revise_company_address);
        final String delete = getResources().getString(R.string.delete_company_address);
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog reasonDialog = new ReasonDialog(hostActivity);
        // The chosen option is identified by comparing its text with the two strings, so the list
        // order only affects display.
        final List<String> reasons = new ArrayList<>();
        reasons.add(revise);
        reasons.add(delete);
        final ReasonItemAdapter adapter = new ReasonItemAdapter(hostActivity, reasons);
        final ListView listView = (ListView)contentView.findViewById(R.id.reason_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps without a row view are ignored and do not dismiss; any other tap dismisses
                // the dialog after its action.
                if (view == null) { return; }
                final String reason = reasons.get(position);
                if (!TextUtils.isEmpty(reason)) {
                    if (revise.equals(reason)) {
                        try {
                            // Edits a clone, so the page's own param keeps its type and hint.
                            // entrancePageId is set only for types 1 and 2; the clone then becomes
                            // a company edit (type 4) marked as opened from the session page.
                            PoiSelectParam copyParam = param.clone();
                            if (copyParam.addressType == 1) {
                                // 设置当前埋点入口 - 接驾
                                copyParam.entrancePageId = "indvpickup";
                            } else if (copyParam.addressType == 2) {
                                // 设置当前埋点入口 - 送驾
                                copyParam.entrancePageId = "indvdestination";
                            }
                            copyParam.searchTextCallback = null;
                            copyParam.searchHint = "";
                            copyParam.addressType = 4;
                            copyParam.isHomeAndCompanySet = 1; // 会话态编辑页跳转状态
                            DidiAddressTheme theme = new DidiAddressTheme();
                            theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                            theme.enterPageAnim = R.anim.poi_one_address_right_in;
                            theme.exitPageAnim = R.anim.poi_one_address_right_out;
                            // Launches with the right-in and right-out animations, request code 11
                            // and the false flag; an AddressException is printed, and the dialog
                            // is still dismissed.
                            DidiAddressApiFactory.createApiWithTheme(hostActivity, theme).startPoiSelectFlagged(hostActivity, copyParam,
                                    11, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    } else if (delete.equals(reason)) {
                        try {
                            // Converts the page param to an AddressParam, clones it and sets type
                            // 4. The presenter then applies it with the company parameter string
                            // and the selected address.
                            AddressParam addressParam = BizUtil.toAddressParam(param);
                            addressParam = addressParam.clone();
                            addressParam.addressType = 4;

                            presenter.applyAddress(
                                    addressParam,
                                    PoiSelectBottomAddressListContainer.this.getContext().getString(R.string.poi_one_address_company_param),
                                    poi);
                        } catch (Exception e) {
                        }
                    }
                }
                reasonDialog.dismiss();
            }
        });
        reasonDialog.setContentView(contentView);

        // set window param
        Window dialogWindow = reasonDialog.getWindow();
        // The window fills the screen width, wraps its content height and sits at the bottom.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        // set dialog locate at bottom
        dialogWindow.setGravity(Gravity.BOTTOM);
        // set cancel button response
        final TextView tv = (TextView) contentView.findViewById(R.id.reason_cancel);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });
        tv.setBackgroundResource(R.drawable.reason_cancel);

        // The dialog is shown on the UI thread after a 5 ms delay instead of synchronously.
        UiThreadHandler.postOnceDelayed(new Runnable() {
            @Override
            public void run() {
                reasonDialog.show();
            }
        }, 5);
    }

    /**
     * Home counterpart of showCompanyReasonDialog: same layout, guards and flow, but with home
     * strings, address type 3 and request code 10.
     */
    private void showHomeReasonDialog(final RpcCommonPoi poi) {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        final String revise = getResources().getString(R.string.revise_home_address);
        final String delete = getResources().getString(R.string.delete_home_address);
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog reasonDialog = new ReasonDialog(hostActivity);

        final List<String> reasons = new ArrayList<>();
        reasons.add(revise);
        reasons.add(delete);

        final ReasonItemAdapter adapter = new ReasonItemAdapter(hostActivity, reasons);
        final ListView listView = (ListView)contentView.findViewById(R.id.reason_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) { return; }
                final String reason = reasons.get(position);
                if (!TextUtils.isEmpty(reason)) {
                    if (revise.equals(reason)) {
                        try {
                            PoiSelectParam copyParam = param.clone();
                            if (copyParam.addressType == 1) {
                                // 设置当前埋点入口 - 接驾
                                copyParam.entrancePageId = "indvpickup";
                            } else if (copyParam.addressType == 2) {
                                // 设置当前埋点入口 - 送驾
                                copyParam.entrancePageId = "indvdestination";
                            }
                            // The clone becomes a home edit (type 3) marked as opened from the
                            // session page.
                            copyParam.addressType = 3;
                            copyParam.searchHint = "";
                            copyParam.searchTextCallback = null;
                            copyParam.isHomeAndCompanySet = 1; // 会话态编辑页跳转状态

                            DidiAddressTheme theme = new DidiAddressTheme();
                            theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                            theme.enterPageAnim = R.anim.poi_one_address_right_in;
                            theme.exitPageAnim = R.anim.poi_one_address_right_out;
                            DidiAddressApiFactory.createApiWithTheme(hostActivity, theme).startPoiSelectFlagged(hostActivity, copyParam,
                                    10, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    } else if (delete.equals(reason)) {
                        try {
                            AddressParam addressParam = BizUtil.toAddressParam(param);
                            addressParam = addressParam.clone();
                            // The delete path mirrors the company one, with type 3 and the home
                            // parameter string.
                            addressParam.addressType = 3;

                            presenter.applyAddress(
                                    addressParam,
                                    PoiSelectBottomAddressListContainer.this.getContext().getString(R.string.poi_one_address_home_param),
                                    poi);
                        } catch (Exception e) {
                        }
                    }
                }
                reasonDialog.dismiss();
            }
        });
        reasonDialog.setContentView(contentView);

        // set window param
        Window dialogWindow = reasonDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        // set dialog locate at bottom
        dialogWindow.setGravity(Gravity.BOTTOM);
        // set cancel button response
        final TextView tv = (TextView) contentView.findViewById(R.id.reason_cancel);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });
        tv.setBackgroundResource(R.drawable.reason_cancel);

        UiThreadHandler.postOnceDelayed(new Runnable() {
            @Override
            public void run() {
                reasonDialog.show();
            }
        }, 5);
    }

    /**
     * 加载动态域名，替换谷歌logo
     *
     * @param logoUrl
     */
    public void loadPoweredByGoogle(String logoUrl) {
        // Slot 3 is cleared first, so an empty URL leaves no logo footer; search() relies on this
        // by passing an empty string.
        footerManager.removeFooter(
                3,
                poweredByGoogleView);

        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }
        footerManager.setFooter(
                3,
                poweredByGoogleView);

        final ImageView img = (ImageView) poweredByGoogleView.findViewById(R.id.powered_by_img);
        // Glide loads the logo into the footer image through the application context and shows the
        // bundled logo while loading and on failure.
        Glide.with(getContext().getApplicationContext())
                .load(logoUrl)
                .placeholder(R.drawable.one_address_powered_by_google_on_white)
                .error(R.drawable.one_address_powered_by_google_on_white)
                .into(img);
    }

    /**
     * Syncs customView with the injector's content view for this page type inside
     * way_point_list_container. Null content removes the old view; a different view replaces it,
     * added full size and hidden; the same view is left alone, so repeated calls add no
     * duplicates.
     */
    private void updateCustomView() {
        DidiAddressCustomInjector injector = DidiAddressCustomInjector.getInstance();
        View content = injector.getContentView(pageType);
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.way_point_list_container);

        if (content == null) {
            if (customView != null) {
                parent.removeView(customView);
                customView = null;
            }
        } else {
            if (!content.equals(customView)) {
                if (customView != null) {
                    parent.removeView(customView);
                }
                customView = content;
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                parent.addView(customView, params);
                customView.setVisibility(GONE);
            }
        }
    }

    /**
     * Removing the custom view on detach clears the reference, so after re-attachment
     * updateCustomView adds the injector's view again instead of treating it as present.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (customView != null) {
            RelativeLayout parent = (RelativeLayout) findViewById(R.id.way_point_list_container);
            parent.removeView(customView);
            customView = null;
        }
    }

    public void toLogin() {
        // Needs a param with a managerCallback and a live host activity; otherwise the login
        // request is dropped without notice.
        if (param == null || param.managerCallback == null || hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        // Passes the current address coordinates, or 0 for both when there is none, together with
        // the host package name.
        param.managerCallback.toLogin(hostActivity, param.currentAddress != null ? param.currentAddress.lat : 0,
                param.currentAddress != null ? param.currentAddress.lng : 0, hostActivity.getPackageName());
    }

    /**
     * Stores the concrete PoiSelectorAddressPresenter as the interface. Searches and most taps
     * dereference it, so it must be set before the first search.
     */
    public void setAddressPresenter(PoiSelectorAddressPresenter addressPresenter) {
        this.presenter = addressPresenter;
    }

    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }

    /**
     * Callers ask to show or hide the row, but when is80BubblePageInto is set and the address type
     * is not 1, the row is forced hidden.
     */
    public void setLocationViewShow(boolean show) {
        if (param != null && param.is80BubblePageInto && param.addressType != 1) {
            myLocationLayout.setVisibility(View.GONE);
            return;
        }
        myLocationLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignored while there is no adapter; swiping rows is what reaches the delete listener.
     */
    public void setDeleteEnable(boolean enable) {
        if (adapter != null) {
            adapter.setSwipeEnabled(enable);
        }
    }

    /**
     * Cached for the common address sheet and pushed to the header view.
     */
    public void setCommonAddressList(ArrayList<RpcPoi> commonAddressList) {
        this.commonAddressList = commonAddressList;
        if (commonAddressView != null) {
            commonAddressView.setCommonAddress(commonAddressList);
        }
    }

    /**
     * Cached so that search(false) can apply it again after a redraw.
     */
    public void setHomeAddress(RpcCommonPoi home) {
        this.homeAddress = home;
        if (commonAddressView != null) {
            commonAddressView.setHome(home);
        }
    }

    public void setCompanyAddress(RpcCommonPoi company) {
        this.companyAddress = company;
        if (commonAddressView != null){
            commonAddressView.setCompany(company);
        }
    }

    /**
     * Installs the six header handlers. They share a pattern: an empty login token sends the user
     * to login first, an existing home or company entry is selected, and a missing one opens its
     * editor.
     */
    private void bindCommonAddressListeners() {
        // Hides the common address row during construction.
        setCommonAddressViewShow(false);

        //添加Home事件
        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                RpcCommonPoi commonPoi = commonAddressView.getHomeAddress();
                // Marks the shared param with 0 for the main entry or 1 for the more button,
                // before any tracking or launch; clones made afterwards inherit the mark.
                param.isHomeAndCompanyMore = 0;
                if (commonPoi != null) {
                    PoiSelectorAddressTrack.trackHomeAddressClick(param, commonPoi);
                    // An existing home goes to selection, possibly through a detail lookup.
                    handleCommonPoiSelected(commonPoi);

                } else {
                    try {
                        // A missing home opens the home editor (type 3, request code 10) with a
                        // cleared hint and search callback; the page's own param keeps its values.
                        PoiSelectParam copyParam = param.clone();
                        if (copyParam.addressType == 1) {
                            // 设置当前埋点入口 - 接驾
                            copyParam.entrancePageId = "indvpickup";
                        } else if (copyParam.addressType == 2) {
                            // 设置当前埋点入口 - 送驾
                            copyParam.entrancePageId = "indvdestination";
                        }
                        copyParam.addressType = 3;
                        copyParam.searchHint = "";
                        copyParam.searchTextCallback = null;
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createApiWithTheme(hostActivity, theme).startPoiSelectFlagged(hostActivity, copyParam,
                                10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 添加Home更多按钮
        commonAddressView.setHomeMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any dialog or page appears.
                PoiSelectUtils.hideSoftInput(getContext(), v);
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                final RpcCommonPoi commonPoi = commonAddressView.getHomeAddress();
                param.isHomeAndCompanyMore = 1;

                // The clone is prepared before tracking, so the tracker sees the home editor
                // parameters even when the reason dialog is shown instead of the editor.
                PoiSelectParam copyParam = param.clone();
                if (copyParam.addressType == 1) {
                    // 设置当前埋点入口 - 接驾
                    copyParam.entrancePageId = "indvpickup";
                } else if (copyParam.addressType == 2) {
                    // 设置当前埋点入口 - 送驾
                    copyParam.entrancePageId = "indvdestination";
                }
                copyParam.addressType = 3;
                copyParam.searchHint = "";
                copyParam.searchTextCallback = null;

                PoiSelectorAddressTrack.trackHomeCompanyMoreClick(copyParam, commonPoi);

                // With a home already set, the more button offers revise or delete; without one,
                // it opens the editor directly.
                if (commonPoi != null) {
                    showHomeReasonDialog(commonPoi);
                } else {
                    try {
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createApiWithTheme(hostActivity, theme).startPoiSelectFlagged(hostActivity, copyParam,
                                10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 添加Company事件
        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                RpcCommonPoi commonPoi = commonAddressView.getCompanyAddress();
                // Company entry: same pattern as home, with the company address, type 4 and
                // request code 11.
                param.isHomeAndCompanyMore = 0;
                if (commonPoi != null) {
                    PoiSelectorAddressTrack.trackCompanyAddressClick(param, commonPoi);
                    handleCommonPoiSelected(commonPoi);
                } else {
                    try {
                        PoiSelectParam copyParam = param.clone();
                        if (copyParam.addressType == 1) {
                            // 设置当前埋点入口 - 接驾
                            copyParam.entrancePageId = "indvpickup";
                        } else if (copyParam.addressType == 2) {
                            // 设置当前埋点入口 - 送驾
                            copyParam.entrancePageId = "indvdestination";
                        }
                        copyParam.searchTextCallback = null;
                        copyParam.searchHint = "";
                        copyParam.addressType = 4;
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createApiWithTheme(hostActivity, theme).startPoiSelectFlagged(hostActivity, copyParam,
                                11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        // 添加Company更多按钮
        commonAddressView.setCompanyMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiSelectUtils.hideSoftInput(getContext(), v);
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                final RpcCommonPoi poi = commonAddressView.getCompanyAddress();
                // Company more button mirrors the home one, with type 4, request code 11 and the
                // company reason dialog.
                param.isHomeAndCompanyMore = 1;
                PoiSelectParam copyParam = param.clone();
                if (copyParam.addressType == 1) {
                    // 设置当前埋点入口 - 接驾
                    copyParam.entrancePageId = "indvpickup";
                } else if (copyParam.addressType == 2) {
                    // 设置当前埋点入口 - 送驾
                    copyParam.entrancePageId = "indvdestination";
                }
                copyParam.searchTextCallback = null;
                copyParam.searchHint = "";
                copyParam.addressType = 4;

                PoiSelectorAddressTrack.trackHomeCompanyMoreClick(copyParam, poi);

                if (poi != null) {
                    showCompanyReasonDialog(poi);
                } else {
                    try {
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createApiWithTheme(hostActivity, theme).startPoiSelectFlagged(hostActivity, copyParam,
                                11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 添加常用地址列表
        commonAddressView.setCommonAddressClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the login check, so taps by logged-out users are
                // counted too.
                AddressTrack.trackFavoritePoiClick(param);

                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    // A new sheet is created from the cached list on each tap; the host must be a
                    // FragmentActivity for the cast below.
                    commonAddressFragment = CommonAddressFragment.newInstance(commonAddressList, param);
                    commonAddressFragment.setListener(new CommonAddressFragment.OnCommonAddressListener() {
                        @Override
                        public void onAddressSelected(final RpcPoi selected) {
                            if (addressSelectedListener == null) {
                                return;
                            }
                            // Picks from the sheet are delivered as non-recommended selections;
                            // adding a new common address ends in onDismiss instead.
                            addressSelectedListener.onPoiSelected(selected, false);
                        }
                        @Override
                        public void onCommonAddressAdded() {
                            if (addressSelectedListener == null) {
                                return;
                            }
                            addressSelectedListener.onDismiss();
                        }
                    });
                    commonAddressFragment.show(((FragmentActivity) hostActivity).getSupportFragmentManager(), "CommonAddressFragment");
                }
            }
        });

        // Same behaviour as the empty view's map entrance: login when needed, otherwise track and
        // report the top-tab map entrance.
        commonAddressView.setDragMapClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                } else {
                    DestinationConfirmTrack.trackIconClick(param);
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onEntranceSelected("top_tab_map_choose_t");
                    }
                }
            }
        });
    }

    /**
     * Changes visibility only when it differs; hiding uses GONE, so the container gives up its
     * layout space.
     */
    public void setVisible(boolean visible) {
        if (visible && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!visible && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void setTipsLayoutViewShow(boolean show) {
        // An injected custom header wins: the tips row stays hidden while one exists.
        tipsLayout.setVisibility(show && headerCustomView == null ? VISIBLE : GONE);
    }

    /**
     * 添加列表头部view
     *
     * @param view
     */
    public void addHeaderView(@NonNull View view) {
        // Headers added here come after the built-in header inflated in initViews.
        listView.addHeaderView(view);
    }

    /**
     * Forwards the flag to the adapter's setConfirmDropOffEnabled; ignored while there is no
     * adapter.
     */
    public void setHidePoiTag(boolean hidePoiTag) {
        if (adapter != null) {
            adapter.setConfirmDropOffEnabled(hidePoiTag);
        }
    }

    public void setCustomHeaderVisible(boolean visible) {
        if (headerCustomView != null) {
            // The argument is inverted: true hides the injected header and false shows it;
            // showSearchResult passes isDefaultList here.
            headerCustomView.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    /**
     * Delivers a home or company entry as a non-recommended selection. The tap is dropped when
     * param, presenter or listener is missing. Entries outside destination type 2, or not local,
     * are converted and delivered at once.
     */
    private void handleCommonPoiSelected(@NonNull final RpcCommonPoi poi) {
        if (param == null || presenter == null) {
            return;
        }
        if (addressSelectedListener == null) {
            return;
        }
        if (param.addressType != 2 || !poi.isLocal) {
            addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poi), false);
            return;
        }
        //终点 && 本地
        RpcPoi rpcPoi = new RpcPoi();
        // The detail request gets a minimal POI built only from the entry's id and coordinates.
        RpcPoiBaseInfo pBaseInfo = new RpcPoiBaseInfo();
        rpcPoi.base_info = pBaseInfo;
        pBaseInfo.poi_id = poi.poi_id;
        pBaseInfo.lat = poi.latitude;
        pBaseInfo.lng = poi.longitude;
        // The detail result here overwrites the id only when it is present and the coordinates
        // only when both are non-zero, and it mutates the passed RpcCommonPoi itself.
        presenter.queryPoiDetail(param, rpcPoi, new ResultCallback<PoiDetailInfo>() {
            @Override
            public void handleFailure(IOException exception) {
                // Failures, null results and non-zero errno values all deliver the entry
                // unchanged.
                addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poi), false);
            }

            @Override
            public void handleSuccess(PoiDetailInfo detailAddress) {
                if (detailAddress == null || detailAddress.errno != 0) {
                    addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poi), false);
                    return;
                }
                if (TextUtils.isEmpty(detailAddress.getPoiId())
                        || !detailAddress.getPoiId().equalsIgnoreCase(poi.poi_id)) {

                    PoiBaseBamaiLog.info("PoiSelectActivity", "doCommonGetPoiDetail"
                            + " poiId: " + detailAddress.getPoiId()
                            + " addressPoiId: " + poi.poi_id);
                }

                if (!TextUtils.isEmpty(detailAddress.getPoiId())) {
                    poi.poi_id = detailAddress.getPoiId();
                }
                if (detailAddress.getLat() != 0 && detailAddress.getLng() != 0) {
                    poi.latitude = detailAddress.getLat();
                    poi.longitude = detailAddress.getLng();
                }
                // The entry is converted only after the detail has been applied, so the delivered
                // POI reflects the result.
                addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poi), false);
            }
        });
    }
}
