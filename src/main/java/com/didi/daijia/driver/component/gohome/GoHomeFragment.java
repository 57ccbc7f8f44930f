/*
 * Runs the go-home screen in one of two modes. In POI_INPUT it offers a place search with history
 * and map suggestions, and returns the chosen place to the calling activity. In DRIVER_LIST it
 * shows the drivers heading the same way and refreshes them from the server every three minutes
 * while the screen is resumed. Server replies and errors arrive as EventBus events on the main
 * thread, registered in onCreate and unregistered in onDestroy. Those replies update the driver
 * list, the count hint and the target address, and they are also forwarded through NotifyCenter.
 * Closing together mode asks the server to stop, marks the driver state and finishes the screen.
 */
package com.didi.daijia.driver.component.gohome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.support.TextWatcherAdapter;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.daijia.driver.component.gohome.biz.GoHomeHttpManager;
import com.didi.daijia.driver.component.gohome.biz.KDMapSearchManager;
import com.didi.daijia.driver.component.gohome.biz.POISearchBuilder;
import com.didi.daijia.driver.component.gohome.model.DriverDO;
import com.didi.daijia.driver.component.gohome.model.KDPoiItem;
import com.didi.daijia.driver.component.gohome.model.KDPoiResult;
import com.didi.daijia.driver.component.gohome.net.StopTogetherResponse;
import com.didi.daijia.driver.component.gohome.net.TogetherDataResponse;
import com.didi.daijia.driver.component.gohome.view.PushableAutoCompleteTextView;
import com.didi.alvilix.driver.ui.fragment.DJNAFragment;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.universal.pay.sdk.util.SimpleSpanStringBuilder;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.kop.ErrorBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoHomeFragment extends DJNAFragment {

    private static final String TAG = "GoHomeFragment";

    /**
     * 3 * 60 * 1000 = 180000 ms, so one refresh every three minutes.
     */
    private static final long REFRESH_INTERVAL_MS = 3 * 60 * 1000;

    /**
     * Picks which layout is visible: POI_INPUT shows the closed layout with the search box, and
     * DRIVER_LIST shows the open layout. Periodic refresh runs only for DRIVER_LIST.
     */
    private enum Page {
        POI_INPUT,
        DRIVER_LIST,
    }

    private Page                 page;
    /**
     * Last driver record from a TogetherDataResponse. buildBusSearchUrl reads it for the
     * destination.
     */
    private DriverDO             currentDriver;
    private KDPoiItem            selectedPoi;

    private GoHomeDriversAdapter driversAdapter;
    private PoiAdapter           poiAdapter;
    private ArrayAdapter<String> historyAdapter;
    private String               title;
    /**
     * When true, a chosen place is only handed back to the caller and is not sent with
     * setTogetherPoi.
     */
    private boolean              newGoHome;
    /**
     * Sum of driverList and poiNearDriverList sizes from the latest response. It is reset to 0 by
     * handleError and shown by updateOpenHint.
     */
    private int                  driverCount;

    private ToolBar toolBar;
    private TextView                      cancelView;
    private PushableAutoCompleteTextView  poiInput;
    private View                          closedLayout;
    private View                          openLayout;
    private TextView openHintView;
    private TextView                      openAddrView;
    private View                          closeView;
    private final Handler                 handler           = new Handler();
    /**
     * Reschedules itself before sending the request, so the chain keeps going every interval until
     * removeCallbacks is called in onPause or startRefresh.
     */
    private final Runnable                refreshRunnable   = () -> {
        handler.postDelayed(this.refreshRunnable, REFRESH_INTERVAL_MS);

        GoHomeHttpManager.refreshTogether(DDLocationManager.getInstance().getCurrentLocation());
    };
    /**
     * Set only by the toolbar refresh button, so that only the next data response after a manual
     * refresh shows the success toast.
     */
    private       boolean                 refreshing        = false;
    private       KDMapSearchManager      mapSearchManager  = null;

    //region Lifecycle
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        EventManager.register(this);

        // The fragment arguments pick the starting page, the toolbar title and the newGoHome flag.
        if (getArguments() != null) {
            if (getArguments().getBoolean("arg_poi_input")) {
                page = Page.POI_INPUT;
            } else {
                page = Page.DRIVER_LIST;
            }
            title = getArguments().getString("arg_title");
            newGoHome = getArguments().getBoolean("arg_is_new_gohome");
        }

        mapSearchManager = new KDMapSearchManager(getActivity());
        mapSearchManager.setListener(new KDMapSearchManager.OnPOISearchListener() {
            @Override
            public void onSearchFinished(POISearchBuilder builder, KDPoiResult result, int errorCode) {
                // Results are applied only if the screen is running and the searched keyword still
                // equals the box text. A slower reply to an older keyword is therefore dropped
                // rather than overwriting newer suggestions.
                if (isRunning() && (builder.getKeyword().equals(poiInput.getText().toString()))) {
                    if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
                        Collection<? extends KDPoiItem> c = filterPoiItems(result.getPois());
                        poiAdapter.replaceItems(c);
                    } else {
                        // An empty or missing result clears the suggestion list.
                        poiAdapter.replaceItems(new ArrayList<KDPoiItem>(0));
                    }
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_go_home, container, false);
        initViews(root);
        // Relies on onCreate having set page from the arguments before the views are built.
        showPage(page);
        return root;
    }

    @Override
    public void onDestroy() {
        EventManager.unregister(this);
        finish();
        super.onDestroy();
    }
    //endregion

    //region Request
    private void requestCloseTogether() {
        // The loading state is cleared when the StopTogetherResponse arrives, or by handleError
        // when the close call fails.
        showLoading();
        GoHomeHttpManager.stopTogether();
    }
    //endregion

    //region Event Handler
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TogetherDataResponse res) {
        hideLoading();
        // The response is forwarded to NotifyCenter before the null check, so listeners also
        // receive a null response.
        notifySetPoiResult(res);
        if (res != null) {
            // Recounted from scratch on each response; for example, 3 drivers plus 2 near the
            // place gives 5.
            driverCount = 0;
            if (res.driverList != null) {
                driverCount += res.driverList.size();
            }
            if (res.poiNearDriverList != null) {
                driverCount += res.poiNearDriverList.size();
            }
            driversAdapter.setDriverList(res.driverList);
            // If the new record has an empty address, the previously shown target text is kept,
            // though currentDriver is still replaced.
            if (res.currentDriver != null &&
                    !TextUtils.isEmpty(res.currentDriver.address)) {
                openAddrView.setText(getString(R.string.tv_go_home_open_summary_target, res.currentDriver.address));
            }
            currentDriver = res.currentDriver;
            updateOpenHint();

            if (refreshing) {
                refreshing = false;
                ToastUtils.show(getActivity(), R.string.toast_refresh_success);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopTogetherResponse response) {
        notifyStopTogetherResult(response);
        // Result 0 sets teamBackState to 2. isTogetherOpen then returns false, so startRefresh
        // will not schedule refreshes again.
        if (response != null && response.result == 0) {
            DJDriver driver = DJDriverManager.getInstance().getDriver();
            if (driver != null) {
                driver.teamBackState = 2;
            }
        }
        hideLoading();
        // The screen finishes whatever the result was.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorBean error) {
        // Errors are routed by API name: close failures and most refresh failures show the message
        // and reset the count.
        if ("lj.u.d.closeTeamReturn".equals(error.apiName)) {
            handleError(error);
        } else if ("lj.u.d.refreshTeamReturn".equals(error.apiName)) {
            // This one refresh error code triggers a stop request instead of a message. The screen
            // then finishes when the StopTogetherResponse event arrives.
            if (error.code == 620040) {
                GoHomeHttpManager.stopTogether();
            } else {
                handleError(error);
            }
        } else {
            ToastUtils.showMessage(getActivity(), "" + error.msg);
        }
    }
    //endregion

    //region Lifecycle
    @Override
    public void onPause() {
        super.onPause();
        // Refresh stops while paused; onResume restarts it through startRefresh.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefresh();
    }

    //endregion

    //region Implements
    private Collection<? extends KDPoiItem> filterPoiItems(List<KDPoiItem> source) {
        // Mutates source in place through the iterator and returns the same list. An item is
        // dropped when its title plus snippet was already kept, or when it has no coordinates. A
        // key is remembered only for kept items, so for [A (no point), A (point)] the first is
        // removed and the second kept.
        Set<String> set = new HashSet<>();
        for (Iterator<KDPoiItem> iter = source.iterator(); iter.hasNext(); ) {
            KDPoiItem item = iter.next();

            String id = item.getTitle() + item.getSnippet();
            if (!set.contains(id)) {
                if (item.getLatLonPoint() != null) {
                    set.add(id);
                } else {
                    iter.remove();
                }
            } else {
                iter.remove();
            }
        }
        return source;
    }

    /**
     * Focus is cleared only on success. Clearing it also hides the cancel button through the focus
     * listener set in initViews. The soft keyboard is hidden in both cases.
     */
    void hideKeyboard(View searchBox, boolean isSuccess) {
        if (searchBox == null) {
            return;
        }
        if (isSuccess) {
            searchBox.clearFocus();
        }

        InputMethodManager manager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }

    /**
     * Builds a web entry URL with fixed channel and menu parameters. The origin comes from the
     * current location and is omitted when none is known. The destination comes from currentDriver
     * and is omitted when it or its address is null.
     */
    private String buildBusSearchUrl() throws UnsupportedEncodingException {
        Uri uri = Uri.parse("https://common.service.example/general/webEntry");
        Uri.Builder builder = uri.buildUpon();
        DDLatLng latLng = DDLocationManager.getInstance().getCurrentLocation();
        builder.appendQueryParameter("channel", "72680");
        if (latLng != null) {
            builder.appendQueryParameter("fromlat", String.valueOf(latLng.lat));
            builder.appendQueryParameter("fromlng", String.valueOf(latLng.lng));
        }

        if (currentDriver != null && currentDriver.address != null) {
            builder.appendQueryParameter("tolat", String.valueOf(currentDriver.lat));
            builder.appendQueryParameter("tolng", String.valueOf(currentDriver.lng));
            builder.appendQueryParameter("toname", URLEncoder.encode(currentDriver.address, "UTF-8"));
            builder.appendQueryParameter("toaddr", URLEncoder.encode(currentDriver.address, "UTF-8"));
        }
        builder.appendQueryParameter("deviceid", "");
        builder.appendQueryParameter("isDriving", "1");
        builder.appendQueryParameter("menuid", "gongjiao");
        return builder.build().toString();
    }


    /**
     * Binds the toolbar, both page layouts, the optional share-car entry, the place search box
     * with its two adapters and the driver list. Each listener writes to fields used by the event
     * handlers.
     */
    private void initViews(View root) {
        toolBar = root.findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                // Back returns RESULT_OK with no data, unlike picking a place.
                hideKeyboard(poiInput, true);
                getActivity().setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onRightClick() {
                // startRefresh only posts the runnable, so the flag is set before any response to
                // it can arrive.
                startRefresh();
                refreshing = true;
            }
        });
        if (!TextUtils.isEmpty(title)) {
            toolBar.setTitle(title);
        }

        closedLayout = root.findViewById(R.id.ll_go_home_closed);
        closeView = root.findViewById(R.id.tv_go_home_close);
        openLayout = root.findViewById(R.id.ll_go_home_open);
        openHintView = openLayout.findViewById(R.id.go_home_open_hint);
        openAddrView = openLayout.findViewById(R.id.go_home_open_addr);

        closeView.setOnClickListener(clickListener);
        root.findViewById(R.id.go_home_bus_search).setOnClickListener(clickListener);

        IToggle ft = Apollo.o("dj_driver_carpool_carsharing");
        View shareCarView = root.findViewById(R.id.go_home_share_car);
        TextView shareCarHintView = root.findViewById(R.id.tv_share_car_hint);
        // Both share-car views start hidden and are shown only in the branch below. There, the
        // hint view also needs a non-empty hint.
        shareCarView.setVisibility(View.GONE);
        shareCarHintView.setVisibility(View.GONE);
        if (ft.a() && ft.c() != null) {
            String url = ft.c().b("url", "");
            String hint = ft.c().b("hint", "");
            shareCarView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                shareCarHintView.setVisibility(View.VISIBLE);
                shareCarHintView.setText(hint);
            }

            shareCarView.setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {
                    // With an empty url the click only logs.
                    if (!TextUtils.isEmpty(url)) {
                        OmegaHelper.trackEvent("desd_d_return_carsharing_ck");
                        WebViewActivity.launch(getActivity(), url);
                    } else {
                        DJLog.info(TAG, "url is empty.");
                    }
                }
            });
        }

        poiInput = closedLayout.findViewById(R.id.pactv_poi);
        cancelView = closedLayout.findViewById(R.id.tv_cancel);

        // The drop-down is drawn without a background, anchored under the input row and offset by
        // 1 pixel.
        poiInput.setDropDownBackgroundDrawable(null);
        poiInput.setDropDownAnchor(R.id.ll_poi_input);
        poiInput.setDropDownVerticalOffset(1);
        poiInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is visible only while the search box has focus.
                cancelView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        cancelView.setOnClickListener(clickListener);

        //把一次性地址转换成历史模式展示
        historyAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.item_go_home_poi_history, R.id.tv_poi_name);
        // The history list feeds the box's hint adapter; selectPoi later matches against it by
        // position.
        historyAdapter.addAll(GoHomeHttpManager.getPoiHistory());
        poiInput.setHintAdapter(historyAdapter);

        poiAdapter = new PoiAdapter(getActivity(), R.layout.item_poi_list);
        poiInput.setSuggestAdapter(poiAdapter);
        poiInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text starts no search and leaves the current suggestions in place.
                // Clearing the box through cancel therefore sends no request.
                if (s.length() > 0) {
                    mapSearchManager.searchInCurrentCity(s.toString());
                }
            }
        });
        poiInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                poiInput.setSuggestAlwaysVisible(false);
                hideKeyboard(poiInput, true);
                selectPoi(position);
                // For new go-home the chosen place is only returned to the caller; otherwise it is
                // also sent to the server, using the current location as the center when one is known.
                if (null != selectedPoi && !newGoHome) {
                    DDLatLng cur = DDLocationManager.getInstance().getCurrentLocation();
                    // Sent without a center if no current location is known.
                    LatLng center = cur == null ? null : new LatLng(cur.lat, cur.lng);
                    GoHomeHttpManager.setTogetherPoi(selectedPoi.getTitle(), selectedPoi.getLatLonPoint(), center);
                }

                // The result carries address, lat and lng only when the chosen place has
                // coordinates; otherwise a toast is shown. The activity finishes in both cases.
                if (selectedPoi != null && null != selectedPoi.getLatLonPoint()) {
                    Intent data = new Intent();
                    data.putExtra("address", selectedPoi.getTitle());
                    data.putExtra("lat", selectedPoi.getLatLonPoint().latitude);
                    data.putExtra("lng", selectedPoi.getLatLonPoint().longitude);
                    getActivity().setResult(Activity.RESULT_OK, data);
                } else {
                    ToastUtils.show(getActivity(), R.string.select_address_error);
                }

                getActivity().finish();

            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        driversAdapter = new GoHomeDriversAdapter();
        driversAdapter.setItemClickListener(new ClickSupportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item view's tag is read as the phone number and handed to the dialer.
                String phone = (String) view.getTag();

                PhoneCallUtils.call(getActivity(), phone);
            }
        });
        recyclerView.setAdapter(driversAdapter);
    }


    /**
     * Shared failure path: it clears loading, shows the server message and zeroes the count. The
     * hint text is not redrawn here.
     */
    private void handleError(ErrorBean error) {
        hideLoading();
        ToastUtils.showMessage(getActivity(), error.msg);
        driverCount = 0;
    }

    /**
     * Any pending run is removed before posting, so repeated calls from onResume and the refresh
     * button never start two parallel chains. Nothing is posted unless the page is DRIVER_LIST and
     * together mode is open.
     */
    private void startRefresh() {
        if (page == Page.DRIVER_LIST) {
            this.handler.removeCallbacks(this.refreshRunnable);
            if (isTogetherOpen()) { //只有打开顺路，才开始刷新
                this.handler.post(this.refreshRunnable);
            }
        }
    }

    private static boolean isTogetherOpen() {
        DJDriver driver = DJDriverManager.getInstance().getDriver();
        // Only state 1 counts as open. Other non-zero values return false without logging.
        if (driver != null && 0 != driver.teamBackState) { //0和null的情况先跳过
            return 1 == driver.teamBackState;
        }
        DJLog.info(TAG, "[isTogetherOpen] driver " + driver);
        return false;
    }

    /**
     * Formats the count into the summary string and applies spanNums with the orange color before
     * showing it.
     */
    private void updateOpenHint() {
        String summary = String.format(Locale.CHINESE, getString(R.string.tv_go_home_open_summary), String.valueOf(driverCount));
        SimpleSpanStringBuilder spanStringBuilder = new SimpleSpanStringBuilder(summary);
        spanStringBuilder.spanNums(getResources().getColor(R.color.orange), 1.0f);
        openHintView.setText(spanStringBuilder);
    }

    private void notifySetPoiResult(TogetherDataResponse res) {
        // Broadcasts the refresh data under a fixed NotifyCenter event name.
        NotifyCenter.triggerEvent("DJ_Set_Poi_Result_Notify", res);
    }

    private void notifyStopTogetherResult(StopTogetherResponse res) {
        // Broadcasts the stop result under a fixed NotifyCenter event name.
        NotifyCenter.triggerEvent("DJ_Stop_Together_Result_Notify", res);
    }

    /**
     * The clicked position can belong to either the history hints or the suggestions. It is
     * treated as history only when it is within the history count and that entry equals the box's
     * selected hint. Then its coordinates come from loadLatLng; otherwise the suggestion at that
     * position is used. The chosen place is saved to history either way.
     */
    private void selectPoi(int position) {
        String poiName = "";
        if (historyAdapter.getCount() > position) {
            poiName = historyAdapter.getItem(position);
            if (poiName == null || !poiName.equals(poiInput.getSelectedHint())) {
                poiName = "";
            }
        }
        if (!TextUtils.isEmpty(poiName)) { //选择历史地址
            LatLng point = GoHomeHttpManager.loadLatLng(poiName);
            selectedPoi = new KDPoiItem();
            selectedPoi.setTitle(poiName);
            selectedPoi.setLatLonPoint(point);
        } else { //新的auto complete
            selectedPoi = (KDPoiItem) poiAdapter.getItem(position);
        }

        if (selectedPoi != null) {
            GoHomeHttpManager.savePoiHistory(selectedPoi.getTitle(), selectedPoi.getLatLonPoint());
        } else {
            DJLog.d(TAG, "mPoiItem is null!");
        }
    }

    private void showPage(Page p) {
        switch (p) {
            case POI_INPUT:
                closedLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
                toolBar.setTitle(R.string.tb_title_go_home);
                break;
            case DRIVER_LIST:
                closedLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                toolBar.setTitle(R.string.tb_title_go_home);
                // Draws the hint with the current count, 0 before the first response.
                updateOpenHint();
                break;
        }
    }
    //endregion

    //region PrivateClasses
    private OnValidClickListener clickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            switch (v.getId()) {
                case R.id.tv_go_home_close:
                    requestCloseTogether();
                    break;
                case R.id.tv_cancel:
                    // Clearing the text triggers no search, because of the length check in the
                    // text watcher.
                    poiInput.setText("");
                    poiInput.setSuggestAlwaysVisible(false);
                    hideKeyboard(poiInput, true);
                    break;
                case R.id.go_home_bus_search:
                    OmegaHelper.trackEventWithParams("desd_d_bus_search_ck", null);
                    try {
                        WebViewActivity.launch(getActivity(), buildBusSearchUrl());
                    } catch (UnsupportedEncodingException e) {
                        DJLog.e(TAG, "Start bus search failed.", e);
                    }
                    break;
            }
        }
    };
    //endregion
}
