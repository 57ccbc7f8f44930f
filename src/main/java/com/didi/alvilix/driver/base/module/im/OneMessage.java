/*
 * Sets up and tears down the IM engine through static state that all calls share. initIMEngine
 * records the biz id and application context and builds the IMContext and IMAssister adapters only
 * if they are null. It then hands them to the engine, registers the business config, and adds a
 * listener that turns each arriving message into a DDIMNewMessageArrived event on NotifyCenter.
 * destroyIMEngine shuts the engine down and nulls the adapters, so the next init builds them
 * again.
 */
package com.didi.alvilix.driver.base.module.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.beatles.im.access.IMAssister;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMMessageListener;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityLifecycleManager;
import com.didi.hummerx.internal.utils.PassportUtil;
import com.didi.daijia.driver.base.utils.DeviceUtils;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;
import java.util.Arrays;

public class OneMessage {
    /**
     * Application context saved by initIMEngine; destroyIMEngine and the device-id and version
     * getters read it, so they rely on init having run first.
     */
    private static Context mContext;
    private static int sBizId;
    private static IMContext mIMContext;
    private static IMAssister mIMAssister;
    /**
     * Set when the engine calls createPushChannel and cleared by destroyIMEngine.
     */
    private static IMNotifyLister mNotifyLister;


    public static void initIMEngine(Context context, int bizId, final Class<?> mainClass) {
        // Assigned first because initRegisterConfig, called later in this method, reads sBizId.
        sBizId = bizId;
        mContext = context.getApplicationContext();
        // Built only once, so a second init without a destroy keeps the first adapter, including
        // the mainClass it captured.
        if (mIMContext == null) mIMContext = new IMContext() {
            @Override
            public String getToken() {
                return LogicProxy.getToken2();
            }

            @Override
            public long getUid() {
                long userId = LogicProxy.getUserId();
                // A value of -1 means no user and is returned unchanged; only a real id goes
                // through PassportUtil.convertUid.
                if (userId != -1) {
                    return PassportUtil.convertUid(userId);
                }
                return -1;
            }

            @Override
            public String getCurrenLoginUser() {
                return null;
            }

            @Override
            public Uri getNotificationSoundUri() {
                return null;
            }

            @Override
            public Class<?> getAppMainClass() {
                return mainClass;
            }

            @Override
            public boolean isLoginNow() {
                return LogicProxy.isUserLoggedIn();
            }

            @Override
            public boolean isMainActivityAlive() {
                return ActivityLifecycleManager.getInstance().isActivityRunning();
            }

            @Override
            public boolean getIMBottomConfig(int bizType) {
                return false;
            }

            @Override
            public int getAppChannel() {
                return 0;
            }

            @Override
            public String getDeviceId() {
                return DeviceUtils.getClientId(mContext);
            }

            @Override
            public String getVersionName() {
                // Uses the stored application context, not the context passed to init.
                return SystemUtil.getVersionName(mContext);
            }

            @Override
            public ArrayList<String> getQuickReplyList(int zoneId) {
                // zoneId is ignored. When the toggle's a() check passes and its quickReplyList
                // value is non-empty, the value is split on "##", so "hi##on my way" gives two
                // entries. Trailing empties are dropped, so "hi##" gives one.
                IToggle toggle = Apollo.o("im_support_alvilix");
                String quickReplyList;
                if (toggle.a()) {
                    quickReplyList = toggle.c().b("quickReplyList", "");
                    if (!TextUtils.isEmpty(quickReplyList)) {
                        String[] strings = quickReplyList.split("##");
                        return new ArrayList<>(Arrays.asList(strings));
                    }
                }

                // Otherwise three built-in replies are returned, in a new list on each call.
                ArrayList<String> list = new ArrayList<>();
                list.add("您好，定位准吗？我会按照导航过来");
                list.add("您好，我马上就过来，请稍候");
                list.add("您好，我已经到达出发位置");
                return list;
            }

            @Override
            public boolean useDecorFloatStyle() {
                return true;
            }


        };


        if (mIMAssister == null) mIMAssister = new IMAssister() {
            @Override
            public void createPushChannel(IMNotifyLister notifyLister) {
                mNotifyLister = notifyLister;
            }

        };

        // Any exception from engine init, config registration or listener setup is printed and
        // swallowed; a throw at an earlier step skips the later ones.
        try {
            IMEngine.getInstance(context).initIMEngine(mIMContext, mIMAssister);
            initRegisterConfig(context);


            // This step sits outside the null checks above, so every init call adds another
            // listener.
            IMEngine.getInstance(context).addMessageListener(new IMMessageListener() {
                @Override
                public void onMessageArrive() {
                    DJLog.logData("IMPushListener", "===new push===");
                    NotifyCenter.triggerEvent("DDIMNewMessageArrived", null);
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public static void destroyIMEngine() {
        IMEngine.getInstance(mContext).destroyIMEngine();
        mIMContext = null;
        mIMAssister = null;
        mNotifyLister = null;
    }

    public static void initRegisterConfig(final Context context) {
        // Turns on the floating quick button for config 4065 and registers it under the current
        // sBizId, which is still 0 if init has never run.
        IMBusinessConfig myBusinessConfig = new IMBusinessConfig(4065);
        myBusinessConfig.setIsFloatShowQuickButton(true);
        IMEngine.registerBusinessConfig(context, sBizId, myBusinessConfig);


    }

}
