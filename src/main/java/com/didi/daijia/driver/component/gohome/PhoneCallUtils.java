/*
 * Opens the system dialer with a number, optionally prefixed by a country code, and optionally
 * asks for confirmation first. call delegates to callWithCountryCode, which delegates to dial.
 * Every path ends in an ACTION_DIAL intent built from buildTelUri.
 */
package com.didi.daijia.driver.component.gohome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;

public final class PhoneCallUtils {

    /**
     * Dials with no country code and no callback.
     */
    public static void call(Context context, String phoneNumber) {
        callWithCountryCode(context, "", phoneNumber, null);
    }

    public static void callWithCountryCode(Context context, String countryCode, String phoneNumber, CallBack callBack) {
        dial(context, countryCode, phoneNumber, callBack);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. The callback runs right after
     * startActivity returns, whether or not the user goes on to call.
     */
    public static void dial(Context context, String countryCode, String phoneNumber, CallBack callBack) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String telUri = buildTelUri(countryCode, phoneNumber);
        intent.setData(Uri.parse(telUri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (callBack != null) {
            callBack.onSuccess(phoneNumber);
        }
    }

    /**
     * Asks with the given message first; only the positive button opens the dialer with the number.
     */
    public static void callWithConfirm(final Activity activity, String message, final String phoneNumber) {
        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setMessage(message);
        confirmDialog.setOnDialogCallback(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    call(activity, phoneNumber);
                }
            }
        });
        confirmDialog.show(activity.getFragmentManager());
    }

    /**
     * The country code is prefixed with "+" only when non-empty. For example, ("44", "12345")
     * gives "tel:+4412345", and ("", "12345") gives "tel:12345".
     */
    public static String buildTelUri(String countryCode, String phoneNumber) {
        StringBuilder stringBuilder = new StringBuilder("tel:");
        if (!TextUtils.isEmpty(countryCode)) {
            stringBuilder.append("+").append(countryCode);
        }
        stringBuilder.append(phoneNumber);
        return stringBuilder.toString();
    }

    /**
     * Receives the number after the dial intent is started.
     */
    public interface CallBack {
        void onSuccess(String phone);
    }
}
