package com.didi.daijia.driver.component.gohome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the dialer with a number filled in; it never places the call directly.
 */
public final class PhoneCallUtils {

    public static void call(Context context, String phoneNumber) {
        callWithCountryCode(context, "", phoneNumber, null);
    }

    public static void callWithCountryCode(Context context, String countryCode, String phoneNumber, CallBack callBack) {
        dial(context, countryCode, phoneNumber, callBack);
    }

    public static void dial(Context context, String countryCode, String phoneNumber, CallBack callBack) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String telUri = buildTelUri(countryCode, phoneNumber);
        intent.setData(Uri.parse(telUri));
        // NEW_TASK lets a context that is not an activity start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (callBack != null) {
            // onSuccess means the dialer intent was started, not that a call took place.
            callBack.onSuccess(phoneNumber);
        }
    }

    public static String buildTelUri(String countryCode, String phoneNumber) {
        StringBuilder stringBuilder = new StringBuilder("tel:");
        // A non-empty country code gives "tel:+" plus the code before the number; a null number
        // appends "null".
        if (!TextUtils.isEmpty(countryCode)) {
            stringBuilder.append("+").append(countryCode);
        }
        stringBuilder.append(phoneNumber);
        return stringBuilder.toString();
    }

    public interface CallBack {
        void onSuccess(String phone);
    }
}
