/*
 * Bridges React Native security-call requests to one SecurityCallServiceImpl, which is kept for
 * the module's lifetime. setup turns its map into SecurityCallInitParam, and the alert flags it
 * stores apply to every later makeCall. makeCall parses its map with parseParam and relays the
 * outcome as a two-argument callback of code and message.
 */
package com.didi.drn.hummerx.vkvoip;

import android.app.Activity;

import com.didi.drn.codegen.hummerxdrn.NativeDRNSecurityCallSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class HMXIDRNSecurityCall extends NativeDRNSecurityCallSpec {

    private static final int ROLE_PASSENGER = 0;
    private static final int ROLE_DRIVER = 1;

    private final SecurityCallServiceImpl securityCallService;

    public HMXIDRNSecurityCall(ReactApplicationContext reactContext) {
        super(reactContext);
        this.securityCallService = new SecurityCallServiceImpl();
    }

    /**
     * Returns null only for a null map. A missing key falls back to 0 for numeric ids, an empty
     * string for text, passenger for the caller, driver for the called party and a fixed
     * customer-service number. An empty bindData makes the service reject the call later.
     */
    private SecurityCallParam parseParam(ReadableMap map) {
        if (map == null) {
            return null;
        }
        SecurityCallParam param = new SecurityCallParam();
        param.bizId = map.hasKey("bizId") ? map.getInt("bizId") : 0;
        param.bindId = map.hasKey("bindId") ? map.getString("bindId") : "";
        param.bindData = map.hasKey("bindData") ? map.getString("bindData") : "";
        param.orderId = map.hasKey("orderId") ? map.getString("orderId") : "";
        param.callerTel = map.hasKey("callerTel") ? map.getString("callerTel") : "";
        param.callerRole = map.hasKey("callerRole") ? map.getInt("callerRole") : ROLE_PASSENGER;
        param.calledTel = map.hasKey("calledTel") ? map.getString("calledTel") : "";
        param.calledRole = map.hasKey("calledRole") ? map.getInt("calledRole") : ROLE_DRIVER;
        param.cityId = map.hasKey("cityId") ? map.getInt("cityId") : 0;
        param.uid = map.hasKey("uid") ? map.getString("uid") : "";
        param.token = map.hasKey("token") ? map.getString("token") : "";
        param.customerServiceNumber = map.hasKey("customerServiceNumber") ? map.getString("customerServiceNumber") : "4001234567";
        return param;
    }

    /**
     * Returns false and reports code 4 itself when there is no current activity or no map; these
     * early failures are not tracked. Otherwise it returns true whatever the service returns. The
     * callback then receives (1, "") on success or the service's code and message, such as (3,
     * "preCall fail").
     */
    @Override
    public boolean makeCall(final ReadableMap param, final Callback callback) {
        Activity context = getCurrentActivity();
        if (context == null) {
            if (callback != null) {
                callback.invoke(4, "context is invalid");
            }
            return false;
        }
        if (param == null) {
            if (callback != null) {
                callback.invoke(4, "param is invalid");
            }
            return false;
        }
        SecurityCallParam callParam = parseParam(param);
        securityCallService.makeCall(context, callParam, new SecurityCallCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.invoke(1, "");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.invoke(code, msg);
                }
            }
        });
        return true;
    }


    /**
     * role, showGuideAlert and showCallAlert are read without hasKey checks, so unlike parseParam
     * there are no defaults and the map must carry all three. The service's own result is not
     * passed back.
     */
    @Override
    public boolean setup(ReadableMap readableMap) {
        if (readableMap == null) {
            return false;
        }
        Activity context = getCurrentActivity();
        if (context == null) {
            return false;
        }
        SecurityCallInitParam param = new SecurityCallInitParam();
        param.role = readableMap.getInt("role");
        param.showGuideAlert = readableMap.getBoolean("showGuideAlert");
        param.showCallAlert = readableMap.getBoolean("showCallAlert");
        securityCallService.setup(context, param);
        return true;
    }
}
