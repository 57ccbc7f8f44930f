/*
 * Lets a driver pick a go-home destination and then follow the other drivers heading the same way,
 * on one of two pages chosen from the fragment arguments. The input page's autocomplete box offers
 * saved history entries and POI search suggestions. Picking one hands a title and coordinates to
 * HomeLogic to start go-home mode. The driver list page shows a highlighted count and the target
 * address, both filled from the data responses received by the onEventMainThread handlers. A poll
 * task is posted on resume while the list page is shown and removed on pause, and a bus-search web
 * URL is built from the last location and the current destination.
 */
package com.mivalio.alvilix.driver.ui.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivalio.android.map.model.LatLng;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.didi.daijia.driver.component.gohome.net.StopTogetherResponse;
import com.didi.daijia.driver.component.gohome.net.TogetherDataResponse;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.component.gaode.domain.KDLocation;
import com.mivalio.alvilix.driver.component.gaode.search.PoiSearcher;
import com.mivalio.alvilix.driver.component.gaode.search.poisearch.KDPoiItem;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.home.HomeLogic;
import com.didi.daijia.driver.component.gohome.model.DriverDO;
import com.mivalio.alvilix.driver.ui.base.BaseFragment;
import com.mivalio.alvilix.driver.ui.support.HighlightText;
import com.didi.daijia.driver.component.gohome.view.PushableAutoCompleteTextView;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.mivalio.alvilix.driver.util.PhoneUtils;
import com.mivalio.alvilix.driver.util.ToastUtils;
import com.mivalio.alvilix.driver.util.UiUtils;
import com.garbetia.android.widget.recyclerview.DividerItemDecoration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GoHomeFragment extends BaseFragment {
    private static final String TAG = "GoHomeFragment";
    /**
     * Poll period in milliseconds; 180000 ms is three minutes.
     */
    private static final long pollInterval = 180000L;
    /**
     * Driver record from the latest data response, null until one arrives; its destination fields
     * feed buildWebEntryUrl.
     */
    private DriverDO currentDriver;
    final Handler mHandler = new Handler();
    PoiSearcher poiSearcher;
    PushableAutoCompleteTextView poiInput;
    TextView cancelView;
    KDPoiItem poiItem;
    PoiSuggestAdapter suggestAdapter;
    /**
     * Posted to mHandler by schedulePoll and removed from it in onPause.
     */
    private final Runnable pollTask = new PollTask(this);
    private Page page;
    /**
     * Sum of both driver lists in the last data response, shown by updateOpenSummary and reset to
     * zero by handleErrorEvent.
     */
    private int driverCount;
    /**
     * When set, the next data response shows a refresh-success toast and clears the flag.
     */
    boolean refreshPending = false;
    private ToolBar toolBar;
    private DriverListAdapter driverListAdapter;
    private View closedLayout;
    private View closeButton;
    private View openLayout;
    private TextView openHintView;
    private TextView openAddrView;
    private ArrayAdapter<String> historyAdapter;

    private View.OnClickListener mClickListener = new ClickHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arg_poi_input flag picks the starting page: true opens the destination input, false
        // the driver list.
        if (getArguments() != null) {
            if (getArguments().getBoolean("arg_poi_input")) {
                page = Page.POI_INPUT;
            } else {
                page = Page.DRIVER_LIST;
            }
        }
        // Search results come back through SearchListener, which is built with this fragment.
        poiSearcher = new PoiSearcher(getActivity());
        poiSearcher.setOnSearchListener(new SearchListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_go_home, container, false);
        initViews(v);
        // The views must exist before showPage, which toggles the two layouts and fills the
        // summary.
        showPage(page);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts each time the fragment resumes; onPause removes the task, so the poll
        // stays stopped until the next resume.
        schedulePoll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(pollTask);
    }

    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
    }

    private void initViews(View v) {
        /*############# toolbar  start ################# */
        toolBar = (ToolBar) v.findViewById(R.id.tool_bar);
        UiUtils.initToolBar(toolBar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBarClickListener(this));
        /*############# toolbar  end ################# */

        closedLayout = v.findViewById(R.id.ll_go_home_closed);
        closeButton = v.findViewById(R.id.tv_go_home_close);
        openLayout = v.findViewById(R.id.ll_go_home_open);

        openHintView = (TextView) openLayout.findViewById(R.id.go_home_open_hint);
        openAddrView = (TextView) openLayout.findViewById(R.id.go_home_open_addr);
        closeButton.setOnClickListener(mClickListener);
        v.findViewById(R.id.go_home_bus_search).setOnClickListener(mClickListener);
        //分享拼车
        com.didichuxing.apollo.sdk.IToggle<com.didichuxing.apollo.sdk.IExperiment> shareType = com.didichuxing.apollo.sdk.Apollo.getToggle("dj_driver_carpool_carsharing");
        View shareView = v.findViewById(R.id.go_home_share_car);

        TextView shareCarHintView = (TextView) v.findViewById(R.id.tv_share_car_hint);

        // Both share views start hidden. They are shown only when the remote toggle allows it and
        // carries an experiment, and the hint also needs a non-empty hint parameter. The url
        // parameter goes to the click listener as read, including its empty default.
        shareView.setVisibility(View.GONE);
        shareCarHintView.setVisibility(View.GONE);

        if (shareType.allow()) {
            if (shareType.getExperiment() != null) {

                String url = shareType.getExperiment().getStringParam("url", "");
                String hint = shareType.getExperiment().getStringParam("hint", "");

                shareView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(hint)) {
                    shareCarHintView.setVisibility(View.VISIBLE);
                    shareCarHintView.setText(hint);
                }

                shareView.setOnClickListener(new ShareClickListener(this, url));
            }
        }

        poiInput = (PushableAutoCompleteTextView) closedLayout.findViewById(R.id.pactv_poi);
        cancelView = (TextView) closedLayout.findViewById(R.id.tv_cancel);
        // The drop-down has no background of its own and opens one pixel below the whole input row
        // rather than the text box.
        poiInput.setDropDownBackgroundDrawable(null);
        poiInput.setDropDownAnchor(R.id.ll_poi_input);
        poiInput.setDropDownVerticalOffset(1);
        poiInput.setOnFocusChangeListener(new FocusListener(this));

        cancelView.setOnClickListener(mClickListener);

        // History entries are loaded into the adapter once, when the views are built.
        historyAdapter = new ArrayAdapter<>(App.getContext(), R.layout.item_go_home_poi_history, R.id.tv_poi_name);
        historyAdapter.addAll(HomeLogic.getInstance().getPoiHistory());
        poiInput.setHintAdapter(historyAdapter);
        suggestAdapter = new PoiSuggestAdapter(App.getContext(), R.layout.item_poi_list);
        poiInput.setSuggestAdapter(suggestAdapter);

        poiInput.addTextChangedListener(new InputWatcher(this));
        poiInput.setOnItemClickListener(new PoiItemClickListener(this));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(App.getContext());
        // Rows are split by a 1 dp divider, and row actions go to DriverItemListener.
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.recycler_view);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(UiUtils.dipToPx(App.getContext(), 1f)));
        driverListAdapter = new DriverListAdapter();
        driverListAdapter.setOnItemActionListener(new DriverItemListener(this));
        rv.setAdapter(driverListAdapter);
    }

    /**
     * A history entry is used only when the entry at this position equals the current input text.
     * Otherwise, or when the position lies past the history, the same position is read from the
     * suggestion list. Example: with history ["Home"] and input "Home", position 0 builds an item
     * titled Home with its stored coordinates; with input "Hom" it takes suggestion 0 instead. If
     * no item is found, only an error is logged.
     */
    final void selectHistoryItem(int position) {
        String selectedString = "";
        if (historyAdapter.getCount() > position) {
            selectedString = historyAdapter.getItem(position);
            if (selectedString != null && !selectedString.equals(poiInput.getText().toString())) {
                selectedString = "";
            }
        }
        if ((!TextUtils.isEmpty(selectedString))) {
            LatLng location = HomeLogic.getInstance().getHistoryLatLng(selectedString);
            poiItem = new KDPoiItem();
            poiItem.setTitle(selectedString);
            poiItem.setLatLonPoint(location);
        } else {
            poiItem = (KDPoiItem) suggestAdapter.getItem(position);
        }

        if (poiItem != null) {
            HomeLogic.getInstance().startGoHome(poiItem.getTitle(), poiItem.getLatLonPoint());
        } else {
            PLog.e(TAG, "mPoiItem is null!");
        }
    }

    /**
     * Does nothing on the input page. It clears any queued poll task first so two are never
     * queued. It then posts the task to run at once, with no delay, but only when AppState reports
     * that a refresh is due.
     */
    final void schedulePoll() {
        if (page == Page.DRIVER_LIST) {
            mHandler.removeCallbacks(pollTask);
            if (AppState.shouldRefresh()) {
                mHandler.post(pollTask);
            }
        }
    }

    private void showPage(Page page) {
        switch (page) {
            case POI_INPUT:
                closedLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
                toolBar.setTitle(R.string.tb_title_go_home);
                break;

            case DRIVER_LIST:
                closedLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                toolBar.setTitle(R.string.tb_title_go_home);
                updateOpenSummary();
                break;
        }
    }

    /**
     * Fills the driver count, as a string, into the summary format using the Chinese locale and
     * highlights the text in orange. With 5 drivers the format argument is "5".
     */
    private void updateOpenSummary() {
        String summaryText = getString(R.string.tv_go_home_open_summary);
        String driverCountStr = String.valueOf(driverCount);

        summaryText = String.format(Locale.CHINESE, summaryText, driverCountStr);
        HighlightText hlt = new HighlightText(summaryText);
        hlt.setHighlight(getResources().getColor(R.color.orange), 1f);
        openHintView.setText(hlt);
    }

    /**
     * Pops this screen before telling HomeLogic to leave go-home mode.
     */
    final void exitGoHome() {
        UiUtils.popBackStack(getFragmentManager());
        HomeLogic.getInstance().quitGoHome();
    }

    enum Page {
        POI_INPUT,
        DRIVER_LIST
    }

    /**
     * A null response only hides the loading state. The count adds up both lists, but the adapter
     * gets only driverList: 3 listed drivers and 2 near the POI give a summary of 5 above 3 rows.
     * The address text changes only when the current driver has a POI name, yet currentDriver is
     * overwritten even with null.
     */
    public void onEventMainThread(TogetherDataResponse response) {
        dismissLoading(null);
        if (response != null) {
            driverCount = 0;
            if (response.driverList != null) {
                driverCount += response.driverList.size();
            }
            if (response.poiNearDriverList != null) {
                driverCount += response.poiNearDriverList.size();
            }
            driverListAdapter.setData(response.driverList);
            if (response.currentDriver != null
                    && !TextUtils.isEmpty(response.currentDriver.poiName)) {
                openAddrView.setText(getString(R.string.tv_go_home_open_summary_target,
                        response.currentDriver.poiName));
            }
            currentDriver = response.currentDriver;
            updateOpenSummary();
            if (refreshPending) {
                refreshPending = false;
                ToastUtils.show(getActivity(), R.string.toast_refresh_success);
            }
        }
    }

    /**
     * A stop confirmation closes the screen through finish, the same call onDestroy makes.
     */
    public void onEventMainThread(StopTogetherResponse response) {
        dismissLoading(null);
        finish();
    }

    /**
     * Only errors from the close and refresh APIs are handled here. A refresh error with code
     * 620040 quits go-home mode directly, with no toast and without hiding the loading state.
     */
    public void onEventMainThread(HttpErrorEvent event) {
        if ("lj.u.d.closeTeamReturn".equals(event.apiName)) {
            handleErrorEvent(event);
        } else if ("lj.u.d.refreshTeamReturn".equals(event.apiName)) {
            if (event.code == 620040) {
                HomeLogic.getInstance().quitGoHome();
            } else {
                handleErrorEvent(event);
            }
        }
    }

    /**
     * Shows the server message and zeroes the count; the summary text is not redrawn here.
     */
    private void handleErrorEvent(HttpErrorEvent event) {
        dismissLoading(null);
        ToastUtils.show(App.getContext(), event.msg);
        driverCount = 0;
    }

    /**
     * Filters the given list in place and returns that same list. Items are keyed by title plus
     * snippet: a repeated key is dropped, and so is any item without coordinates, whose key then
     * stays free. Example: A(Park, North, no point), B(Park, North, point) and C(Park, North,
     * point) leave only B.
     */
    final Collection<? extends KDPoiItem> dedupePois(List<KDPoiItem> items) {
        Set<String> poiSet = new HashSet<>();
        for (Iterator<KDPoiItem> iterator = items.iterator(); iterator.hasNext(); ) {
            KDPoiItem item = iterator.next();
            String s = item.getTitle() + item.getSnippet();
            if (poiSet.contains(s)) {
                iterator.remove();
            } else if (item.getLatLonPoint() != null) {
                poiSet.add(s);
            } else {
                iterator.remove();
            }
        }
        return items;
    }

    /**
     * Builds the web entry URL for the bus search, from the current location to the go-home destination.
     */
    final String buildWebEntryUrl() throws UnsupportedEncodingException {
        // Origin parameters are added only when a last location is known. Destination parameters
        // are added only once a data response has supplied a driver with a POI name. That name is
        // URL-encoded in UTF-8 and used for both toname and toaddr.
        Uri.Builder builder = Uri.parse("https://web.example/general/webEntry")
                .buildUpon();
        KDLocation location = AppState.getLastLocation();
        builder.appendQueryParameter("channel", "72680");
        if (location != null) {
            builder.appendQueryParameter("fromlat", String.valueOf(location.lat));
            builder.appendQueryParameter("fromlng", String.valueOf(location.lng));
        }

        if (currentDriver != null && currentDriver.poiName != null) {
            builder.appendQueryParameter("tolat", String.valueOf(currentDriver.poiLat));
            builder.appendQueryParameter("tolng", String.valueOf(currentDriver.poiLng));
            builder.appendQueryParameter("toname", URLEncoder.encode(currentDriver.poiName, "UTF-8"));
            builder.appendQueryParameter("toaddr", URLEncoder.encode(currentDriver.poiName, "UTF-8"));
        }

        builder.appendQueryParameter("deviceid", String.valueOf(PhoneUtils.getIMEI(getActivity())));
        builder.appendQueryParameter("isDriving", "1");
        builder.appendQueryParameter("menuid", "gongjiao");
        return builder.build().toString();
    }
}
