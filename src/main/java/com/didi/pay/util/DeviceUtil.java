/*
 * Device and screen helpers: the package name through WsgSecInfo, whether the cmb.pb package is
 * installed, a tablet test from display metrics, and a width rule that halves views on tablets.
 */
package com.didi.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 设备工具类
 *
 */
public class DeviceUtil {

    /**
     * Returns the package name reported by WsgSecInfo, or an empty string when context is null.
     */
    public static String getDeviceId(Context context) {
        if (context != null) {
            return WsgSecInfo.packageName(context);
        }

        return "";
    }

    /**
     * 通过包名判断手机是否安装应用
     */
    public static boolean isCmbInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException leaves packageInfo null, which reads as not installed.
            packageInfo = context.getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        //本手机没有安装
        if (packageInfo == null) {
            return false;
        } else {//本手机安装
            return true;
        }
    }

    /**
     * 判断是否为pad
     *
     * @return 是否为pad
     */
    public static boolean isTablet(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // 宽度，单位pix
        float wi = (float) width;
        float densityDpi = dm.density;

        // 值越小，屏幕越接近方形
        float nwi = height / wi;

        // 宽度，单位dp，dp与分辨率无关，是虚拟像素
        float swi = wi / densityDpi;

        boolean isTablet = false;
        // Both the height-to-width ratio and the width in dp must pass. 2560x1600 px at density 2
        // gives ratio 0.625 and 1280 dp, so true; 1080x2340 px at density 3 gives ratio 2.17, so
        // false.
        if (nwi < 1.5 && swi > 600) {
            isTablet = true;
        }

        return isTablet;

    }

    public static void setHalfWidthOnTablet(Context context, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        float width = context.getResources().getDisplayMetrics().widthPixels;
        if (isTablet(context)) {
            int w = (int) (width * 0.5);
            // Params are only reassigned when the width changes, since setLayoutParams requests a
            // new layout; on a 2560 px wide tablet the view gets 1280.
            if (params.width != w) {
                params.width = w;
                view.setLayoutParams(params);
            }
        } else {
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
            }
        }
    }

}
