/*
 * Provides two static checks on an Activity. The first reports whether the activity is finishing
 * or destroyed. The second reads the activity's window theme through reflection on hidden platform
 * members to tell whether the window is translucent or floating.
 */
package com.didi.skeleton.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Method;

/**
 * 该类提供了关于activity的2个兼容方法，
 * 分别是活动是否已经结束或被销毁，以及活动是否透明|悬浮。
 */
public class ActivityCompatUtils {

    /**
     * 判断活动是否正在结束或已经被销毁。
     *
     * @param activity 一个活动的实例。
     * @return 返回true表示活动不可用；activity为null时返回false。
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity gives false, the same answer as a live one, so a caller that treats null
        // as unusable must check for it first.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * 判断容器是否透明（或名悬浮），通过反射调用ActivityInfo.isTranslucentOrFloating
     *
     * @param activity 一个活动实例
     * @return 如果活动已经被透明|悬浮，则返回true，否则为false。
     */
    public static boolean isActivityTranslucent(Activity activity) {
        boolean translucent = false;
        TypedArray typedArray = null;
        try {
            // A null activity, a missing internal class, or a missing field all throw here; the
            // catch then leaves the result at false.
            typedArray = activity.obtainStyledAttributes(
                    (int[]) Class.forName("com.android.internal.R$styleable")
                            .getField("Window").get(null));
            Class<?>[] types = new Class[]{TypedArray.class};
            Method method = ActivityInfo.class.getMethod(
                    "isTranslucentOrFloating", types);
            method.setAccessible(true);
            // The target method is static, so the receiver is null, and the cast unboxes the
            // returned Boolean.
            translucent = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                // This runs in finally, so the typed array is recycled even when the reflective
                // call fails after the attributes were obtained.
                typedArray.recycle();
            }
        }
        return translucent;
    }

}
