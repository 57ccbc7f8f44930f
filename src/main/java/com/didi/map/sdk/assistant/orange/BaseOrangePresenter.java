/*
 * Shared lifecycle and state base for the voice-assistant presenters. onCreate takes the host
 * callback, executor and container from InitParams. It then either starts assistant setup, waiting
 * on a resource download if needed, or sets state 400 when isAllow rejects. It also registers a
 * local settings receiver and an EventBus subscription, both of which onDestroy removes. setStatus
 * is the single path that records mCurrentState and forwards it to the bound view and the host
 * callback. Subclasses supply the client name, log tag, state handling and account and setting
 * reactions. The class also attaches a floating keyboard view to the Activity content and runs
 * volume and brightness commands that report through ActionExecResult.exeStatus.
 */
package com.didi.map.sdk.assistant.orange;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.PermissionChecker;
import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.sug.FloatOrangeView;
import com.didi.map.sdk.assistant.ui.AudioPermissionHelper;
import com.didi.map.sdk.assistant.util.AppSettingManager;
import com.didi.map.sdk.assistant.util.AudioFocusUtil;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseOrangePresenter implements IOrangeAssistantPresenter {
    //当前状态
    protected int mCurrentState = -1;


    public static final String CLIENT_NAME_DRIVER ="DriverClient";

    /**
     * 各客户端的clientName
     */
    public static final String CLIENT_NAME_DIDI_CLIENT = "DidiClient";//乘客端

    public static final String CLIENT_NAME_CRUISE = "TaxiDidiClient";//巡游端
    public static final String CLIENT_NAME_DOLPHIN = "DolphinClient";//海豚端
    public static final String CLIENT_NAME_OLDMAN_CLIENT = "OldManClient";



    protected Context mContext;
    protected IActionExecutorWithResult mActionExecutor;

    protected RpcPoiBaseInfo mStartPoi;
    protected RpcPoiBaseInfo mEndPoi;

    //用于Activity承载子界面的ViewGroup
    protected ViewGroup mAttachViewGroup;

    protected HostCallBack mCallBack;

    /**
     * The download-ready runnable in onCreate starts the assistant only once this is true; this
     * class itself never sets it.
     */
    protected boolean isInit = false;//是否初始化完毕
    protected boolean isPaused = false;//宿主activity是否处于onPaused状态下
    /**
     * The OldMan subclass checks this in onShow; this class only writes it into log lines.
     */
    protected boolean isHide = false;//宿主activity是否处于onHide状态下
    protected String mCurrentPageName;//用于标记当前的视图

    protected IActionExecutor cacheActionExecutor;//指令缓存器
    protected IAssistantOrangeView orangeView;//语音动画界面

    protected WeakReference<Fragment> fragmentWeakReference;//宿主fragment的弱引用

    protected PermissionChecker mPermissionCheckerchecker;
    protected AudioPermissionHelper mPermissionHelper;

    /**
     * The handler is bound to the main looper, so posted work runs on the UI thread. onDestroy
     * clears every pending message.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered in onCreate and unregistered in onDestroy. It reacts only to the
     * settings-direction action carrying the tag voice_assist, and then re-checks isAllow instead
     * of reading a value from the intent.
     */
    protected BroadcastReceiver mMapSettingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (context == null || intent == null) {
                log("can not receive mapsetting");
                return;
            }
            final String action = intent.getAction();
            if (!TextUtils.equals("android.intent.action.SettingDirectionReceiver", action)) {
                return;
            }
            String tag = intent.getStringExtra("setting_nav_tag");
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if ("voice_assist".equals(tag)) {
                boolean isAllowVoiceAssist = isAllow(mContext);
                log("setting config changed isAllowVoiceAssist=" + isAllowVoiceAssist);
                if (isAllowVoiceAssist) {
                  onSettingEnable();
                } else {
                    onSettingDisable();
                }
            }
        }
    };

    /**
     * 语音设置可用
     */
    public abstract void onSettingEnable();

    /**
     * 语音设置不可用
     */
    public abstract void onSettingDisable();


    /**
     * 是否播语音的开关，司机端返回false
     */
    public boolean isVoiceSquareOpen() {
        // True for every client except when the settings manager reports the driver client.
        return !HaiTunMapSettingManager.isDriverClient();
    }


    /**
     * Returns false without touching any views when the context is not a live Activity or the
     * decor or content view is missing. Otherwise it adds a freshly generated FloatOrangeView to
     * android.R.id.content, full width with wrapped height, placed by getKeyboardViewGravity.
     */
    @Override
    public boolean attachKeyboardView(Bundle extra) {
        if (!(mContext instanceof Activity)) {
            log("attachKeyboardView for mContext is not activity ");
            return false;
        }
        Activity act = (Activity) mContext;
        if (act.isFinishing() || act.isDestroyed()) {
            log("attachKeyboardView for mContext is activity is finished");
            return false;
        }
        ViewGroup rootView = (ViewGroup) act.getWindow().getDecorView();
        if (rootView == null) {
            log("attachKeyboardView for rootView is null");
            return false;
        }
        ViewGroup contentView = (ViewGroup) rootView.findViewById(android.R.id.content);
        if (contentView == null) {
            log("attachKeyboardView for contentView  is null");
            return false;
        }

        int keyboradOrangeViewId = R.id.ddvoice_orange_icon_on_keyboard_id;
        View existView = contentView.findViewById(keyboradOrangeViewId);
        // A fixed id is reused, so repeated calls replace the previous view instead of stacking
        // duplicates.
        if (existView != null) {
            //如果已存在，则先删除
            log("attachKeyboardView has already attach");
            contentView.removeView(existView);
        }

        FloatOrangeView orangeView = genSugOrangeView(extra);
        // The view is added invisible; nothing in this method makes it visible.
        orangeView.setVisibility(View.INVISIBLE);
        orangeView.setId(keyboradOrangeViewId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = getKeyboardViewGravity();

        contentView.addView(orangeView, layoutParams);
        // Only presenters that also implement IKeyboardPresenter bind themselves to the new view.
        // For other presenters the view is added but left unbound.
        if (this instanceof IKeyboardPresenter) {
            bindView(orangeView);
        }
        return true;
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    @Nullable
    public Fragment getHostFragment() {
        if (fragmentWeakReference != null) {
            return fragmentWeakReference.get();
        }
        return null;
    }

    /**
     * Returns null until onCreate has stored a callback.
     */
    public Latlng getHostMapCenter() {
        if (mCallBack != null) {
            return mCallBack.getHostMapCenter();
        }
        return null;
    }

    public FloatOrangeView genSugOrangeView(Bundle extra) {
        return new FloatOrangeView(mContext, extra);
    }

    public abstract String getLogTAG();


    public BaseOrangePresenter(Context context, String pageName) {
        this(context, pageName, null);
    }

    /**
     * The fragment is held weakly, so getHostFragment can return null once it has been collected.
     */
    public BaseOrangePresenter(Context context, String pageName, @Nullable Fragment fragment) {
        log("*****init start**** fragment=" + (fragment));
        mContext = context;
        mCurrentPageName = pageName;
        if (fragment != null) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }
        log("*****init end****");
    }

    @Override
    public boolean isInitFinish() {
        return isInit;
    }

    /**
     * 当前是否支持语音，默认返回true
     */
    public boolean isAllow(Context context) {
        return true;
    }


    /**
     * 处理当前的状态
     */
    public abstract void handleStateChanged();


    /**
     * 设置当前状态，并通知视图和宿主
     *
     * @param status
     */
    public void setStatus(int status) {
        log("setStatus status=" + status);
        mCurrentState = status;
        // The view and the host are each optional and are skipped when missing, but the state is
        // always recorded first.
        if (orangeView != null) {
            orangeView.setStatus(mCurrentState);
        }
        if (mCallBack != null) {
            mCallBack.onStatusChanged(status);
        }
    }

    @Override
    @CallSuper
    public void onCreate(InitParams params) {
        log("onCreate params=" + params);
        // With null params nothing is set up or registered, so later calls such as
        // getHostMapCenter keep returning null.
        if (params == null) {
            log("ERROR! YOU MUST INPUT PARAMS WHEN ONCREATE!");
            return;
        }

        mPermissionCheckerchecker = new PermissionChecker(mContext);
        mPermissionHelper = new AudioPermissionHelper();

        mCallBack = params.getHostCallBack();
        mActionExecutor = params.getExecutor();

        mAttachViewGroup = params.getVoiceAssistantContainer();
        // When this check fails, the assistant is never initialised and the state goes straight to
        // 400.
        if(isAllow(mContext)){

            handleStateChanged();

            //1、初始化确保orange资源已经下载
            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                initVoiceAssist(true);
            } else {
                initVoiceAssist(false);
                VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                    @Override
                    public void run() {

                        // The callback can arrive before initialisation completes; it starts the
                        // assistant only if isInit is set by then.
                        if (!isInit) {
                            log("download ok but isInit is false");
                            return;
                        }
                        NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                    }
                });
            }
        }else{
            setStatus(400);
        }

        // Registered whether or not isAllow passed, so a later setting change can still reach
        // onSettingEnable.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMapSettingReceiver, new IntentFilter("android.intent.action.SettingDirectionReceiver"));

        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 判断是否能够唤醒守候(在点击orangeview)时
     */
    public boolean canResumeAssistant() {
        log("canResumeAssistant");
        int current = mCurrentState;
        // For example, after onCreate with isAllow false the state is 400, so a tap cannot resume
        // the assistant. The initial -1 and every value not listed return true.
        switch (current) {
            case 400:
            case 200:
            case 300:
            case 500:
                simpleLog("can not resume assistant for current state is " + mCurrentState);
                return false;
        }
        return true;
    }

    @CallSuper
    public void initVoiceAssist(boolean isNeedResume) {
        initAssistantConfig();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        log("onDestroy");
        // A null token removes every pending callback and message, so nothing posted earlier runs
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMapSettingReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    @CallSuper
    public void onPause() {
        log("onPause");
    }

    @Override
    @CallSuper
    public void onResume() {
        log("onResume");
    }

    @Override
    @CallSuper
    public void onShow() {
        log("onShow");
    }

    @Override
    @CallSuper
    public void onHide() {
        log("onHide");
    }

    @Override
    @CallSuper
    public void bindView(IAssistantOrangeView orangeView) {
        if (orangeView == null) {
            return;
        }
        orangeView.bindPresenter(this);
    }


    public void initAssistantConfig() {
        NaviAssistConfig config = new NaviAssistConfig();
        config.requestType = "2";
        //取ProductId传值，为空时使用用户信息中的值
        config.productId = TextUtils.isEmpty(getProductId()) ? (UserInfos.a().b().a() + "") : getProductId();
        //取accKey传值，为空时使用用户信息中的值
        config.accKey = TextUtils.isEmpty(getAccKey()) ? UserInfos.a().b().b() : getAccKey();
        NaviAssistManager.getInstance(mContext).updateAssistConfig(config);
    }





    /**
     * 忽略指令结果，并回传跳过或失败的播报
     * @param result
     */
    public void ignoreActionResult(ActionResult result) {
        // result must be non-null. If both the skip and failure speech are empty, a default
        // failure message is filled in so that something is spoken. The result is then reported
        // with status code 3 under the current voice session id, passing the skip text.
        String skipTts = result.actionSkipTts;
        if (TextUtils.isEmpty(skipTts) && TextUtils.isEmpty(result.actionFailTts)) {
            result.actionFailTts = "抱歉，执行失败，请重试";
        }
        OrangeActionExecutor.onActionResult(result, VoiceManager.getInstance().mCurSessionId, 3, skipTts);
    }

    public String getProductId() {
        return "";
    }

    public String getAccKey() {
        return "";
    }

    public int getAssistantProductId() {
        return 1;
    }

    public void simpleLog(String s) {
        NaviAssistantLogger.getInstance().log2sd(getLogTAG(), s);
    }

    public void log(String s) {
        // Appends the lifecycle flags, page name and state to every message; simpleLog writes the
        // message alone.
        NaviAssistantLogger.getInstance().log2sd(getLogTAG(), s + " isInit=" + isInit +
                " isHide=" + isHide + " isPaused=" + isPaused + "mCurrentPageName=" + mCurrentPageName + " mCurrentState" + mCurrentState + " this is " + this);
    }

    @Subscribe
    public void onAssistantAccountEvent(AssistantAccountEvent event) {
        // Any non-null account event triggers onAccountChanged; the event's content is not
        // inspected.
        if (event != null) {
            onAccountChanged();
        }
    }


    /**
     * 获取client标识。不同的端用不同的标识来通信
     *
     * @return
     */
    public abstract String getClientName();


    /**
     * 当入口登录态切换时回调
     */
    public abstract void onAccountChanged();

    /**
     * 点击关闭按钮时关闭对话
     */
    @Override
    public void performQuitViewClick() {
        VoiceManager.getInstance().removeDidiVoiceView(2);
    }

    public void releaseAudioFocus() {
        Context context = mContext;
        // Does nothing when no context was supplied.
        if (context == null) {
            return;
        }
        AudioFocusUtil.getInstance(context).releaseFocus(4, 1);

    }

    /**
     * Base placement is the top of the content area; subclasses can override it, as the OldMan
     * presenter does with BOTTOM.
     */
    public int getKeyboardViewGravity() {
        return Gravity.TOP;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1004 is handled, and only the first permission is checked. A denied
        // RECORD_AUDIO in that slot notifies the host.
        if (mCallBack == null || requestCode != 1004) {
            return;
        }
        if (permissions.length > 0 && Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permissions[0])
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            mCallBack.onRequestAudioPermissionDenied();
        }
    }


    /**
     * Sets exeStatus to 2 when the current or max volume cannot be read (-1) or the change fails.
     * It sets 1 when the volume is already at the maximum and nothing changes, and 0 when the
     * change succeeds. The other volume and brightness commands follow the same scheme.
     */
    public void setVolumeMax(ActionExecResult result) {
        AppSettingManager manager = new AppSettingManager(mContext);
        int currentVolume = manager.getCurrentVolume();
        int maxVolume = manager.getMaxVolume();
        if (currentVolume == -1 || maxVolume == -1 ) {
            result.exeStatus = 2;
            return;
        }
        if (currentVolume == maxVolume) {
            result.exeStatus = 1;
            return;
        }
        if (manager.setVolumeMax()) {
            result.exeStatus = 0;
        } else {
            result.exeStatus = 2;
        }
    }

    public void setVolumeMin(ActionExecResult result) {
        AppSettingManager manager = new AppSettingManager(mContext);
        int currentVolume = manager.getCurrentVolume();
        if (currentVolume == -1) {
            result.exeStatus = 2;
            return;
        }
        // Zero is treated as the floor, so a muted stream reports 1 without calling setVolumeMin.
        if (currentVolume == 0) {
            result.exeStatus = 1;
            return;
        }
        if (manager.setVolumeMin()) {
            result.exeStatus = 0;
        } else {
            result.exeStatus = 2;
        }
    }

    public void setVolumeUp(ActionExecResult result) {
        AppSettingManager manager = new AppSettingManager(mContext);
        int currentVolume = manager.getCurrentVolume();
        int maxVolume = manager.getMaxVolume();
        if (currentVolume == -1 || maxVolume == -1) {
            result.exeStatus = 2;
            return;
        }
        // Example: with current 15 and max 15 it returns 1 without stepping; with current 10 it
        // calls setVolumeUp and reports the outcome.
        if (currentVolume == maxVolume) {
            result.exeStatus = 1;
            return;
        }
        if (manager.setVolumeUp()) {
            result.exeStatus = 0;
        } else {
            result.exeStatus = 2;
        }
    }

    public void setVolumeDown(ActionExecResult result) {
        AppSettingManager manager = new AppSettingManager(mContext);
        int currentVolume = manager.getCurrentVolume();
        if (currentVolume == -1) {
            result.exeStatus = 2;
            return;
        }
        if (currentVolume == 0) {
            result.exeStatus = 1;
            return;
        }
        if (manager.setVolumeDown()) {
            result.exeStatus = 0;
        } else {
            result.exeStatus = 2;
        }
    }

    /**
     * Brightness has no max query, so 255 is compared directly as the top of the range, and a
     * reading of 255 reports 1.
     */
    public void setBrightnessMax(ActionExecResult result) {
        AppSettingManager manager = new AppSettingManager(mContext);
        int currentBrightness = manager.getCurrentBrightness();
        if (currentBrightness == -1) {
            result.exeStatus = 2;
            return;
        }
        if (currentBrightness == 255) {
            result.exeStatus = 1;
            return;
        }
        if (manager.setBrightnessMax()) {
            result.exeStatus = 0;
        } else {
            result.exeStatus = 2;
        }
    }

    public void setBrightnessUp(ActionExecResult result) {
        AppSettingManager manager = new AppSettingManager(mContext);
        int currentBrightness = manager.getCurrentBrightness();
        if (currentBrightness == -1) {
            result.exeStatus = 2;
            return;
        }
        if (currentBrightness == 255) {
            result.exeStatus = 1;
            return;
        }
        if (manager.setBrightnessUp()) {
            result.exeStatus = 0;
        } else {
            result.exeStatus = 2;
        }
    }

    public void setBrightnessMin(ActionExecResult result) {
        AppSettingManager manager = new AppSettingManager(mContext);
        int currentBrightness = manager.getCurrentBrightness();
        if (currentBrightness == -1) {
            result.exeStatus = 2;
            return;
        }
        // Zero is the floor here, as with volume, so no lowering call is made.
        if (currentBrightness == 0) {
            result.exeStatus = 1;
            return;
        }
        if (manager.setBrightnessMin()) {
            result.exeStatus = 0;
        } else {
            result.exeStatus = 2;
        }
    }

    public void setBrightnessDown(ActionExecResult result) {
        AppSettingManager manager = new AppSettingManager(mContext);
        int currentBrightness = manager.getCurrentBrightness();
        if (currentBrightness == -1) {
            result.exeStatus = 2;
            return;
        }
        if (currentBrightness == 0) {
            result.exeStatus = 1;
            return;
        }
        if (manager.setBrightnessDown()) {
            result.exeStatus = 0;
        } else {
            result.exeStatus = 2;
        }
    }
}
