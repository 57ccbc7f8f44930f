/*
 * Defines a bottom popup for event vote details, along with its constants, data carriers, listener
 * types and a Dialog subclass that can run full screen. showDialog takes the vote params, a
 * session flag, a full-screen flag, an auto-close time and an ExtendData whose showType says what
 * to display. Callers read the open state and the current EventInfo, pass on pause and resume, and
 * can reset the countdown or dismiss. FullScreenDialog uses full-screen mode only when its
 * fullscreen flag is set.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.sdk.keyreport.pb.RisEventDetail;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;

public interface IBottomPopupWindowDialog {

    /**
     * Given in dp, so its pixel size depends on density; at density 3 it is 529.5 px.
     */
    float MAX_WINDOW_HEIGHT_DP = 176.5F;

    int RESPONSE_SUCCESS_CODE = 0;

    /**
     * The SHOW_TYPE values 0 to 5 are all different and are meant for ExtendData.showType. Their
     * numbers do not follow the order they are declared in.
     */
    int SHOW_TYPE_SDK_DATA_BIG_PICTURE = 4;

    int SHOW_TYPE_SDK_DATA_BIG_PICTURE_LOAD = 5;

    int SHOW_TYPE_SDK_DATA = 2;

    int SHOW_TYPE_LOAD_EVENT_DATA = 0;

    int SHOW_TYPE_EVENT_DATA = 1;
    //风险事件弹窗
    int SHOW_TYPE_SDK_DATA_RISK_EVENT = 3;


    void showDialog(EventVoteParams paramsObj, boolean watchSession, boolean fullScreen, int autoCloseTime, ExtendData dataObj);

    boolean isAutoShow();

    void onPause();

    void onResume();

    EventInfo getEventVoteBottomViewEventInfo();

    boolean isEventVoteBottomViewOpen();

    void dismiss(boolean flag);

    void resetCountDownTime();

    /**
     * Mutable carrier with public fields and no initializers, so unset payloads are null and
     * showType starts at 0, which equals SHOW_TYPE_LOAD_EVENT_DATA.
     */
    public static class ExtendData {
        public int showType;//展示类型
        public EventVoteDetail eventVoteDetail;
        public EventDetail eventDetail;
        public byte[] data;
        public RisEventDetail risEventDetail;//风险事件sdk数据
        /**
         * Returns an int speed on demand through onSpeedChange.
         */
        public OnUpdateSpeedListener updateSpeedListener;
    }

    /**
     * Identifies one shown item by event id, sub id and a flag. For example, event id "a", sub id
     * 2 and false print as "EventInfo,eventId:a, subId:2, isExtendIcon:false".
     */
    public static class EventInfo {
        public String eventId;
        public int subId;
        public boolean isExtendIcon;

        public EventInfo(String eventId, int subId, boolean isExtendIcon) {
            this.eventId = eventId;
            this.subId = subId;
            this.isExtendIcon = isExtendIcon;
        }

        @NonNull
        @Override
        public String toString() {
            return "EventInfo,eventId:" + eventId + ", subId:" + subId + ", isExtendIcon:" + isExtendIcon;
        }
    }

    public interface CountDownFinishListener {
        void onFinish();
    }

    /**
     * onShowNew and onHideOld report one item replacing another. The last two methods have empty
     * defaults, so implementers may skip them.
     */
    public interface OnEventVoteViewChangedListener {
        void onShowNew(String eventId, int subId);

        void onHideOld(EventInfo eventInfo);

        void onHideAll(String eventId);

        void onLayoutHeightChanged(String eventId, int height);

        default void onShowEventDetail(String eventId) {
        }

        default void onAvoidEventClick(String eventId, int hisLocStatus, String serverDesc) {
        }
    }

    public interface OnUpdateSpeedListener {
        int onSpeedChange();
    }

    public static class FullScreenDialog extends Dialog {
        public EventInfo eventInfo;
        public boolean fullscreen;
        public boolean isHideNavigation;

        public FullScreenDialog(Context context, int themeResId, EventInfo info, boolean fullscreen, boolean hideNavi) {
            super(context, themeResId);
            eventInfo = info;
            this.fullscreen = fullscreen;
            isHideNavigation = hideNavi;
        }

        public void dismiss() {
            super.dismiss();
        }

        /**
         * Requires the dialog to have been built with a non-null EventInfo.
         */
        public String getEventId() {
            return eventInfo.eventId;
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getWindow() != null) {
                // Makes the window background transparent, so only the content view draws
                // anything.
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        /**
         * Changes only the window height, which is in pixels or a LayoutParams constant such as
         * MATCH_PARENT (-1). The width is left as it was.
         */
        public void resetHeight(int height) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (layoutParams != null) {
                    layoutParams.height = height;
                    getWindow().setAttributes(layoutParams);
                }
            }

        }

        /**
         * When fullscreen is set, the window is unfocusable while it is shown and full-screen mode
         * is applied, then the flag is cleared. isHideNavigation decides whether the navigation
         * bar is hidden too. When fullscreen is not set, this is a plain show.
         */
        public void show() {
            if (fullscreen && getWindow() != null) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            super.show();
            if (fullscreen) {
                FullscreenUtils.openFullScreenModel(getWindow(), isHideNavigation);
                FullscreenUtils.cutoutUnderP(getContext(), getWindow(), true);
                if (getWindow() != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }
    }
}
