package com.didi.sdk.numsecurity.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the system dialer with a number filled in (the user still presses call), reporting the
 * outcome to a callback.
 */
public final class CallUtils {

    /** Status passed to onSuccess when the dialer was opened. */
    public static final int STATUS_DIAL_OPENED = 0;

    private CallUtils() {
    }

    public interface CallBack {
        void onFailed(String errorMsg);

        void onSuccess(String tel, int status);
    }

    /**
     * @param prefix dial prefix put before the number (for example an IP-call or country prefix),
     *               may be empty
     * @param tel    number to dial; an empty one fails
     */
    public static void jumpToDial(Context context, String prefix, String tel, CallBack callBack) {
        if (context == null || TextUtils.isEmpty(tel)) {
            if (callBack != null) {
                callBack.onFailed("empty number");
            }
            return;
        }
        String number = (prefix == null ? "" : prefix) + tel.trim();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            if (callBack != null) {
                callBack.onFailed(e.getMessage() == null ? "no dialer" : e.getMessage());
            }
            return;
        }
        if (callBack != null) {
            callBack.onSuccess(number, STATUS_DIAL_OPENED);
        }
    }
}
