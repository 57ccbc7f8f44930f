/*
 * Navigation view for light navigation mode. It implements the full navigation view contract
 * mostly with no-ops and forwards the parts it supports to an inner XNavLightView, which getView
 * and getBottomView also return. Its own logic is the dynamic route prompt: initRouteView builds a
 * NavDynamicView in a chosen parent and turns its confirm, cancel and close clicks and its
 * auto-close countdown into string commands to the presenter. hideZoomButtons and clearNaviInfo
 * tear the prompt down, and isDynamicViewShowing reports whether it is visible. The presenter set
 * through setPresenter is also handed to the inner view.
 */
package com.didi.nav.sdk.driver.xorder.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationEmptyView;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.widget.full.ABSNavDynamicView;
import com.didi.nav.sdk.common.widget.full.NavDynamicView;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.driver.widget.light.LightNavigationView;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.List;

public class XLightNavigationView extends DiDiNavigationEmptyView {

    public static final String TAG = "XLightView";
    /**
     * Inner view that receives every supported call and is the view exposed to the host.
     */
    public XNavLightView navLightView;
    /**
     * Container the current prompt was added to: the caller's container, or navLightView when none
     * was given.
     */
    public ViewGroup dynamicParent;
    /**
     * The single dynamic route prompt, null until the first initRouteView. It stays set after
     * being torn down, so visibility, not null, marks whether it is showing.
     */
    public NavDynamicView dynamicView;

    @Override
    public View getView() {
        return navLightView;
    }
    /**
     * Options given to the constructor; they are also applied to navLightView.
     */
    public LightNavigationView.Option option;

    public XLightNavigationView(Context context, LightNavigationView.Option option) {
        super(context);
        navLightView = new XNavLightView(context);
        navLightView.setLightOptions(option);
        this.option = option;
    }

    @Override
    public void showTrafficText(String text) {
        // Traffic text is shown as a toast.
        ToastHelper.showSighToast(context, text);
    }

    @Override
    public void setSettingsVisible(boolean visible) {
        navLightView.setSettingsVisible(visible);
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public void showBanner() {
    }

    @Override
    public View getBottomView() {
        return navLightView;
    }

    @Override
    public void showSpeedLimit(boolean visible, int speedLimit) {
        navLightView.showSpeedLimit(visible, speedLimit);
    }

    @Override
    public void setCompassVisible(boolean visible) {
        navLightView.setCompassVisible(visible);
    }

    @Override
    public void updateDistance(int totalDistance, int etaTime, int firstRemainDistance) {
        // firstRemainDistance is not passed on; the inner view receives only the total distance
        // and the ETA.
        navLightView.updateDistance(totalDistance, etaTime);
    }

    @Override
    public void audioPermissionForbiden(boolean isForbidden) {
    }

    @Override
    public void setPanelVisibility(boolean visibility, boolean clear) {
    }

    /**
     * Stops the inner view; destroying it happens in onDestroy.
     */
    public void stopLight() {
        navLightView.stop();
    }

    public void setDefaultEta(String defaultEta) {
        navLightView.setDefaultEtaEda(defaultEta);
    }

    public void setAnimationCallback(NavAnimationHelper.AnimationEndCallback callback) {
        navLightView.setAnimationEndCallback(callback);

    }

    /**
     * Tears down the dynamic route prompt: it hides the prompt, releases it and detaches it from
     * its parent, but leaves the field set. It does nothing when no prompt has been built.
     */
    @Override
    public void hideZoomButtons() {
        if (dynamicView != null) {
            dynamicView.setVisibility(View.GONE);
            dynamicView.release();
            removeViewByParent(dynamicView);
        }
    }

    @Override
    public void onDestroy() {
        navLightView.onDestroy();
    }

    @Override
    public void onCarPositionChange(int type, int offset, float scale) {
    }

    /**
     * Acts only while the prompt is visible. The prompt is removed and the presenter gets
     * setStatusMessage("auto"), the same call the countdown makes when the timer is not on the
     * sure button. With the prompt hidden or absent, nothing happens.
     */
    @Override
    public void clearNaviInfo() {
        if (dynamicView != null && dynamicView.getVisibility() == View.VISIBLE) {
            hideZoomButtons();
            if (presenter != null) {
                MR2Log.d(TAG, "onRemove cancelDynamicRoute");
                presenter.setStatusMessage("auto");
            }
        }
    }

    @Override
    public void showLane(boolean show, NavigationLaneDescriptor info) {
    }

    public void setCustomView(View view) {
    }

    public void setLightMode(boolean isLightMode) {
        navLightView.setLightMode(isLightMode);
    }

    public void setLightText(String text) {
        navLightView.setEtaText(text);
    }

    /**
     * The light listener becomes the inner view's back-button click.
     */
    public void setLightListener(View.OnClickListener l) {
        navLightView.setOnBackClickListener(l);
    }

    /**
     * isDelay is passed through unchanged; the inner view decides how it is used.
     */
    public void setMapClickListener(boolean isDelay, final View.OnClickListener l) {
        navLightView.setMapClickListener(isDelay, l);
    }

    /**
     * The cancel listener goes to the inner view's zoom button, and the close listener below goes
     * to its route button.
     */
    public void setCancelListener(View.OnClickListener l) {
        navLightView.setOnZoomClickListener(l);
    }

    public void setCloseListener(View.OnClickListener l) {
        navLightView.setOnRouteClickListener(l);
    }

    @Override
    public void showStartButton() {
    }

    @Override
    public void hideSpeedLimit() {
    }

    @Override
    public void hideSpeedPanel() {

    }

    @Override
    public void hideTrafficPanel() {

    }

    /**
     * Forwards the field stored by super.setPresenter, so the inner view gets the presenter only
     * after the base class has stored it.
     */
    @Override
    public void setPresenter(@NonNull DiDiNavigationContract.INavigationPresenter presenter) {
        super.setPresenter(presenter);
        navLightView.setPresenter(this.presenter);
    }

    public void hideArrivalInfo() {

    }

    @Override
    public void setRoadNameText(String text) {

    }

    /**
     * The text getters here return null, and getSpeedLimit and getLaneCount return 0; this view
     * keeps no such state.
     */
    @Override
    public String getDistanceText() {
        return null;
    }

    @Override
    public String getTimeText() {
        return null;
    }

    @Override
    public void updateTrafficBar(boolean isNoInfo, int trafficStatus, boolean autoSwitch) {

    }

    public void setTrafficState(boolean isNoInfo, int trafficStatus, boolean autoSwitch) {

    }

    public void setButtonsState(boolean first, boolean second, boolean third) {

    }

    @Override
    public void setCarLockEnabled(boolean enable) {

    }

    public void hideParkingTip() {

    }

    @Override
    public void setCameraSwitch(boolean isNoInfo) {

    }

    @Override
    public void setPanelMode(int mode) {

    }

    @Override
    public void hideBottomBar() {

    }

    @Override
    public void setSpeedPanelVisible(boolean show) {

    }

    @Override
    public void setTopBarVisible(boolean visiable) {

    }

    @Override
    public void setProgressPercent(int percent) {

    }

    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener viewClickListener) {

    }

    @Override
    public int getSpeedLimit() {
        return 0;
    }

    @Override
    public void showTrafficBar() {

    }

    @Override
    public void showCameras(List<NavigationCameraDescriptor> cameraDescriptors) {

    }

    @Override
    public void initRouteView(ViewGroup dynamicOuterContainer,
                              long distance,
                              String planName,
                              int totalTime,
                              int viewDelay,
                              boolean isTimerOnSureBt,
                              final int cancelVisibility,
                              boolean closeVisibility,
                              boolean hideZoomButtons,
                              long extraDelay,
                              DynamicRouteListener.TextParam textParam) {
        MR2Log.d(TAG, "showDynamicView textParam=" + textParam);
        // A null container puts the prompt inside navLightView.
        if (dynamicOuterContainer == null) {
            dynamicParent = navLightView;
        } else {
            dynamicParent = dynamicOuterContainer;
        }
        // Any earlier prompt is hidden, released and detached before it is replaced, so at most
        // one prompt is attached at a time.
        if (dynamicView != null) {
            dynamicView.setVisibility(View.GONE);
            dynamicView.release();
            removeViewByParent(dynamicView);
        }
        dynamicView = new NavDynamicView(context);
        // The timer placement and cancel visibility are set here, before updateData loads the
        // distance, plan name and time.
        dynamicView.initView(isTimerOnSureBt, cancelVisibility);
        dynamicParent.addView(dynamicView);
        // Clicks become presenter commands: sure sends "confirm" through setDestinationTitle, and
        // cancel and close send "cancel" and "cross" through setStatusMessage. Each is skipped
        // while no presenter is set.
        dynamicView.setSureClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    MR2Log.d(TAG, "on sure click");
                    presenter.setDestinationTitle("confirm");
                }
            }
        });
        dynamicView.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    MR2Log.d(TAG, "on cancel click");
                    presenter.setStatusMessage("cancel");
                }
            }
        });
        dynamicView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    MR2Log.d(TAG, "on close click");
                    presenter.setStatusMessage("cross");
                }
            }
        });
        if (dynamicView != null) {
            dynamicView.setVisibility(View.VISIBLE);
            // viewDelay is passed both as display data here and as the auto-close countdown length
            // below.
            dynamicView.updateData(distance, planName, totalTime, viewDelay, cancelVisibility, textParam);
            // Example: when the countdown ends with isTimerOnSureBt true, "auto" goes through
            // setDestinationTitle, as a confirm click would; when it is false, "auto" goes through
            // setStatusMessage, as a cancel click would.
            dynamicView.startAutoClose(viewDelay, new ABSNavDynamicView.AutoCloseListner() {
                @Override
                public void onAutoClose(boolean isTimerOnSureBt) {
                    // the countdown either confirms or cancels, depending on which button carries it
                    if (isTimerOnSureBt) {
                        if (presenter != null) {
                            MR2Log.d(TAG, "on auto close isTimerOnSureBt true");
                            presenter.setDestinationTitle("auto");
                        }
                    } else {
                        if (presenter != null) {
                            MR2Log.d(TAG, "on auto close isTimerOnSureBt false");
                            presenter.setStatusMessage("auto");
                        }
                    }
                }
            }, closeVisibility, hideZoomButtons, 0L);
        }
    }

    /**
     * Returns null; this view does not wrap views in a container.
     */
    @Override
    public View wrapViewInContainer(View view) {
        return null;
    }

    /**
     * Detaches a view from whatever parent holds it. A null view or a view with no parent is left
     * alone.
     */
    public final void removeViewByParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            MR2Log.d(TAG, "removeViewByParent");
        }
    }

    /**
     * A prompt torn down by hideZoomButtons is still non-null but GONE, so this returns false for
     * it.
     */
    public boolean isDynamicViewShowing() {
        if (dynamicView != null && dynamicView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void showEtaText(String eta, String edaLabel) {

    }

    @Override
    public void hideEta() {

    }

    @Override
    public void setLaneVisible(boolean visible) {
    }

    @Override
    public void showRouteLabel(boolean isHighway, final String highwayName, boolean focusHighway) {

    }

    public void hideEtaView() {

    }

    @Override
    public void setIconBitmaps(Bitmap s, Bitmap f) {

    }

    @Override
    public void setRouteVisible(boolean isVisible) {

    }

    @Override
    public void showParkingTip(String text, boolean isFocus4Destination) {

    }

    @Override
    public void showLaneNote(String lane, int laneCount) {

    }

    /**
     * Returns false, so key events are not consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void resetMsgViewIfMissed() {
    }

    @Override
    public void clearRouteOverlay() {
    }

    @Override
    public void showPlanName(String planName) {
    }

    @Override
    public void showRouteError() {
    }

    @Override
    public void hideTipView() {
    }

    @Override
    public void setCompassState(boolean isShow) {
    }

    @Override
    public void showArrivalInfo(boolean isSingleMode, String message, String etaTime) {
    }

    @Override
    public void setBottomBarEnabled(boolean enable) {
    }

    @Override
    public void setTrafficVisible(boolean visible) {
    }

    @Override
    public void setZoomButtons(boolean hideRouteBtnVisible, int height) {
        //empty impl
    }

    @Override
    public void updateSpeedInfo(boolean hasSpeed, NavSpeedInfo speedInfo) {
    }

    @Override
    public MapRoadConditionsHolder getRoadConditionsHolder() {
        return null;
    }

    public void setHideZoomBtn(boolean hide) {
        // Hides or shows the inner view's zoom button; the X pages set it in onStart.
        navLightView.setNeedHideZoomBtn(hide);
    }

    @Override
    public void setBottomViewsState(boolean hasStart, boolean isFulView) {

    }

    @Override
    public int getLaneCount() {
        return 0;
    }

    /**
     * The listener is stored by the inner view, which reports its top margin changes through it.
     */
    public void setTopMarginChangeListener(XNavLightView.NavTopMarginChangeListener topMarginChangeListener) {
        navLightView.setTopMarginChangeListener(topMarginChangeListener);
    }
}
