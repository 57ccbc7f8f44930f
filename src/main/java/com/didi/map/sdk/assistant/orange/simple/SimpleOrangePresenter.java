/*
 * Drives a voice-assistant entry point for one page. It registers the page and its UI listener
 * with the VoiceManager singleton, turns page lifecycle events into enter, pause, resume and quit
 * calls, and folds the hide, call and record-permission conditions into a numeric state passed to
 * setStatus. The flags isInit, isHide and isPaused gate most callbacks: initVoiceAssist must run
 * before onResume, onShow or onDestroy do any VoiceManager work. Wakeup events are handled on
 * mHandler and are dropped once the presenter is torn down or another page is VoiceManager's
 * current page.
 */
package com.didi.map.sdk.assistant.orange.simple;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SimpleOrangePresenter extends BaseOrangePresenter {
    private static final String TAG = "Simple_VoiceManager_Orange";

    public SimpleOrangePresenter(Context context, String page) {
        super(context, page);
    }

    /**
     * Passed to VoiceManager through setCurPage; onDestroy compares VoiceManager's listener
     * against this exact instance, so it must stay the same object for the presenter's lifetime.
     */
    private VoiceAssistUIAdapter mVoiceAssistUiListener = new VoiceAssistUIAdapter() {

        @Override
        public void wakeUp(boolean shouldHandle, IHintSoundPlayDone iHintSoundPlayDone) {
            // The checks run when the posted runnable executes, not when wakeUp is called, so a
            // presenter torn down, or no longer the current page, in between does not forward
            // onWakeup.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(!isInit){
                        log("wakeup return for is Destroy");
                        return;
                    }
                    if(!TextUtils.equals(mCurrentPageName, VoiceManager.getInstance().getCurPage())){
                        log("wakeup return for is pause");
                        return;
                    }
                    if (mCallBack != null) {
                        log("mCallBack onWakeup");
                        mCallBack.onWakeup();
                    }
                }
            });
        }

        @Override
        public void audioPermissionForbiden(boolean forbiden) {
            // The state is recomputed before the callback is told, so mCurrentState already
            // reflects the permission change when the callback runs.
            handleStateChanged();
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(forbiden);
            }
        }

        @Override
        public void audioPermissionForbiddenInCallState(boolean b) {
            // Only the state is recomputed; handleStateChanged reads the call state itself, so the
            // flag passed in is not used.
            handleStateChanged();
        }

        @Override
        public String getUiSourcePage() {
            return mCurrentPageName;
        }
    };


    @Override
    public String getClientName() {
        return "DolphinClient";
    }

    @Override
    public void bindView(IAssistantOrangeView orangeView) {
        super.bindView(orangeView);
        // The current state is pushed at once, so a view bound after initialisation shows the
        // latest status instead of waiting for the next setStatus.
        this.orangeView = orangeView;
        orangeView.setStatus(mCurrentState);
    }

    @Override
    public String getLogTAG() {
        return TAG;
    }

    @Override
    public void initVoiceAssist(boolean needCheckResource) {
        super.initVoiceAssist(needCheckResource);
        isInit = true;
        // The page and its listener are registered before initVoiceassist and enterVAScene are
        // called.
        VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
        String userId = UserInfos.a().b().getUserId();
        String phoneNum = UserInfos.a().b().getPhoneNumber();
        int bizId = UserInfos.a().b().a();
        String terminalId = UserInfos.a().b().b();
        // Only whether the terminal id is empty is logged, not its value.
        log("initVoiceAssist userId=" + userId + " phoneNumber=" + phoneNum + " businessID=" + bizId + " hasAccKey=" + !TextUtils.isEmpty(terminalId));
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext(),
                userId, phoneNum, UserInfos.a().b().getToken(), bizId+"", terminalId, cacheActionExecutor, needCheckResource);
        VoiceManager.getInstance().enterVAScene(mCurrentPageName);
        if (mCallBack != null) {
            mCallBack.onInitFinish();
        }
        // Recompute the state so hidden, in-call and permission cases are kept and the view is
        // updated.
        handleStateChanged();
    }

    /**
     * Guards run in order: a non-visible state, state 1 and state 500 each stop the click, and
     * state 500 also shows a toast. Only then are resources checked. When they are missing, a
     * toast is shown and a download starts whose callbacks only log, so the user has to click
     * again once it finishes.
     */
    public void handleClickEvent() {
        if (!OrangeViewState.isVisibleState(mCurrentState)) {
            log("click orange but in not visible state");
            return;
        }

        if (mCurrentState == 1) {
            log("click orange but in STATE_ACTIVE");
            return;
        }

        if (mCurrentState == 500) {
            ToastHelper.showShortInfo(mContext, "当前通话状态，无法使用语音助手");
            return;
        }

        if (!NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(mContext, "语音资源更新中，请稍后再试");
            SpiLoader.getInstance().getDownloadProvider().downloadRes(mContext, new DownloadResCallBack() {
                @Override
                public void onSuccess(String path,String fileName) {
                    log("download res success");
                }

                @Override
                public void onFailure(Exception e,int errorCode) {
                    log("download res onFailure");
                }

                @Override
                public void onProgress(long progress, long max) {

                }
            });
        } else {
            log("checkIsAssistantReady is  download");
            openVoiceAssist();
        }
    }

    private static long lastClickTime;

    /**
     * Returns true when less than 1000 ms have passed since the last accepted call, without moving
     * lastClickTime, so taps are measured against the last accepted one. Example: with calls at 0,
     * 600 and 1100 ms, 600 is rejected and 1100 is accepted because its gap of 1100 is not below
     * 1000. A zero or negative gap is accepted. The field is static, so all instances share one
     * window.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void openVoiceAssist() {
        VoiceManager.getInstance().clickOpenVoiceAssistant();
    }

    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams mParams) {
        super.onCreate(mParams);
        // Permission is reported as not allowed when no checker is set.
        boolean isPermissionAllow = false;
        if (mPermissionCheckerchecker != null) {
            isPermissionAllow = mPermissionCheckerchecker.hasRecordPermission();
        }
        // A missing last location is reported as latitude and longitude 0.
        DIDILocation didiLocation = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastLocation();
        AssistantOmegaReport.didiAssistantIconShow(UserInfos.a().b().getUserId(),
                didiLocation == null ? 0D : didiLocation.getLatitude(), didiLocation == null ? 0D : didiLocation.getLongitude(),
                PageName.getPageNameForOmega(mCurrentPageName), isPermissionAllow,getAssistantProductId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is resumed before initVoiceAssist has set isInit.
        if (isInit) {
            String curPage = VoiceManager.getInstance().getCurPage();
            // This page takes over only when no page is current, this page is current, or the
            // current page has no active UI listener. Otherwise another page still holds the
            // assistant, and an error with code 3 is reported instead.
            if (TextUtils.isEmpty(curPage) || TextUtils.equals(curPage, mCurrentPageName) || (!VoiceManager.getInstance().hasActiveUiListener())) {
                isPaused = false;
                handleStateChanged();
                if (canResumeAssistant()) {
                    VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
                    // The page is registered even without resources, but the assistant is resumed
                    // only once they are downloaded.
                    if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                        VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                    }
                }
            } else {
                log("onResume error isLastPagePaused is false");
                AssistantOmegaReport.didiAssistanceReportError(3,
                        "onResume failed");
            }
        }
    }


    @Override
    public void onShow() {
        super.onShow();
        // Follows onResume but skips the ownership check and clears isHide instead of isPaused.
        if (isInit) {
            isHide = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused is set here, so a pending ready callback from onSettingEnable or
        // onAccountChanged will not start the assistant.
        isPaused = true;
        VoiceManager.getInstance().clearUiListener(mCurrentPageName);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName + "#onPause", mCurrentPageName);
    }

    @Override
    public void onHide() {
        super.onHide();
        isHide = true;
        // With isHide set, handleStateChanged yields state 200.
        handleStateChanged();
        // The page stays registered but with a null listener, so wakeup and permission events no
        // longer reach this presenter.
        VoiceManager.getInstance().setCurPage(mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName);
        // Audio focus is released 500 ms later on mHandler, after the pause call above.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseAudioFocus();
            }
        },500);
    }

    @Override
    public void performOrangeViewClick() {
    }
    
    @Override
    public void performOrangeViewWake() {
    }

    @Override
    public boolean isAllow(Context context) {
        // Reads the setting for the current business type, using the context argument rather than
        // mContext.
        return MapSettingManager.getInstance(context).getExtraStorage(UserInfos.a().b().getBizType()).getIsAllowVoiceAssist();
    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo startPoi) {

    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo endPoi) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isInit) {
            isInit = false;
            VoiceAssistUIListener voiceAssistUIListener = VoiceManager.getInstance().getUiListener(mCurrentPageName);
            // The listener is cleared only if VoiceManager still holds this presenter's own
            // instance, so a listener registered later under the same page name is left in place.
            if (voiceAssistUIListener != null && voiceAssistUIListener == mVoiceAssistUiListener) {
                VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            } else {
                log("ERROR! you can not clear ui listener for " + mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            }
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
        }
        // The callback and context are dropped whether or not init ran.
        mCallBack = null;
        mContext = null;
    }

    @Override
    public void onSettingDisable() {
        log("onSettingDisable");
        // State 400 is set before the isInit check, so it also applies when the assistant was
        // never initialised, and again after the teardown calls.
        setStatus(400);
        if (isInit) {
            isInit = false;
            VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
            setStatus(400);
        }
    }

    @Override
    public void onSettingEnable() {
        // Returns early unless the page name, the attached view group and the callback are all
        // present.
        if (TextUtils.isEmpty(mCurrentPageName) || mAttachViewGroup == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        handleStateChanged();
        // When resources exist, init runs with the resource check. Otherwise init skips it, and
        // the ready callback starts the assistant only if the presenter is still initialised and
        // not paused by then.
        if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            initVoiceAssist(true);
        } else {
            initVoiceAssist(false);
            VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("download ok but isInit is false");
                        return;
                    }
                    if (isPaused) {
                        log("download ok but isPaused is false");
                        return;
                    }
                    NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                }
            });
        }

    }


    @Override
    public void onAccountChanged() {
        if (TextUtils.isEmpty(mCurrentPageName) || mAttachViewGroup == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        // Unlike onSettingEnable, this initialises only when the setting allows it and the
        // presenter is not yet initialised. A disallowed setting does not tear anything down.
        boolean isAllowVoiceAssist = false;
        isAllowVoiceAssist = MapSettingManager.getInstance(mContext).getExtraStorage(
                UserInfos.a().b().getBizType()).getIsAllowVoiceAssist();
        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + isAllowVoiceAssist);
        if (isAllowVoiceAssist) {
            if (!isInit) {
                handleStateChanged();
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    initVoiceAssist(true);
                } else {
                    initVoiceAssist(false);
                    VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                        @Override
                        public void run() {
                            if (!isInit) {
                                log("download ok but isInit is false");
                                return;
                            }
                            if (isPaused) {
                                log("download ok but isPaused is false");
                                return;
                            }
                            NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void handleStateChanged() {
        // Checks run by priority: hidden gives 200 and wins over in-call, which gives 500. A
        // missing checker is treated like a denied permission and gives 300, and only a granted
        // permission gives 0.
        if (isHide) {
            setStatus(200);
            return;
        }
        if (NaviAssistManager.getInstance(mContext).isInCallState()) {
            setStatus(500);
            return;
        }
        if (mPermissionCheckerchecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            setStatus(300);
            return;
        }
        if (mPermissionCheckerchecker.hasRecordPermission()) {
            setStatus(0);
        } else {
            setStatus(300);
        }
    }

}
