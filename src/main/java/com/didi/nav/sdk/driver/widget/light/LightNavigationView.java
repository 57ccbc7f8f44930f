/*
 * Adapts the navigation view contract to a compact light-navigation panel. Each contract call
 * either forwards to the single NavLightView made in the constructor, returns a fixed value, or
 * has an empty body. That panel is what both getView and getBottomView return, so a caller placing
 * either one places the same widget. The Option passed in is handed to the panel and also kept in
 * lightOptions. The presenter reaches the panel only through setPresenter, which lets the base
 * class store it first and then passes the stored field on.
 */
package com.didi.nav.sdk.driver.widget.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationEmptyView;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.List;

public class LightNavigationView extends DiDiNavigationEmptyView {

    /**
     * Settings handed to the panel at construction. enabled starts true unless the caller changes
     * it before passing the object in.
     */
    public static class Option {
        public boolean enabled = true;
    }

    /**
     * The one panel that every forwarding method targets. It is created once in the constructor
     * and is not replaced anywhere in this class.
     */
    public NavLightView navView;

    @Override
    public View getView() {
        return navView;
    }

    public Option lightOptions;

    /**
     * The panel receives the options before they are stored, so the caller must fill them in
     * beforehand. A null options object is passed to the panel as is.
     */
    public LightNavigationView(Context context, Option options) {
        super(context);
        this.navView = new NavLightView(context);
        navView.setLightOptions(options);
        this.lightOptions = options;
    }

    @Override
    public void hideTrafficPanel() {

    }

    @Override
    public void showCameras(List<NavigationCameraDescriptor> cameraDescriptors) {

    }
    public void setAnimationEndCallback(NavAnimationHelper.AnimationEndCallback callback) {
        navView.setAnimationEndCallback(callback);
    }

    @Override
    public void resetPanel() {

    }

    public void clearView() {
        this.navView.clearView();
    }

    @Override
    public void showSpeedLimit(boolean b, int speed) {
        this.navView.showSpeedLimit(b, speed);
    }

    @Override
    public int getSpeedLimit() {
        return 0;
    }

    @Override
    public View wrapViewInContainer(View view) {
        return null;
    }

    @Override
    public void setPanelVisibility(boolean visible, boolean lay) {

    }

    @Override
    public void showEtaText(String llOpenMap, String s) {

    }

    @Override
    public void showTrafficText(String trafficText) {
        // Traffic text is shown as a toast using the base class context, not inside the panel.
        ToastHelper.showSighToast(this.context, trafficText);
    }

    @Override
    public int getLaneCount() {
        return 0;
    }

    /**
     * Settings visibility is delegated to the panel, whereas setSettingsEnabled further down has
     * an empty body.
     */
    @Override
    public void setSettingsVisible(boolean visible) {
        navView.setSettingsVisible(visible);
    }

    /**
     * The contract overlay hook has an empty body. Overlays reach the panel through
     * addOverlayView2 and are taken off with removeOverlayView.
     */
    @Override
    public void addOverlayView(View view) {
    }

    public void addOverlayView2(View view) {
        navView.addOverlayView(view);
    }

    public void removeOverlayView(View view) {
        navView.removeOverlayView(view);
    }

    @Override
    public void setLaneVisible(boolean visible) {

    }

    @Override
    public void setBottomBarEnabled(boolean b) {

    }

    @Override
    public void showTrafficBar() {

    }

    public void setTrafficPanelVisible(boolean b) {

    }

    @Override
    public void updateTrafficBar(boolean b, int i, boolean lay) {

    }

    @Override
    public void showPlanName(String name) {

    }

    @Override
    public void setBigViewVisibility(boolean b, boolean animation, boolean clickable) {

    }

    @Override
    public void hideBottomBar() {

    }

    @Override
    public void setPresenter(@NonNull DiDiNavigationContract.INavigationPresenter presenter) {
        super.setPresenter(presenter);
        // Passes this.presenter rather than the parameter, so the panel gets whatever value the
        // base setPresenter stored.
        navView.setPresenter(this.presenter);
    }

    @Override
    public void updateSpeedInfo(boolean isOverspeed, NavSpeedInfo speedInfo) {

    }

    public void setTopBarVisible(boolean visible) {
        navView.setTopBarVisible(visible);
    }

    @Override
    public void showLane(boolean isVisible, NavigationLaneDescriptor laneDescriptor) {

    }

    @Override
    public void showLaneNote(String text, int lines) {

    }

    @Override
    public void updateDistance(int totalNum, int unit, int travelNum) {
     // Only the total and the unit reach the panel; travelNum is not passed on.
     navView.updateDistance(totalNum, unit);
    }

    @Override
    public void setPanelMode(int mode) {

    }

    @Override
    public void setZoomButtons(boolean clickable, int btnType) {

    }

    @Override
    public void hideZoomButtons() {

    }

    @Override
    public void setBottomViewsState(boolean bottomViewsShow, boolean bottomTextViewVisibility) {

    }

    @Override
    public void hideEta() {

    }

    @Override
    public void showRouteError() {

    }

    @Override
    public void hideRouteInfo() {

    }

    @Override
    public void audioPermissionForbiden(boolean b) {

    }

    @Override
    public void setProgressPercent(int i) {

    }

    @Override
    public String getDistanceText() {
        return null;
    }

    @Override
    public void setRoadNameText(String roadNameText) {

    }

    @Override
    public View getBottomView() {
        // Same panel instance that getView returns.
        return navView;
    }

    @Override
    public String getTimeText() {
        return null;
    }

    @Override
    public void hideCompass() {

    }

    public void setEtaText(String eta) {
        navView.setEtaText(eta);
    }


    /**
     * The listener type is declared by NavLightView, so callers implement that class's interface.
     */
    public void setTopMarginListener(NavLightView.NavTopMarginChangeListener topMarginChangeListener) {
        navView.setTopMarginChangeListener(topMarginChangeListener);
    }

    public void setZoomButtonHidden(boolean needHideZoom) {
        navView.setNeedHideZoomBtn(needHideZoom);
    }
    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener) {

    }
    @Override
    public void hideBigView() {

    }

    @Override
    public void hideSpeedPanel() {

    }

    @Override
    public void setCompassVisible(boolean visible) {
        navView.setCompassVisible(visible);
    }

    @Override
    public void setRouteVisible(boolean visible) {

    }

    @Override
    public void showParkingTip(String tip, boolean isYawing) {

    }

    @Override
    public void setSpeedVisible(boolean e6MapPanelVersion, int v11SpeedPanelVisible, boolean licenseVerifiedSucceed) {

    }

    public void setSettingsEnabled(boolean settingsVisible) {

    }

    @Override
    public void setSpeedPanelVisible(boolean visible) {

    }

    public void hideParkingTip() {

    }

    @Override
    public void setCarLockEnabled(boolean enabled) {

    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        navView.setOnBackClickListener(listener);
    }

    public void setOnZoomClickListener(View.OnClickListener listener) {
        navView.setOnZoomClickListener(listener);
    }

    public void setOnRouteClickListener(View.OnClickListener listener) {
        navView.setOnRouteClickListener(listener);
    }


    /**
     * Unlike setEtaText, this goes to the panel's default-ETA setter.
     */
    public void setDefaultEta(String eta) {
        navView.setDefaultEtaEda(eta);
    }

    public void resetState() {
        navView.resetState();
    }

    public void addBottomView(View view) {
        navView.addBottomView(view);
    }
    @Override
    public void onDestroy() {
        // Only the panel is destroyed. navView keeps its reference afterwards.
        navView.onDestroy();
    }

    @Override
    public void hideCarIcon() {

    }

    @Override
    public void setCompassState(boolean b) {

    }

    @Override
    public void showBanner() {

    }

    @Override
    public void onCarPositionChange(int x, int y, float angle) {

    }

    @Override
    public void showArrivalInfo(boolean show, String content, String times) {

    }

    @Override
    public void showRouteLabel(boolean change, String content, boolean isSelect) {

    }

    @Override
    public void setCameraSwitch(boolean openCameraSwitch) {

    }

    @Override
    public void hideSpeedLimit() {

    }

    public void hideRouteLabel() {

    }

    public void hideArrivalInfo() {

    }

    @Override
    public MapRoadConditionsHolder getRoadConditionsHolder() {
        return null;
    }

    @Override
    public void setIconBitmaps(Bitmap bitmap, Bitmap bitmap1) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed by this view.
        return false;
    }

}
