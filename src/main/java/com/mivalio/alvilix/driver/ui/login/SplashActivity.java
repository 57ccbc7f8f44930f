/*
 * Launch screen that initializes the app, shows a version label and a cached ad image, and asks
 * for the required permissions. Only when every required permission is granted is NavigateRunnable
 * posted; after that, account-state events and getStatus errors choose a route constant and
 * scheduleRoute sends it to SplashHandler. Routing is timed from onCreate so that about DELAY_MS
 * passes before the message fires. A denial opens a settings dialog, and coming back from it asks
 * again, so the screen stays until everything is granted. onDestroy removes any route message
 * still pending.
 */
package com.mivalio.alvilix.driver.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.splash.model.SplashAdInfo;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.init.AppInitializer;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;
import com.mivalio.alvilix.driver.logic.login.event.AccountStateEvent;
import com.mivalio.alvilix.driver.logic.login.LoginManager;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.util.ToastUtils;
import com.mivalio.alvilix.driver.util.AdImageUtils;
import com.mivalio.alvilix.driver.util.PermissionUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.util.CollectionUtil;

import java.lang.reflect.Type;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Target time from onCreate to routing; scheduleRoute subtracts the time already spent.
     */
    private static final int DELAY_MS = 1000;// 如果经过1s后广告界面还没有消失,自动跳转到下一个页面

    private static final int REQUEST_PERMISSION_SETTINGS = 1100;

    /**
     * Set once in onCreate and used only as the baseline in scheduleRoute.
     */
    private long startTimeMillis;

    private static final String TAG = "Splash";

    /**
     * Receives the ROUTE_* values as message codes; pending ones are dropped in onDestroy.
     */
    final Handler mHandler = new SplashHandler(this);

    private static final int ROUTE_GUIDE = 1;

    private static final int ROUTE_LOGIN = 2;

    private static final int ROUTE_HOME = 3;

    private static final int ROUTE_LOGIN_STATE = 4;

    private static final int ROUTE_HOME_LOGGED = 5;

    private static final int ROUTE_H5 = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.didichuxing.perf.trace.timing.TimeTracer.getInstance().begin("launching", true);

        //启动页创建事件统计
        OmegaSDK.trackEvent("tone_p_x_splash_create_sw");

        // App initialization runs before the layout is set and before permissions are requested.
        AppInitializer.getInstance().initialize();
        setContentView(R.layout.activity_splash);

        startTimeMillis = System.currentTimeMillis();

        showVersion();
        showSplashAd();
        PLog.i(TAG, "Start request permission");

        PermissionUtil.requestPermissions(this, PermissionUtil.REQUIRED_PERMISSIONS, this);
        //启动页创建结束
        App.splashCreated = true;
    }

    private void showVersion() {

        TextView tv_version = (TextView) findViewById(R.id.text_version);

        tv_version.setText("V 5.0.2");
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A partial grant only logs and returns; with three required permissions and two granted,
        // nothing navigates until a later call reports all three.
        if (perms.size() != PermissionUtil.REQUIRED_PERMISSIONS.length) {
            String permsStr = String.valueOf(perms);
            PLog.e(TAG, "Permission " + permsStr + " granted");
            return;
        }
        PLog.i(TAG, "All permission granted,start initView");
        // Posting to the decor view moves navigation out of the permission callback and onto the
        // UI thread's queue.
        getWindow().getDecorView().post(new NavigateRunnable(this));
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        String permsStr = String.valueOf(perms);
        PLog.e(TAG, "Permission " + permsStr + " denied");
        // The settings dialog uses REQUEST_PERMISSION_SETTINGS so that onActivityResult can
        // recognize the return from it.
        PermissionUtil.showSettingsDialog(this, REQUEST_PERMISSION_SETTINGS, perms);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers a new request, so coming back from settings without changes
        // asks again.
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            PermissionUtil.requestPermissions(this, PermissionUtil.REQUIRED_PERMISSIONS, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        OmegaSDK.trackEvent("tone_p_x_load_start_sw");
    }


    @Override
    protected void onDestroy() {
        // Prevents a delayed route message from reaching SplashHandler after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onEventMainThread(AccountStateEvent event) {
        //完成账户信息的获取
        int accountState = event.accountInfo.accountState;
        //判断该司机的账号状态, 对应的跳转, 其它状态正常登录
        if (DriverManager.getInstance().isAccountTerminating(accountState)
                || DriverManager.getInstance().isAccountTerminated(accountState)) {
            // A terminating or terminated account has its login state cleared before
            // ROUTE_LOGIN_STATE is scheduled.
            LoginManager.getInstance().clearLoginState();
            scheduleRoute(ROUTE_LOGIN_STATE);
        } else {

            routeByLoginState();
        }
    }

    public void onEventMainThread(HttpErrorEvent event) {
        // Only getStatus errors lead to routing; code -1000 also shows the message, and other
        // codes route without a toast.
        if (TextUtils.equals(event.apiName, "lj.c.d.getStatus")) {
            if (event.code == -1000) {
                ToastUtils.show(this, event.msg);
            }
            routeByStatus();
        }

    }

    private void routeByLoginState() {
        // When isGuideNeeded is true it is marked shown at once and ROUTE_HOME is scheduled;
        // otherwise ROUTE_LOGIN.
        if (CollectionUtil.isGuideNeeded()) {
            CollectionUtil.markGuideShown();
            scheduleRoute(ROUTE_HOME);
        } else {
            scheduleRoute(ROUTE_LOGIN);
        }
    }

    final void routeByStatus() {
        if (CollectionUtil.isGuideNeeded()) {
            scheduleRoute(ROUTE_HOME);
        } else {
            // A non-empty stored H5_recruitInfo value selects ROUTE_H5; null or empty falls back
            // to ROUTE_GUIDE.
            String value = PrefGlobal.getString("H5_recruitInfo", null);
            if (!TextUtils.isEmpty(value)) {//存在招募信息跳转到工作详情页
                scheduleRoute(ROUTE_H5);
            } else {
                scheduleRoute(ROUTE_GUIDE);
            }
        }
    }

    private void scheduleRoute(int route) {
        long currentTimeMillis = System.currentTimeMillis();
        // With 300 ms already elapsed the message waits 700 ms; after 1500 ms the delay is -500,
        // which Handler treats as already due and delivers at once.
        long now = currentTimeMillis - startTimeMillis;
        mHandler.sendEmptyMessageDelayed(route, DELAY_MS - now);
    }

    private void showSplashAd() {
        SplashAdInfo cachedInfo = getCachedSplashAd();
        if (cachedInfo == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // expiredTime doubles as the image file key, so an expired ad has its image deleted and
        // its cached JSON removed.
        if (cachedInfo.expiredTime < currentTimeMillis) {
            //直接删除图片
            AdImageUtils.deleteImage(App.getContext(), String.valueOf(cachedInfo.expiredTime));
            //清除缓存信息
            PrefGlobal.remove("key_sp_splash");
        } else {
            ImageView view = (ImageView) findViewById(R.id.image_ad);
            //展示图片
            String path = AdImageUtils.getImagePath(App.getContext(), String.valueOf(cachedInfo.expiredTime));
            // If decoding yields null the ad view is left empty and the splash shows without an
            // image.
            Bitmap bitmap = AdImageUtils.decodeBitmap(path);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    final SplashAdInfo getCachedSplashAd() {
        // A missing or empty cached value returns null without parsing.
        String splashAdJsonString = PrefGlobal.getString("key_sp_splash", null);
        if (!TextUtils.isEmpty(splashAdJsonString)) {
            PLog.d(TAG, splashAdJsonString);
        } else {
            return null;
        }

        Type type = new SplashAdTypeToken(this).getType();
        SplashAdInfo cachedInfo = null;
        // Malformed JSON is caught and printed, and the method returns null as if no ad were
        // cached.
        try {
            cachedInfo = new Gson().fromJson(splashAdJsonString, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return cachedInfo;
    }

}
