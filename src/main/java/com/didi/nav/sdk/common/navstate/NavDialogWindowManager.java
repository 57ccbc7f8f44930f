/*
 * Decides whether the navigation screen may open another popup, based on two sources. The first is
 * a single tracked inner window type, set by showInnerWindow and cleared by dismissInnerWindow.
 * The second is a pair of optional callbacks that answer whether the map settings panel or the
 * report panel is visible, enabled or locked. Each allowShow method runs its own checks in order
 * and returns false at the first that blocks, passing the reason to MR2Log.b. With both callbacks
 * null and no inner window, every check passes.
 */
package com.didi.nav.sdk.common.navstate;

import com.didi.nav.sdk.common.navigation.DiDiNavigationContract.INavigationPresenter;
import com.didi.nav.sdk.common.utils.MR2Log;

/***
 *
 * 管理在导航界面弹出的各个弹窗
 */
public class NavDialogWindowManager {
    public static final String LOG_TAG = "NavDialogWindowManager";

    /**
     * Inner window types. Only one can be recorded at a time, and NO_WINDOW (0) means none.
     */
    public static final int NO_WINDOW = 0;
    public static final int DYNAMIC_VIEW = 1;
    public static final int ROAD_YAW = 2;
    public static final int PASSWAY_DEL = 3;

    /**
     * Each code is CODE_BASE plus the window type, so CODE_ROAD_YAW is 102 and CODE_PASSWAY is
     * 103.
     */
    public static final int CODE_BASE = 100;
    public static final int CODE_ROAD_YAW = CODE_BASE + ROAD_YAW;
    public static final int CODE_PASSWAY = CODE_BASE + PASSWAY_DEL;

    public INavigationPresenter.MapReportWindowCallBack reportWindowCallBack;
    public INavigationPresenter.MapSettingWindowCallBack settingWindowCallBack;

    /**
     * The single inner window currently recorded. Every inner-window check in this class compares
     * against it, so a second window shown on top replaces the first record.
     */
    public int innerWindowType = NO_WINDOW;

    /**
     * Returns a label for log lines. NO_WINDOW and any unknown value give the string "null", not a
     * null reference.
     */
    public final String getInnerWindowName(int type) {
        switch (type) {
            case DYNAMIC_VIEW: return "DYNAMIC_ROAD";
            case ROAD_YAW: return "ROADYAW";
            case PASSWAY_DEL: return "PASSWAY_DEL";
        }
        return "null";
    }

    public final String getCurrentInnerWindowName() {
        return getInnerWindowName(innerWindowType);
    }

    /**
     * 用于标明当前是否有弹窗存在，随时可以调用isXXX查询
     */
    public void showInnerWindow(int type) {
        MR2Log.d(LOG_TAG, "setInnerWindowShow, cur: " + getCurrentInnerWindowName() + ", set:" + getInnerWindowName(type));
        // Showing while another window is recorded is still allowed: the case goes to MR2Log.b and
        // the new type overwrites the old one.
        if (innerWindowType != NO_WINDOW) {
            MR2Log.b(LOG_TAG, "setInnerWindowShow, cur not null !!!");
        }
        this.innerWindowType = type;
    }

    public void dismissInnerWindow(int type) {
        MR2Log.d(LOG_TAG, "setInnerWindowDismiss, cur: " + getCurrentInnerWindowName()
                + ", dismiss:" + getInnerWindowName(type) + ", equal: " + (innerWindowType == type));
        // Clears only when the type matches the one recorded, so a late dismiss for a window
        // already replaced keeps the newer one. For example: show ROAD_YAW, show PASSWAY_DEL,
        // dismiss ROAD_YAW leaves PASSWAY_DEL recorded.
        if (innerWindowType == type) {
            innerWindowType = NO_WINDOW;
        }
    }

    /**
     * 判断是否展示BigVew
     * true: 允许展示 false: 不允许展示
     */
    public boolean allowShowBigView() {
        // Checks run in this order: any inner window, then the settings or report panel, then a
        // visible report, then a locked report. The first match decides.
        if (innerWindowType != NO_WINDOW) {
            MR2Log.b(LOG_TAG, "allowShowBigview,false:innerWindow:" + getCurrentInnerWindowName());
            return false;
        }
        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.b(LOG_TAG, "allowShowBigview,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }
        INavigationPresenter.MapReportWindowCallBack localReportCallback = reportWindowCallBack;
        if (localReportCallback != null && localReportCallback.isReportVisible()) {
            MR2Log.b(LOG_TAG, "allowShowBigview,false:isShowingManualEventVoteBottomView");
            return false;
        }
        localReportCallback = reportWindowCallBack;
        if (localReportCallback != null && localReportCallback.isReportLocked()) {
            MR2Log.b(LOG_TAG, "allowShowBigview,false:isEventVoteDetailDialogShow");
            return false;
        }
        return true;
    }

    /**
     * Blocked by the dynamic view or the passway dialog but not by ROAD_YAW itself, so this still
     * returns true while a road yaw window is recorded. Report visibility and lock are not
     * consulted.
     */
    public boolean allowShowRoadYawWindow() {
        if (isDynamicViewShow()) {
            MR2Log.b(LOG_TAG, "allowShowRoadYawWindow,false:isDynamicViewShow");
            return false;
        }
        if (isPasswayDialogShow()) {
            MR2Log.b(LOG_TAG, "allowShowRoadYawWindow,false:isPasswayDialogShow");
            return false;
        }
        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.b(LOG_TAG, "allowShowRoadYawWindow,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }
        return true;
    }

    /**
     * 判断是否显示路书弹框
     */
    public boolean allowShowMJO() {
        // Blocked by the dynamic view or road yaw but not by PASSWAY_DEL. A visible report also
        // blocks, but a locked report does not.
        if (isDynamicViewShow()) {
            MR2Log.b(LOG_TAG, "allowShowMJO,false:isDynamicViewShow");
            return false;
        }
        if (isRoadYawViewShow()) {
            MR2Log.b(LOG_TAG, "allowShowMJO,false:isRoadYawViewShow");
            return false;
        }
        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.b(LOG_TAG, "allowShowMJO,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }
        INavigationPresenter.MapReportWindowCallBack reportCallback = reportWindowCallBack;
        if (reportCallback != null && reportCallback.isReportVisible()) {
            MR2Log.b(LOG_TAG, "allowShowMJO,false:isShowingManualEventVoteBottomView");
            return false;
        }
        return true;
    }

    /**
     * 判断是否显示顺路单
     */
    public boolean allowShowMissionWindow() {
        // Any inner window blocks, but the report callback's visible and locked states are not
        // checked here.
        if (innerWindowType != NO_WINDOW) {
            MR2Log.b(LOG_TAG, "allowShowMissionWindow,false:innerWindow:" + getCurrentInnerWindowName());
            return false;
        }
        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.b(LOG_TAG, "allowShowMissionWindow,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }
        return true;
    }

    /**
     * 判断达到终点后是否展示各种弹窗
     */
    public boolean allowShowNavEnd() {
        // Runs the same four checks as allowShowBigView, in the same order.
        if (innerWindowType != NO_WINDOW) {
            MR2Log.b(LOG_TAG, "allowShowNavEnd,false:innerWindow:" + getCurrentInnerWindowName());
            return false;
        }
        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.b(LOG_TAG, "allowShowNavEnd,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }
        INavigationPresenter.MapReportWindowCallBack maxReportCallback = reportWindowCallBack;
        if (maxReportCallback != null && maxReportCallback.isReportVisible()) {
            MR2Log.b(LOG_TAG, "allowShowNavEnd,false:isShowingManualEventVoteBottomView");
            return false;
        }
        maxReportCallback = reportWindowCallBack;
        if (maxReportCallback != null && maxReportCallback.isReportLocked()) {
            MR2Log.b(LOG_TAG, "allowShowNavEnd,false:isEventVoteDetailDialogShow");
            return false;
        }
        return true;
    }

    /**
     * 判断是否显示一键上报控件
     * isAuto：是否自动弹出
     */
    public boolean allowShowEventReportWindow(boolean isAuto) {
        // Only the dynamic view blocks; isAuto changes the log text, not the result.
        if (isDynamicViewShow()) {
            MR2Log.b(LOG_TAG, "allowShowEventReportWindow, false, isDynamicViewShow, isAuto:" + isAuto);
            return false;
        }
        return true;
    }

    public boolean isNeedEffectButton() {
        // This is the same single check as allowShowEventReportWindow: false only while
        // DYNAMIC_VIEW is recorded.
        if (isDynamicViewShow()) {
            MR2Log.b(LOG_TAG, "isNeedEffectButton,false:isDynamicViewShow");
            return false;
        }

        return true;
    }

    /** No inner window, and neither the settings nor the one-key report window, is open. */
    public boolean isAllDialogHidden() {
        return innerWindowType == NO_WINDOW && !isSettingOrOneKeyReportWindowShowing();
    }

    /** The voice assistant may open only over the bare navigation: no window of any kind is open. */
    public boolean isAllowVoiceAssist() {
        boolean allow = isAllDialogHidden();
        MR2Log.d(LOG_TAG, "isAllowVoiceAssist, " + allow + ", innerWindow:" + getCurrentInnerWindowName());
        return allow;
    }

    public boolean isDynamicViewShow() {
        return innerWindowType == DYNAMIC_VIEW;
    }

    public boolean isPasswayDialogShow() {
        return innerWindowType == PASSWAY_DEL;
    }

    public boolean isRoadYawViewShow() {
        return innerWindowType == ROAD_YAW;
    }

    /**
     * 是否显示setting
     */
    public boolean isSettingWindowShowing() {
        // Reads isSettingEnabled, a separate query from the isSettingVisible used by
        // isSettingOrOneKeyReportWindowShowing. Returns false when no settings callback is set.
        INavigationPresenter.MapSettingWindowCallBack maxSettingCallback = settingWindowCallBack;
        return maxSettingCallback != null && maxSettingCallback.isSettingEnabled();
    }

    public boolean isSettingWindowActive() {
        INavigationPresenter.MapSettingWindowCallBack maxSettingCallback = settingWindowCallBack;
        // Reads isSettingLocked; returns false when no settings callback is set.
        return maxSettingCallback != null && maxSettingCallback.isSettingLocked();
    }

    /**
     * 判断是否正在展示Setting或者上报控件
     */
    public boolean isSettingOrOneKeyReportWindowShowing() {
        // Settings counts when visible and the report counts when enabled. Settings is checked
        // first, so when both hold, only the settings message is logged.
        INavigationPresenter.MapSettingWindowCallBack localSettingCallback = settingWindowCallBack;
        if (localSettingCallback != null && localSettingCallback.isSettingVisible()) {
            MR2Log.d(LOG_TAG, "isWindowShowing is true");
            return true;
        }
        INavigationPresenter.MapReportWindowCallBack maxReportCallback = reportWindowCallBack;
        if (maxReportCallback != null && maxReportCallback.isReportEnabled()) {
            MR2Log.d(LOG_TAG, "isOneKeyReportWindowShowing is true");
            return true;
        }
        return false;
    }

    /**
     * Afterwards every callback-based check reads false and both dismiss methods do nothing.
     * innerWindowType is left unchanged.
     */
    public void resetWindowCallbacks() {
        settingWindowCallBack = null;
        reportWindowCallBack = null;
    }

    public void setMapSettingWindowCallBack(INavigationPresenter.MapSettingWindowCallBack callBack) {
        settingWindowCallBack = callBack;
    }

    public void setMapReportWindowCallBack(INavigationPresenter.MapReportWindowCallBack callBack) {
        reportWindowCallBack = callBack;
    }

    /**
     * The report callback is closed only when it reports enabled, while onSettingClosed goes to
     * the settings callback whenever one is set.
     */
    public void dismissWindows() {
        INavigationPresenter.MapReportWindowCallBack localReportCallback = reportWindowCallBack;
        if (localReportCallback != null && localReportCallback.isReportEnabled()) {
            reportWindowCallBack.onReportClose();
        }
        INavigationPresenter.MapSettingWindowCallBack localSettingWindowCallBack = settingWindowCallBack;
        if (localSettingWindowCallBack != null) {
            localSettingWindowCallBack.onSettingClosed();
        }
    }

    public void dismissReportWindow() {
        // Does nothing when no report callback is registered.
        INavigationPresenter.MapReportWindowCallBack localReportCallback = reportWindowCallBack;
        if (localReportCallback != null) {
            localReportCallback.onReportOpen();
        }
    }
}
