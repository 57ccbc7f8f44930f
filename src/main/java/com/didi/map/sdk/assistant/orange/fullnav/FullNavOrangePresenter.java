/*
 * Connects the voice assistant to the full navigation page and carries out the actions the
 * assistant sends back. initVoiceAssist builds one cached IActionExecutor and registers it with
 * both VoiceManager and NaviAssistManager. That executor handles volume, brightness, broadcast
 * mode, the voice square, shutdown and network errors itself, and passes every other action to
 * mActionExecutor. The lifecycle callbacks use the isInit, isHide and isPaused flags. The
 * assistant resumes only while the page is both shown and resumed, and it is paused with its UI
 * listener cleared as soon as either hide or pause occurs. mVoiceAssistUiListener gives
 * VoiceManager page, user, location, road and map data, and forwards wake-up and permission events
 * to mCallBack.
 */
package com.didi.map.sdk.assistant.orange.fullnav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.OrangeActionExecutor;
import com.didi.map.sdk.assistant.spi.BIProviderLoader;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * The fields used here but not declared here (mContext, mCallBack, mHandler, isInit, isHide,
 * isPaused, cacheActionExecutor, mActionExecutor, mCurrentPageName) come from BaseOrangePresenter.
 */
public class FullNavOrangePresenter extends BaseOrangePresenter implements IOrangeAssistantPresenter {

    /**
     * Returned by getLogTAG and used as the tag for this presenter's log output.
     */
    private static final String TAG = "FullNavOrange";

    public FullNavOrangePresenter(Context context, String pageName) {
        super(context, pageName);
    }

    @Override
    public void bindView(IAssistantOrangeView orangeView) {
        super.bindView(orangeView);
    }

    @Override
    public void handleStateChanged() {

    }

    @Override
    public void onAccountChanged() {

    }

    @Override
    public void onSettingEnable() {

    }

    @Override
    public void onSettingDisable() {

    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo startPoi) {

    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo endPoi) {

    }


    @Override
    public String getLogTAG() {
        return TAG;
    }

    @Override
    public String getClientName() {
        // Returns a fixed client name that does not depend on the user or the page.
        return "DolphinClient";
    }

    @Override
    public boolean isAllow(Context context) {
        // Reads the allow flag from the extra storage selected by the current user's business
        // type, so two business types can give different answers on the same device.
        return MapSettingManager.getInstance(context)
                .getExtraStorage(UserInfos.a().b().getBizType())
                .getIsAllowVoiceAssist();
    }

    @Override
    public void initVoiceAssist(boolean isBackground) {
        // Base initialization runs first. Because isInit only turns true afterwards, the lifecycle
        // callbacks below stay inactive until this setup has started.
        super.initVoiceAssist(isBackground);

        isInit = true;
        // Each local case ends with return. Only the default case, and navi_end_replace_ignore
        // without keep_listen 1, fall through to the page's mActionExecutor below the switch.
        cacheActionExecutor = new IActionExecutor() {
            @Override
            public void executeAction(ActionResult actionResult) {
                ActionExecResult exeResult;
                // A null result or an empty action is reported with status 2 right away.
                // actionResult may be null here and is passed on unchanged, and no executResult is
                // attached to it.
                if (actionResult == null || TextUtils.isEmpty(actionResult.action)) {
                    exeResult = new ActionExecResult();
                    exeResult.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(exeResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                    return;
                }
                switch (actionResult.action) {
                    // These two actions go to ignoreActionResult and never reach mActionExecutor.
                    case "ignore":
                    case "exception":
                        ignoreActionResult(actionResult);
                        log("ignore|exception|nosupport");
                        return;
                    case "navi_end_replace_ignore":
                        // With keep_listen 1 the action is reported with status 0 and ends here.
                        // With any other value, for example 0, the break hands it to
                        // mActionExecutor like an unknown action.
                        if (actionResult.keep_listen == 1) {
                            ActionExecResult result = new ActionExecResult();
                            result.exeStatus = 0;
                            OrangeActionExecutor.handleExeStatus(result, actionResult, VoiceManager.getInstance().mCurSessionId);
                            return;
                        }
                        break;
                    case "chat_broadcast":
                        // Nothing is executed locally. Status 0 is stored on actionResult before
                        // it is reported, so handleExeStatus sees the same object on both
                        // arguments.
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult,
                                VoiceManager.getInstance().mCurSessionId);
                        return;
                    case "exception_net_unavailable":
                        //网络异常提示
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId,
                                3, actionResult.actionSkipTts, 1);
                        return;
                    case "shutdown":
                        //应用退出
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId,
                                1, actionResult.actionSuccTts, 0, 1);
                        return;
                    case "volume_change":
                        // actionExecResult was declared in the chat_broadcast case. Its scope is
                        // the whole switch block but it starts uninitialized in each case, so
                        // every case that uses it must assign it first.
                        actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        // The status starts at 0 and the chosen helper receives the result object.
                        // An empty or unrecognized type sets 2. For example, "up" calls
                        // setVolumeUp(actionExecResult), and "louder" falls to default and gives
                        // 2.
                        String type = actionResult.getVolumeAction();
                        if (TextUtils.isEmpty(type)) {
                            actionExecResult.exeStatus = 2;
                        } else {
                            switch (type) {
                                case "max":
                                    setVolumeMax(actionExecResult);
                                    break;
                                case "min":
                                    setVolumeMin(actionExecResult);
                                    break;
                                case "up":
                                    setVolumeUp(actionExecResult);
                                    break;
                                case "down":
                                    setVolumeDown(actionExecResult);
                                    break;
                                default:
                                    actionExecResult.exeStatus = 2;
                            }
                        }
                        // The result is attached to actionResult before reporting, as in the other
                        // local cases.
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult,
                                VoiceManager.getInstance().mCurSessionId);
                        return;
                    case "bright_change":
                        actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        // type was declared in the volume case and is reassigned here. It follows
                        // the same min/max/up/down pattern as volume, with unknown or empty values
                        // giving status 2.
                        type = actionResult.getBrightAction();
                        if (TextUtils.isEmpty(type)) {
                            actionExecResult.exeStatus = 2;
                        } else {
                            switch (type) {
                                case "min":
                                    setBrightnessMin(actionExecResult);
                                    break;
                                case "max":
                                    setBrightnessMax(actionExecResult);
                                    break;
                                case "up":
                                    setBrightnessUp(actionExecResult);
                                    break;
                                case "down":
                                    setBrightnessDown(actionExecResult);
                                    break;
                                default:
                                    actionExecResult.exeStatus = 2;

                            }
                        }
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult,
                                VoiceManager.getInstance().mCurSessionId);
                        return;
                    case "navi_broadcast_change":
                        actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        type = actionResult.getNavBroadcastChangeAction();
                        if (TextUtils.isEmpty(type)) {
                            actionExecResult.exeStatus = 2;
                        } else {
                            // The current broadcast type is read once before the switch. "full"
                            // corresponds to 0 and "part" to 1. For example, "full" while origin
                            // is 0 gives status 1 and leaves the setting unchanged, while "full"
                            // while origin is 1 writes 0 and gives status 0.
                            int origin = HaiTunMapSettingManager.getInstance(mContext).getNavTTSBroadcastType();
                            switch (type) {
                                case "full":
                                    if (origin == 0) {
                                        actionExecResult.exeStatus = 1;
                                    } else {
                                        actionExecResult.exeStatus = 0;
                                        HaiTunMapSettingManager.getInstance(mContext).setNavTTSBroadcastType(0);
                                    }
                                    break;
                                case "part":
                                    if (origin == 1) {
                                        actionExecResult.exeStatus = 1;
                                    } else {
                                        actionExecResult.exeStatus = 0;
                                        HaiTunMapSettingManager.getInstance(mContext).setNavTTSBroadcastType(1);
                                    }
                                    break;
                                default:
                                    actionExecResult.exeStatus = 2;
                            }
                        }
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult,
                                VoiceManager.getInstance().mCurSessionId);
                        return;
                    case "turn_on_voice_square":
                        actionExecResult = new ActionExecResult();
                        // The page opens only when the voice square is enabled and mContext
                        // exists. Either failing condition gives status 2 without starting
                        // anything.
                        if (isVoiceSquareOpen()) {
                            if (mContext != null) {
                                actionExecResult.exeStatus = 0;
                                // The route URI is opened with ACTION_VIEW. setPackage limits
                                // resolution to the package name returned for mContext, so other
                                // apps cannot handle the intent.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("OneTravel://router/page/speechsquare?from_page=assistant"));
                                intent.setPackage(WsgSecInfo.n0(mContext));
                                mContext.startActivity(intent);
                            } else {
                                actionExecResult.exeStatus = 2;
                            }

                        } else {
                            actionExecResult.exeStatus = 2;
                        }
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult,
                                VoiceManager.getInstance().mCurSessionId);
                        return;
                    default:
                        break;
                }

                // mActionExecutor is read each time an action runs, so assigning it later changes
                // where unhandled actions go. While it is null, those actions are ignored.
                if (mActionExecutor == null) {
                    ignoreActionResult(actionResult);
                    return;
                }

                // A null result from the page executor counts as not handled and is ignored. Any
                // non-null result is reported with the current session id.
                ActionExecResult execResult = mActionExecutor.executeAction(actionResult);
                if (execResult == null) {
                    ignoreActionResult(actionResult);
                } else {
                    OrangeActionExecutor.handleExeStatus(execResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                }
            }
        };

        // The page and its UI listener are registered with VoiceManager before initVoiceassist
        // runs, so the listener is already in place during initialization.
        VoiceManager.getInstance().setCurPage("navi_page", mVoiceAssistUiListener);
        // User identity is read fresh on every init, which picks up the current account rather
        // than one cached in this presenter.
        String userId = UserInfos.a().b().getUserId();
        String phone = UserInfos.a().b().getPhoneNumber();
        int businessID = UserInfos.a().b().a();
        String accKey = UserInfos.a().b().b();
        log("initVoiceAssist userId=" + userId + " phoneNumber=" + phone + " businessID=" + businessID);
        // The application context is passed rather than the page context. The integer business id
        // is turned into a string by concatenating it with "".
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext(), userId,
                phone, UserInfos.a().b().getToken(), businessID + "", accKey, cacheActionExecutor, isBackground);
        //设置ActionExecutor
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);

    }

    /**
     * Built when the presenter is constructed. Every page-identifying method here uses the fixed
     * "navi_page", independent of the pageName given to the constructor.
     */
    private VoiceAssistUIListener mVoiceAssistUiListener = new VoiceAssistUIListener() {
        @Override
        public String getUiSourcePage() {
            return "navi_page";
        }

        @Override
        public String getPageId() {
            // The id is derived from "navi_page", whereas the icon report in onCreate uses
            // mCurrentPageName.
            return PageName.getPageNameForOmega("navi_page");
        }

        @Override
        public String getDriverId() {
            return UserInfos.a().b().getUserId();
        }

        @Override
        public RpcPoiBaseInfo getCurLatLng() {
            // Uses the last known location without requesting a new fix. It returns null when
            // there is none; otherwise it returns a new RpcPoiBaseInfo with only lat and lng set.
            DIDILocation location = DIDILocationManager.getInstance(mContext).getLastLocation();
            if (location != null) {
                RpcPoiBaseInfo info = new RpcPoiBaseInfo();
                info.lat = location.getLatitude();
                info.lng = location.getLongitude();
                return info;
            }
            return null;
        }

        @Override
        public String getLinkName() {
            // Delegates to getHostLinkName, which returns null while mCallBack is unset.
            return getHostLinkName();
        }

        @Override
        public Latlng getMapCenter() {
            return getHostMapCenter();
        }

        @Override
        public void onMultiTurnFinish() {
            // These forwarders drop the event silently while mCallBack is null.
            if (mCallBack != null) {
                mCallBack.onMultiTurnFinish();
            }
        }

        @Override
        public void audioPermissionForbiddenInCallState(boolean isForbidden) {
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiddenInCallState(isForbidden);
            }
        }

        @Override
        public void audioPermissionForbiden(boolean isForbiden) {
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(isForbiden);
            }
        }

        @Override
        public void wakeUp(final boolean isClickOrange, final IHintSoundPlayDone callBack) {
            // The work is posted to mHandler, so mCallBack is checked when the Runnable runs, not
            // when the wake-up arrives.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack == null) {
                        log("wakeup return failed,mCallBack is null");
                        return;
                    }
                    // The operation event is reported whether the wake-up succeeded or failed. It
                    // is skipped only when mCallBack was null and the method returned early.
                    boolean isSuccess = mCallBack.onWakeupWithResult(isClickOrange, callBack);
                    if (isSuccess) {
                        log("wakeup return success");
                    } else {
                        log("wakeup return failed");
                    }
                    BIProviderLoader.getInstance()
                            .reportOperationEvent(mContext, 5, getPageId(), 0, "", null);
                }
            });
        }
    };

    /**
     * Reads the road name from the host callback on each call, with no caching.
     */
    private String getHostLinkName() {
        if (mCallBack != null) {
            return mCallBack.getCurrentRoadName();
        }
        return null;
    }

    @Override
    public void performOrangeViewClick() {

    }

    @Override
    public void performOrangeViewWake() {

    }

    @Override
    public void onCreate(InitParams params) {
        super.onCreate(params);

        // The page listener is registered again before the readiness check, so the assistant that
        // starts in the Runnable finds this page's listener in place.
        VoiceManager.getInstance().setCurPage("navi_page", mVoiceAssistUiListener);

        // 再次确认助手准备完成后启动语音助手
        VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
            @Override
            public void run() {
                NaviAssistManager.getInstance(mContext).startVoiceAssistant();
            }
        });
        // 设置actionExecutor
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);

        // A missing permission checker counts as no permission. The report is sent only when
        // permission is granted, so the hasRecordPermission argument is always true in this call.
        boolean hasRecordPermission = mPermissionCheckerchecker != null && mPermissionCheckerchecker.hasRecordPermission();
        if (hasRecordPermission) {
            DIDILocation location = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastLocation();
            // A missing location is reported as 0.0 for both latitude and longitude rather than
            // skipping the report.
            AssistantOmegaReport.didiAssistantIconShow(UserInfos.a().b().getUserId(),
                    location == null ? 0.0 : location.getLatitude(), location == null ? 0.0 : location.getLongitude(),
                    PageName.getPageNameForOmega(mCurrentPageName),
                    hasRecordPermission,
                    getAssistantProductId());
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        // Resuming needs both flags clear. For example, onShow while paused sets isHide false but
        // does not resume. The later onResume then sees isHide false and resumes.
        if (isInit) {
            isHide = false;
            if (!isPaused) {
                VoiceManager.getInstance().setCurPage("navi_page", mVoiceAssistUiListener);

                // The assistant resumes only when isDownLoad reports true for this context.
                // Otherwise only the listener is registered.
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
            // 设置actionExecutor
            NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
        }
    }

    @Override
    public void onHide() {
        super.onHide();

        // Hiding clears the listener, releases audio focus and pauses the assistant with its own
        // reason string, which tells it apart from the pause done in onPause.
        if (isInit) {
            isHide = true;
            VoiceManager.getInstance().clearUiListener("navi_page");
            releaseAudioFocus();

            VoiceManager.getInstance().pauseVoiceAssistant(mContext, "FullNavOrange#onHide", "navi_page");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors onShow with the roles of the two flags swapped. initAssistantConfig runs on
        // every resume once initialized, whether or not the page is hidden.
        if (isInit) {
            isPaused = false;
            if (!isHide) {
                VoiceManager.getInstance().setCurPage("navi_page", mVoiceAssistUiListener);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
            // 设置actionExecutor
            NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
            initAssistantConfig();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Same teardown as onHide, but it sets isPaused. Showing again will then not resume until
        // onResume clears this flag.
        if (isInit) {
            isPaused = true;
            VoiceManager.getInstance().clearUiListener("navi_page");
            releaseAudioFocus();

            VoiceManager.getInstance().pauseVoiceAssistant(mContext, "FullNavOrange#onPause", "navi_page");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isInit turns the show, hide, resume and pause handlers into no-ops until
        // initVoiceAssist runs again. The listener is cleared here, but the assistant is not
        // paused.
        isInit = false;
        VoiceManager.getInstance().clearUiListener("navi_page");
    }
}
