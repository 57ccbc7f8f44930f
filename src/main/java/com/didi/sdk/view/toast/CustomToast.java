/*
 * Static entry point that forwards a string resource, gravity and vertical offset unchanged to
 * ToastHelper.show.
 */
package com.didi.sdk.view.toast;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;

/**
 *文件描述 : 自定义 Toast
 */
public class CustomToast {

    public static void show(Context context, int resId, int gravity, int yOffset) {
        ToastHelper.show(context, resId, gravity, yOffset);
    }
}
