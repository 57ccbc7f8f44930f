/*
 * Turns a voice-assistant ActionResult into work on the current driving screen, then reports and
 * speaks the outcome. executeAction checks the VoiceManager scene flags, switches on the action
 * name, gets the home-page SelfDrivingCallback or the navigation SelfNavigationCallback, and
 * parses action_Property into a bean where the action needs parameters. Outcomes flow through
 * playActionContent, handleExecStatus or reportActionResult into dispatchActionResult, which sends
 * the AssistantOmegaReport record and an ActionExecEvent before speaking any text. When speech
 * ends, playTtsText posts either a MultiTurnEvent to keep the dialogue open or a RestartEvent and
 * removes the voice view; report-only paths post the RestartEvent and remove the view themselves.
 * Reported statuses 1, 2 and 3 mostly pair with the result's success, failure and skip texts.
 */
package com.didi.nav.driving.sdk.assistant;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EDAFuncStart;
import com.didi.map.sdk.assistant.action.bean.ETAFuncStart;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.NaviModeSwitch;
import com.didi.map.sdk.assistant.action.bean.NaviPositionCorrect;
import com.didi.map.sdk.assistant.action.bean.NaviViewSwitch;
import com.didi.map.sdk.assistant.action.bean.SugFuncStart;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.ActionExecEvent;
import com.didi.map.sdk.assistant.event.MultiTurnEvent;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.assistant.SelfDrivingCallback;
import com.didi.nav.sdk.common.assistant.SelfNavigationCallback;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.sdk.poibase.SearchOperationStatusCallback;
import com.didi.nav.sdk.common.assistant.VAManager;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and constants; scene, page and callback state is read from the
 * VoiceManager and VAManager singletons on each call, and the same ActionResult and sessionId are
 * passed through every helper.
 */
public class ActionExecutor {
    public static final String TAG = "voas_ActionExecutor";
    /**
     * Shown on the speaking view by playNetExceptionText; the text actually spoken there is the
     * one passed in, not this tip.
     */
    public static final String NET_CHECK_TIP = "请检查网络设置";
    // 正常播报
    public static final int PLAY_TYPE_NORMAL = 0;
    // 网络异常播报
    public static final int PLAY_TYPE_ALT = 1;

    /**
     * 获取请求后指令并执行
     * @param context 上下文
     * @param result 多轮对象
     * @param sessionId sessionID
     */
    public static void executeAction(Context context, final ActionResult result, final String sessionId) {
        // A null result returns at once: nothing is reported, spoken or restarted here.
        if (result == null) {
            MR2Log.error(TAG, "executeAction, params null:" + result);
            return;
        }

        // Both scene guards answer with the skip text and status 3 instead of running the action;
        // through playActionContent an empty skip text instead just restarts the assistant and
        // removes the voice view.
        if (!VoiceManager.getInstance().getIsOnSelfDrivingScene()) {
            MR2Log.error(TAG, "executeAction, false:not OnSelfDriving");
            playActionContent(result, sessionId, 3, result.actionSkipTts);
            return;
        }

        if (!VoiceManager.getInstance().getIsInitVoiceassist()) {
            MR2Log.error(TAG, "executeAction, false:not initVoiceassist");
            playActionContent(result, sessionId, 3, result.actionSkipTts);
            return;
        }

        MR2Log.debug(TAG, "executeAction, result:" + result);
        // Cases that need a screen callback get it from getSelfDrivingCallback or
        // getSelfNavigationCallback, which already speak the skip or failure text before returning
        // null, so a null callback only needs a break.
        switch (result.action) {
            // 推荐，搜索页
            case "sug_func_start": {
                final SelfDrivingCallback selfDrivingCallback = getSelfDrivingCallback(result, sessionId);
                if (selfDrivingCallback == null) {
                    break;
                }
                // A null bean or an empty sug_query counts as a parse failure and speaks the
                // failure text with status 2 in the else branch.
                SugFuncStart sugFuncStart = ActionParser.parserActionProperty(result.action_Property, SugFuncStart.class);
                if (sugFuncStart != null && !TextUtils.isEmpty(sugFuncStart.sug_query)) {
                    // onSugPage returns at once whether the search page opened; reporting and the
                    // success speech for that path are deferred to the callback below, which runs
                    // when the search side reports a status.
                    final boolean openSearch = selfDrivingCallback.onSugPage(sugFuncStart.sug_query, new SearchOperationStatusCallback() {

                        @Override
                        public void onSearchOperationStatus(int status, int bottom, final Activity ac) {
                            MR2Log.debug(TAG, "OnSearchOperationDone: " + status + ", " + bottom);
                            // The status value is only logged; the view's margin is the reported
                            // bottom plus UtilsFunction.dp2pxInt(ac, 6), leaving that gap between
                            // the reported bottom and the attached voice view.
                            int margin = bottom + UtilsFunction.dp2pxInt(ac, 6);
                            // The scene may have ended while the search page was working; then
                            // this action is neither reported nor spoken.
                            if (!VoiceManager.getInstance().getIsOnSelfDrivingScene()) {
                                MR2Log.debug(TAG, "not in SelfDrivingScene");
                                return;
                            }
                            // The home-page voice view is removed before another is attached to
                            // the search Activity, so only the sug_page view remains.
                            VoiceManager.getInstance().removeDidiVoiceView("main_page", 3);
                            //挂载语音view到 ac
                            DidiVoiceViewPresenter presenter = DidiVoiceViewAttachHelper.attachDidiVoiceView(ac,false,
                                    true, false, margin, "sug_page", new SimpleDidiVoiceListener() {

                                        @Override
                                        public void onQuitView(IDidiVoiceView view, int closeType) {
                                            super.onQuitView(view, closeType);
                                            // Quitting the attached view closes the whole
                                            // assistant with the close type the view reported,
                                            // using the search Activity it is attached to.
                                            VoiceManager.getInstance().closeVoiceAssistant(closeType, ac);
                                        }
                                    });
                            // Status 1 is reported first, then the success text is spoken bound to
                            // this presenter with close type 3, so when playback ends without a
                            // further turn playTtsText removes exactly this attached view.
                            completeAction(result, sessionId, 1);
                            playActionTextWithView(result, result.actionSuccTts, presenter, 3);
                        }
                    });
                    // true only means the page opened and the outcome waits for
                    // onSearchOperationStatus; false speaks the failure text with status 2 right
                    // away.
                    if (openSearch) {
                        MR2Log.debug(TAG, "open sug page, waiting for sug result");
                    } else {
                        MR2Log.debug(TAG, "fail to open sug page");
                        playActionContent(result, sessionId, 2, result.actionFailTts);
                    }
                } else {
                    MR2Log.error(TAG, "parser action_Property fail");
                    playActionContent(result, sessionId, 2, result.actionFailTts);
                }
                break;
            }
            // 推荐，兜底
            case "sug_exa_func_start": {
                final SelfDrivingCallback selfDrivingCallback = getSelfDrivingCallback(result, sessionId);
                if (selfDrivingCallback == null) {
                    break;
                }
                // Same EndPoiData shape as navi_poi_func_start, but here the chosen end point is
                // confirmed and the outcome is spoken rather than only reported.
                final EndPoiData fuzzyAction = ActionParser.parserActionProperty(result.action_Property, EndPoiData.class);
                // end_poi and its base_info must both be present; a partly filled bean is treated
                // as a parse failure.
                if (fuzzyAction != null && fuzzyAction.end_poi != null && fuzzyAction.end_poi.base_info != null) {
                    //回调选中的终点
                    if (selfDrivingCallback.onEndPoiConfirmed(fuzzyAction.end_poi.base_info)) {
                        // The boolean from onEndPoiConfirmed alone picks between the success text
                        // with status 1 and the failure text with status 2.
                        playActionContent(result, sessionId, 1, result.actionSuccTts);
                    } else {
                        playActionContent(result, sessionId, 2, result.actionFailTts);
                    }
                    break;
                }
                MR2Log.error(TAG, "parser action_Property fail");
                playActionContent(result, sessionId, 2, result.actionFailTts);
                break;
            }
            // 推荐，列表
            case "navi_poi_func_start": {
                final SelfDrivingCallback selfDrivingCallback = getSelfDrivingCallback(result, sessionId);
                if (selfDrivingCallback == null) {
                    break;
                }
                final EndPoiData action = ActionParser.parserActionProperty(result.action_Property, EndPoiData.class);
                if (action != null && action.end_poi != null && action.end_poi.base_info != null) {
                    //回调选中的终点，成功后重启语音
                    if (selfDrivingCallback.onEndPoiSelected(action.end_poi.base_info)) {
                        // Success speaks nothing: status 1 is only reported, then the assistant
                        // restarts and the voice view is removed with close type 3.
                        reportActionResult(result, sessionId, 1);
                        // Report, then RestartEvent, then view removal: the same order used by
                        // every report-only success path in this switch.
                        EventBus.getDefault().post(new RestartEvent());
                        VoiceManager.getInstance().removeDidiVoiceView(3);
                    } else {
                        playActionContent(result, sessionId, 2, result.actionFailTts);
                    }
                    break;
                }
                MR2Log.error(TAG, "parser action_Property fail");
                playActionContent(result, sessionId, 2, result.actionFailTts);
                break;
            }
            // 开始导航
            case "navi_func_start": {
                SelfDrivingCallback selfDrivingCallback = getSelfDrivingCallback(result, sessionId);
                if (selfDrivingCallback == null) {
                    break;
                }
                //不指定终点回调，成功后重启语音
                if (selfDrivingCallback.onEndPoiSelected(null)) {
                    // null is passed in place of an end point; success and failure follow the same
                    // paths as navi_poi_func_start.
                    reportActionResult(result, sessionId, 1);
                    EventBus.getDefault().post(new RestartEvent());
                    VoiceManager.getInstance().removeDidiVoiceView(3);
                } else {
                    playActionContent(result, sessionId, 2, result.actionFailTts);
                }
                break;
            }
            // 关闭导航
            case "navi_func_stop": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                // stopNavi returns nothing, so once a navigation callback exists this action
                // always reports status 1 and restarts.
                selfNavigationCallback.stopNavi();
                reportActionResult(result, sessionId, 1);
                EventBus.getDefault().post(new RestartEvent());
                VoiceManager.getInstance().removeDidiVoiceView(3);
                break;
            }
            // 剩余时间
            case "eta_func_start": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                ETAFuncStart etaFuncStart = ActionParser.parserActionProperty(result.action_Property, ETAFuncStart.class);
                // eta_format is a template whose {left_dis}, {left_time} and {arrival_time}
                // placeholders are filled from getDestinationName, getRouteText and getNaviText.
                if (etaFuncStart != null && !TextUtils.isEmpty(etaFuncStart.eta_format)) {
                    // Spaces are stripped from the route and destination texts before
                    // substitution; the navi text is used as returned.
                    String ETAText = selfNavigationCallback.getRouteText();
                    if (!TextUtils.isEmpty(ETAText)) {
                        // 去空格
                        ETAText = ETAText.replace(" ", "");
                    }
                    String EDAText = selfNavigationCallback.getDestinationName();
                    if (!TextUtils.isEmpty(EDAText)) {
                        // 去空格
                        EDAText = EDAText.replace(" ", "");
                    }
                    String ArrivalTimeText = selfNavigationCallback.getNaviText();
                    MR2Log.debug(TAG, "EDA_FUNC_START EDAText=" + EDAText);
                    MR2Log.info(TAG, "ETA_FUNC_START ETAText=" + ETAText);
                    // Only an empty route text fails here; a null destination or navi text becomes
                    // an empty string. Example: eta_format "{left_dis}|{left_time}",
                    // getDestinationName "3 km" and getRouteText "12 min" give the spoken text
                    // "3km|12min" with status 1.
                    if (TextUtils.isEmpty(ETAText)) {
                        playActionContent(result, sessionId, 2, result.actionFailTts);
                    } else {
                        playActionContent(result, sessionId, 1,
                                etaFuncStart.eta_format.replace("{left_dis}", EDAText == null ? "" : EDAText).replace("{left_time}", ETAText)
                                        .replace("{arrival_time}", ArrivalTimeText == null ? "" : ArrivalTimeText));
                    }
                } else {
                    MR2Log.error(TAG, "parser action_Property fail");
                    playActionContent(result, sessionId, 2, result.actionFailTts);
                }
                break;
            }
            // 剩余距离
            case "eda_func_start": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                // Mirrors eta_func_start with the same placeholders and space stripping, reading
                // the template from eda_format.
                EDAFuncStart edaFuncStart = ActionParser.parserActionProperty(result.action_Property, EDAFuncStart.class);
                if (edaFuncStart != null && !TextUtils.isEmpty(edaFuncStart.eda_format)) {
                    String ETAText = selfNavigationCallback.getRouteText();
                    if (!TextUtils.isEmpty(ETAText)) {
                        // 去空格
                        ETAText = ETAText.replace(" ", "");
                    }
                    String EDAText = selfNavigationCallback.getDestinationName();
                    if (!TextUtils.isEmpty(EDAText)) {
                        // 去空格
                        EDAText = EDAText.replace(" ", "");
                    }
                    String ArrivalTimeText = selfNavigationCallback.getNaviText();
                    MR2Log.debug(TAG, "EDA_FUNC_START EDAText=" + EDAText);
                    // Here an empty destination-name text is what fails the action; a null route
                    // or navi text becomes an empty string in the template.
                    if (TextUtils.isEmpty(EDAText)) {
                        playActionContent(result, sessionId, 2, result.actionFailTts);
                    } else {
                        playActionContent(result, sessionId, 1,
                                edaFuncStart.eda_format.replace("{left_dis}", EDAText).replace("{left_time}", ETAText == null ? "" : ETAText)
                                        .replace("{arrival_time}", ArrivalTimeText == null ? "" : ArrivalTimeText));
                    }
                } else {
                    MR2Log.error(TAG, "parser action_Property fail");
                    playActionContent(result, sessionId, 2, result.actionFailTts);
                }
                break;
            }
            // 全览
            case "navi_view_full": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                // Already in full view: the skip text is spoken with status 3 and
                // onNaviStateChanged is not called; otherwise state 1 is applied and the success
                // text spoken.
                if (selfNavigationCallback.isFullScreen()) {
                    playActionContent(result, sessionId, 3, result.actionSkipTts);
                    break;
                }
                selfNavigationCallback.onNaviStateChanged(1);
                playActionContent(result, sessionId, 1, result.actionSuccTts);
                break;
            }
            // 退出全览
            case "navi_view_part": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                // Full view is left with state 2 only while it is active; when not full screen the
                // skip text is spoken with status 3.
                if (selfNavigationCallback.isFullScreen()) {
                    selfNavigationCallback.onNaviStateChanged(2);
                    playActionContent(result, sessionId, 1, result.actionSuccTts);
                    break;
                }
                playActionContent(result, sessionId, 3, result.actionSkipTts);
                break;
            }
            // 下一条播报
            case "navi_broadcast_next": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                // The text from getDestinationAddress is itself the spoken success reply with
                // status 1; an empty value speaks the failure text instead.
                String nextBroadcast = selfNavigationCallback.getDestinationAddress();
                MR2Log.debug(TAG, "nextBroadcast:" + nextBroadcast);
                if (TextUtils.isEmpty(nextBroadcast)) {
                    playActionContent(result, sessionId, 2, result.actionFailTts);
                } else {
                    playActionContent(result, sessionId, 1, nextBroadcast);
                }
                break;
            }
            // 位置纠偏
            case "navi_position_correct": {
                final SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                NaviPositionCorrect naviPositionCorrect = ActionParser.parserActionProperty(result.action_Property, NaviPositionCorrect.class);
                // Each clear_position value reads either getNaviStatus or getNaviMode and chooses
                // between acting, the skip text, or a no-road reply from VoiceManager; skip and
                // no-road replies report status 3.
                if (naviPositionCorrect != null && !TextUtils.isEmpty(naviPositionCorrect.clear_position)) {
                    switch (naviPositionCorrect.clear_position) {
                        // 辅路
                        case "side_road":
                            // side_road: status 2 is handed to handleNaviStatus(2), status 1
                            // speaks the skip text, and any other value speaks
                            // getVoiceNoParallelroad.
                            int naviStatus = selfNavigationCallback.getNaviStatus();
                            MR2Log.debug(TAG, "showBtnRoadName: " + naviStatus);
                            if (naviStatus == 2) {
                                boolean result1 = selfNavigationCallback.handleNaviStatus(2);
                                // true reports status 1 without speech, restarts the assistant and
                                // removes the view; false speaks the failure text with status 2.
                                // The same pattern repeats in the cases below.
                                if (result1) {
                                    reportActionResult(result, sessionId, 1);
                                    EventBus.getDefault().post(new RestartEvent());
                                    VoiceManager.getInstance().removeDidiVoiceView(3);
                                } else {
                                    playActionContent(result, sessionId, 2, result.actionFailTts);
                                }
                                break;
                            }
                            if (naviStatus == 1) {
                                playActionContent(result, sessionId, 3, result.actionSkipTts);
                                break;
                            }
                            playActionContent(result, sessionId, 3, VoiceManager.getInstance().getVoiceNoParallelroad());
                            break;
                        // 桥上/桥下自动切换
                        case "auto_bridge":
                            // auto_bridge reads getNaviMode and passes mode 1 or 2 unchanged to
                            // handleNaviStatus; any other mode speaks getVoiceNoBridgeroad.
                            naviStatus = selfNavigationCallback.getNaviMode();
                            MR2Log.debug(TAG, "showBtnRoadName: " + naviStatus);
                            if (naviStatus == 1) {
                                boolean result1 = selfNavigationCallback.handleNaviStatus(1);
                                if (result1) {
                                    reportActionResult(result, sessionId, 1);
                                    EventBus.getDefault().post(new RestartEvent());
                                    VoiceManager.getInstance().removeDidiVoiceView(3);
                                } else {
                                    playActionContent(result, sessionId, 2, result.actionFailTts);
                                }
                                break;
                            }
                            if (naviStatus == 2) {
                                boolean result1 = selfNavigationCallback.handleNaviStatus(2);
                                if (result1) {
                                    reportActionResult(result, sessionId, 1);
                                    EventBus.getDefault().post(new RestartEvent());
                                    VoiceManager.getInstance().removeDidiVoiceView(3);
                                } else {
                                    playActionContent(result, sessionId, 2, result.actionFailTts);
                                }
                                break;
                            }
                            playActionContent(result, sessionId, 3, VoiceManager.getInstance().getVoiceNoBridgeroad());
                            break;
                        // 桥下
                        case "under_bridge":
                            // under_bridge: on mode 2 only isNaviModeSupported(2) is called, and
                            // its boolean picks the report-only success path or the failure text;
                            // mode 1 speaks the skip text, other modes getVoiceNoBridgeroad.
                            naviStatus = selfNavigationCallback.getNaviMode();
                            MR2Log.debug(TAG, "showBtnRoadName: " + naviStatus);
                            if (naviStatus == 2) {
                                boolean result1 = selfNavigationCallback.isNaviModeSupported(2);
                                if (result1) {
                                    reportActionResult(result, sessionId, 1);
                                    EventBus.getDefault().post(new RestartEvent());
                                    VoiceManager.getInstance().removeDidiVoiceView(3);
                                } else {
                                    playActionContent(result, sessionId, 2, result.actionFailTts);
                                }
                                break;
                            }
                            if (naviStatus == 1) {
                                playActionContent(result, sessionId, 3, result.actionSkipTts);
                                break;
                            }
                            playActionContent(result, sessionId, 3, VoiceManager.getInstance().getVoiceNoBridgeroad());
                            break;
                        // 主路
                        case "main_road":
                            // main_road: status 1 is handed to handleNaviStatus(1), status 2
                            // speaks the skip text, and other values speak getVoiceNoParallelroad.
                            naviStatus = selfNavigationCallback.getNaviStatus();
                            MR2Log.debug(TAG, "showBtnRoadName: " + naviStatus);
                            if (naviStatus == 1) {
                                boolean result1 = selfNavigationCallback.handleNaviStatus(1);
                                if (result1) {
                                    reportActionResult(result, sessionId, 1);
                                    EventBus.getDefault().post(new RestartEvent());
                                    VoiceManager.getInstance().removeDidiVoiceView(3);
                                } else {
                                    playActionContent(result, sessionId, 2, result.actionFailTts);
                                }
                                break;
                            }
                            if (naviStatus == 2) {
                                playActionContent(result, sessionId, 3, result.actionSkipTts);
                                break;
                            }
                            playActionContent(result, sessionId, 3, VoiceManager.getInstance().getVoiceNoParallelroad());
                            break;
                        // 主辅路自动切换
                        case "auto_road":
                            // auto_road passes status 1 or 2 unchanged to handleNaviStatus, like
                            // auto_bridge but reading getNaviStatus and falling back to
                            // getVoiceNoParallelroad.
                            naviStatus = selfNavigationCallback.getNaviStatus();
                            MR2Log.debug(TAG, "showBtnRoadName: " + naviStatus);
                            if (naviStatus == 1) {
                                boolean result1 = selfNavigationCallback.handleNaviStatus(1);
                                if (result1) {
                                    reportActionResult(result, sessionId, 1);
                                    EventBus.getDefault().post(new RestartEvent());
                                    VoiceManager.getInstance().removeDidiVoiceView(3);
                                } else {
                                    playActionContent(result, sessionId, 2, result.actionFailTts);
                                }
                                break;
                            }
                            if (naviStatus == 2) {
                                boolean result1 = selfNavigationCallback.handleNaviStatus(2);
                                if (result1) {
                                    reportActionResult(result, sessionId, 1);
                                    EventBus.getDefault().post(new RestartEvent());
                                    VoiceManager.getInstance().removeDidiVoiceView(3);
                                } else {
                                    playActionContent(result, sessionId, 2, result.actionFailTts);
                                }
                                break;
                            }
                            playActionContent(result, sessionId, 3, VoiceManager.getInstance().getVoiceNoParallelroad());
                            break;
                        // 桥上
                        case "on_bridge":
                            // on_bridge: mode 1 calls isNaviModeSupported(1) to decide success,
                            // mode 2 speaks the skip text, other modes speak getVoiceNoBridgeroad.
                            naviStatus = selfNavigationCallback.getNaviMode();
                            MR2Log.debug(TAG, "showBtnRoadName: " + naviStatus);
                            if (naviStatus == 1) {
                                boolean result1 = selfNavigationCallback.isNaviModeSupported(1);
                                if (result1) {
                                    reportActionResult(result, sessionId, 1);
                                    EventBus.getDefault().post(new RestartEvent());
                                    VoiceManager.getInstance().removeDidiVoiceView(3);
                                } else {
                                    playActionContent(result, sessionId, 2, result.actionFailTts);
                                }
                                break;
                            }
                            if (naviStatus == 2) {
                                playActionContent(result, sessionId, 3, result.actionSkipTts);
                                break;
                            }
                            playActionContent(result, sessionId, 3, VoiceManager.getInstance().getVoiceNoBridgeroad());
                            break;
                        default:
                            // An unrecognised clear_position speaks the failure text but reports
                            // status 3, not 2.
                            playActionContent(result, sessionId, 3, result.actionFailTts);
                            break;
                    }

                } else {
                    MR2Log.error(TAG, "parser action_Property fail");
                    playActionContent(result, sessionId, 2, result.actionFailTts);
                }
                break;
            }
            // 开启/关闭 语音
            case "navi_voice_on":
            case "navi_voice_off": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                // The callback returns an execution status rather than a boolean, and
                // handleExecStatus turns it into report and speech; navi_voice_on passes true,
                // navi_voice_off false.
                handleExecStatus(selfNavigationCallback.onEnterNaviWithFlag(context, result.action.equals("navi_voice_on")),
                        result, sessionId);
                break;
            }
            // 开启/关闭 路况
            case "navi_traffic_on":
            case "navi_traffic_off":
                // Traffic toggling works on two screens: in navigation through
                // onShowGuideWithFlag, on main_page through setTrafficEnabled. When neither holds,
                // nothing is reported, spoken or restarted for this action.
                if (VoiceManager.getInstance().getIsOnSelfNavigation()) {
                    MR2Log.debug(TAG, "IsOnSelfNavigation");
                    // getIsOnSelfNavigation was just checked, so a null here can only come from a
                    // missing callback, for which the failure text has already been spoken.
                    SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                    if (selfNavigationCallback == null) {
                        MR2Log.error(TAG, "result.action=" + result.action + " error for SelfNavigationCallback is null");
                        break;
                    }
                    handleExecStatus(selfNavigationCallback.onShowGuideWithFlag(context, result.action.equals("navi_traffic_on")),
                            result, sessionId);
                } else if (VoiceManager.getInstance().getCurPage().equals("main_page")){
                    SelfDrivingCallback selfDrivingCallback = getSelfDrivingCallback(result, sessionId);
                    MR2Log.debug(TAG, "is on driving ");
                    if (selfDrivingCallback == null) {
                        MR2Log.error(TAG, "result.action=" + result.action + " error for SelfDrivingCallback is null");
                        break;
                    }
                    handleExecStatus(selfDrivingCallback.setTrafficEnabled(result.action.equals("navi_traffic_on")), result, sessionId);
                }
                break;

            // 导航模式切换
            case "navi_mode_switch": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                // navi_mode is passed through as text to onNaviTextAction, and the returned status
                // goes to handleExecStatus.
                NaviModeSwitch properties = ActionParser.parserActionProperty(result.action_Property, NaviModeSwitch.class);
                if (properties != null && !TextUtils.isEmpty(properties.navi_mode)) {
                    handleExecStatus(selfNavigationCallback.onNaviTextAction(context, properties.navi_mode), result, sessionId);
                } else {
                    MR2Log.error(TAG, "parser action_Property fail");
                    playActionContent(result, sessionId, 2, result.actionFailTts);
                }
                break;
            }
            // 切换视角
            case "navi_view_switch": {
                SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback(result, sessionId);
                if (selfNavigationCallback == null) {
                    break;
                }
                NaviViewSwitch naviViewSwitch = ActionParser.parserActionProperty(result.action_Property, NaviViewSwitch.class);
                // view_angle is passed through as text to onShowNaviText; a missing bean or empty
                // value is a parse failure.
                if (naviViewSwitch != null && !TextUtils.isEmpty(naviViewSwitch.view_angle)) {
                    handleExecStatus(selfNavigationCallback.onShowNaviText(context, naviViewSwitch.view_angle), result, sessionId);
                } else {
                    MR2Log.error(TAG, "parser action_Property fail");
                    playActionContent(result, sessionId, 2, result.actionFailTts);
                }
                break;
            }
            // 关闭语音
            case "shutdown":
                // shutdown is the only action using close type 1, so after the success text plays
                // the view is removed with that type unless a further turn is taken; an empty
                // success text only reports.
                dispatchActionResult(result, sessionId, 1, result.actionSuccTts,
                        PLAY_TYPE_NORMAL, 1);
                break;
            default:
                // Action names without a dedicated case are sorted again here, letting several
                // names share one reply.
                switch (result.action) {
                    case "traffic_report_request_position":
                    case "traffic_report_success":
                    case "traffic_report_request_type":
                    case "navi_end_replace_multiple":
                    case "navi_end_replace_single":
                    case "navi_end_replace_confirm":
                    case "navi_end_replace_cancel":
                    case "navi_end_replace_ignore":
                    case "navi_end_replace_null":
                        // All of these names get the same fixed reply with status 3, whatever
                        // texts the result carries.
                        playActionContent(result, sessionId, 3, "这可真是难为我了，小滴更擅长帮你查询地点");
                        MR2Log.debug(TAG, "ignore|exception|nosupport");
                        break;
                    case "exception_net_unavailable":
                        // Uses PLAY_TYPE_ALT, so the skip text goes to playNetExceptionText; an
                        // empty skip text only reports, with no speech or restart.
                        playAndReport(result, sessionId, 3, result.actionSkipTts, PLAY_TYPE_ALT);
                        MR2Log.debug(TAG, "exception_net_unavailable");
                        break;
                    case "chat_broadcast": {
                        // An ActionExecResult with exeStatus 0 is attached before dispatch, so the
                        // posted ActionExecEvent carries it along with report status 1.
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        result.executResult = actionExecResult;
                        dispatchActionResult(result, sessionId, 1, result.actionSuccTts, PLAY_TYPE_NORMAL, 3);
                    }
                        break;
                    case "rec_func_star":
                    case "navi_route_switch":
                    case "navi_voice_max":
                    case "ignore":
                    case "exception":
                    default:
                        // Fallback chain: skip text, then failure text, then a fixed default tip,
                        // so playActionContent always gets non-empty text and the assistant always
                        // speaks for these names.
                        String defFailTip = result.actionSkipTts;
                        if (TextUtils.isEmpty(defFailTip)) {
                            defFailTip = result.actionFailTts;
                            if (TextUtils.isEmpty(defFailTip)) {
                                defFailTip = "抱歉，执行失败，请重试";
                            }
                        }
                        playActionContent(result, sessionId, 3, defFailTip);
                        MR2Log.debug(TAG, "ignore|exception|nosupport");
                        break;
                }
                break;
        }
    }
    /**
     * 在主页中获取主页回调
     * @return SelfDrivingCallback
     */
    public static SelfDrivingCallback getSelfDrivingCallback(ActionResult result, String sessionId) {
        // The home-page callback is handed out only while the current page is main_page; elsewhere
        // the skip text is spoken with status 3, and a missing callback speaks the failure text
        // with status 2. On either null return the caller must not speak again.
        if (VoiceManager.getInstance().getCurPage().equals("main_page")) {
            SelfDrivingCallback selfDrivingCallback = VAManager.getInstance().getSelfDrivingCallback();
            if (selfDrivingCallback == null) {
                MR2Log.error(TAG, "getSelfDrivingCallback null");
                playActionContent(result, sessionId, 2, result.actionFailTts);
                return null;
            }
            return VAManager.getInstance().getSelfDrivingCallback();
        } else {
            MR2Log.debug(TAG, "not in self_driving_home");
            playActionContent(result, sessionId, 3, result.actionSkipTts);
            return null;
        }
    }
    /**
     * 在导航页中获取导航回调
     * @return SelfNavigationCallback
     */
    public static SelfNavigationCallback getSelfNavigationCallback(ActionResult result, String sessionId) {
        // Same contract as getSelfDrivingCallback, gated on getIsOnSelfNavigation instead of the
        // page name.
        if (VoiceManager.getInstance().getIsOnSelfNavigation()) {
            SelfNavigationCallback selfNavigationCallback = VAManager.getInstance().getSelfNavigationCallback();
            if (selfNavigationCallback == null) {
                MR2Log.error(TAG, "getSelfNavigationCallback null");
                playActionContent(result, sessionId, 2, result.actionFailTts);
                return null;
            }
            return VAManager.getInstance().getSelfNavigationCallback();
        } else {
            MR2Log.debug(TAG, "not in self_navigation");
            playActionContent(result, sessionId, 3, result.actionSkipTts);
            return null;
        }
    }

    /**
     * Maps a callback status to a report status and text: 0 gives 1 with the success text, 2 gives
     * 2 with the failure text, 1 gives 3 with the skip text. Any other value, such as -1, does
     * nothing: no report, speech or restart.
     */
    public static void handleExecStatus(int exeStatus, ActionResult result, String sessionId) {
        MR2Log.debug(TAG, "exeStatus = " + exeStatus);
        switch (exeStatus) {
            case 0:
                playActionContent(result, sessionId, 1, result.actionSuccTts);
                break;
            case 2:
                playActionContent(result, sessionId, 2, result.actionFailTts);
                break;
            case 1:
                playActionContent(result, sessionId, 3, result.actionSkipTts);
                break;
            default:
                break;
        }
    }
    /**
     * 获取tts文本后播放
     * @param result 多轮对象
     * @param sessionId 会话ID
     * @param exeStatus 执行状态
     * @param playContent 播放内容
     */
    public static void playActionContent(ActionResult result, String sessionId, int exeStatus, String playContent) {
        // Empty text ends the turn without a report or ActionExecEvent: the assistant restarts and
        // the view is removed with close type 3.
        if (TextUtils.isEmpty(playContent)) {
            MR2Log.error(TAG, "Error!!!,playcontent is null !! it is not a normal step");
            EventBus.getDefault().post(new RestartEvent());
            VoiceManager.getInstance().removeDidiVoiceView(3);
        } else {
            MR2Log.error(TAG, "playcontent =" + playContent);
            playAndReport(result, sessionId, exeStatus, playContent, PLAY_TYPE_NORMAL);
        }
    }

    /**
     * 上报并播放TTS
     */
    public static void playAndReport(ActionResult result, String sessionId, int exeStatus, String playContent, int playType) {
        // Always uses close type 3, the type most actions remove the voice view with.
        dispatchActionResult(result, sessionId, exeStatus, playContent, playType, 3);
    }

    /**
     * Central sink for outcomes: the report and the ActionExecEvent go out before any speech, so
     * they are sent even when playContent is empty; speech is then skipped and closing the view is
     * left to the caller.
     */
    public static void dispatchActionResult(ActionResult result, String sessionId, int exeStatus, String playContent, int playType, int closeType) {
        if (result == null) {
            MR2Log.error(TAG, "onActionResult return for result is null , playcontent=" + playContent + " playType=" + playType + " closeType=" + closeType);
            return;
        }
        // exeStatus is sent as a string together with the user id from NavigationGlobalInfo and
        // the action name.
        AssistantOmegaReport.didiAssistantActionReport(result, NavigationGlobalInfo.getInstance().getUserId(),
                sessionId, result.action, String.valueOf(exeStatus));
        //上报执行结果
        EventBus.getDefault().post(new ActionExecEvent(result, exeStatus));

        if (!TextUtils.isEmpty(playContent)) {
            // Any playType other than PLAY_TYPE_ALT takes the normal path, including the -1 from
            // reportActionResult, although that path is never reached there because its text is
            // null.
            if (playType != PLAY_TYPE_ALT) {
                //正常时语音播报
                playTtsText(result, playContent, null , closeType);
            } else {
                //网络异常时播报
                playNetExceptionText(playContent);
            }
        }
    }
    /**
     * 仅上报执行结果
     */
    public static void reportActionResult(ActionResult result, String sessionId, int exeStatus) {
        // Passes no text, so nothing is spoken and the -1 play and close types are never used;
        // callers restart the assistant and remove the view themselves.
        dispatchActionResult(result, sessionId, exeStatus, null, -1, -1);
    }

    /**
     * 语音播报
     */
    public static void playTtsText(final ActionResult result, String text, final DidiVoiceViewPresenter presenter, final int closeType) {
        MR2Log.debug(TAG, "playText: " + text);
        // The speaking view shows the same text that is being spoken.
        VoiceManager.getInstance().showSpeakingView(text);
        VATtsText tts = new VATtsText(0, text, "", "");
        VATTsPlayer.getInstance().playVoiceAssistText(tts, new NavTtsStatusListener() {
            // When VoiceManager says the dialogue should continue for this result, the view stays
            // and a MultiTurnEvent carrying the result is posted; otherwise the assistant restarts
            // and the view of the given presenter, which may be null, is removed with closeType.
            @Override
            public void onPlayComplete() {
                //判断是否在多轮模式
                if (VoiceManager.getInstance().shouldContinueMultiTurn(result)) {
                    MultiTurnEvent multiTurnEvent = new MultiTurnEvent();
                    multiTurnEvent.actionResult = result;
                    EventBus.getDefault().post(multiTurnEvent);
                } else {
                    MR2Log.debug(TAG, "playText onPlayComplete");
                    EventBus.getDefault().post(new RestartEvent());
                    VoiceManager.getInstance().removeDidiVoiceView(presenter, closeType);
                }
            }
        });

    }
    /**
     * 网络异常语音播报
     */
    public static void playNetExceptionText(final String text) {
        MR2Log.debug(TAG, "playTextNetException: " + text);
        // The view shows NET_CHECK_TIP while text is spoken through TtsPlayer; unlike playTtsText
        // there is no multi-turn check, and completion always restarts and removes the view with
        // close type 3.
        VoiceManager.getInstance().showSpeakingViewNetException(NET_CHECK_TIP);
        TtsPlayer.broadcastWithListener(text, new com.didi.nav.sdk.common.tts.NavTtsStatusListener() {
            @Override
            public void onPlayComplete() {
                MR2Log.info(TAG, "playTextNetException onPlayComplete");
                EventBus.getDefault().post(new RestartEvent());
                VoiceManager.getInstance().removeDidiVoiceView(3);
            }
        });
    }

    /**
     * 完成执行动作
     * @param result 当前动作结果
     * @param sessionId 当前sessionId
     * @param execStatus 执行状态
     */
    public static void completeAction(ActionResult result, String sessionId, int execStatus) {
        // Reports without speech, exactly as reportActionResult; the search-page callback calls it
        // before speaking the success text.
        reportActionResult(result, sessionId, execStatus);
    }

    /**
     * 播放tts
     * @param result 当前动作结果
     * @param tip 播放的文本内容
     * @param presenter voiceView的实例
     * @param closeType 执行结束的关闭类型
     */
    public static void playActionTextWithView(ActionResult result, String tip, DidiVoiceViewPresenter presenter, int closeType) {
        // Keeps the attached presenter, so the view removed after playback is the one passed in
        // rather than the default view.
        playTtsText(result, tip, presenter, closeType);
    }
}
