/*
 * Contract a navigation page implements so that voice-assistant code can read navigation state and
 * drive it. The state covers status, mode, count, traffic, destination, texts and whether the page
 * is full screen. Callers can also step navigation through start, pause, resume, finish, stop and
 * close, show guidance, and pass action results to be checked, handled directly or handled
 * asynchronously. VAManager holds the current implementation: setSelfNavigationCallback stores it,
 * and quitting navigation or driving drops it.
 */
package com.didi.nav.sdk.common.assistant;

import android.content.Context;

import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.navi.outer.navigation.INaviWrapper;

public interface SelfNavigationCallback {
    int onEnterNaviWithFlag(Context context, boolean flag);

    int onShowNaviText(Context context, String requestId);

    int onNaviTextAction(Context context, String action);

    boolean handleExecResult(ActionExecResult exeResult);

    void onNaviStateChanged(int errNo);

    boolean isFullScreen();

    int onShowGuideWithFlag(Context context, boolean broadcastGuide);

    int onShowGuide(Context context, int action);

    INaviWrapper.TrafficInfo getTrafficInfo();

    boolean isNaviActive(int isShowFakeNavi);

    boolean handleNaviStatus(int status);

    int getNaviStatus();

    void stopNavi();

    String getDestinationName();

    String getDestinationAddress();

    void onStartNavi();

    void onPauseNavi();

    void onResumeNavi();

    void onFinishNavi();

    boolean isNaviModeSupported(int naviMode);

    int getNaviMode();

    boolean handleActionResult(ActionResult contentData);

    boolean handleActionResultAsync(ActionResult contentData);

    boolean checkActionResult(ActionResult contentData);

    void onNaviClose();

    String getNaviText();

    String getRouteText();

    int getNaviCount();


}
