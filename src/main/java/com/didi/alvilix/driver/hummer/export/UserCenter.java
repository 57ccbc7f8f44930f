/*
 * Exposes driver-side actions to Hummer scripts as static JS methods: opening the settings page
 * and the QR scanner, and reading the driver's profile and current coordinates as JSON strings.
 * The two navigation methods first require a logged-in state and take their Android context from
 * the HummerContext passed in. The two getters read shared singletons and return text for the
 * script to parse.
 */
package com.didi.alvilix.driver.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.common.UrlConfig;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.daijia.driver.ui.activity.DJHummerActivity;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.ph.foundation.log.PLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Component("UserCenter")
@KeepClassMember
public class UserCenter {

    private static final String TAG = "UserCenter";

    @JsMethod("goToSettings")
    public static void goToSettings(HummerContext context) {

        PLog.debug(TAG, "UserCenter HummerInterface [goToSettings] invoked");

        // Without a login the call only logs an error and returns, and the script gets no signal
        // that nothing opened.
        if(!LogicProxy.isLogin()){
            PLog.error(TAG, "User not login, abort.");
            return;
        }
        Context ctx = context.getContext();
        // The tracking event is recorded only on the logged-in path, before the page is opened.
        OmegaHelper.trackEvent("desd_d_x_morep_setting_ck");
        Intent intent = new Intent();
        intent.setClass(ctx, DJHummerActivity.class);
        NavPage page = new NavPage();
        // The target is a Hummer page route, carried in a NavPage under the PAGE_MODEL extra to
        // DJHummerActivity.
        page.url = "hummer://dj_driver/dj_setting_page";
        intent.putExtra("PAGE_MODEL", page);

        ctx.startActivity(intent);
    }

    @JsMethod("scanQrCode")
    public static void scanQrCode(HummerContext hummerContext) {
        PLog.debug(TAG, "UserCenter HummerInterface [scanQrCode] invoked");

        if(!LogicProxy.isLogin()){
            PLog.error(TAG, "User not login, abort.");
            return;
        }
        Context context = hummerContext.getContext();
        Intent in = new Intent();
        in.setClass(context, QRScannerActivity.class);
        in.putExtra("arg_for_result", false);
        in.putExtra("url_qr_scan_result", UrlConfig.APIFront.QR_SCAN_RESULT);
        ActivityLauncher.Callback callback = new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if(resultCode == Activity.RESULT_OK && data != null) {
                    String jsonResult = data.getStringExtra("RESULT");
                }
            }
        };
        // The scanner is started through ActivityLauncher only when the context is an Activity;
        // for any other context nothing is launched and no error is reported.
        if(context instanceof Activity){
            ActivityLauncher.fromActivity((Activity)context).route(in, callback);
        } else  if ( context instanceof FragmentActivity) {
            ActivityLauncher.fromFragmentActivity((FragmentActivity)context).route(in, callback);
        }
    }

    @JsMethod("getUserInfo")
    public static String getUserInfo() {

        PLog.debug(TAG, "UserCenter HummerInterface [getUserInfo] invoked");

        Map<String, Object> result = new HashMap<>();

        DJDriver djDriver = DJDriverManager.getInstance().getDriver();
        // With no current driver the map stays empty and the method returns "{}" instead of
        // failing.
        if (djDriver != null) {

            result.put("phone", djDriver.phone);
            result.put("ticket", LogicProxy.getTicket());
            result.put("cityId", djDriver.cityId);
            result.put("grade", djDriver.grade);
            result.put("did", djDriver.did);
            result.put("status", djDriver.workState);
            result.put("identity", djDriver.identity);
        }
        // A HashMap is serialized, so key order in the JSON is not fixed.
        return new Gson().toJson(result);
    }

    @JsMethod("getPosition")
    public static String getPosition() {

        PLog.debug(TAG, "UserCenter HummerInterface [getPosition] invoked");

        // Any exception while reading the location or building the JSON is printed, and the method
        // then returns an empty string rather than JSON, so callers must handle both results.
        try {
            JSONObject result = new JSONObject();

            // Each coordinate asks the location manager again, so lat and lng come from two
            // separate reads.
            result.put("lat", DDLocationManager.getInstance().getCurrentLocation().lat);

            result.put("lng", DDLocationManager.getInstance().getCurrentLocation().lng);

            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    @JsMethod("setAlwaysLight")
    public static void setAlwaysLight(boolean value) {

    }
}
