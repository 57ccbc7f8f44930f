/*
 * Defines the map-router view and presenter contracts. An IView exposes the lifecycle callbacks
 * and hands out its IPresenter. Through the presenter the host sets layout offsets, adds views,
 * binds a page contract, and starts, pauses or resumes navigation and animations.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.TtsText;

import java.util.List;

public interface IMapRouterContract {
    /**
     * The lifecycle methods share their names with the Android activity callbacks.
     */
    interface IView {
        void onCreate(Bundle savedInstanceState);

        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onDestroy();

        IPresenter getPresenter();
    }

    interface IViewInternal extends IView {
        boolean onKeyDown(int keyCode, KeyEvent event);
        boolean isOnKeyDownAction();
    }

    /**
     * Every call the host can make once it has the presenter from IView.getPresenter.
     */
    interface IPresenter {

        void setTopOffset(int topOffset);

        void setBottomPadding(int floatingHeight);

        void setCloseButtonListener(boolean show, View.OnClickListener listener);

        void setPassengerInfo(PassengerInfo passengerInfo);

        void resetRoute();

        void setWidgetViewOptions(WidgetViewOptions options);

        void setMapMargins(MapMargins margins);

        void addBottomView(@NonNull View view);

        /**
         * Unlike addBottomView, the top, float and card variants return a View to the caller.
         */
        View addTopView(@NonNull View view);

        void resumeView(boolean visible);

        void resumeNavigation();

        void pauseNavigation();

        void setTrafficListener(ITrafficForPushListener trafficListener);

        void setDriverNotice(String hint);

        boolean isMapLocked();

        void setPassengerState(int currentPassenger);

        /**
         * Takes the base IContract, so any of the page contracts in this package that extend it
         * can be bound.
         */
        void bindContract(IContract contract);

        View addFloatView(@NonNull View floatView);

        void updateTitle(String title);

        void onDestroy();

        void showRouteDetail();

        void updateDriverProperty(DriverProperty property);

        boolean isNavigationStarted();

        int dpToPx(int dp);

        /**
         * The caller learns that the animation has finished through the callback's onAnimationEnd.
         */
        void startAnimation(IAnimCallback callback);

        void stopAnimation();

        void setPassengerHeaderHeight(int height);

        int getCurrentStage();

        boolean isRouteVisible();

        void refreshView();

        void updatePassengerList(List<PassengerInfo> passengerList);

        void setPassengerInfoList(List<PassengerInfo> passengerList);

        void updateNaviData(byte[] data);

        void setRouteWidth(int width);

        void setMapLanguage(int country);

        boolean isNavigating();

        void updateModifyInfo(ModifyInfo info);

        void setCarMarkerIcon(Bitmap carMarkerIcon);

        void clearMapElements();

        void modifyDestination(Point point);

        Marker getStartMarker();

        TtsText getPendingTts();

        TravelDetailData getTravelDetailData();

        View inflateCardView(@NonNull View view);

        /**
         * IEventListener declares no methods, so any implementation of it can be passed.
         */
        void setEventListener(IEventListener listener);
    }

    /** What the host hands the presenter for its events; the host pages only ever clear it. */
    interface IEventListener {
    }

}
