/*
 * Answers the ILogic queries of LogicProxy with values from the current DJDriver, the current
 * order, the login store and fixed constants. The driver-based getters read DJDriverManager on
 * each call and return -1 when no driver is loaded. The order getters getOrderId, getPid,
 * getOsType and getPlatformId take one of two paths. When the Apollo check on
 * ORDER_OPTIMIZE_DOWNGRADE_KEY is true, they decrypt the CURRENT_ORDER preference and read one
 * field of its orderOriginalData object; otherwise they ask DJOrderInfoManager. isAuthorized,
 * isDriverOnline and isTestMode all derive from getLoginType, which is the driver's workState.
 */
package com.didi.alvilix.driver.logic;

import android.content.Context;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.proxy.DJOrderInfoManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.DesEncryptUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.daijia.driver.base.web.BaseJSBridge;
import com.didi.daijia.driver.base.web.KDWebView;
import com.didi.alvilix.driver.base.web.KDWebViewBuilder;
import com.didi.daijia.driver.web.DJJSBridge;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;

import org.json.JSONObject;

public class DJLogicImpl implements LogicProxy.ILogic {
    public static final String TAG = "DJLogicImpl";
    /**
     * Only the boolean result of the check on this key picks between the stored-order path and
     * DJOrderInfoManager in the four order getters.
     */
    public static final String ORDER_OPTIMIZE_DOWNGRADE_KEY = "alvilix_driver_getOrderInfo_optimize_downgrade";

    /**
     * Fixed string, not read from the installed package; getAppVersionCode is fixed the same way.
     */
    @Override
    public String getAppVersionName() {
        return "8.13.0";
    }

    /**
     * True only for a workState above 0; with no driver, the -1 gives false.
     */
    @Override
    public boolean isAuthorized() {
        return getLoginType() > 0;
    }

    /**
     * The -1 returned with no driver must not be taken as a real id.
     */
    @Override
    public long getUserId() {
        DJDriver driver = DJDriverManager.getInstance().getDriver();
        return driver != null ? driver.did : -1;
    }

    /**
     * Always null.
     */
    @Override
    public String getDeviceId() {
        return null;
    }

    /**
     * Returns the driver's didiCityId field, or -1 with no driver.
     */
    @Override
    public int getClientType() {
        DJDriver driver = DJDriverManager.getInstance().getDriver();
        return driver != null ? driver.didiCityId : -1;
    }

    /**
     * Returns the driver's identity field, or -1 with no driver.
     */
    @Override
    public int getDeviceType() {
        DJDriver driver = DJDriverManager.getInstance().getDriver();
        return driver != null ? driver.identity : -1;
    }

    /**
     * E.g. a stored orderOriginalData of {oid: 42} gives 42. A blank preference, a blank decrypt
     * result, a missing orderOriginalData (the null dereference is caught) or bad JSON all give
     * -1.
     */
    @Override
    public long getOrderId() {
        if (Apollo.o(ORDER_OPTIMIZE_DOWNGRADE_KEY).a()) {
            // Only non-blank text is decrypted; the blank check that follows covers both a missing
            // entry and an empty decrypt result.
            String json = PrefGlobal.getString("CURRENT_ORDER", "");
            if (!TextUtils.isEmpty(json)) {
                json = DesEncryptUtils.decrypt("dj_driver_aes_decrypt_key", json);
            }
            long oid = -1;
            if (!TextUtils.isEmpty(json)) {
                try {
                    oid = new JSONObject(json).optJSONObject("orderOriginalData").optLong("oid", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return oid;
        }
        return DJOrderInfoManager.getInstance().getOid();
    }

    /**
     * Read from the login store; no driver state is used.
     */
    @Override
    public String getPhone() {
        return OneLoginFacade.getStore().getPhone();
    }

    /**
     * Same path as getOrderId but reads pid. Parsing also runs on blank text, and any exception
     * from it is caught, so the result is still -1.
     */
    @Override
    public long getPid() {
        if (Apollo.o(ORDER_OPTIMIZE_DOWNGRADE_KEY).a()) {
            String json = PrefGlobal.getString("CURRENT_ORDER", "");
            if (!TextUtils.isEmpty(json)) {
                json = DesEncryptUtils.decrypt("dj_driver_aes_decrypt_key", json);
            }
            long pid = -1;
            try {
                pid = new JSONObject(json).optJSONObject("orderOriginalData").optLong("pid", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pid;
        }
        return DJOrderInfoManager.getInstance().getPid();
    }

    @Override
    public String getSource() {
        return "dj";
    }

    /**
     * Fixed constant, the same value getBizId returns.
     */
    @Override
    public int getRoleType() {
        return 261;
    }

    /**
     * Online means workState 4 through 8 inclusive, or 10; && binds tighter than ||. E.g. 9 and -1
     * are offline, while 6, the test-mode value, is online.
     */
    @Override
    public boolean isDriverOnline() {
        int loginType = getLoginType();
        if (loginType >= 4 && loginType <= 8 || loginType == 10) {
            return true;
        }
        return false;
    }

    /**
     * Needs a loaded driver with a positive did and a non-blank token from LogicProxy.getToken2.
     * Unlike isAuthorized, it ignores workState.
     */
    @Override
    public boolean isLogin() {
        DJDriver driver = DJDriverManager.getInstance().getDriver();
        return driver != null && driver.did > 0 && !TextUtils.isEmpty(LogicProxy.getToken2());
    }

    /**
     * The stored-order path reads fromChannel, and missing or unparsable data gives -1.
     */
    @Override
    public int getOsType() {
        if (Apollo.o(ORDER_OPTIMIZE_DOWNGRADE_KEY).a()) {
            String json = PrefGlobal.getString("CURRENT_ORDER", "");
            if (!TextUtils.isEmpty(json)) {
                json = DesEncryptUtils.decrypt("dj_driver_aes_decrypt_key", json);
            }
            int fromChannel = -1;
            if (!TextUtils.isEmpty(json)) {
                try {
                    fromChannel = new JSONObject(json).optJSONObject("orderOriginalData").optInt("fromChannel", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return fromChannel;
        }
        return DJOrderInfoManager.getInstance().getFromChannel();
    }

    /**
     * Builds a new DJJSBridge on each call; nothing is cached.
     */
    @Override
    public BaseJSBridge createJsBridge(Context context, KDWebView webView, KDWebViewBuilder.WebViewListener pageEvent) {
        return new DJJSBridge(context, webView, pageEvent);
    }

    /**
     * The stored-order path reads bizType, and missing or unparsable data gives -1.
     */
    @Override
    public int getPlatformId() {
        if (Apollo.o(ORDER_OPTIMIZE_DOWNGRADE_KEY).a()) {
            String json = PrefGlobal.getString("CURRENT_ORDER", "");
            if (!TextUtils.isEmpty(json)) {
                json = DesEncryptUtils.decrypt("dj_driver_aes_decrypt_key", json);
            }
            int bizType = -1;
            if (!TextUtils.isEmpty(json)) {
                try {
                    bizType = new JSONObject(json).optJSONObject("orderOriginalData").optInt("bizType", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bizType;
        }
        return DJOrderInfoManager.getInstance().getBizType();
    }

    /**
     * True only for workState 6, which isDriverOnline also counts as online.
     */
    @Override
    public boolean isTestMode() {
        return getLoginType() == 6;
    }

    /**
     * Returns a fixed string that is not taken from the driver.
     */
    @Override
    public String getCityName() {
        return "788119";
    }

    @Override
    public String getDisplayName() {
        return "alvilix_driver";
    }

    /**
     * The driver's workState, which the online, authorized and test-mode checks all read; no
     * driver gives -1.
     */
    @Override
    public int getLoginType() {
        DJDriver driver = DJDriverManager.getInstance().getDriver();
        return driver != null ? driver.workState : -1;
    }

    /**
     * Returns the driver's cityId field, or -1 with no driver.
     */
    @Override
    public int getNetworkType() {
        DJDriver driver = DJDriverManager.getInstance().getDriver();
        return driver != null ? driver.cityId : -1;
    }

    /**
     * This and the getters below return fixed constants that depend on neither the driver nor the
     * order.
     */
    @Override
    public int getAccessKeyId() {
        return 3201;
    }

    @Override
    public int getAppId() {
        return 20005;
    }

    @Override
    public int getAppVersionCode() {
        return 1208130001;
    }

    @Override
    public int getBizId() {
        return 261;
    }

}
