/*
 * Opens the system dialer for a number and reads telephony state, always through the application
 * context. dial checks its input, launches the dial intent and turns a missing dialer into an
 * error callback. hasActiveCall and hasSimCard query TelephonyManager and return false when it is
 * unavailable.
 */
package com.didi.drn.hummerx.phone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneServiceImpl implements PhoneService{

    public static final int ERROR_CODE_EMPTY_PHONE = 3;

    public static final int ERROR_CODE_UNUSED = 4;

    public static final String MSG_EMPTY_PHONE = "参数错误: phone is empty.";
    public static final String MSG_SIM_ABSENT = "没有SIM卡";

    public final Context context;

    /**
     * Keeps the application context instead of the one passed in, which is why dialNumber must add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public PhoneServiceImpl(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public void hasActiveCall(PhoneBooleanCallback callback) {
        if (callback == null) {
            return;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            callback.onResult(manager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * A null or empty phone gives code 3 and launches nothing. A missing dialer activity gives
     * code 4 with the exception's message. A null callback suppresses reporting but not the dial
     * itself.
     */
    @Override
    public void dial(String phone, PhoneCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onError(ERROR_CODE_EMPTY_PHONE, MSG_EMPTY_PHONE);
            }
            return;
        }
        try {
            dialNumber(phone);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(ERROR_CODE_UNUSED, e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }


    /**
     * ACTION_DIAL only opens the dialer prefilled with the number, and the user still places the
     * call. The number is appended unencoded, so "123" becomes tel:123. Throws
     * ActivityNotFoundException when no app handles the intent.
     */
    public final void dialNumber(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Treats every SIM state other than absent and unknown as present, so a locked SIM still
     * counts.
     */
    public boolean hasSimCard() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        }
        int simState = manager.getSimState();
        if (simState == TelephonyManager.SIM_STATE_ABSENT
                || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            return false;
        }
        return true;
    }
}
