/*
 * Runs the address picker screen: it reads an AddressParam and an optional theme and
 * recommendation list from the launch intent, then routes typed text, IME search actions, city
 * choices and empty-view retries into search(), which asks the presenter for either
 * recommendations or search results. The presenter answers through the IAddressView methods here,
 * which switch visibility between the list, progress layout, empty view, city list and an injected
 * content view. A picked POI leaves through showPoiItem as an activity result, an optional local
 * broadcast and an optional callback, then the screen finishes. addressParam is shared, mutable
 * state that many of these paths write into.
 */
package com.sdk.address.address.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.sdk.address.AddressCitySelecter;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.AddressPresenter;
import com.sdk.address.address.presenter.IAddressPresenter;
import com.sdk.address.address.widget.AddressHeaderView;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.address.widget.EditTextErasable;
import com.sdk.address.address.widget.RecommendBackupServerLayout;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CityUtil;
import com.sdk.address.util.LogUtils;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.search.RpcPoiWithParent;
import com.sdk.poibase.model.search.SearchResult;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity implements IAddressView,
                                                         IAddressCallback {

    /**
     * Request code for the child picker started to set a home address; onActivityResult matches it
     * to store the returned POI as the home entry.
     */
    public static final int HOME_REQUEST_CODE = 10;
    /**
     * Request code for the child picker started to set a company address; onActivityResult matches
     * it to store the returned POI as the company entry.
     */
    public static final int COMPANY_REQUEST_CODE = 11;
    /**
     * Intent extra key under which a caller may pass a ready RpcRecSug; when present, onCreate
     * shows its list instead of running the first search.
     */
    public static final String REC_SUG_RESULT_KEY = "rec_sug_result";
    /**
     * Static, so one injected content view is shared by every AddressActivity instance;
     * updateInjectedView swaps it in, and onDestroy detaches it and clears it.
     */
    public static View injectedView;

    public AddressHeaderView headerView = null;
    public ViewGroup contentLayout = null;
    public TouchListView listView = null;
    public AddressAdapter adapter = null;
    public RecommendBackupServerLayout backupServerLayout = null;
    public ViewGroup commonAddressHeaderLayout = null;
    public CommonAddressView commonAddressView = null;
    public ViewGroup tipsLayout = null;
    public TextView tipsText = null;
    public View tipsLine = null;
    public ViewGroup progressLayout = null;
    public EmptyView emptyView = null;
    public ViewGroup cityListLayout = null;
    public CityFragment cityFragment = null;

    public DidiAddressTheme theme = null;
    public AddressParam addressParam = null;
    /**
     * List shown again by search(false), which runs when the activity is recreated with saved
     * state.
     */
    public ArrayList<RpcPoi> recPois = null;
    public ArrayList<RpcPoi> suggestPois = null;
    public boolean recSelected; // 是否点击"点击候选点List", 用于区分是"点击 搜索结果List" 还是 "点击 候选点List"
    public RpcRecSug.TrackParameterForChild trackParameter; // 首页候选点对应的TrackParameterForChild，存储各种埋点需要用到的信息

    /**
     * Written by removeCommonAddress and pushed into commonAddressView as the home entry;
     * search(false) reapplies it.
     */
    public RpcCommonPoi homeAddress = null;
    /**
     * Written by showCommonAddress and pushed into commonAddressView as the company entry;
     * search(false) reapplies it.
     */
    public RpcCommonPoi companyAddress = null;

    public IAddressPresenter presenter = null;
    public Handler handler;
    public BroadcastReceiver logoutReceiver;
    /**
     * True while the header is in city mode; hideEmptyView checks it so the city list stays up
     * during that mode.
     */
    public boolean isCityMode = false;

    public View powerdByView;

    public View customHeaderView = null;
    public boolean hasResults = true;

    /**
     * Debounce delay in milliseconds between the last keystroke and the search; onCreate may
     * replace it from the remote config read there.
     */
    public int searchInterval = 499;
    /**
     * Message code for the pending debounced search, so scheduleQuery can cancel only that
     * message.
     */
    public final int searchWhat = 12;

    /**
     * Item clicks from the adapter land here. Direct-select items are resolved at once, and all
     * others go to presenter.selectAddress.
     */
    public AddressAdapter.OnItemSelectedListener itemSelectedListener = new AddressAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(boolean isRecAddressSelect, RpcPoi address, RpcRecSug.TrackParameterForChild trackParameter, int position, int searchPosition) {
            // Drops a second tap that arrives too soon, so one POI is not returned or edited
            // twice.
            if (PoiSelectorCommonUtil.isFastDoubleClick()) {
                return;
            }
            LogUtils.logFormat("TAG_ADDRESS", "address:%s, position:%d, subPosition:%d", address, position, searchPosition);
            AddressTrack.trackRecListClick(addressParam, address.base_info, headerView.getSearchAddressEditText(), String.valueOf(position), String.valueOf(searchPosition), trackParameter);
            recSelected = isRecAddressSelect;
            // For addressType 3 or 4, which are the types used when opening the home and company
            // pickers, a direct pick edits the stored address. For other types the searchId is
            // stamped onto the POI, and it is returned as result type 1.
            if (trackParameter.directSelect) {
                if (addressParam.addressType == 3 || addressParam.addressType == 4) {
                    presenter.editAddress(addressParam, address);
                } else {
                    address.base_info.searchId = trackParameter.searchId;
                    // showPoiItem also calls onAddressPicked and finish(), so on this path the
                    // call below runs after the result has already been set.
                    showPoiItem(1, address);
                }
            } else {
                presenter.selectAddress(addressParam, address);
            }
            presenter.onAddressPicked(addressParam, address);
        }
    };

    public final AddressAdapter.OnItemDeletedListener itemDeletedListener = new AddressAdapter.OnItemDeletedListener() {
        @Override
        public void onItemDeleted(RpcPoi address) {
            presenter.removeAddress(addressParam, address, null);
        }
    };

    /**
     * Only afterTextChanged acts. Each edit restarts the debounce, and non-empty text is also
     * reported to the caller's searchTextCallback.
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A null Editable is treated as an empty query, and an empty query later loads
            // recommendations instead of searching.
            scheduleQuery(s == null ? "" : s.toString());
            if (addressParam.searchTextCallback != null && !TextUtils.isEmpty(s)) {
                addressParam.searchTextCallback.onSearchTextCallBack(s.toString(), AddressActivity.this, addressParam.addressType);
            }
        }
    };

    /**
     * The IME search key skips the debounce and searches the current text at once. Returning false
     * lets the default editor handling continue.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && headerView != null) {
                search(true, headerView.getSearchAddressEditText(), true);
                headerView.hideKeyboard();
            }
            return false;
        }
    };

    /**
     * City search text filters the city fragment live. The query is tracked even when the fragment
     * is not attached, but filtering only happens once it is attached.
     */
    public TextWatcher cityFilterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // support filter city
            String query = s.toString();
            AddressTrack.trackCityQueryInput(addressParam, headerView.getSearchAddressEditText(), query);
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(addressParam.addressType, query);
            }
        }
    };

    /**
     * With isQuery true, a trimmed query is searched, or recommendations are loaded when the query
     * is empty or blank. For example, "  " trims to "" and loads recommendations. With isQuery
     * false, nothing is fetched; the stored recPois and the home and company entries are
     * redisplayed.
     */
    public final void search(boolean isQuery, String query, boolean isEditorAction) {
        if (isQuery) {
            query = query == null ? null : query.trim();
            // An empty string removes the powered-by footer before new results arrive.
            setSearchText("");
            showSearchResult(false, null);
            if (TextUtils.isEmpty(query)) {
                presenter.loadRecommendAddresses(addressParam);
            } else {
                presenter.searchAddress(addressParam, query, isEditorAction);
            }
        } else {
            showRecSugList(true, trackParameter, recPois, "");
            removeCommonAddress(homeAddress);
            showCommonAddress(companyAddress);
        }
    }

    /**
     * Each call cancels any pending search message and posts a new one. For example, typing "a"
     * and then "ab" within 499 ms searches only "ab", 499 ms after the second keystroke. The query
     * is also kept in addressParam.query right away.
     */
    public final void scheduleQuery(String query) {
        addressParam.query = query;
        handler.removeMessages(searchWhat);
        Message message = Message.obtain();
        message.obj = query;
        message.what = searchWhat;
        handler.sendMessageDelayed(message, searchInterval);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RpcRecSug recSug = null;
        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            if (addressParam != null) {
                // When both fields point to one object, targetAddress is replaced by
                // currentAddress.clone(). setCity then writes city data into the result of clone()
                // rather than into the shared object.
                if (addressParam.currentAddress != null && addressParam.currentAddress == addressParam.targetAddress) {
                    addressParam.targetAddress = addressParam.currentAddress.clone();
                }
                // A fontScale of 0 means no override. Otherwise the defaults are reset and the
                // scale is applied before setContentView, so the inflated layout uses it.
                if (addressParam.fontScale != 0) {
                    // 用于调整字体大小
                    Resources resources = super.getResources();
                    Configuration configuration = new Configuration();
                    configuration.setToDefaults();//设置默认设置
                    configuration.fontScale = addressParam.fontScale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
            recSug = (RpcRecSug) intent.getSerializableExtra(REC_SUG_RESULT_KEY);
        }

        setContentView(R.layout.poi_one_address_activity_address);
        // When t is non-null, t.a() is true and t.c() is non-null, searchInterval becomes e.b()
        // for the interval key, with the current value passed as the fallback argument.
        IToggle t = Apollo.o("poi_selector_android");
        if (t != null && t.a()) {
            IExperiment e = t.c();
            if (e != null) {
                searchInterval = e.b("text_search_search_interval", searchInterval);
            }
        }

        // kill self if invalid
        setToolbarVisibility(View.GONE);
        // Without an AddressParam the screen cannot work, so it finishes before the presenter or
        // any listener that reads addressParam is created.
        if (addressParam == null) {
            super.finish();
            return;
        }

        // hashCode() is the key for all injector lookups in this class: bottom view, content view
        // and city selector. onDestroy releases the same key.
        DidiAddressCustomInjector.getInstance().setOwnerId(hashCode());
        // The presenter receives this activity both as the view and as the callback, and drives
        // the IAddressView methods below.
        presenter = new AddressPresenter(addressParam.isGlobalRequest, this, this);
        presenter.setAddressType(hashCode());

        headerView = (AddressHeaderView) findViewById(R.id.header_view_title);
        headerView.focusSearchAddress(addressParam.showKeyboard);
        headerView.setSearchAddressEditText(addressParam.query);
        // A caller-supplied hint wins; otherwise the param derives one from the address type.
        headerView.setSearchAddressEditHint(TextUtils.isEmpty(addressParam.searchHint) ? addressParam.getAddressHint(this) : addressParam.searchHint);
        headerView.setSearchAddressEditClearListener(new EditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                addressParam.query = "";
                AddressTrack.trackQueryClear(addressParam);
            }
        });
        headerView.setSelectCityVisible(addressParam.showSelectCity);
        if (addressParam.targetAddress != null) {
            String cityName = CityUtil.trimCitySuffix(this, addressParam.targetAddress.city_name);
            headerView.setCity(cityName);
        }
        headerView.setSelectCityEnable(addressParam.canSelectCity);
        headerView.addSearchAddressTextWatcher(searchTextWatcher);
        headerView.setOnSearchAddressEditActionListener(editorActionListener);
        headerView.addSearchCityTextWatcher(cityFilterWatcher);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTrack.trackAddrCancel(addressParam, headerView.getSearchAddressEditText());
                finish();
            }
        });
        // onSearchMode clears isCityMode before calling hideEmptyView, because hideEmptyView
        // returns early while that flag is true.
        headerView.setChangeModeListener(new AddressHeaderView.OnChangeModeListener() {
            @Override
            public void onCityMode() {
                isCityMode = true;
                showEmptyView2();
            }

            @Override
            public void onSearchMode() {
                isCityMode = false;
                hideEmptyView();
            }
        });

        headerView.setCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressTrack.trackCitySwitch(addressParam, headerView.getSearchAddressEditText());
            }
        });

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        //powered by google
        LayoutInflater powerdByInflater = LayoutInflater.from(this);
        powerdByView = powerdByInflater.inflate(R.layout.one_address_address_power_by_google_view, listView, false);

        // 搜索列表
        listView = (TouchListView) findViewById(R.id.list_content);
        // listView的header
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup listHeader = (ViewGroup) inflater.inflate(R.layout.poi_one_address_address_list_header_view, listView, false);

        commonAddressHeaderLayout = (ViewGroup) listHeader.findViewById(R.id.layout_common_address_header);
        tipsLayout = (ViewGroup) listHeader.findViewById(R.id.layout_tips);
        tipsText = (TextView) listHeader.findViewById(R.id.sug_tips);
        tipsLine = listHeader.findViewById(R.id.sug_tips_line);
        backupServerLayout = (RecommendBackupServerLayout) listHeader.findViewById(R.id.backup_server);

        // An injected bottom view becomes the first child of the list header, hidden until
        // showRecSugList shows it for the recommendation tab. It is added only if it has no
        // parent, since a view can sit in one parent at a time. While it exists, the tips row
        // stays hidden.
        View bottomView = DidiAddressCustomInjector.getInstance().getBottomView(hashCode());
        if (bottomView != null) {
            customHeaderView = bottomView;
            if (customHeaderView.getParent() == null) {
                customHeaderView.setVisibility(View.GONE);
                listHeader.addView(customHeaderView, 0);
            }
        }

        commonAddressView = (CommonAddressView) listHeader.findViewById(R.id.common_address_header);
        // With a user-info callback but an empty token, the user is sent to log in first. A saved
        // home is returned as result type 2. Otherwise a child picker with addressType 3 is opened
        // so the user can set one.
        commonAddressView.setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressParam.getUserInfoCallback != null && TextUtils.isEmpty(addressParam.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                RpcCommonPoi homeAddress = commonAddressView.getHomeAddress();
                if (homeAddress != null) {
                    AddressTrack.trackHomeAddrClick(addressParam, homeAddress);
                    showPoiItem(2, AddressConvertUtil.convertToRpcPoi(homeAddress));
                } else {
                    // The clone carries the current settings but hides the common-address row and
                    // drops searchTextCallback, so the child picker does not report its typing to
                    // this screen's caller.
                    AddressParam homeAddressParam = addressParam.clone();
                    homeAddressParam.addressType = 3;
                    homeAddressParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                    try {
                        homeAddressParam.searchTextCallback = null;
                        DidiAddressApiFactory.createApi(AddressActivity.this).startAddressWithFlag(AddressActivity.this, homeAddressParam, HOME_REQUEST_CODE, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same flow as home, except a saved company is returned as result type 3, and the child
        // picker uses addressType 4 with COMPANY_REQUEST_CODE.
        commonAddressView.setCompanyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressParam.getUserInfoCallback != null && TextUtils.isEmpty(addressParam.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                RpcCommonPoi companyAddress = commonAddressView.getCompanyAddress();
                if (companyAddress != null) {
                    AddressTrack.trackWorkAddrClick(addressParam, companyAddress);
                    showPoiItem(3, AddressConvertUtil.convertToRpcPoi(companyAddress));
                } else {
                    AddressParam companyAddressParam = addressParam.clone();
                    companyAddressParam.addressType = 4;
                    companyAddressParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                    try {
                        companyAddressParam.searchTextCallback = null;
                        DidiAddressApiFactory.createApi(AddressActivity.this).startAddressWithFlag(AddressActivity.this, companyAddressParam, COMPANY_REQUEST_CODE, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // These two calls hide the common-address header row and the tips row until the presenter
        // asks to show them.
        setMapLoading(false);
        setBackButtonVisible(false);

        // config listview
        listView.addHeaderView(listHeader);
        // This first adapter is only the starting state; showRecSugList builds a fresh adapter for
        // each new result set.
        adapter = new AddressAdapter(this, true);
        adapter.setSelectedListener(itemSelectedListener);
        adapter.setDeletedListener(itemDeletedListener);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);

        // config progress view
        progressLayout = (ViewGroup) findViewById(R.id.layout_progress);

        // config empty view
        emptyView = (EmptyView) findViewById(R.id.empty_view_error);
        // Tapping the empty or error view retries the search with the text currently in the field.
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressActivity.this.search(true, headerView.getSearchAddressEditText(), false);
            }
        });
        emptyView.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener() {
            @Override
            public void onSelectFromMap() {
            }

            @Override
            public void onAddressSelected(Object o) {
                showPoiItem(1, (RpcPoi) o);
            }

            @Override
            public void onAddNewAddress() {
                SugReportPoiWrapper.reportPoiDetail(AddressActivity.this, BizUtil.toPoiSelectParam(addressParam), ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
            }
        });

        cityListLayout = (ViewGroup) findViewById(R.id.layout_city_list);
        // The fragment is set up now but only attached by showEmptyView2 when city mode starts.
        cityFragment = new CityFragment();
        cityFragment.setNeedEnableClickCityTopTab(addressParam.isNeedEnableClickCityTopTab);
        cityFragment.setProductId(addressParam.productid);
        cityFragment.setFirstClassCity(addressParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(addressParam.isShowCityIndexControlView);
        if (addressParam.currentAddress != null) {
            cityFragment.setCity(addressParam.currentAddress.getCity());
        }
        // A null city only refocuses the search field. A real city goes to the injected selector
        // for this key, updates the target city and reruns the search in that city.
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(RpcCity city) {
                AddressTrack.trackCityList(addressParam, city, headerView.getSearchAddressEditText(), headerView.getSearchCityEditText());
                if (city != null) {
                    AddressCitySelecter citySelecter = DidiAddressCustomInjector.getInstance().getCitySelecter(AddressActivity.this.hashCode());
                    if (citySelecter != null) {
                        citySelecter.onCitySelected(city);
                    }
                    setCity(city);
                    search(true, headerView.getSearchAddressEditText(), false);
                }
                headerView.requestSearchAddressFocus();
            }
        });

        // Bound to the main looper, so debounced searches run on the UI thread where the views are
        // changed.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == searchWhat) {
                    String query = (String) msg.obj;
                    search(true, query, false);
                }
            }
        };

        // Reacts once to the logout action: it unregisters itself and nulls the field so onDestroy
        // does not unregister it again, then reloads the common addresses.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "sdk_address_logout_broadcast_action".equals(intent.getAction())) {
                    LocalBroadcastManager.getInstance(AddressActivity.this).unregisterReceiver(this);
                    logoutReceiver = null;
                    presenter.loadCommonAddresses(addressParam);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("sdk_address_logout_broadcast_action"));

        // A preloaded RpcRecSug skips the first network search. Otherwise loadContentView decides
        // between a fresh search and redisplay.
        if (recSug != null) {
            showRecSugList(true, trackParameter, recSug.rec_poi_list, recSug.lang);
        } else {
            loadContentView(savedInstanceState);
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A fresh start runs the initial query, or recommendations when the query is empty. A
        // recreated activity only redisplays the stored lists. Clearing the query afterwards makes
        // the initial text apply once.
        search(savedInstanceState == null, addressParam.query, false);
        addressParam.query = null;
    }

    @Override
    public void onDestroy() {
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        // Because injectedView is static, it is detached from this activity's container before the
        // reference is dropped.
        if (injectedView != null) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.list_container);
            layout.removeView(injectedView);
            injectedView = null;
        }
        DidiAddressCustomInjector.getInstance().release(hashCode());
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only 11180 and 11190 are acted on here. 11180 replaces addressParam with the one in
            // the intent and restores its query as selected text; 11190 empties the field. Both
            // focus the field. Any non-null intent replays the slide-in animation.
            int requestCode = intent.getIntExtra("poi_confirm_to_sug_request_code_extra", 0);
            if (requestCode == 11180) {
                addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
                if (addressParam != null) {
                    String query = addressParam.query;
                    headerView.setSearchAddressEditText(query);
                    headerView.selectSearchAddressText();
                    headerView.focusSearchAddress(true);
                }
            }
            if (requestCode == 11190) {
                headerView.clearSearchAddressEdit();
                headerView.focusSearchAddress(true);
            }
            Animation rightInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.poi_one_address_right_in_no_alpha);
            getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(rightInAnim);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results from the home and company child pickers are accepted only with RESULT_OK. The
        // returned address is renamed with the localized company or home label before it is stored
        // and shown.
        if (intent != null && RESULT_OK == resultCode) {
            AddressResult result = (AddressResult) intent.getSerializableExtra("ExtraAddressResult");
            if (COMPANY_REQUEST_CODE == requestCode) {
                RpcCommonPoi commonPoi = AddressConvertUtil.toRpcCommonPoi(result.address);
                commonPoi.name = getString(R.string.poi_one_address_company);
                showCommonAddress(commonPoi);
            } else if (HOME_REQUEST_CODE == requestCode) {
                RpcCommonPoi commonPoi = AddressConvertUtil.toRpcCommonPoi(result.address);
                commonPoi.name = getString(R.string.poi_one_address_home);
                removeCommonAddress(commonPoi);
            }
        }

        // For 11135 or 11140, the POI under the map-select extra is returned as result type 1.
        // This check ignores resultCode. The last overridePendingTransition call here sets the
        // exit animation.
        if (intent != null && (11135 == requestCode || 11140 == requestCode)) {
            showPoiItem(1, (RpcPoi) intent.getSerializableExtra("poi_destination_confirm_map_select_address"));
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so that, for addressType 2, every pause and resume is tracked with
        // false and true.
        if (addressParam.addressType == 2) {
            AddressTrack.trackDestinationSwitch(addressParam, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (addressParam.addressType == 2) {
            AddressTrack.trackDestinationSwitch(addressParam, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every exit that goes through this override uses the bottom-out animation with no enter
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    public void setCustomHeaderVisible(boolean visible) {
        if (customHeaderView != null) {
            customHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showCommonAddress(RpcCommonPoi poi) {
        companyAddress = poi;
        if (commonAddressView != null) {
            commonAddressView.setCompany(companyAddress);
        }
    }

    @Override
    public void removeCommonAddress(RpcCommonPoi poi) {
        homeAddress = poi;
        if (commonAddressView != null) {
            commonAddressView.setHome(homeAddress);
        }
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        // The tips row is shown only when asked and no custom header view is injected; the custom
        // header takes its place.
        tipsLayout.setVisibility(visible && customHeaderView == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTipsBar(TipsBarInfo tipsBarInfo, String text, String param) {
    }

    @Override
    public void showSearchResult(boolean hasResults, @Nullable String address) {
    }

    /**
     * The footer is removed first, so repeated calls never add it twice. A non-empty string is
     * loaded by Glide as the powered-by image, with one drawable used as both placeholder and
     * error image. An empty string leaves the footer removed.
     */
    @Override
    public void setSearchText(String s) {
        listView.removeFooterView(powerdByView);
        if (!TextUtils.isEmpty(s)) {
            //add Footer
            listView.addFooterView(powerdByView, null, false);
            ImageView imgView = (ImageView) powerdByView.findViewById(R.id.powered_by_img);
            Glide.with(getApplicationContext()).load(s).placeholder(R.drawable.one_address_powered_by_google_on_white).error(R.drawable.one_address_powered_by_google_on_white).into(imgView);
        }
    }

    @Override
    public void showTips(TipsInfo tips) {
        // Tips are suppressed while a custom header view is injected.
        if (tipsText == null || customHeaderView != null) {
            return;
        }
        if (tips == null || TextUtils.isEmpty(tips.content)) {
            tipsLine.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        } else {
            tipsText.setText(tips.content);
            // content_color and background_color must be strings that Color.parseColor accepts,
            // such as "#RRGGBB"; otherwise it throws IllegalArgumentException.
            tipsText.setTextColor(Color.parseColor(tips.content_color));
            tipsLayout.setBackgroundColor(Color.parseColor(tips.background_color));
            tipsLine.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMapLoading(boolean isLoading) {
        commonAddressHeaderLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchMode(boolean isCallbackMode) {
        backupServerLayout.setBackupServerSwitch(isCallbackMode);
    }

    @Override
    public void setListLoading(boolean isLoading) {
        // 使用commonAddressHeaderLayout增加的loading
    }

    @Override
    public void setContentMode(int type) {
        // The callback receives the content type and the top offset below the header. The offset
        // defaults to 36 dp, but when the header exists it becomes the header's top y on screen
        // plus its height. For example, top 50 px plus height 120 px gives 170.
        if (addressParam != null && addressParam.searchOperationStatusCallback != null) {
            int topOffset = UiUtils.dip2px(this, 36);
            if (headerView != null) {
                int[] headerViewLocation = new int[2];
                headerView.getLocationOnScreen(headerViewLocation);
                final int offset = headerViewLocation[1] + headerView.getHeight();
                topOffset = offset;
            }
            addressParam.searchOperationStatusCallback.onSearchOperationStatus(type, topOffset, AddressActivity.this);
        }

    }

    @Override
    public void setCity(RpcCity city) {
        // A city fills in targetAddress, creating it if absent, and sets the city id on both the
        // param and the target. With a null city only the header is refreshed from the current
        // target.
        if (city != null) {
            if (addressParam.targetAddress == null) {
                addressParam.targetAddress = new RpcPoiBaseInfo();
            }
            addressParam.city_id = city.cityId;
            addressParam.targetAddress.city_name = CityUtil.trimCitySuffix(AddressActivity.this, city.name);
            addressParam.targetAddress.city_id = city.cityId;
            addressParam.targetAddress.lat = city.lat;
            addressParam.targetAddress.lng = city.lng;
        }
        headerView.setCity(addressParam.targetAddress.city_name);
    }

    @Override
    public boolean canGoBack() {
        // Reports the backup-server switch state.
        return backupServerLayout.isBackupServerOn();
    }

    /**
     * Each call replaces the adapter with a new one that holds the given list. hasResults and the
     * custom header visibility follow isRecTab.
     */
    @Override
    public void showRecSugList(boolean isRecTab, final RpcRecSug.TrackParameterForChild paramter, ArrayList<RpcPoi> recOrSug, String mapToken) {
        this.hasResults = isRecTab;
        setCustomHeaderVisible(isRecTab);
        suggestPois = recOrSug;
        showContentView();
        adapter = new AddressAdapter(this, true);
        adapter.setSelectedListener(itemSelectedListener);
        adapter.setDeletedListener(itemDeletedListener);
        adapter.setData(isRecTab, recOrSug, paramter);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        if (addressParam != null && (addressParam.addressType == 1 || addressParam.addressType == 2)) {
            // For addressType 1 or 2 with city selection allowed, the cross-city hint is shown and
            // the flag is cleared, so it appears once per param.
            if (addressParam.isCrossCity && addressParam.canSelectCity) {
                addressParam.isCrossCity = false;
                headerView.showCrossCityHint();
            }
        }
    }

    @Override
    public void showPoiList(ArrayList<RpcPoi> addressList) {

    }

    @Override
    public void showPoiItem(int type, RpcPoi address) {
        presenter.onAddressPicked(addressParam, address);

        Intent intent = new Intent();
        AddressResult result = new AddressResult();
        result.type = type;
        result.address = address;
        result.isRec = recSelected;
        intent.putExtra("ExtraAddressResult", result);

        setResult(Activity.RESULT_OK, intent);
        if (addressParam != null && addressParam.isSendLocalBroadcast && addressParam.managerCallback != null) {
            Intent broadcast = new Intent();
            broadcast.setAction("sdk_address_address_selected_action");
            broadcast.putExtra("code", Activity.RESULT_OK);
            broadcast.putExtra("type", type);
            broadcast.putExtra("addr", address);
            broadcast.putExtra("rec", recSelected);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
        // An opener that searched under a key hears the choice through the param's callback.
        if (addressParam != null && addressParam.resultCallback != null) {
            SearchResult searchResult = new SearchResult();
            searchResult.searchParam = addressParam;
            searchResult.address = new RpcPoiWithParent();
            searchResult.address.currentPoi = address;
            searchResult.requestCode = addressParam.requestCode;
            searchResult.openAddressKey = addressParam.openAddressKey;
            addressParam.resultCallback.onSearchResult(searchResult);
        }

        finish();
    }

    @Override
    public void showPoiDetail(boolean localValid, RpcPoi poi) {
    }

    @Override
    public void showErrorMessage(@Nullable String errorText) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideEmptyView();

        // The injected view is refreshed first, so an error shows the current injected view for
        // this key when one exists, and the generic error text otherwise.
        updateInjectedView();

        if (injectedView != null) {
            injectedView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showErrorView(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
        }
    }

    /**
     * Keeps the container in step with the injector. A null view removes the old one. A new,
     * different view replaces the old one, filling the container but hidden. The same view is left
     * as it is, so it is never added twice.
     */
    public final void updateInjectedView() {
        // try get injected view
        View view = DidiAddressCustomInjector.getInstance().getContentView(hashCode());
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.list_container);
        if (view == null) {
            if (injectedView != null) {
                layout.removeView(injectedView);
                injectedView = null;
            }
        } else {
            if (!view.equals(injectedView)) {
                if (injectedView != null) {
                    layout.removeView(injectedView);
                }
                injectedView = view;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.addView(injectedView, params);
                injectedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showContentView() {
        progressLayout.setVisibility(View.GONE);
        if (injectedView != null) {
            injectedView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        hideEmptyView();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (injectedView != null) {
           injectedView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideEmptyView();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddressError(boolean isRecOrSug, String text) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideEmptyView();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showErrorView(text);
        showToastError(text);
        emptyView.hideAddOneView();
    }

    @Override
    public void toLogin() {
        // Passes the current location to the login callback when known; otherwise it passes 0 and
        // 0.
        if (addressParam != null && addressParam.managerCallback != null) {
            RpcPoiBaseInfo base = addressParam.currentAddress;
            addressParam.managerCallback.toLogin(this,
                                                 base != null ? base.lat : 0,
                                                 base != null ? base.lng : 0,
                                                 getPackageName());
        }
    }

    @Override
    public void hideKeyboard() {
        if (injectedView != null) {
            injectedView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView2() {
        cityListLayout.setVisibility(View.VISIBLE);
        // For addressType 3 or 4 the fragment uses product id -1, gathers hot cities and gets a
        // null city list. Otherwise it uses the param's product id, and the param's cities only
        // when non-empty, so an empty list leaves the fragment's earlier cities in place.
        if (addressParam != null && (addressParam.addressType == 3
                || addressParam.addressType == 4)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(addressParam.productid);
            cityFragment.setGatherHotCity(false);
            if (!CollectionUtil.isEmpty(addressParam.getCities())) {
                cityFragment.setCities(addressParam.getCities());
            }
        }
        FragmentManager fragmentManager  = getSupportFragmentManager();
        // A destroyed FragmentManager cannot start transactions, so the attach is skipped.
        // commitAllowingStateLoss lets the replace run even after state has been saved.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        if (cityFragment != null) {
            fragmentManager.beginTransaction().replace(R.id.layout_city_list, cityFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAddressUpdated() {
        if (headerView != null) {
            headerView.clearSearchAddressEdit();
        }
    }

    @Override
    public void hideEmptyView() {
        // In city mode the city list must stay visible, so this does nothing until isCityMode is
        // cleared.
        if (isCityMode) {
            return;
        } else {
            cityListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiClick(RpcPoi address) {
        adapter.removeItem(address);
    }

    @Override
    public void setTopBarVisible(boolean isVisible, boolean isBackupServer) {
        backupServerLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        backupServerLayout.setBackupServerSwitch(isBackupServer);
        backupServerLayout.setBackupServiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(backupServerLayout.isBackupServerOn()){
                    //弹出dialog
                    AlertDialogFragment dialog = new AlertDialogFragment.Builder(getApplicationContext())
                            .setTitle(getApplicationContext().getString(R.string.sync_dialog_title_msg))
                            .setMessage(getApplicationContext().getString(R.string.sync_dialog_content_msg))
                            .setNegativeButton(getApplicationContext().getString(R.string.sync_dialog_cancel_msg), new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment dialog, View withView) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.sync_dialog_ok_msg, new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment dialog, View withView) {
                                    dialog.dismiss();
                                    backupServerLayout.setBackupServerSwitch(false);
                                    presenter.showCommonAddresses(addressParam, false);
                                }
                            }).setCancelable(false).create();
                    dialog.show(getSupportFragmentManager(), "sync_dialog_close_tag");
                }else{
                    backupServerLayout.setBackupServerSwitch(true);
                    presenter.showCommonAddresses(addressParam, true);
                }
            }
        });
    }
}
