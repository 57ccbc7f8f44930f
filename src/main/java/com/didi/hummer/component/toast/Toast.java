package com.didi.hummer.component.toast;

import android.content.Context;

import com.didi.hummer.HummerSDK;

/**
 * Shows a short message from script. A duration of 2000 ms or more is shown as a long toast.
 */
public class Toast {

    public static void show(String msg, int duration) {
        Context context = HummerSDK.b;
        if (context != null) {
            android.widget.Toast.makeText(context, msg,
                    duration >= 2000 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
