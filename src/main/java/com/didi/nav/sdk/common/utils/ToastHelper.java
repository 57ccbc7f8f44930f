/*
 * Shows navigation toasts in two styles, a confirm icon and a sigh icon. Each style can be reached
 * from a string resource or a plain string, with an optional duration, and every path ends in
 * showConfirmToastWithDuration or showSighToastWithDuration. The static passengerMode flag, set
 * through setPassengerMode, selects the passenger layouts and icons. In passenger mode, when a
 * NavToastProvider was available at class load, the text goes to that provider instead of a
 * locally built Toast. A small network connectivity check is also provided.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.provider.NavToastProvider;
import com.didi.nav.sdk.common.provider.ProviderManager;

/**
 * 统一处理导航 toast 的显示
 */

public final class ToastHelper {

    /**
     * Read once when the class is first loaded, so a provider registered with ProviderManager
     * afterwards is not picked up.
     */
    public static final NavToastProvider provider = ProviderManager.getInstance().getNavToastProvider();

    public static boolean passengerMode;

    /**
     * Builds a centred custom-view toast, using the application context on API 30 and above. The
     * inflated layout, which holds the icon and text views, depends on passengerMode.
     */
    public static Toast makeToast(Context context, String msg, int icon, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context = context.getApplicationContext();
        }
        int resId = passengerMode ? R.layout.nav_toast_view_psg : R.layout.nav_toast_view;
        View view = LayoutInflater.from(context).inflate(resId, null);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(icon);
        TextView tv = view.findViewById(R.id.tv_msg);
        tv.setText(msg);
        tv.setContentDescription(msg);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static int getSighIcon() {
        // Used by the sigh path; the confirm icon has no passenger variant.
        return passengerMode ? R.drawable.nav_toast_icon_sigh_psg : R.drawable.nav_toast_icon_sigh;
    }

    /**
     * Returns null for a null context; the show methods then treat the null text like empty text
     * and show nothing.
     */
    public static String getStringOrNull(Context context, int resId) {
        if (context != null) {
            return context.getResources().getString(resId);
        }
        return null;
    }

    /**
     * 判断当前是否有可用的网络连接可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true only when an active network exists and reports itself connected; when there
        // is no active network info, the result is false.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            networkInfo.isRoaming();
            return true;
        }
        return false;
    }

    public static void showConfirmToastRes(Context context, int resId) {
        showConfirmToast(context, getStringOrNull(context, resId));
    }

    public static void showConfirmToastResWithDuration(Context context, int resId, int duration) {
        showConfirmToastWithDuration(context, getStringOrNull(context, resId), duration);
    }

    public static void showConfirmToast(Context context, String content) {
        showConfirmToastWithDuration(context, content, Toast.LENGTH_SHORT);
    }

    public static void showConfirmToastWithDuration(Context context, String content, int duration) {
        // A null context or null or empty text shows nothing, which also covers a resource lookup
        // that returned null.
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        // Passenger mode with a provider goes through provider.showToast, while the sigh variant
        // calls showCustomToast instead.
        if (provider != null && passengerMode) {
            provider.showToast(context, content, duration);
            return;
        }
        int icon = com.didi.nav.sdk.common.R.drawable.nav_toast_icon_confirm;
        makeToast(context, content, icon, duration).show();
    }

    public static void showSighToastRes(Context context, int resId) {
        showSighToast(context, getStringOrNull(context, resId));
    }

    public static void showSighToastResWithDuration(Context context, int resId, int duration) {
        showSighToastWithDuration(context, getStringOrNull(context, resId), duration);
    }

    public static void showSighToast(Context context, String content) {
        showSighToastWithDuration(context, content, Toast.LENGTH_SHORT);
    }

    public static void showSighToastWithDuration(Context context, String content, int duration) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        if (provider != null && passengerMode) {
            provider.showCustomToast(context, content, duration);
            return;
        }
        makeToast(context, content, getSighIcon(), duration).show();
    }

    public static void setPassengerMode(boolean psgMode) {
        passengerMode = psgMode;
    }
}
