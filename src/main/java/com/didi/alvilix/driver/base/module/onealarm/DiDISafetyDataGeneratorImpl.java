/*
 * Supplies the safety SDK with the driver's identity, location, language, city, business and app
 * values, and opens the web pages it asks for. The ServiceProvider annotation registers the class
 * as the SafetyDataGenerator implementation. Most getters pass through to LogicProxy,
 * OneLoginFacade, DDLocationManager or DeviceUtils. The app id, role and map vendor are fixed
 * constants. openURL swaps the link for the one-alarm module.
 */
package com.didi.alvilix.driver.base.module.onealarm;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.daijia.driver.base.utils.DeviceUtils;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {SafetyDataGenerator.class})
public class DiDISafetyDataGeneratorImpl implements SafetyDataGenerator {

    // Page opened in place of the caller's URL when the module is "module_one_alarm".
    private static final String ONE_ALARM_INSTRUCTION_URL = "https://static.example/one_alarm/index.html";

    // Fixed app id returned from getAppId.
    private static final String APP_ID = "20005";
    // Fixed role returned from getRole.
    private static final int DIVER_ROLE = 1;


    @Override
    public String getUid() {
        // The uid comes from the login store, while the token and phone come from LogicProxy.
        return OneLoginFacade.getStore().getUid();
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken();
    }

    @Override
    public String getPhone() {
        return LogicProxy.getPhone();
    }

    @Override
    public double getLng(Context context) {
        // Longitude and latitude are read from DDLocationManager's current location; the Context
        // argument plays no part.
        return DDLocationManager.getInstance().getCurrentLocation().lng;
    }

    @Override
    public double getLat(Context context) {
        return DDLocationManager.getInstance().getCurrentLocation().lat;
    }

    @Override
    public String getLang(Context context) {
        return DeviceUtils.getLanguage();
    }

    @Override
    public int getCurrentBizId() {
        // The business id is the product type from LogicProxy, the same number getAlvilixPid
        // returns as a string.
        return LogicProxy.getProductType();
    }

    @Override
    public int getCityID() {
        return LogicProxy.getCityId();
    }

    @Override
    public void openURL(Context context, String url, String title, String module) {
        // Calling equals on the literal means a null module simply keeps the caller's URL. For
        // example, module "module_one_alarm" opens ONE_ALARM_INSTRUCTION_URL, and any other module
        // opens url unchanged.
        url = "module_one_alarm".equals(module) ? ONE_ALARM_INSTRUCTION_URL : url;
        WebViewActivity.startWebPage(context, url, title);
    }

    @Override
    public String getAlvilixToken() {
        // Same token as getToken.
        return LogicProxy.getToken();
    }

    @Override
    public String getAlvilixPid() {
        return String.valueOf(LogicProxy.getProductType());
    }

    @Override
    public SafetyRequestCallback getSafetyRequestCallback() {
        // A new callback is built on every call. It reports no privacy protection, no custom
        // red-point drawable, and never asks for a red point.
        return new SafetyRequestCallback() {

            @Override
            public boolean getTelProtectionStatus(String bizId, String orderId) {
                //是否有隐私保护,true-有，false-无
                return false;
            }

            @Override
            public Drawable getRedPointDrawable() {
                //自定义 红点
                return null;
            }

            @Override
            public boolean needDisplayRedPoint() {
                //是否需要显示红点
                return false;
            }
        };
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getMapVender() {
        //SDK地图使用谷歌:googleMap;SDK地图使用Android:androidMap;
        // 高德sdk地图或基于页面web混合在一起的地图:aMap;
        // 滴滴sdk地图或基于页面web混合在一起的地图:diDiMap
        return "aMap";
    }

    @Override
    public int getRole() {
        return DIVER_ROLE;
    }
}
