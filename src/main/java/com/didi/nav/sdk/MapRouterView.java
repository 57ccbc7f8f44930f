package com.didi.nav.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.util.List;

/**
 * The map page's host view: the map, and over it the layer navigation's windows open in. It keeps
 * the views and settings the host page hands over
 * (title bar, passenger card, message and bottom views, back button, widget options, play-order
 * margins) for the order pages, which take them from here, and runs a {@link MapRouterPresenter}
 * over itself.
 */
public class MapRouterView extends FrameLayout implements IMapRouterContract.IViewInternal {

    private final MapView mapView;
    private final FrameLayout dependenciesLayer;
    private final MapRouterPresenter presenter;

    private View titleView;
    private View passengerInfoView;
    private View msgView;
    private View bottomView;
    private View.OnClickListener backBtnClickListener;
    private boolean showingPassengerInfo;
    private int passengerHeaderHeight;
    private List<PassengerInfo> passengerInfoList;
    private WidgetViewOptions widgetViewOptions = new WidgetViewOptions();
    private OnTrafficForPushListener trafficForPushListener;
    private boolean playOrderMode;
    private int playOrderBottomMargin;

    public MapRouterView(Context context) {
        super(context);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dependenciesLayer = new FrameLayout(context);
        addView(dependenciesLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        presenter = new MapRouterPresenter(this);
    }

    /** The map keeps no saved state, so there is nothing to restore. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    /** The page ends: its scene stops and the map goes. */
    @Override
    public void onDestroy() {
        presenter.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public MapRouterPresenter getPresenter() {
        return presenter;
    }

    /** Stops the order's navigation scene, as leaving the page does. */
    public void stopNavigation() {
        presenter.startAnimation(null);
    }

    /** Keys are the page's to take while one of its views has the focus. */
    @Override
    public boolean isOnKeyDownAction() {
        View focused = findFocus();
        return focused != null && focused != this;
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public Context getMapContext() {
        return getContext();
    }

    @Override
    public ViewGroup getMainView() {
        return this;
    }

    /** The layer navigation's windows open in, over the page. */
    @Override
    public ViewGroup getDependenciesView() {
        return dependenciesLayer;
    }

    /** The host's title bar, for the order pages to show. */
    @Override
    public View attachView(View view) {
        titleView = view;
        return titleView;
    }

    /** The host's message view (null takes it away); the order pages show it over their panels. */
    @Override
    public View createDecorView(View interceptTouchView) {
        msgView = interceptTouchView;
        return msgView;
    }

    @Override
    public View wrapWithPadding(View view) {
        bottomView = view;
        return bottomView;
    }

    @Override
    public View wrapInContainer(View view) {
        passengerInfoView = view;
        return passengerInfoView;
    }

    @Override
    public View getMsgView() {
        return msgView;
    }

    @Override
    public View getBottomView() {
        return bottomView;
    }

    @Override
    public View getPassengerInfoView() {
        return passengerInfoView;
    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    /** The host's back button: shown on the light panel while the host shows the trip detail. */
    @Override
    public void setBackButton(boolean resetPassengerInfoView, View.OnClickListener listener) {
        showingPassengerInfo = resetPassengerInfoView;
        backBtnClickListener = listener;
    }

    @Override
    public View.OnClickListener getBackBtnClickListener() {
        return backBtnClickListener;
    }

    @Override
    public boolean isShowingPassengerInfo() {
        return showingPassengerInfo;
    }

    @Override
    public int dpToPx(int dp) {
        return UtilsFunction.dp2pxInt(getContext(), dp);
    }

    /** Play-order mode starts with the given bottom margin for the order page's card. */
    @Override
    public void setMapPadding(int bottomMargin) {
        playOrderMode = true;
        playOrderBottomMargin = bottomMargin;
    }

    @Override
    public void setPlayOrderBottom(int bottom) {
        playOrderBottomMargin = bottom;
    }

    @Override
    public boolean getPlayOrderMode() {
        return playOrderMode;
    }

    @Override
    public int getPlayOrderBottomMargin() {
        return playOrderBottomMargin;
    }

    /** Play-order mode ends. */
    @Override
    public void resetViews() {
        playOrderMode = false;
        playOrderBottomMargin = 0;
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener trafficForPushListener) {
        this.trafficForPushListener = trafficForPushListener;
    }

    @Override
    public OnTrafficForPushListener getTrafficForPushListener() {
        return trafficForPushListener;
    }

    @Override
    public void setPassengerInfoList(List<PassengerInfo> passengerInfoList) {
        this.passengerInfoList = passengerInfoList;
    }

    @Override
    public List<PassengerInfo> getPassengerInfoList() {
        return passengerInfoList;
    }

    @Override
    public void setPassengerHeaderHeight(int headerHeight) {
        passengerHeaderHeight = headerHeight;
    }

    @Override
    public int getPassengerHeaderHeight() {
        return passengerHeaderHeight;
    }

    @Override
    public void setWidgetViewOptions(WidgetViewOptions options) {
        widgetViewOptions = options;
    }

    @Override
    public WidgetViewOptions getWidgetViewOptions() {
        return widgetViewOptions;
    }

    @Override
    public void setMapLanguage(int language) {
        if (mapView.getMap() != null) {
            mapView.getMap().setLanguage(language);
        }
    }

    /** The page shows again (its window has focus). */
    @Override
    public void onShow() {
        setVisibility(VISIBLE);
    }

    /** The order page stopped: the windows its navigation opened go with it. */
    @Override
    public void onHide() {
        dependenciesLayer.removeAllViews();
    }
}
