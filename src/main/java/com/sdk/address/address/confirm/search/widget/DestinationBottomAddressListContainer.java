/*
 * Hosts the address list for a destination-confirm screen: a list with a header (common addresses,
 * tips bar, suggestion tips, search-record switch), footers (report button spacer, powered-by
 * image), a progress layout, an error view and optional injected views. Typed text goes through
 * scheduleSearch, which debounces on a main-looper handler and then calls loadSearchResults, which
 * asks the presenter to refresh or search. The public show methods switch which of progress, list
 * and error is visible. Item taps pass through itemSelectedListener and selectPoiWithDetail or
 * selectCommonAddress to addressSelectedListener. Every path reads the shared mutable selectParam,
 * so bindSearchData or startAddressSearch must set it before searches or taps happen.
 */
package com.sdk.address.address.confirm.search.widget;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.UiThreadHandler;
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
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.address.view.PoiSelectFooterManager;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.address.commmomaddress.view.CommonAddressFragment;
import com.sdk.address.report.ReasonDialog;
import com.sdk.address.report.ReasonItemAdapter;
import com.sdk.address.report.ReportPoiButtonView;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Container for address and bottom view
 */
public class DestinationBottomAddressListContainer extends RelativeLayout {

    /**
     * Debounce window in milliseconds. scheduleSearch uses it both as the gap that allows an
     * immediate send and as the delay when that gap has not passed.
     */
    public final int SEARCH_DEBOUNCE_DELAY = 599;
    /**
     * Message code for debounced searches. removeMessages in scheduleSearch matches on it, so only
     * a pending search is cancelled.
     */
    public final int SEARCH_MESSAGE_WHAT = 0x0F;

    public ViewGroup progressLayout = null;
    public EmptyView emptyView = null;
    public View mapSelectEntranceView;
    public TouchListView addressListView;
    public ViewGroup headerView;
    public SearchRecordSwitchView searchRecordView;
    /**
     * Content view supplied by DidiAddressCustomInjector for customViewType. updateCustomView adds
     * it to the list container, and showEmptyView and showSearchError show it in place of
     * emptyView.
     */
    public View injectedView = null;
    public int customViewType;
    public PoiSelectAddressAdapter addressAdapter = null;
    /**
     * Header view from the injector's getBottomView. While it is non-null, the tips bar and
     * tipsLayout stay hidden.
     */
    public View injectedTopView;
    public View sugTipsLine;
    public TextView sugTips;
    public ViewGroup tipsLayout;

    /**
     * Report control whose shown state is reset by showReportButton on every call.
     */
    public ReportPoiButtonView wrongReportButton;
    /**
     * Inflated once in initViews, then added to or removed from footer slot 3 by
     * loadPoweredByGoogleImage.
     */
    public View poweredByGoogleView;
    /**
     * White spacer, 81 dp tall, that sits in footer slot 2 only while the report button is shown.
     */
    public View bottomSpacer;

    public PoiSelectFooterManager footerManager;
    public IBottomAddressPresenter presenter = null;
    /**
     * Shared request parameters, replaced by bindSearchData and startAddressSearch. This class
     * also writes query, departure_time, addressType and isHomeAndCompanyMore into it, so those
     * changes are visible to anyone else holding the same object.
     */
    public PoiSelectParam selectParam;
    /**
     * Recommendation payload that loadSearchResults rebuilds the list from when the call is not
     * from user input.
     */
    public RpcRecSug recSug;
    /**
     * Time of the previous scheduleSearch call. It starts at 0, so the first call always finds the
     * gap larger than the debounce window and sends at once.
     */
    public long lastQueryTime = 0;
    public Handler handler;
    /**
     * Last list handed to showRecommendList. showReportButton passes it to the report button.
     */
    public ArrayList<RpcPoi> addressList = null;
    public OnAddressSelectedListener addressSelectedListener;
    public EmptyView.OnEmptyAddressListener emptyAddressListener;
    public Activity hostActivity = null;
    public CommonAddressFragment commonAddressFragment = null;

    public ViewGroup commonAddressLayout = null;
    public SearchAddressTopTipView topTipView = null;
    public CommonAddressViewV6 commonAddressView = null;
    public TextView locationTitle = null;

    /**
     * True while a recommendation list is shown and false for suggestions. It picks the report
     * entrance type (0 or 1).
     */
    public boolean isShowingRecords = true;
    /**
     * Cached home and company entries, so loadSearchResults can push them back into the header
     * after rebuilding the list.
     */
    public RpcCommonPoi homeAddress = null;
    public RpcCommonPoi companyAddress = null;
    public ArrayList<RpcPoi> commonAddressList = null;
    /**
     * Set only when a recommendation list is shown, so click durations for both kinds of item
     * count from the last recommendation list.
     */
    public long listShowTime = 0;

    public IPoiBaseApi poiBaseApi = null;
    /**
     * Handles a tap on a list item in three steps: track the tap, route the point to waypoint,
     * detail lookup or departure, then report it to poiBaseApi.
     */
    public PoiSelectAddressAdapter.OnItemSelectedListener itemSelectedListener = new PoiSelectAddressAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(boolean isRec, RpcPoi rpcPoi,
                                   RpcRecSug.TrackParameterForChild trackPoi, int recGroupIndex, int recPoiIndex) {

            if (rpcPoi != null) {
                // Milliseconds since the recommendation list was last shown. For example, a list
                // shown 2400 ms ago gives a duration of 2400.
                long duration = System.currentTimeMillis() - listShowTime;
                if (isRec) {
                    // 点击了推荐点
                    DestinationConfirmTrack.trackRecommendListClick(selectParam, recGroupIndex, duration, rpcPoi);
                } else {
                    // 点击了联想点
                    if (selectParam != null) {
                        // Suggestion taps are tracked only when selectParam exists, because the
                        // query comes from it.
                        DestinationConfirmTrack.trackSuggestionClick(selectParam, recGroupIndex, recPoiIndex, duration, selectParam.query, rpcPoi);
                    }
                }
            }

            // A selectable item becomes a waypoint or the chosen point. A non-selectable one is
            // handed to the presenter as the departure instead.
            if (trackPoi.isSelectable) {
                // Address types 3 and 4 add the point as a waypoint. Every other type goes through
                // selectPoiWithDetail, which may look up details first.
                if (3 == selectParam.addressType || 4 == selectParam.addressType) {
                    presenter.addWayPoint(selectParam, rpcPoi);
                } else {
                    if (rpcPoi != null) {
                        selectPoiWithDetail(isRec, rpcPoi, trackPoi);
                    }
                }
            } else {
                presenter.setDeparture(selectParam, rpcPoi);
            }

            // Runs after whichever branch above ran, so every tapped point with a value is
            // reported to the POI API.
            if (poiBaseApi != null && rpcPoi != null) {
                poiBaseApi.updateSelectPoi(selectParam, rpcPoi, null);
            }

        }
    };

    /**
     * Deleting an item forwards it to presenter.setDestination with the current parameters.
     */
    public final PoiSelectAddressAdapter.OnItemDeletedListener itemDeletedListener = new PoiSelectAddressAdapter.OnItemDeletedListener() {
        @Override
        public void onItemDeleted(RpcPoi poiData) {
            presenter.setDestination(selectParam, poiData);
        }
    };

    /**
     * Both constructors end in initViews, so code and XML construction build the same hierarchy.
     */
    public DestinationBottomAddressListContainer(Context context) {
        super(context);

        initViews();
    }

    public DestinationBottomAddressListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Builds the view tree. The order matters: the layout must be inflated before any
     * findViewById, and the header must be fully wired before initAdapter sets the adapter.
     */
    public final void initViews() {
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);

        // addressListView is assigned further down, so the parent passed here is still null and
        // this view is inflated without parent layout params.
        poweredByGoogleView = LayoutInflater.from(getContext()).inflate(R.layout.one_address_address_power_by_google_view, addressListView, false);
        bottomSpacer = new View(getContext());
        bottomSpacer.setBackgroundColor(Color.WHITE);
        // 81 dp is converted to pixels for the current density.
        bottomSpacer.setMinimumHeight(CommonPoiSelectUtil.dip2px(getContext(), 81));

        wrongReportButton = findViewById(R.id.way_point_wrong_report_button);
        mapSelectEntranceView = LayoutInflater.from(getContext()).
                inflate(R.layout.poi_one_address_sug_map_select_entrance, addressListView, false);
        progressLayout = (ViewGroup) findViewById(R.id.way_point_layout_progress);
        emptyView = (EmptyView) findViewById(R.id.way_point_empty_view_error);
        // Retry on the error view reruns a user-input search with the stored query, so selectParam
        // must already be set.
        emptyView.setEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearchResults(true, selectParam.query, false);
            }
        });
        // Forwards the empty view's address callbacks to the host listener. Selecting from the map
        // is ignored here.
        emptyView.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener() {
            @Override
            public void onAddressSelected(Object selectedAddress) {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddressSelected(selectedAddress);
                }
            }

            @Override
            public void onAddNewAddress() {
                emptyAddressListener.onAddNewAddress();
            }

            @Override
            public void onSelectFromMap() {
            }
        });

        addressListView = (TouchListView) findViewById(R.id.way_point_list_content);

        // Inflated against the list for layout params but not attached. addHeaderView attaches it
        // below.
        headerView = (ViewGroup) LayoutInflater.from(getContext()).
                inflate(R.layout.poi_one_address_address_list_header_view_v6, addressListView, false);

        searchRecordView = headerView.findViewById(R.id.search_record_view);
        commonAddressLayout = headerView.findViewById(R.id.layout_common_address_header);
        commonAddressView = headerView.findViewById(R.id.common_address_header);
        locationTitle = headerView.findViewById(R.id.location_title);
        tipsLayout = headerView.findViewById(R.id.layout_tips);
        topTipView = headerView.findViewById(R.id.tips_bar);
        sugTips = headerView.findViewById(R.id.sug_tips);
        sugTipsLine = headerView.findViewById(R.id.sug_tips_line);
        // Runs before initAdapter. It hides the common-address layout, and
        // setCommonAddressViewShow only touches the adapter when the layout is visible, so the
        // still-missing adapter is not used.
        bindCommonAddressClicks();
        adjustTopTipWidth();
        // The header is added before initAdapter sets the adapter, the order ListView required
        // before API 19.
        addressListView.addHeaderView(headerView);

        initAdapter();

        // Debounced searches arrive on the main thread. msg.obj carries the query text captured
        // when the search was scheduled.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SEARCH_MESSAGE_WHAT) {
                    String text = (String) msg.obj;
                    loadSearchResults(true, text, false);
                }
            }
        };
        // Owns the list footers by slot number. Slot 2 holds the report spacer and slot 3 the
        // powered-by image.
        footerManager = new PoiSelectFooterManager(addressListView);
    }

    /**
     * Sizes the tips bar to the screen width minus 22 dp. For example, on a 1080 px screen where
     * 22 dp converts to 66 px, the width is 1014 px.
     */
    public void adjustTopTipWidth() {
        ViewGroup.LayoutParams params = topTipView.getLayoutParams();
        params.width = getScreenWidth(getContext()) - UiUtils.dip2px(getContext(), 22);
        topTipView.setLayoutParams(params);
    }

    public static int getScreenWidth(Context context) {
        // Uses the application context's display metrics, so the value is the full screen width in
        // the current orientation, not the width of this view.
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The adapter is also registered as the list's scroll listener.
     */
    public void initAdapter() {
        addressAdapter = new PoiSelectAddressAdapter(getContext());
        addressAdapter.setOnItemSelectedListener(itemSelectedListener);
        addressAdapter.setOnItemDeletedListener(itemDeletedListener);
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnScrollListener(addressAdapter);
    }

    /**
     * Tracks a tips-bar switch. It returns a Unit only to fit the Kotlin function type that
     * topTipView.setInfo expects.
     */
    public final Unit trackTipsBarClick(String action, Boolean show) {
        SearchConfirmTrack.Companion.trackSugTipsBarSwitch(selectParam, action, show);
        return null;
    }

    /**
     * Passes a clone of selectParam to the listener and tracks the action only when a listener is
     * set. The view argument is not read.
     */
    public final void onTipsBarAction(String action, View view) {
        if (addressSelectedListener != null) {
            addressSelectedListener.onParamChanged(selectParam.clone());
            SearchConfirmTrack.Companion.trackSugTipsBarClick(selectParam, action);
        }
    }

    /**
     * With user input, it clears the footers and asks the presenter to refresh (empty text) or
     * search. Otherwise it redraws the cached recommendation list and the home and company
     * entries.
     */
    public void loadSearchResults(boolean isFromUserInput, String searchText, boolean isSugGuess) {
        if (isFromUserInput) {
            if (searchText != null) {
                // Trimming sends whitespace-only text such as "   " down the refresh path instead
                // of searching it.
                searchText = searchText.trim();
            }

            // An empty URL only removes the powered-by footer, and false only removes the report
            // button. Together they clear the footers left by the previous result.
            loadPoweredByGoogleImage("");
            showReportButton(false, null);

            // Stamped once in whole seconds and kept for later searches. For example,
            // 1700000000123 ms becomes "1700000000".
            if (TextUtils.isEmpty(selectParam.departure_time)) {
                selectParam.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
            }

            if (TextUtils.isEmpty(searchText)) {
                presenter.refresh(selectParam);
            } else {
                presenter.search(selectParam, searchText, isSugGuess);
            }

        } else {
            // 获取推荐列表
            RpcRecSug.TrackParameterForChild trackPoi = recSug == null ? null : recSug.getTrackParameter();
            // A missing recSug yields a null list, a null track parameter and an empty language.
            ArrayList<RpcPoi> recPois = recSug == null ? null : recSug.getRecPoiList();
            String lang = recSug == null ? "" : recSug.lang;
            showRecommendList(true, trackPoi, recPois, lang);

            // Reapplies the cached entries, because the header may have been redrawn with the
            // list.
            setHomeAddress(homeAddress);
            setCompanyAddress(companyAddress);
        }
    }

    /**
     * Removes the given point from the adapter's data, if an adapter exists.
     */
    public void updateAddressItem(RpcPoi selectedAddress) {
        if (addressAdapter != null) {
            addressAdapter.removePoi(selectedAddress);
        }
    }

    /**
     * Replaces the shared parameters and stamps the address type before the search is debounced.
     */
    public void startAddressSearch(int addressType, PoiSelectParam selectParam, String searchText) {
        this.selectParam = selectParam;
        selectParam.addressType = addressType;

        this.scheduleSearch(searchText);
    }

    /**
     * Debounces searches. Any pending search is dropped, and the new one runs at once if the
     * previous call was more than 599 ms ago, otherwise after 599 ms. Because lastQueryTime is
     * updated on every call, steady typing keeps pushing the search back, and only the last text
     * is searched.
     */
    public void scheduleSearch(String searchText) {
        // Stored before the message fires, so an empty-view retry in the meantime already uses the
        // newest text.
        selectParam.query = searchText;
        handler.removeMessages(SEARCH_MESSAGE_WHAT);
        Message message = Message.obtain();
        message.obj = searchText;
        message.what = SEARCH_MESSAGE_WHAT;
        long now = System.currentTimeMillis();
        // For example, a call 300 ms after the previous one gives a 599 ms delay, while a call 700
        // ms after it sends at once (still asynchronously, through the looper).
        boolean isRefreshNow = (now - lastQueryTime) > SEARCH_DEBOUNCE_DELAY;
        if (isRefreshNow) {
            handler.sendMessage(message);
        } else {
            handler.sendMessageDelayed(message, SEARCH_DEBOUNCE_DELAY);
        }
        lastQueryTime = now;
    }

    /**
     * Unlike showLoading, this leaves any injected view as it is.
     */
    public void showProgress() {
        addressListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void showTipsBar(TipsBarInfo tipsBarInfo, final String prefetchAction, String triggerAction) {
        if (topTipView == null) {
            return;
        }
        // The bar is shown only when there is info and no injected top view takes its place.
        topTipView.setVisibility((tipsBarInfo != null && injectedTopView == null) ? View.VISIBLE : View.GONE);

        // With info present, empty content while the common-address row is hidden turns off
        // first-item suppression, and non-empty content turns it on. Null info leaves the adapter
        // setting unchanged.
        if (tipsBarInfo != null && TextUtils.isEmpty(tipsBarInfo.content) && commonAddressLayout.getVisibility() == View.GONE) {
            addressAdapter.setSuppressFirstItemStyle(false);
        } else if (tipsBarInfo != null && !TextUtils.isEmpty(tipsBarInfo.content)) {
            addressAdapter.setSuppressFirstItemStyle(true);
        }
        // Wires the switch callback to tracking and the bar tap to onTipsBarAction, both tagged
        // with the trigger action.
        topTipView.setInfo(tipsBarInfo,
                prefetchAction,
                showTip -> trackTipsBarClick(triggerAction, showTip),
                (view) -> onTipsBarAction(triggerAction, view));
    }

    /**
     * Shows the list and hides progress, the injected view and the error view.
     */
    public void showAddressList() {
        progressLayout.setVisibility(View.GONE);
        if (injectedView != null) {
            injectedView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        addressListView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a plain error with the search id, without the add-address option or the map option.
     * isNoNetwork does not change the output.
     */
    public void showEmptyError(boolean isNoNetwork, String searchId) {
        progressLayout.setVisibility(View.GONE);
        addressListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showErrorView(searchId);
        emptyView.hideAddOneView();
        emptyView.setMapSelectVisible(false);
    }

    /**
     * Same as showProgress, but it also hides the injected view.
     */
    public void showLoading() {
        if (injectedView != null) {
            injectedView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        addressListView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a bottom sheet with two items, revise and delete, for the company entry. Nothing
     * happens without a live host activity.
     */
    public final void showCompanyAddressMenu(RpcCommonPoi companyAddress) {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        final String menu1Title = getResources().getString(R.string.revise_company_address);
        final String menu2Title = getResources().getString(R.string.delete_company_address);

        // Inflated without a parent because it becomes the dialog's content view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog menuDialog = new ReasonDialog(hostActivity);
        final List<String> items = new ArrayList<>();
        items.add(menu1Title);
        items.add(menu2Title);

        ReasonItemAdapter adapter = new ReasonItemAdapter(hostActivity, items);
        ListView rsListView = (ListView) view.findViewById(R.id.reason_list);
        rsListView.setAdapter(adapter);
        rsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }

                // Items are matched by their display title, so each of the two titles decides one
                // action.
                String title = items.get(position);
                if (!TextUtils.isEmpty(title)) {
                    if (menu1Title.equals(title)) {
                        try {
                            // Revise opens a new selection page on a clone of the parameters,
                            // using address type 4 and request code 11, the same pair the company
                            // paths below use.
                            PoiSelectParam param = selectParam.clone();
                            param.entrancePageId = "dropoff_confirm";
                            param.addressType = 4;
                            param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                            param.isHomeAndCompanySet = 1;
                            DidiAddressTheme theme = new DidiAddressTheme();
                            theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                            theme.enterPageAnim = R.anim.poi_one_address_right_in;
                            theme.exitPageAnim = R.anim.poi_one_address_right_out;
                            DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                    .startPoiSelectFlagged(hostActivity, param, 11, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    } else if (menu2Title.equals(title)) {
                        try {
                            // Delete converts the parameters, sets address type 4 and asks the
                            // presenter to apply the change with the company label and entry. Any
                            // exception is only printed.
                            AddressParam param = BizUtil.toAddressParam(selectParam).clone();
                            param.addressType = 4;
                            presenter.applyAddress(param, DestinationBottomAddressListContainer.this.getContext().getString(R.string.poi_one_address_company_param), companyAddress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Any item tap closes the dialog, including a tap whose title matched neither
                // item.
                menuDialog.dismiss();
            }
        });

        menuDialog.setContentView(view);
        // Makes the window full-width, sized to its content and pinned to the bottom of the
        // screen.
        Window wm = menuDialog.getWindow();
        WindowManager.LayoutParams layoutParams = wm.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.setAttributes(layoutParams);
        wm.setGravity(Gravity.BOTTOM);

        final TextView cancelBtn = (TextView) view.findViewById(R.id.reason_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
            }
        });
        cancelBtn.setBackgroundResource(R.drawable.reason_cancel);

        // The dialog is shown through a 5 ms posted task instead of directly.
        UiThreadHandler.postOnceDelayed(new Runnable() {
            @Override
            public void run() {
                menuDialog.show();
            }
        }, 5);
    }

    /**
     * Same flow as showCompanyAddressMenu for the home entry, using address type 3, request code
     * 10 and the home label.
     */
    public final void showHomeAddressMenu(RpcCommonPoi homeAddress) {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        final String menu1Title = getResources().getString(R.string.revise_home_address);
        final String menu2Title = getResources().getString(R.string.delete_home_address);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog menuDialog = new ReasonDialog(hostActivity);
        final List<String> items = new ArrayList<>();
        items.add(menu1Title);
        items.add(menu2Title);

        ReasonItemAdapter adapter = new ReasonItemAdapter(hostActivity, items);
        ListView rsListView = (ListView) view.findViewById(R.id.reason_list);
        rsListView.setAdapter(adapter);
        rsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }

                String title = items.get(position);
                if (!TextUtils.isEmpty(title)) {
                    if (menu1Title.equals(title)) {
                        try {
                            PoiSelectParam param = selectParam.clone();
                            param.entrancePageId = "dropoff_confirm";
                            param.addressType = 3;
                            param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                            param.isHomeAndCompanySet = 1;
                            DidiAddressTheme theme = new DidiAddressTheme();
                            theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                            theme.enterPageAnim = R.anim.poi_one_address_right_in;
                            theme.exitPageAnim = R.anim.poi_one_address_right_out;
                            DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                    .startPoiSelectFlagged(hostActivity, param, 10, false);

                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    } else if (menu2Title.equals(title)) {
                        try {
                            AddressParam param = BizUtil.toAddressParam(selectParam).clone();
                            param.addressType = 3;
                            presenter.applyAddress(param, DestinationBottomAddressListContainer.this.getContext().getString(R.string.poi_one_address_home_param), homeAddress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                menuDialog.dismiss();
            }
        });

        menuDialog.setContentView(view);
        Window wm = menuDialog.getWindow();
        WindowManager.LayoutParams layoutParams = wm.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.setAttributes(layoutParams);
        wm.setGravity(Gravity.BOTTOM);

        final TextView cancelBtn = (TextView) view.findViewById(R.id.reason_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
            }
        });
        cancelBtn.setBackgroundResource(R.drawable.reason_cancel);
        UiThreadHandler.postOnceDelayed(new Runnable() {
            @Override
            public void run() {
                menuDialog.show();
            }
        }, 5);

    }

    /**
     * Prefers the injected view over emptyView. It does not hide the list or the progress layout.
     */
    public void showEmptyView() {
        if (injectedView != null) {
            injectedView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the report button, hides progress and the list, then shows either the injected view
     * or the error view with add-address and map options.
     */
    public void showSearchError(@Nullable String searchId) {
        showReportButton(false, null);
        progressLayout.setVisibility(View.GONE);
        addressListView.setVisibility(View.GONE);

        // update custom view
        updateCustomView();

        if (injectedView != null) {
            injectedView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // The message variant depends on whether selectParam asks for the traffic report
            // option.
            emptyView.showErrorView(getResources().getText(
                    selectParam != null && selectParam.isDisplayTrafficReport ? R.string.poi_one_address_error_search_change_from_map_keyword
                            : R.string.poi_one_address_error_search_change_from_map_keyword_no_report));

            // The uid stays null when there are no parameters or no user callback.
            String uid = null;
            if (selectParam != null) {
                uid = selectParam.getUserInfoCallback != null ? selectParam.getUserInfoCallback
                        .getUid() : null;
            }
            emptyView.showAddOneView(uid, searchId, 1);
            emptyView.setMapSelectVisible(true);
        }
    }

    /**
     * Hands login to the manager callback with the current coordinates, or 0 and 0 when there is
     * no current address. It returns early without a callback or a live activity.
     */
    public void requestLogin() {
        PoiSelectParam tmpParam = this.selectParam;
        if (tmpParam == null || tmpParam.managerCallback == null) {
            return;
        }

        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        tmpParam.managerCallback.toLogin(hostActivity, tmpParam.currentAddress != null ? tmpParam.currentAddress.lat : 0,
                tmpParam.currentAddress != null ? tmpParam.currentAddress.lng : 0, hostActivity.getPackageName());
    }

    /**
     * True (as showRecommendList passes for recommendation lists) hides the injected top view, and
     * false shows it.
     */
    public void setInjectedViewShow(boolean isShow) {
        if (injectedTopView != null) {
            injectedTopView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows either recommendations or suggestions. It updates the mode flag and the timing, hides
     * the other states, then feeds the adapter.
     */
    public void showRecommendList(boolean isRecom, RpcRecSug.TrackParameterForChild trackPoi,
                                  ArrayList<RpcPoi> addressList, String lang) {
        isShowingRecords = isRecom;
        if (isRecom) {
            listShowTime = System.currentTimeMillis();
        }

        setInjectedViewShow(isRecom);
        this.addressList = addressList;
        this.showAddressList();

        // Recreates and wires an adapter if none exists. Otherwise the existing one gets the new
        // data and a change notification.
        if (addressAdapter == null) {
            addressAdapter = new PoiSelectAddressAdapter(getContext());// 创建一个adapter
            addressAdapter.setOnItemSelectedListener(itemSelectedListener);
            addressAdapter.setOnItemDeletedListener(itemDeletedListener);
            addressAdapter.setData(isRecom, addressList, trackPoi, lang);
            addressListView.setAdapter(addressAdapter);

            addressListView.setOnScrollListener(addressAdapter);
        } else {
            addressAdapter.setData(isRecom, addressList, trackPoi, lang);
            addressAdapter.notifyDataSetChanged();
        }

        // 切换一次 stackFromBottom，让列表重新布局
        if (!addressListView.isStackFromBottom()) {
            addressListView.setStackFromBottom(true);
        }
        // The method always finishes with stackFromBottom false, so the list is drawn from the
        // top.
        addressListView.setStackFromBottom(false);
    }

    /**
     * Kept so that the common-address fragment opened from the header gets the latest list.
     */
    public void setCommonAddressList(ArrayList<RpcPoi> commonAddress) {
        this.commonAddressList = commonAddress;
        if (commonAddressView != null) {
            commonAddressView.setCommonAddress(commonAddress);
        }
    }

    /**
     * Cached for loadSearchResults and pushed to the header when present.
     */
    public void setCompanyAddress(RpcCommonPoi companyAddress) {
        this.companyAddress = companyAddress;
        if (commonAddressView != null) {
            commonAddressView.setCompany(companyAddress);
        }
    }

    /**
     * Syncs the injected content view with the injector. A null result removes the old view, an
     * equal view is kept, and a different view replaces the old one, full size and hidden until a
     * show method reveals it.
     */
    public final void updateCustomView() {
        View view = DidiAddressCustomInjector.getInstance().getContentView(customViewType);
        View oldView = injectedView;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.way_point_list_container);
        if (view == null) {
            if (oldView != null) {
                layout.removeView(oldView);
                injectedView = null;
            }
        } else {
            if (!view.equals(oldView)) {
                if (oldView != null) {
                    layout.removeView(oldView);
                }

                injectedView = view;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layout.addView(injectedView, params);
                injectedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wires the header's five click paths. Each one sends a user who has a user callback but an
     * empty token to login first.
     */
    public final void bindCommonAddressClicks() {
        setCommonAddressViewShow(false);

        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user callback with an empty token counts as logged out.
                if (selectParam.getUserInfoCallback != null && TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    requestLogin();
                    return;
                }

                RpcCommonPoi homeAddress = commonAddressView.getHomeAddress();
                // 0 marks a direct tap and 1 a tap on "more", stored on the shared parameters.
                selectParam.isHomeAndCompanyMore = 0;
                // With no home saved, a selection page opens with address type 3 and request code
                // 10. Otherwise the tap is tracked and the saved home is selected.
                if (homeAddress == null) {
                    try {
                        PoiSelectParam param = selectParam.clone();
                        param.entrancePageId = "dropoff_confirm";
                        param.addressType = 3;
                        param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                .startPoiSelectFlagged(hostActivity, param, 10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                } else {
                    DestinationConfirmTrack.trackHomeAddressClick(selectParam, homeAddress);
                    selectCommonAddress(homeAddress);
                }
            }
        });

        commonAddressView.setHomeMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any menu or page opens.
                PoiSelectUtils.hideSoftInput(getContext(), v);
                if (selectParam.getUserInfoCallback != null
                        && TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    requestLogin();
                    return;
                }
                RpcCommonPoi homeAddress = commonAddressView.getHomeAddress();
                // The clone below is made after the flag is set, so the tracked parameters carry
                // isHomeAndCompanyMore 1.
                selectParam.isHomeAndCompanyMore = 1;
                PoiSelectParam param = selectParam.clone();
                param.entrancePageId = "dropoff_confirm";
                param.addressType = 3;
                param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                PoiSelectorAddressTrack.trackHomeCompanyMoreClick(param, homeAddress);
                // An existing home opens the revise/delete menu, and a missing one opens the
                // selection page.
                if (homeAddress != null) {
                    showHomeAddressMenu(homeAddress);
                } else {
                    try {
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                .startPoiSelectFlagged(hostActivity, param, 10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectParam.getUserInfoCallback != null && TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    requestLogin();
                    return;
                }

                // Mirrors the home path with address type 4 and request code 11.
                RpcCommonPoi companyAddress = commonAddressView.getCompanyAddress();
                selectParam.isHomeAndCompanyMore = 0;
                if (companyAddress == null) {
                    try {
                        PoiSelectParam param = selectParam.clone();
                        param.entrancePageId = "dropoff_confirm";
                        param.addressType = 4;
                        param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                .startPoiSelectFlagged(hostActivity, param, 11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                } else {
                    DestinationConfirmTrack.trackWorkAddressClick(selectParam, companyAddress);
                    selectCommonAddress(companyAddress);
                }
            }
        });

        commonAddressView.setCompanyMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiSelectUtils.hideSoftInput(getContext(), v);
                if (selectParam.getUserInfoCallback != null
                        && TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    requestLogin();
                    return;
                }
                RpcCommonPoi companyAddress = commonAddressView.getCompanyAddress();
                // Mirrors the home "more" path for the company entry.
                selectParam.isHomeAndCompanyMore = 1;
                PoiSelectParam param = selectParam.clone();
                param.entrancePageId = "dropoff_confirm";
                param.addressType = 4;
                param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                PoiSelectorAddressTrack.trackHomeCompanyMoreClick(param, companyAddress);
                if (companyAddress != null) {
                    showCompanyAddressMenu(companyAddress);
                } else {
                    try {
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createApiWithTheme(hostActivity, theme)
                                .startPoiSelectFlagged(hostActivity, param, 11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        commonAddressView.setCommonAddressClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked before the login check, so taps that end in a login request are counted
                // too.
                AddressTrack.trackFavoritePoiClick(selectParam);
                if (selectParam.getUserInfoCallback != null
                        && TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    requestLogin();
                    return;
                }

                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }

                // Built from the cached list. A pick from it is forwarded as a non-recommended
                // selection.
                commonAddressFragment = CommonAddressFragment.newInstance(commonAddressList,
                        selectParam);
                commonAddressFragment.setListener(new CommonAddressFragment.OnCommonAddressListener() {
                    @Override
                    public void onAddressSelected(RpcPoi rpcPoi) {
                        if (addressSelectedListener == null) {
                            return;
                        }

                        addressSelectedListener.onPoiSelected(rpcPoi, false);
                    }

                    @Override
                    public void onCommonAddressAdded() {

                    }
                });
                // The host activity must be a FragmentActivity for this cast.
                commonAddressFragment.show(((FragmentActivity) hostActivity).getSupportFragmentManager(),
                        "CommonAddressFragment");
            }
        });
    }

    /**
     * Showing the row also turns on first-item suppression, but hiding it does not turn
     * suppression off.
     */
    public void setCommonAddressViewShow(boolean isShow) {
        if (isShow) {
            commonAddressLayout.setVisibility(VISIBLE);
        } else {
            commonAddressLayout.setVisibility(GONE);
        }

        if (commonAddressLayout.getVisibility()==VISIBLE){
            addressAdapter.setSuppressFirstItemStyle(true);
        }
    }

    public void loadPoweredByGoogleImage(String imgUrl) {
        // Slot 3 is always cleared first, so an empty URL leaves no powered-by footer.
        footerManager.removeFooter(3, poweredByGoogleView);
        if (!TextUtils.isEmpty(imgUrl)) {
            footerManager.setFooter(3, poweredByGoogleView);
            ImageView googlePowerImg = (ImageView) poweredByGoogleView.findViewById(R.id.powered_by_img);
            // Loaded through the application context. The same drawable is shown while loading and
            // if loading fails.
            Glide.with(getContext().getApplicationContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.one_address_powered_by_google_on_white)
                    .error(R.drawable.one_address_powered_by_google_on_white)
                    .into(googlePowerImg);
        }
    }

    public TouchListView getAddressContentListView() {
        return addressListView;
    }

    public ViewGroup getAddressProgressLayout() {
        return progressLayout;
    }

    /**
     * Drops the injected view when detached, so the next updateCustomView adds it again even if
     * the injector returns the same instance.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (injectedView != null) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.way_point_list_container);
            layout.removeView(injectedView);
            injectedView = null;
        }
    }

    public void setAddressPresenter(IBottomAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        addressSelectedListener = listener;
    }

    public void setAddressSugTips(final TipsInfo tips) {
        if (sugTips == null) {
            return;
        }

        // A null tips object or empty content hides both the tip text and its divider line.
        if (tips == null || TextUtils.isEmpty(tips.content)) {
            sugTipsLine.setVisibility(View.GONE);
            sugTips.setVisibility(View.GONE);
        } else {
            sugTips.setText(tips.content);
            // A malformed or null color string keeps the current colors.
            try {
                sugTips.setTextColor(Color.parseColor(tips.content_color));
                tipsLayout.setBackgroundColor(Color.parseColor(tips.background_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            sugTipsLine.setVisibility(View.VISIBLE);
            sugTips.setVisibility(View.VISIBLE);
        }
    }

    public void setHomeAddress(RpcCommonPoi homeAddress) {
        this.homeAddress = homeAddress;
        if (commonAddressView != null) {
            commonAddressView.setHome(homeAddress);
        }
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public void setOnEmptyAddressListener(EmptyView.OnEmptyAddressListener emptyAddressListener) {
        this.emptyAddressListener = emptyAddressListener;
    }

    /**
     * Shows the search-record switch only when parameters with a user callback exist. Each time it
     * is shown, the current time is saved under a key built from the uid.
     */
    public void setSearchRecordView(Boolean isShow) {
        if (searchRecordView == null) {
            return;
        }

        if (isShow) {
            if (selectParam != null && selectParam.getUserInfoCallback != null) {
                SPUtils.put(getContext(), "SEARCH_RECORD_SWITCH" + selectParam.getUserInfoCallback.getUid(), System.currentTimeMillis());
                searchRecordView.setVisibility(VISIBLE);
                searchRecordView.setOnSwitchListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the switch state locally, then passes the new state to the
                        // presenter.
                        boolean isOpen = !searchRecordView.isOpen();
                        searchRecordView.setSwitchBtn(isOpen);
                        presenter.setSearchRecordSwitch(selectParam, isOpen, searchRecordView);
                    }
                });
            } else {
                searchRecordView.setVisibility(GONE);
            }
        } else {
            searchRecordView.setVisibility(GONE);
        }
    }

    public void setTipsLayoutViewShow(boolean isShow) {
        // The layout stays hidden while an injected top view exists, whatever the flag says.
        tipsLayout.setVisibility((isShow && injectedTopView == null) ? VISIBLE : GONE);
    }

    /**
     * Calls setVisibility only when the state actually changes.
     */
    public void setVisibile(boolean visible) {
        if (visible && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!visible && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Same rule as setVisibile: visibility is changed only when it differs.
     */
    public void setVisible(boolean isShow) {
        if (isShow && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!isShow && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Always resets the button and removes the spacer first. It shows them again only when asked
     * and when CheckParamUtil allows the report for the current parameters.
     */
    public void showReportButton(boolean isShow, @Nullable String searchId) {
        footerManager.removeFooter(2, bottomSpacer);
        wrongReportButton.reset();

        if (isShow && CheckParamUtil.shouldShowTrafficReportForPoi(selectParam)) {
            wrongReportButton.showReportButton(new ReportPoiButtonView.ShowParamBuilder()
                    .withActivity(hostActivity)
                    .withSelectParam(selectParam)
                    .withRpcPoiList(addressList)
                    .withSearchId(searchId)
                    .withEntranceType(isShowingRecords ? 0 : 1));

            footerManager.setFooter(2, bottomSpacer);
            // Moves the spacer 5 px down after it is added to the footer.
            bottomSpacer.setTranslationY(5.0F);
        }
    }

    /**
     * Copies the track search id onto the point's base info before notifying the listener, so
     * base_info must be non-null.
     */
    public final void dispatchPoiSelected(boolean isRec, RpcPoi poi, RpcRecSug.TrackParameterForChild trackPoi) {
        poi.base_info.searchId = trackPoi.searchId;
        if (addressSelectedListener != null) {
            addressSelectedListener.onPoiSelected(poi, isRec);
        }
    }

    /**
     * Only local points with addressType 2 are resolved through the detail query before dispatch.
     * Success, an errno other than 0 and failure all still dispatch. The detail values overwrite
     * the stored poi when errno is 0, the coordinates only when both are non-zero.
     */
    public final void selectCommonAddress(@NonNull RpcCommonPoi poi) {
        // Does nothing unless parameters, presenter and listener are all set.
        if (selectParam == null || presenter == null || addressSelectedListener == null) {
            return;
        }
        if (selectParam.addressType == 2 && poi.isLocal) {
            // 本地保存的点需要调用详情接口
            RpcPoi rpcPoi = new RpcPoi();
            // Builds a minimal point with only the stored id and coordinates for the detail query.
            RpcPoiBaseInfo info = new RpcPoiBaseInfo();
            rpcPoi.base_info = info;
            info.poi_id = poi.poi_id;
            info.lat = poi.latitude;
            info.lng = poi.longitude;

            presenter.queryPoiDetail(selectParam, rpcPoi, new ResultCallback<PoiDetailInfo>() {
                @Override
                public void handleSuccess(PoiDetailInfo result) {
                    if (result != null && result.errno == 0) {
                        // A mismatched or empty id is only logged, and a non-empty returned id
                        // still replaces the stored one.
                        if (TextUtils.isEmpty(result.getPoiId()) || !result.getPoiId().equalsIgnoreCase(poi.poi_id)) {
                            PoiBaseBamaiLog.info("DestinationConfirmFragment", "doCommonGetPoiDetail poiId: "
                                    + result.getPoiId() + " addressPoiId: " + poi.poi_id);
                        }
                        if (!TextUtils.isEmpty(result.getPoiId())) {
                            poi.poi_id = result.getPoiId();
                        }
                        if (result.getLat() != 0 && result.getLng() != 0) {
                            poi.latitude = result.getLat();
                            poi.longitude = result.getLng();
                        }
                        // The updated common entry is converted to an RpcPoi and dispatched as
                        // non-recommended.
                        addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poi), false);
                    } else {
                        addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poi), false);
                    }
                }

                @Override
                public void handleFailure(IOException e) {
                    addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poi), false);
                }
            });
        } else {
            addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(poi), false);
        }
    }

    /**
     * Only a tapped recommendation that is local, with address type 2, is looked up before
     * dispatch, and every outcome of the lookup dispatches it as recommended. Other points go
     * straight to dispatchPoiSelected.
     */
    public final void selectPoiWithDetail(boolean isRec, @NonNull RpcPoi poi, @NonNull RpcRecSug.TrackParameterForChild trackPoi) {
        if (selectParam == null || presenter == null) {
            return;
        }
        if (isRec && poi.isLocal && selectParam.addressType == 2) {
            presenter.queryPoiDetail(selectParam, poi, new ResultCallback<PoiDetailInfo>() {
                @Override
                public void handleSuccess(PoiDetailInfo result) {
                    if (result != null && result.errno == 0) {
                        // A mismatched or empty returned id is only logged.
                        if (TextUtils.isEmpty(result.getPoiId()) || !result.getPoiId().equalsIgnoreCase(poi.base_info.poi_id)) {
                            PoiBaseBamaiLog.info("DestinationConfirmFragment", "doRecGetPoiDetail poiId: "
                                    + result.getPoiId() + " addressPoiId: " + poi.base_info.poi_id);
                        }
                        // Unlike selectCommonAddress, the id is replaced only together with the
                        // coordinates. For example, a result with id "B" and lat 0 keeps the
                        // original id and coordinates.
                        if (result.getLat() != 0 && result.getLng() != 0) {
                            if (!TextUtils.isEmpty(result.getPoiId())) {
                                poi.base_info.poi_id = result.getPoiId();
                            }
                            poi.base_info.lat = result.getLat();
                            poi.base_info.lng = result.getLng();
                        }
                        dispatchPoiSelected(true, poi, trackPoi);
                    } else {
                        dispatchPoiSelected(true, poi, trackPoi);
                    }
                }

                @Override
                public void handleFailure(IOException e) {
                    dispatchPoiSelected(true, poi, trackPoi);
                }
            });
        } else {
            dispatchPoiSelected(isRec, poi, trackPoi);
        }
    }

    /**
     * Stores the view type, parameters and recommendations, then refreshes the injected top view.
     */
    public void bindSearchData(int customViewType, PoiSelectParam selectParam, RpcRecSug recSug) {
        this.customViewType = customViewType;
        this.selectParam = selectParam;
        this.recSug = recSug;

        // update injected view
        updateInjectedTopView();
    }

    /**
     * Always records the injector's current view. It is added hidden at the top of the header only
     * when it has no parent, so binding the same view again does not add it twice.
     */
    public final void updateInjectedTopView() {
        View view = DidiAddressCustomInjector.getInstance().getBottomView(customViewType);
        injectedTopView = view;
        if (view != null && view.getParent() == null) {
            view.setVisibility(View.GONE);
            headerView.addView(view, 0);
        }
    }
}
