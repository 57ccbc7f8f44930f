/*
 * Sets up the safety module once per process and then acts as its shared entry point. initSafety
 * stores the context and audio flag. It initialises the safety guard with the role, version and
 * app id from a SafetyDataGenerator found through ServiceLoader. It installs listeners that turn
 * guard events into page jumps or URL openings, and it registers this instance for login
 * callbacks. The guard callbacks and login callbacks read the stored context, so initSafety must
 * run before they fire; SafetyOneAlarmActivity checks isInitial for this reason.
 */
package com.didi.sdk.safety.manager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.onealarm.net.AlarmAPI;
import com.didi.sdk.safety.config.SafetyConfig;
import com.didi.sdk.safety.NumProtectionGenerator;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.SafetyJumper;
import com.didi.sdk.safety.bridge.ContactBridgeModule;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyGuardMgr;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.spi.ServiceLoader;

import android.graphics.drawable.Drawable;

import sdk.didi.com.safety.R;

public class SafetyManager implements LoginListeners.LoginListener, LoginListeners.LoginOutListener {

    /**
     * Created eagerly as the single instance; the private constructor keeps callers on
     * getInstance.
     */
    private static final SafetyManager INS = new SafetyManager();
    Context context;
    /**
     * Set on the first initSafety call and never reset, so later calls return at once, even with a
     * different context or audio flag.
     */
    private boolean initial = false;
    private boolean needAudioRecord = true;


    private SafetyManager() {
    }

    public static SafetyManager getInstance() {
        return INS;
    }

    public synchronized void initSafety(Context context) {
        // Defaults the audio flag to true, so initSafety(ctx) also starts the recorder setup.
        initSafety(context, true);
    }

    public synchronized void initSafety(Context context, boolean needAudioRecord) {
        if (initial) {
            return;
        }

        // The flag is set before the work below. Both overloads are synchronized on this instance,
        // so a concurrent second call waits, then sees true and returns.
        initial = true;
        this.needAudioRecord = needAudioRecord;
        this.context = context;

        // Needs this.context assigned first, since the guard setup and its listeners read the
        // field.
        initSafety();
        AutoShareTravelManager.getInstance(context).init();
        FusionEngine.i("SafetyModule", ContactBridgeModule.class);

        // Registering this instance makes the three callbacks at the end of this class run.
        OneLoginFacade.getFunction().addLoginOutListener(this);
        OneLoginFacade.getFunction().addLoginListener(this);

        if (needAudioRecord) {
            initRecordManager();
        }
    }

    public boolean isNeedAudioRecord() {
        return needAudioRecord;
    }

    public boolean isInitial() {
        return initial;
    }

    private void initRecordManager() {
        // Runs on the shared AsyncTask pool, so setting the recorder alias and resuming uploads
        // happen off the caller's thread, and initSafety returns without waiting.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AudioRecordManager.get().setBusinessAlias("flash");
                AudioRecordManager.get().resumeUploadTasks();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * The alarm server: the test server while the debug page has chosen a test environment, the
     * live one otherwise.
     */
    public String getServerUrl() {
        SafetyConfig.AlarmAPIType type = SafetyConfig.getInstance().getUseApiType();
        return type == null || type == SafetyConfig.AlarmAPIType.PROD
                ? AlarmAPI.BASE_ALARM_URL : AlarmAPI.BASE_ALARM_TEST_URL;
    }

    private void initSafety() {
        // Loaded once here and captured by the listeners below; onEmergencyClickEvent loads the
        // generator again on each click.
        final SafetyDataGenerator generator = ServiceLoader.load(SafetyDataGenerator.class).get();
        SafetyGuardMgr.init(context, generator.getRole(), SystemUtil.getVersionName(context), generator.getAppId());
        SafetyGuardMgr.setEventListener(new SafetyEventListener() {
            @Override
            public void onSafetySettingClickEvent() {
                String appid = generator.getAppId();
                String lang = generator.getLang(context);
                // Concatenation turns the numeric city id into text for the query string.
                String cityid = generator.getCityID() + "";
                generator.openURL(context, "https://safetycenter.example/public-biz/security-center/index.html#/?"
                        + "&appid=" + appid + "&lang=" + lang + "&cityid=" + cityid,
                        context.getString(R.string.safety_center), "module_safety_center");
            }

            @Override
            public void onEmergencyClickEvent(String phone) {
                SafetyDataGenerator generator = ServiceLoader.load(SafetyDataGenerator.class).get();
                int business = generator == null ? 0 : generator.getCurrentBizId();
                SafetyJumper.jumpToOneAlarm(SafetyManager.this.context, phone, business, generator.getAlvilixToken(),
                        generator.getAlvilixPid(), generator.getChannel());
            }

            @Override
            public void onContactClickEvent() {
                SafetyJumper.jumpToAddContact(SafetyManager.this.context);
            }

            @Override
            public void onOpenWebView(String title, String url, int requestCode) {
                generator.openURL(context, url, title, "MODULE_SAFETY_DIALOG");
            }

            @Override
            public void onOpenEmergencyContactList(Context context) {
                // Uses the context the guard passes in, not the stored field.
                SafetyJumper.jumpToShareTravel(context);
            }
        });
        SafetyGuardMgr.setRequestCallback(new SafetyRequestCallback() {
            @Override
            public boolean getTelProtectionStatus(String vendorId, String phone) {
                // When no NumProtectionGenerator is registered, the answer comes from
                // NumSecuritySDK using the vendor id; otherwise the vendor id is not consulted.
                NumProtectionGenerator genertor = ServiceLoader.load(NumProtectionGenerator.class).get();
                if (genertor == null) {
                    return NumSecuritySDK.isSupportNumSecurity(context, phone, vendorId);
                }
                return genertor.isSupportProtection(context, phone);
            }

            @Override
            public boolean needDisplayRedPoint() {
                // Delegates to the generator's own callback when one is set; with none, this
                // returns false and the drawable method below returns null.
                if (generator.getSafetyRequestCallback() != null) {
                    return generator.getSafetyRequestCallback().needDisplayRedPoint();
                }
                return false;
            }

            @Override
            public Drawable getRedPointDrawable() {
                if (generator.getSafetyRequestCallback() != null) {
                    return generator.getSafetyRequestCallback().getRedPointDrawable();
                }
                return null;
            }
        });
    }

    @Override
    public void onSuccess() {
        // Drops the data AutoShareTravelManager keeps for the stored context.
        AutoShareTravelManager.getInstance(context).clearData();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(Activity activity, String token) {
        // Re-runs the auto-share setup and resumes pending recording uploads.
        AutoShareTravelManager.getInstance(context).init();
        initRecordManager();
    }


}
