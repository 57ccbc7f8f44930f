/*
 * Gives the rest of the app static access to session and app values. Login identity (uid, token,
 * session id) is read straight from the OneLoginFacade store, and most other values are forwarded
 * to an ILogic installed by setLogic. Until one is installed, each getter returns a fixed
 * fallback: -1 for ids and codes, "" for strings, false for flags, and 1 and "1.0.0" for the
 * version. The alias block at the end only re-routes to these getters, so changing one fallback or
 * forwarding also changes every alias built on it.
 */
package com.didi.alvilix.driver.base.proxy;

import android.content.Context;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.web.BaseJSBridge;
import com.didi.daijia.driver.base.web.KDWebView;
import com.didi.alvilix.driver.base.web.KDWebViewBuilder;
import com.didi.unifylogin.api.OneLoginFacade;

public class LogicProxy {

    /**
     * Static and shared by all callers; null until setLogic runs, and a later call replaces it for
     * everyone.
     */
    public static ILogic logic;

    public static void setLogic(ILogic logic) {
        LogicProxy.logic = logic;
    }

    /**
     * Does not depend on logic, so it works before setLogic.
     */
    public static String getUid2() {
        return OneLoginFacade.getStore().getUid();
    }

    public static long getLoginUserId() {
        return OneLoginFacade.getStore().getLongUid();
    }

    public static String getToken2() {
        return OneLoginFacade.getStore().getToken();
    }

    public static int getAppId2() {
        if (logic != null) {
            return logic.getAppId();
        }
        return -1;
    }

    /**
     * Falls back to 1 rather than -1, so getVersionCode and getBuildNumber give 1 before setLogic.
     */
    public static int getAppVersionCode2() {
        if (logic != null) {
            return logic.getAppVersionCode();
        }
        return 1;
    }

    public static String getAppVersionName() {
        if (logic != null) {
            return logic.getAppVersionName();
        }
        return "1.0.0";
    }

    public static int getBizId2() {
        if (logic != null) {
            return logic.getBizId();
        }
        return -1;
    }

    public static int getClientType() {
        if (logic != null) {
            return logic.getClientType();
        }
        return -1;
    }

    public static String getCityName() {
        if (logic != null) {
            return logic.getCityName();
        }
        return "";
    }

    public static int getPlatformId() {
        if (logic != null) {
            return logic.getPlatformId();
        }
        return -1;
    }

    public static int getAccessKeyId2() {
        if (logic != null) {
            return logic.getAccessKeyId();
        }
        return -1;
    }

    public static String getDisplayName() {
        if (logic != null) {
            return logic.getDisplayName();
        }
        return "";
    }

    public static int getRoleType() {
        if (logic != null) {
            return logic.getRoleType();
        }
        return -1;
    }

    public static long getUserId() {
        if (logic != null) {
            return logic.getUserId();
        }
        return -1;
    }

    public static int getDeviceType() {
        if (logic != null) {
            return logic.getDeviceType();
        }
        return -1;
    }

    public static int getOsType() {
        if (logic != null) {
            return logic.getOsType();
        }
        return -1;
    }

    public static String getPhone() {
        if (logic != null) {
            return logic.getPhone();
        }
        return "";
    }

    /**
     * getCityId and getRoutingCityId both come from here, so with no logic the city id is -1.
     */
    public static int getNetworkType() {
        if (logic != null) {
            return logic.getNetworkType();
        }
        return -1;
    }

    public static String getDeviceId() {
        if (logic != null) {
            return logic.getDeviceId();
        }
        return "";
    }

    public static String getSource() {
        if (logic != null) {
            return logic.getSource();
        }
        return "";
    }

    public static boolean isUserLoggedIn() {
        if (logic != null) {
            return logic.isLogin();
        }
        return false;
    }

    public static boolean isAuthorized() {
        if (logic != null) {
            return logic.isAuthorized();
        }
        return false;

    }

    public static boolean isDriverOnline() {
        if (logic != null) {
            return logic.isDriverOnline();
        }
        return false;

    }

    public static boolean isTestMode() {
        if (logic != null) {
            return logic.isTestMode();
        }
        return false;
    }

    public static int getLoginType() {
        if (logic != null) {
            return logic.getLoginType();
        }
        return -1;
    }

    public static long getPid() {
        if (logic != null) {
            return logic.getPid();
        }
        return -1;
    }

    public static long getOrderId2() {
        if (logic != null) {
            return logic.getOrderId();
        }
        return -1;
    }

    /**
     * With no logic installed it still builds a plain BaseJSBridge from the same three arguments,
     * so callers get a bridge object either way; an installed logic decides which bridge is made.
     */
    public static BaseJSBridge createJsBridge(Context context, KDWebView mWebView, KDWebViewBuilder.WebViewListener listener) {
        if (logic != null) {
            return logic.createJsBridge(context, mWebView, listener);
        }
        return new BaseJSBridge(context, mWebView, listener);
    }

    // The names the app's files call, each the getter above that gives that value (ILogic's
    // names are shuffled: the city id is getNetworkType, the driver id getUserId, the identity
    // getDeviceType, the work state getLoginType, the biz id the product type).
    public static String getToken() { return getToken2(); }
    /**
     * The ticket and the token are the same store value.
     */
    public static String getTicket() { return getToken2(); }
    public static String getUid() { return getUid2(); }
    /**
     * Read from the store directly, with no path through logic.
     */
    public static String getSessionId() { return OneLoginFacade.getStore().getSecSessionId(); }
    public static boolean isLogin() { return isUserLoggedIn(); }
    public static long getOrderId() { return getOrderId2(); }
    public static int getAppId() { return getAppId2(); }
    public static String getAppVersion() { return getAppVersionName(); }
    public static String getVersionName() { return getAppVersionName(); }
    public static int getVersionCode() { return getAppVersionCode2(); }
    public static int getBuildNumber() { return getAppVersionCode2(); }
    public static int getAccessKeyId() { return getAccessKeyId2(); }
    public static int getProductType() { return getBizId2(); }
    public static int getCityId() { return getNetworkType(); }
    public static int getRoutingCityId() { return getNetworkType(); }
    public static long getDriverId() { return getUserId(); }
    /**
     * With no logic this yields the string "-1".
     */
    public static String getDriverIdString() { return String.valueOf(getUserId()); }
    public static int getIdentity() { return getDeviceType(); }
    public static int getWorkState() { return getLoginType(); }
    /**
     * getWorkState, getDriverState and getDriverStatus are three names for one value.
     */
    public static int getDriverState() { return getLoginType(); }
    public static int getDriverStatus() { return getLoginType(); }
    public static String getPhoneNumber() { return getPhone(); }
    public static String getUserPhone() { return getPhone(); }
    /**
     * Comes from BaseApplication, not from logic, so it does not depend on setLogic.
     */
    public static Context getContext() { return BaseApplication.getApplication(); }

    /**
     * Implemented outside this class and installed with setLogic; each method answers one
     * forwarding getter above, and createJsBridge lets the implementation supply the bridge for a
     * web view.
     */
    public interface ILogic {

        boolean isLogin();

        String getAppVersionName();

        String getPhone();

        int getAppId();

        boolean isAuthorized();

        long getUserId();

        String getDeviceId();

        int getClientType();

        int getDeviceType();

        int getRoleType();

        boolean isDriverOnline();

        int getOsType();

        BaseJSBridge createJsBridge(Context context, KDWebView mWebView, KDWebViewBuilder.WebViewListener listener);

        int getPlatformId();

        boolean isTestMode();

        String getCityName();

        String getDisplayName();

        int getLoginType();

        int getNetworkType();

        int getAppVersionCode();

        int getAccessKeyId();

        int getBizId();

        long getPid();

        long getOrderId();

        String getSource();

    }
}
