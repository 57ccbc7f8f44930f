/*
 * Shows info or completed toasts, taking the message as text or as a string resource. Messages
 * longer than 20 characters get the long duration and shorter ones the short duration.
 */
package com.didi.payment.base.view;

import android.content.Context;

import androidx.annotation.StringRes;

import com.didi.sdk.util.ToastHelper;

public class PayBaseToast {

    public static void showInfoRes(Context context, @StringRes int resId) {
        showInfo(context, context.getString(resId));
    }
    public static void showInfo(Context context, String msg) {
        // A message of exactly 20 characters still gets the short toast, and one of 21 characters
        // gets the long toast.
        if (msg.length() > 20) {
            ToastHelper.showLongInfo(context, msg);
        } else {
            ToastHelper.showShortInfo(context, msg);
        }
    }
    public static void showCompletedRes(Context context, @StringRes int resId) {
        showCompleted(context, context.getString(resId));
    }
    public static void showCompleted(Context context, String msg) {
        if (msg.length() > 20) {
            ToastHelper.showLongCompleted(context, msg);
        } else {
            ToastHelper.showShortCompleted(context, msg);
        }
    }
}
