/*
 * Lets scripts check whether the phone is in a call and open the system dialer with a number. call
 * validates the number, checks SIM state through hasSimCard, and reports the outcome through the
 * success or fail script callback.
 */
package com.didi.hummerx2.appinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.bridge.JsiNumber;
import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiString;
import com.didi.hummer2.module.Component;

@HMComponent("HMXPhone")
@Keep
public class HMXPhone extends Component {

    public HMXPhone(HummerContext ctx) {
        super(ctx);
    }

    @HMMethod(value = "hasCall")
    public static boolean hasCall(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both count as being in a call; only CALL_STATE_IDLE gives false.
        return telManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    @HMMethod(value = "call")
    public static void call(Context context, String phone, JsiFunction success, JsiFunction fail) {

        // A null or empty number returns without invoking either callback.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        if (!hasSimCard(context)) {
            if (fail != null) {
                // Without a SIM the dialer is never opened and only fail runs, carrying 1400001 as
                // the error code.
                JsiObject value = new JsiObject();
                value.put("errno", new JsiNumber(1400001d));
                value.put("errMsg", new JsiString("没有SIM卡"));
                fail.call(value);
            }
            return;
        }


        callPhoneDial(context, phone);
        // success runs once startActivity returns, meaning the dialer was launched, not that a
        // call was placed.
        if (success != null) {
            success.call();
        }
    }

    private static void callPhoneDial(Context context, String phone) {
        // ACTION_DIAL only prefills the number in the dialer; the user still has to press call.
        Intent intent = new Intent("android.intent.action.DIAL");
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        // Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no card; any other state, such as a
        // SIM waiting for its PIN, counts as present.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }
}
