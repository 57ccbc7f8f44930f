/*
 * Shows a list of pickup-address candidates inside a FrameLayout: the list carries a header of
 * home and company shortcuts, a top tip bar, a suggestion tip line and an optional injected
 * header, plus footers for a powered-by image and a report button. A query goes from bindParam or
 * sendDelayedQuery to a main-thread handler that throttles it, then to requestPoiSearch, which
 * asks the presenter for a recommended or suggested list. Results come back through
 * updateAddressList, showEmptyError or showMapSearchError, which switch between the list,
 * progress, empty and injected views. The shared selectParam is read and changed by most paths, so
 * bindParam (or setSelectParam), setAddressPresenter and setHostActivity must be called before
 * queries run or header items are clicked.
 */
package com.sdk.address.address.confirm.departure;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack;
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView;
import com.sdk.address.address.presenter.IDepartureAddressPresenter;
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.address.report.ReasonDialog;
import com.sdk.address.report.ReasonItemAdapter;
import com.sdk.address.report.ReportPoiButtonView;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;
import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class DepartureBottomAddressListViewContainer extends FrameLayout {
    public static final String TAG = "DepartureBottomAddressListViewContainer";
    public int addressType;
    /**
     * Message code that both sendDelayedQuery and the handler in initViews use, so a newer query
     * can cancel a pending one with removeMessages.
     */
    public final int queryMessage = 15;
    /**
     * Throttle window in milliseconds: a query that comes within this time of the previous call is
     * held back by the same amount.
     */
    public final int queryDelayMillis = 599;
    public View injectedView = null;
    public View reportFooter;
    public IDepartureAddressPresenter presenter = null;
    public PoiSelectParam selectParam;
    /**
     * Time of the last sendDelayedQuery call. Because it starts at 0, the first query is always
     * sent at once.
     */
    public long lastQueryTime = 0;
    /**
     * Latest list passed to updateAddressList; updateReportButton gives it to the report button.
     */
    public ArrayList<RpcPoi> pois = null;
    public ViewGroup progressLayout = null;
    public EmptyView emptyView = null;
    public Activity hostActivity = null;
    public ViewGroup commonAddressLayout = null;
    public ViewGroup tipsLayout = null;
    public CommonAddressViewV6 commonAddressView = null;
    public TextView sugTips = null;
    public View sugTipsLine = null;
    public View customHeaderView = null;
    public ViewGroup headerContainer;
    public SearchAddressTopTipView topTipView = null;
    public TouchListView addressListView;
    public OnAddressSelectedListener addressSelectedListener;
    public EmptyView.OnEmptyAddressListener emptyAddressListener;
    public PoiSelectAddressAdapter addressAdapter = null;
    public ReportPoiButtonView reportButton;
    public View poweredByFooter;
    public int injectScene;

    /**
     * Whether the last updateAddressList call had real results. It decides whether the injected
     * header is shown and which entrance type the report button gets (0 when true, 1 when false).
     */
    public boolean hasResults = true;
    /**
     * Set only when a result list arrives with hits. Item clicks measure the time from here to the
     * click; while it is still 0 that time is the full epoch-millisecond clock.
     */
    public long resultsTimestamp = 0L;

    /**
     * Main-looper handler created at the end of initViews. It turns queued query messages into
     * requestPoiSearch calls.
     */
    public Handler handler;

    public IPoiBaseApi poiBaseApi = null;

    public DepartureBottomAddressListViewContainer(Context context) {
        super(context);
        initViews();
    }

    public DepartureBottomAddressListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Sets the address type on both this view and the caller's param object (the same instance is
     * kept, not a copy), then starts the first search through the throttle.
     */
    public void bindParam(int addressType, PoiSelectParam param, String tipQuery) {
        this.addressType = addressType;
        this.selectParam = param;
        param.addressType = addressType;
        sendDelayedQuery(tipQuery);
    }

    /**
     * Stores the query on selectParam right away, so selectParam must already be set. Any pending
     * query message is dropped before the new one is queued. Example with a 599 ms window: a call
     * at t=0 is sent at once; a call at t=200 cancels anything still queued and is delayed to
     * t=799; a call at t=500 replaces that and fires at t=1099. Each call resets lastQueryTime, so
     * steady typing keeps pushing the search back.
     */
    public void sendDelayedQuery(String tipQuery) {
        selectParam.query = tipQuery;
        handler.removeMessages(queryMessage);
        Message msg = Message.obtain();
        msg.obj = tipQuery;
        msg.what = queryMessage;

        long now = System.currentTimeMillis();
        // Even the immediate send goes through the message queue, so a later call can still remove
        // it before it is handled.
        if (now - lastQueryTime > queryDelayMillis) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, queryDelayMillis);
        }
        lastQueryTime = now;
    }

    /**
     * Unlike showProgressOnly, this leaves the injected view at whatever visibility it had.
     */
    public void showProgress() {
        addressListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing happens until initViews has found the tip bar. The bar is shown only when tip data
     * exists and no injected custom header is present.
     */
    public void updateTopTip(TipsBarInfo tipsBarInfo, String areaName, String tipQuery) {
        if (topTipView == null) {
            return;
        }
        topTipView.setVisibility(
                (tipsBarInfo != null && customHeaderView == null) ?
                        VISIBLE :
                        GONE
        );
        //当有tip，并且常用地址为隐藏的时候，交由tip第一个item修饰
        if (tipsBarInfo != null && TextUtils.isEmpty(tipsBarInfo.content) &&
                commonAddressLayout.getVisibility() == View.GONE) {
            addressAdapter.setSuppressFirstItemStyle(false);
        } else if (tipsBarInfo != null && !TextUtils.isEmpty(tipsBarInfo.content)) {
            addressAdapter.setSuppressFirstItemStyle(true);
        }
        // The two callbacks capture this call's tipQuery, so tracking and the search entrance
        // report the query that was current when the bar was filled.
        topTipView.setInfo(
                tipsBarInfo,
                areaName,
                selected -> onTopTipSelected(tipQuery, selected),
                v -> onTopTipSearchClick(tipQuery, v)
        );
    }

    /**
     * Hides progress, the injected view and the empty view, and shows only the list.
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
     * Only errorMsg is used here. The add-one entry and the map-select entry are hidden, unlike
     * the map-search error path.
     */
    public void showEmptyError(boolean isNetwork, String errorMsg, boolean isMapSearch) {
        progressLayout.setVisibility(View.GONE);
        addressListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showErrorView(errorMsg);
        emptyView.hideAddOneView();
        emptyView.setMapSelectVisible(false);
    }

    /**
     * Like showProgress, but also hides the injected view, so only the spinner remains.
     */
    public void showProgressOnly() {
        if (injectedView != null) {
            injectedView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        addressListView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a bottom sheet with two options for a saved company address, revise or delete. It
     * does nothing when there is no host activity or the activity is finishing, because the dialog
     * needs a live activity window.
     */
    public final void showCompanyReasonDialog(final RpcCommonPoi poiAddress) {
        if (null == hostActivity || hostActivity.isFinishing()) {
            return;
        }

        final String items1 = getResources().getString(R.string.revise_company_address);
        final String items2 = getResources().getString(R.string.delete_company_address);

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog dialog = new ReasonDialog(hostActivity);
        List<String> reasons = new ArrayList<>();
        reasons.add(items1);
        reasons.add(items2);

        final ReasonItemAdapter adapter = new ReasonItemAdapter(hostActivity, reasons);
        ListView listView = (ListView) view.findViewById(R.id.reason_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                if (null != view) {
                    // The option is found by comparing the clicked text with the two resource
                    // strings. If both strings were the same, the revise branch would always win.
                    String click_info = reasons.get(position);
                    if (!TextUtils.isEmpty(click_info)) {
                        if (items1.equals(click_info)) {
                            // Revising opens the address picker on a clone of selectParam with
                            // type 4, request code 11 and the common-address header hidden. The
                            // shared param keeps its own values.
                            PoiSelectParam paramClone = selectParam.clone();
                            paramClone.entrancePageId = "pickupconfirm";
                            paramClone.addressType = 4;
                            paramClone.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                            //公司地址编辑后，跳转到地址编辑后且来源为地址修改
                            paramClone.isHomeAndCompanySet = 1;
                            try {
                                DidiAddressApiFactory.createApi(hostActivity).startPoiSelectFlagged(hostActivity, paramClone, 11, false);
                            } catch (AddressException e) {
                                PoiBaseBamaiLog.info(TAG, " onClick  companyAddress exception ==" + e);
                                e.printStackTrace();
                            }
                        } else if (items2.equals(click_info)) {
                            try {
                                // The delete path converts and clones the select param as type 4
                                // and hands it to the presenter. Any exception from this is
                                // dropped, and the dialog still closes below.
                                AddressParam addressParam = BizUtil.toAddressParam(selectParam).clone();
                                addressParam.addressType = 4;
                                presenter.deleteCommonAddress(addressParam, getContext().getString(R.string.poi_one_address_company_param), poiAddress);
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Runs after either branch, and also when the text is empty, as long as a row
                    // view was clicked.
                    dialog.dismiss();
                }

            }

        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Stretches the dialog window to full width with content height and pins it to the bottom
        // of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        TextView report_cancel = (TextView) view.findViewById(R.id.reason_cancel);
        report_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        report_cancel.setBackgroundResource(R.drawable.reason_cancel);
        // Showing is posted 5 ms later through UiThreadHandler instead of being done right away.
        UiThreadHandler.postOnceDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 5);

    }

    /**
     * Same flow as the company dialog, but for a saved home address: revise opens the picker with
     * type 3 and request code 10, and delete uses the home param string.
     */
    public final void showHomeReasonDialog(final RpcCommonPoi poiAddress) {
        if (null == hostActivity || hostActivity.isFinishing()) {
            return;
        }

        final String items1 = getResources().getString(R.string.revise_home_address);
        final String items2 = getResources().getString(R.string.delete_home_address);

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog dialog = new ReasonDialog(hostActivity);
        List<String> reasons = new ArrayList<>();
        reasons.add(items1);
        reasons.add(items2);

        final ReasonItemAdapter adapter = new ReasonItemAdapter(hostActivity, reasons);
        ListView listView = (ListView) view.findViewById(R.id.reason_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                if (null != view) {
                    String click_info = reasons.get(position);
                    if (!TextUtils.isEmpty(click_info)) {
                        if (items1.equals(click_info)) {
                            // Clones the shared param so that only the picker launch sees type 3
                            // and the "pickupconfirm" entrance.
                            PoiSelectParam paramClone = selectParam.clone();
                            paramClone.entrancePageId = "pickupconfirm";
                            paramClone.addressType = 3;
                            paramClone.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                            //家中地址编辑后，跳转到地址编辑带页且来源为地址修改
                            paramClone.isHomeAndCompanySet = 1;
                            try {
                                DidiAddressApiFactory.createApi(hostActivity).startPoiSelectFlagged(hostActivity, paramClone, 10, false);
                            } catch (AddressException e) {
                                PoiBaseBamaiLog.info(TAG, " onClick  homeAddress exception ==" + e);
                                e.printStackTrace();
                            }
                        } else if (items2.equals(click_info)) {
                            try {
                                // Any failure while converting or deleting is dropped here.
                                AddressParam addressParam = BizUtil.toAddressParam(selectParam).clone();
                                addressParam.addressType = 3;
                                presenter.deleteCommonAddress(addressParam, getContext().getString(R.string.poi_one_address_home_param), poiAddress);
                            } catch (Exception e) {

                            }
                        }
                    }
                    dialog.dismiss();
                }

            }

        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        TextView report_cancel = (TextView) view.findViewById(R.id.reason_cancel);
        report_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        report_cancel.setBackgroundResource(R.drawable.reason_cancel);
        UiThreadHandler.postOnceDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 5);

    }

    /**
     * Prefers the injected view and falls back to the empty view. Neither of the other two views
     * is hidden here.
     */
    public void showInjectedOrEmptyView() {
        if (injectedView != null) {
            injectedView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The report footer is cleared and the injected view is refreshed first. The injected view
     * then takes priority over the empty view.
     */
    public void showMapSearchError(@Nullable String searchId) {
        updateReportButton(false, null);

        progressLayout.setVisibility(View.GONE);
        addressListView.setVisibility(View.GONE);
        updateInjectedView();
        if (injectedView != null) {
            injectedView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // The error text depends on whether selectParam allows traffic reports. A null
            // selectParam counts as not allowed.
            emptyView.showErrorView(
                    getResources().getText(
                            selectParam != null && selectParam.isDisplayTrafficReport ?
                                    R.string.poi_one_address_error_search_change_from_map_keyword
                                    : R.string.poi_one_address_error_search_change_from_map_keyword_no_report
                    )
            );
            // The user id stays null when selectParam or its user-info callback is missing. It is
            // passed with the search id to the add-one entry.
            String uid = selectParam == null || selectParam.getUserInfoCallback == null ? null
                    : selectParam.getUserInfoCallback.getUid();
            emptyView.showAddOneView(uid, searchId, 1);
            emptyView.setMapSelectVisible(true);
        }
    }

    public void requestLogin() {
        // Needs a manager callback and a live activity. The current address must be set whenever
        // managerCallback is, because its lat and lng are read without a check.
        if (selectParam != null && selectParam.managerCallback != null && hostActivity != null && !hostActivity.isFinishing()) {
            AddressManagerCallback managerCallback = selectParam.managerCallback;
            managerCallback.toLogin(hostActivity, selectParam.currentAddress.lat,
                    selectParam.currentAddress.lng, hostActivity.getPackageName());
        }
    }

    /**
     * 显示或隐藏注入的底部视图
     */
    public void setInjectedHeaderVisible(boolean visible) {
        // Does nothing until updateCustomHeader has found a header view for the current scene.
        if (customHeaderView != null) {
            customHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateAddressList(
            boolean hasResults,
            RpcRecSug.TrackParameterForChild trackParameterForChild,
            ArrayList<RpcPoi> data,
            String tipQuery
    ) {
        // The header visibility and both result fields follow this flag. The timestamp only moves
        // forward when results exist, so a later empty list keeps the older time.
        this.hasResults = hasResults;
        if (hasResults) {
            this.resultsTimestamp = System.currentTimeMillis();
        }
        setInjectedHeaderVisible(hasResults);
        this.pois = data;

        // Shows the list before the data changes, which also hides progress, empty and injected
        // views.
        showAddressList();

        // Creates and wires the adapter when none exists. Otherwise it reloads the adapter and
        // tells the list the data changed.
        if (addressAdapter == null) {
            addressAdapter = new PoiSelectAddressAdapter(getContext());
            addressAdapter.setOnItemSelectedListener(itemSelectedListener);
            addressAdapter.setOnItemDeletedListener(itemDeletedListener);
            addressAdapter.setData(hasResults, data, trackParameterForChild, tipQuery);
            addressListView.setAdapter(addressAdapter);
            addressListView.setOnScrollListener(addressAdapter);
        } else {
            addressAdapter.setData(hasResults, data, trackParameterForChild, tipQuery);
            addressAdapter.notifyDataSetChanged();
        }

        // Turning the flag on and then back off leaves the list stacking from the top. Each change
        // of the flag makes the list view lay its rows out again.
        if (!addressListView.isStackFromBottom()) {
            addressListView.setStackFromBottom(true);
        }
        addressListView.setStackFromBottom(false);
    }

    public void setCompanyAddress(RpcCommonPoi companyAddress) {
        //设置公司地址
        if (null != commonAddressView) {
            commonAddressView.setCompany(companyAddress);
        }
    }

    /**
     * Syncs the injected content view for injectScene into the list container. A null result
     * removes the previously added view. A different view replaces the old one. The same view (by
     * equals) is left as it is. A newly added view fills the container and starts hidden; it is
     * shown by showMapSearchError or showInjectedOrEmptyView and hidden again by showAddressList
     * and showProgressOnly.
     */
    public final void updateInjectedView() {
        DidiAddressCustomInjector addressCustomInjector = DidiAddressCustomInjector.getInstance();
        View view = addressCustomInjector.getContentView(injectScene);
        // 获取用于增加injectedView的父布局
        ViewGroup parent = (RelativeLayout) findViewById(R.id.way_point_list_container);
        // 如果获取不到view，则移除上次保存的inject view
        if (view == null) {
            if (injectedView != null) {
                parent.removeView(injectedView);
                injectedView = null;
            }
        } else {
            // 如果获取到injected view，判断和上次保存的view是否一致，不一致再移除
            if (!view.equals(injectedView)) {
                // 判断，如果injectedView存在，则移除
                if (injectedView != null) {
                    parent.removeView(injectedView);
                }

                injectedView = view;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parent.addView(injectedView, params);
                injectedView.setVisibility(View.GONE);
            }
        }
    }

    public void setHomeAddress(RpcCommonPoi homeAddress) {
        //设置家中地址
        if (null != commonAddressView) {
            commonAddressView.setHome(homeAddress);
        }
    }

    /**
     * The footer is removed first, so repeated calls never add it twice. An empty URL leaves it
     * removed.
     */
    public void updatePoweredByFooter(String poweredByUrl) {
        addressListView.removeFooterView(poweredByFooter);
        if (!TextUtils.isEmpty(poweredByUrl)) {
            // Added as a non-selectable footer. Glide loads into the footer image with the
            // application context, and the same bundled drawable serves as placeholder and error
            // image.
            addressListView.addFooterView(poweredByFooter, null, false);
            ImageView webViewImg = (ImageView) poweredByFooter.findViewById(R.id.powered_by_img);
            Glide.with(getContext().getApplicationContext())
                    .load(poweredByUrl)
                    .placeholder(R.drawable.one_address_powered_by_google_on_white)
                    .error(R.drawable.one_address_powered_by_google_on_white)
                    .into(webViewImg);
        }
    }

    public TouchListView getAddressContentListView() {
        return addressListView;
    }

    public ViewGroup getAddressProgressLayout() {
        return progressLayout;
    }

    /**
     * 纠错按钮footer
     *
     * @param hasResult 是否有有效poi
     * @param searchId  搜索id
     */
    public void updateReportButton(boolean hasResult, @Nullable String searchId) {
        //按钮复位
        addressListView.removeFooterView(reportFooter);
        // The button is reset every time, so an earlier state never carries over to a new search.
        reportButton.reset();
        if (hasResult && CheckParamUtil.shouldShowTrafficReportForPoi(selectParam)) {
            //如果当前poi有效&&可以展示纠错按钮
            reportButton.showReportButton(
                    new ReportPoiButtonView.ShowParamBuilder()
                            .withActivity(hostActivity)
                            .withSelectParam(selectParam)
                            .withRpcPoiList(pois)
                            .withSearchId(searchId)
                            .withEntranceType(!hasResults ? 1 : 0)
            );

            addressListView.addFooterView(reportFooter);
            // Shifts the footer down by 5 pixels.
            reportFooter.setTranslationY(5.0F);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing and nulling the injected view here means updateInjectedView will add it again
        // as new after the view is reattached.
        super.onDetachedFromWindow();
        if (injectedView != null) {
            ViewGroup parent = (RelativeLayout) findViewById(R.id.way_point_list_container);
            parent.removeView(injectedView);
            injectedView = null;
        }
    }

    /**
     * Changing the scene refreshes the header right away. The injected content view is only
     * refreshed the next time updateInjectedView runs.
     */
    public void setInjectScene(int injectScene) {
        this.injectScene = injectScene;
        updateCustomHeader();
    }

    // 将注入的底部视图加入列表头部
    public final void updateCustomHeader() {
        // Replaces customHeaderView with the scene's bottom view, which may be null. While it is
        // non-null, the top tip bar and the tips layout stay hidden.
        View view = DidiAddressCustomInjector.getInstance().getBottomView(injectScene);
        this.customHeaderView = view;
        if (this.customHeaderView != null) {
            // A view that already has a parent is not added again. A new one is placed first in
            // the header container and stays hidden until updateAddressList reports results.
            if (this.customHeaderView.getParent() == null) {
                this.customHeaderView.setVisibility(GONE);
                headerContainer.addView(this.customHeaderView, 0);
            }
        }
    }

    public void setSelectParam(PoiSelectParam param) {
        selectParam = param;
    }

    /**
     * Order matters here. The layout is inflated before any findViewById. The header listeners are
     * bound before initAdapter, which works only because setCommonAddressViewShow(false) never
     * touches the adapter. The handler is created last, so it exists before any caller can queue a
     * query.
     */
    public final void initViews() {

        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(getContext());

        LayoutInflater.from(getContext())
                .inflate(R.layout.departure_bottom_addrsss_list_container, this);

        //reportButton的footer
        reportFooter = new View(getContext());
        // A blank white spacer of 81 dp used as the list footer under the report button.
        reportFooter.setBackgroundColor(Color.WHITE);
        reportFooter.setMinimumHeight(
                CommonPoiSelectUtil.dip2px(
                        getContext(),
                        81.0F
                )
        );

        //poweredBy 依赖
        poweredByFooter = LayoutInflater.from(getContext()).inflate(R.layout.one_address_address_power_by_google_view, addressListView, false);

        reportButton = findViewById(R.id.departure_wrong_report_button);

        progressLayout = (ViewGroup) findViewById(R.id.way_point_layout_progress);
        emptyView = (EmptyView) findViewById(R.id.way_point_empty_view_error);

        emptyView.setEmptyClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the empty view runs the stored query right away, without the
                // throttle.
                requestPoiSearch(true, selectParam.query, false);
            }
        });

        emptyView.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener() {

            @Override
            public void onAddressSelected(Object obj) {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddressSelected(obj);
                }
            }

            @Override
            public void onAddNewAddress() {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddNewAddress();
                }
            }

            @Override
            public void onSelectFromMap() {
            }
        });

        addressListView = (TouchListView) findViewById(R.id.way_point_list_content);
        // The header container holds the common-address row, the tips layout, the tip bar and the
        // suggestion tip line. It is added once as the list's header view.
        headerContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.poi_one_address_address_list_header_view_v6,
                addressListView,
                false);

        commonAddressLayout = (ViewGroup) headerContainer.findViewById(R.id.layout_common_address_header);
        commonAddressView = (CommonAddressViewV6) headerContainer.findViewById(R.id.common_address_header);
        tipsLayout = (ViewGroup) headerContainer.findViewById(R.id.layout_tips);
        topTipView = headerContainer.findViewById(R.id.tips_bar);
        sugTips = (TextView) headerContainer.findViewById(R.id.sug_tips);
        sugTipsLine = headerContainer.findViewById(R.id.sug_tips_line);

        bindHeaderClickListeners();

        //调整topTipView的宽度
        adjustTopTipWidth();

        addressListView.addHeaderView(headerContainer);

        initAdapter();

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only query messages are handled. The query is the string stored in msg.obj by
                // sendDelayedQuery.
                if (msg.what == queryMessage) {
                    String query = (String) msg.obj;
                    requestPoiSearch(true, query, false);
                }
            }
        };
    }

    /**
     * The adapter also acts as the list's scroll listener.
     */
    public void initAdapter() {
        addressAdapter = new PoiSelectAddressAdapter(getContext());
        addressAdapter.setOnItemSelectedListener(itemSelectedListener);
        addressAdapter.setOnItemDeletedListener(itemDeletedListener);

        addressListView.setAdapter(addressAdapter);
        addressListView.setOnScrollListener(addressAdapter);
    }

    public final void bindHeaderClickListeners() {
        //先隐藏常用地址视图
        setCommonAddressViewShow(false);

        commonAddressView.setHomeClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login gate: if a user-info callback exists and its token is empty, the click
                // only asks for login. Without a callback the click goes on.
                if (selectParam.getUserInfoCallback != null) {
                    String token = selectParam.getUserInfoCallback.getToken();
                    if (TextUtils.isEmpty(token)) {
                        requestLogin();
                        return;
                    }
                }
                RpcCommonPoi address = commonAddressView.getHomeAddress();
                // The tap clears the "more" flag on the shared param. Selecting the saved home
                // passes it to the listener as a non-recommended poi.
                selectParam.isHomeAndCompanyMore = 0;
                if (address != null) {
                    PoiBaseBamaiLog.info(TAG, " onClick  homeAddress ==" + address);
                    DepartureConfirmTrack.trackDestConfirmHome(selectParam, address);
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(address), false);
                    }
                } else {
                    // With no saved home, the picker opens on a clone with type 3 and request code
                    // 10 so that the user can set one.
                    PoiSelectParam paramClone = selectParam.clone();
                    paramClone.entrancePageId = "pickupconfirm";
                    paramClone.addressType = 3;
                    paramClone.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                    try {
                        DidiAddressApiFactory.createApi(hostActivity).startPoiSelectFlagged(hostActivity, paramClone, 10, false);
                    } catch (AddressException e) {
                        PoiBaseBamaiLog.info(TAG, " onClick  homeAddress exception ==" + e);
                        e.printStackTrace();
                    }
                }
            }
        });

        commonAddressView.setHomeMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                PoiSelectUtils.hideSoftInput(getContext(), v);
                if (selectParam.getUserInfoCallback != null) {
                    String token = selectParam.getUserInfoCallback.getToken();
                    if (TextUtils.isEmpty(token)) {
                        requestLogin();
                        return;
                    }
                }
                RpcCommonPoi homeAddress = commonAddressView.getHomeAddress();
                // The flag is set on the shared param before cloning, so the clone and tracking
                // both carry isHomeAndCompanyMore=1.
                selectParam.isHomeAndCompanyMore = 1;

                PoiSelectParam poiSelectParam = selectParam.clone();
                poiSelectParam.entrancePageId = "pickupconfirm";
                poiSelectParam.addressType = 3;
                poiSelectParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                PoiSelectorAddressTrack.trackHomeCompanyMoreClick(poiSelectParam, homeAddress);
                // A saved home opens the revise/delete dialog. Otherwise the picker opens directly
                // to create one.
                if (homeAddress != null) {
                    showHomeReasonDialog(homeAddress);
                } else {
                    try {
                        DidiAddressApiFactory.createApi(hostActivity).startPoiSelectFlagged(hostActivity, poiSelectParam, 10, false);
                    } catch (AddressException e) {
                        PoiBaseBamaiLog.info(TAG, " onClick  homeAddress exception ==" + e);
                        e.printStackTrace();
                    }
                }
            }
        });

        commonAddressView.setCompanyClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectParam.getUserInfoCallback != null) {
                    String token = selectParam.getUserInfoCallback.getToken();
                    if (TextUtils.isEmpty(token)) {
                        requestLogin();
                        return;
                    }
                }
                RpcCommonPoi address = commonAddressView.getCompanyAddress();
                // Same flow as the home tap with type 4 and request code 11. Here the listener is
                // called before tracking, while the home tap tracks first.
                selectParam.isHomeAndCompanyMore = 0;
                if (address != null) {
                    PoiBaseBamaiLog.info(TAG, " onClick  companyAddress ==" + address);
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(address), false);
                    }
                    DepartureConfirmTrack.trackDestConfirmCompany(selectParam, address);
                } else {
                    PoiSelectParam paramClone = selectParam.clone();
                    paramClone.entrancePageId = "pickupconfirm";
                    paramClone.addressType = 4;
                    paramClone.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                    try {
                        DidiAddressApiFactory.createApi(hostActivity).startPoiSelectFlagged(hostActivity, paramClone, 11, false);
                    } catch (AddressException e) {
                        PoiBaseBamaiLog.info(TAG, " onClick  companyAddress exception ==" + e);
                        e.printStackTrace();
                    }
                }
            }
        });

        commonAddressView.setCompanyMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                PoiSelectUtils.hideSoftInput(getContext(), v);
                if (selectParam.getUserInfoCallback != null) {
                    String token = selectParam.getUserInfoCallback.getToken();
                    if (TextUtils.isEmpty(token)) {
                        requestLogin();
                        return;
                    }
                }
                RpcCommonPoi companyAddress = commonAddressView.getCompanyAddress();
                // Mirrors the home "more" handler: it marks the shared param, tracks the click,
                // and then opens either the company reason dialog or the picker.
                selectParam.isHomeAndCompanyMore = 1;
                PoiSelectParam poiSelectParam = selectParam.clone();
                poiSelectParam.entrancePageId = "pickupconfirm";
                poiSelectParam.addressType = 4;
                poiSelectParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                PoiSelectorAddressTrack.trackHomeCompanyMoreClick(poiSelectParam, companyAddress);
                if (companyAddress != null) {
                    showCompanyReasonDialog(companyAddress);
                } else {
                    try {
                        DidiAddressApiFactory.createApi(hostActivity).startPoiSelectFlagged(hostActivity, poiSelectParam, 11, false);
                    } catch (AddressException e) {
                        PoiBaseBamaiLog.info(TAG, " onClick  companyAddress exception ==" + e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void setAddressPresenter(IDepartureAddressPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 列表搜索联想出来的poi点击结果的监听
     */
    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        addressSelectedListener = listener;
    }

    /**
     * Nothing happens before initViews has found the tip view. Empty or null content hides both
     * the tip text and its divider line.
     */
    public void setAddressSugTips(TipsInfo tips) {
        if (null == sugTips) {
            return;
        }
        // A malformed or missing tips color string keeps the current colors.
        if (tips != null && !TextUtils.isEmpty(tips.content)) {
            sugTips.setText(tips.content);
            try {
                // The text is set before the colors are parsed. Both colors share one try, so a
                // bad text color also skips the background color.
                sugTips.setTextColor(Color.parseColor(tips.content_color));
                tipsLayout.setBackgroundColor(Color.parseColor(tips.background_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            sugTipsLine.setVisibility(View.VISIBLE);
            sugTips.setVisibility(View.VISIBLE);
        } else {
            sugTipsLine.setVisibility(View.GONE);
            sugTips.setVisibility(View.GONE);
        }
    }

    /**
     * Only the visible case changes the adapter, so hiding the header keeps the first-row setting
     * from before. Calling this with true needs an adapter to exist already.
     */
    public void setCommonAddressViewShow(boolean isShow) {
        commonAddressLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (commonAddressLayout.getVisibility() == View.VISIBLE) {
            //当头布局存在（常用地址头布局 || topTip || tips），第一个item恢复默认样式
            addressAdapter.setSuppressFirstItemStyle(true);
        }
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public void setOnEmptyAddressListener(
            EmptyView.OnEmptyAddressListener l) {
        emptyAddressListener = l;
    }

    public void setTipsLayoutViewShow(boolean isShow) {
        // An injected custom header always keeps the tips layout hidden.
        tipsLayout.setVisibility(isShow && customHeaderView == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Only switches between VISIBLE and GONE when the state really changes. A view that is
     * INVISIBLE stays INVISIBLE when asked to hide.
     */
    public void setVisible(boolean isVisible) {
        if (isVisible && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        } else if (!isVisible && getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 调整顶部提示栏宽度
     */
    public void adjustTopTipWidth() {
        ViewGroup.LayoutParams layoutParams = topTipView.getLayoutParams();
        // Screen width minus 22 dp. For example, on a 1080-pixel screen where 22 dp converts to 66
        // px, the tip bar gets 1014 px.
        layoutParams.width = getScreenWidth(getContext()) - UiUtils.dip2px(getContext(), 22.0F);
        topTipView.setLayoutParams(layoutParams);
    }

    public PoiSelectAddressAdapter.OnItemSelectedListener itemSelectedListener = new PoiSelectAddressAdapter.OnItemSelectedListener() {

        @Override
        public void onItemSelected(
                boolean isFromRecommendPoi,
                RpcPoi info,
                RpcRecSug.TrackParameterForChild trackParameterForChild,
                int viewType,
                int number
        ) {
            if (info != null) {
                // Milliseconds since the last result list with hits. For example, a click 2300 ms
                // after such an update reports 2300.
                long selectTime = System.currentTimeMillis() - resultsTimestamp;
                if (isFromRecommendPoi) {
                    DepartureConfirmTrack.trackIndvPickupRecommendClick(selectParam, viewType, selectTime, info);
                } else if (selectParam != null) {
                    DepartureConfirmTrack.trackIndvPickupSuggestClick(selectParam, viewType, number, selectTime, selectParam.query, info);
                }
            }
            // The listener is told about every click, including a null poi. The poi API only
            // records real pois.
            if (addressSelectedListener != null) {
                addressSelectedListener.onPoiSelected(info, isFromRecommendPoi);
            }
            if (poiBaseApi != null && info != null) {
                poiBaseApi.updateSelectPoi(selectParam, info, null);
            }
        }
    };

    public final PoiSelectAddressAdapter.OnItemDeletedListener itemDeletedListener = new PoiSelectAddressAdapter.OnItemDeletedListener() {
        @Override
        public void onItemDeleted(RpcPoi poi) {
            // Delegates straight to the presenter, so setAddressPresenter must be called before a
            // row can be deleted.
            presenter.deleteRecentPoi(selectParam, poi);
        }
    };

    /**
     * Only tracks the switch of the tip bar's selection. It returns null where the callback's
     * Kotlin Unit type is expected.
     */
    public final Unit onTopTipSelected(String tipQuery, Boolean selected) {
        SearchConfirmTrack.Companion.trackSugTipsBarSwitch(selectParam, tipQuery, selected);
        return null;
    }

    public final void onTopTipSearchClick(String tipQuery, View v) {
        // Opens the picker with the shared selectParam, request code 11135 and a fixed tag.
        // hostActivity must be set, because its application context is read without a check.
        DidiAddressApiFactory.createApi(hostActivity.getApplicationContext()).startPoiSelectWithTag(hostActivity, selectParam, 11135, "top_tip_content_search_entrance");
        SearchConfirmTrack.Companion.trackSugTipsBarClick(selectParam, tipQuery);
    }

    /**
     * A call with force false does nothing. A forced call trims the query, clears both footers,
     * and fills departure_time only while it is empty, in whole seconds. For example, 12,345,678
     * ms gives "12345", and this value is kept for later searches. An empty, null or
     * whitespace-only query such as "  " asks for recommendations; any other query asks for
     * suggestions.
     */
    public void requestPoiSearch(boolean force, String query, boolean show_action) {
        if (force) {
            if (query != null) {
                query = query.trim();
            }

            updatePoweredByFooter("");
            updateReportButton(false, null);

            // 请求时带上departure_time（秒）
            if (TextUtils.isEmpty(selectParam.departure_time)) {
                selectParam.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
            }
            if (TextUtils.isEmpty(query)) {
                presenter.queryRecommendPoiList(selectParam);
            } else {
                presenter.querySuggestPoiList(selectParam, query, false);
            }
        }
    }

    /**
     * Removes the poi from the adapter, if one exists, so an address that is already picked is no
     * longer offered.
     */
    public void setSelectedPoi(RpcPoi poi) {
        if (addressAdapter != null) {
            addressAdapter.removePoi(poi);
        }
    }

}
