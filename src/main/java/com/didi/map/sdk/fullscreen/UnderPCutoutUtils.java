/*
 * Detects whether a device has a cutout through vendor-specific hooks: reflection into vendor
 * classes, system features, a global setting and a framework resource. When cutoutInContent is
 * set, the Huawei and Xiaomi checks also push vendor flags onto the window so content may be laid
 * out into the cutout, and then report whether that step succeeded. Exceptions thrown by the
 * reflective calls are caught and lead to false. The Samsung result is computed once and kept in a
 * static field for later calls.
 */
package com.didi.map.sdk.fullscreen;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.didi.map.sdk.fullscreen.util.ApolloUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class UnderPCutoutUtils {
    private static final String TAG = "lcyUnderPCutout";
    /**
     * Vendor flag values passed through reflection. The Xiaomi bits are OR-ed together, so 256 |
     * 1024 | 512 gives 1792 in getXiaomiHasCutout, and 256 | 512 gives 768 in useXiaomiCutout.
     */
    private static final int HUAWEI_FLAG_NOTCH_SUPPORT = 0x10000;
    private static final int XIAOMI_EXTRAFLAGS_OPENCUTOUT = 1 << 8;
    private static final int XIAOMI_EXTRAFLAGS_OPEN_LANDSCAPE = 1 << 10;
    private static final int XIAOMI_EXTRAFLAGS_OPEN_PORTRAIT = 1 << 9;
    public static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;

    /**
     * -1 means not yet checked, 0 means no cutout and 1 means cutout. getSamSungHasCutout sets it
     * once, and it is kept for the life of the process.
     */
    private static int sSamsungPunchHoleScreenState = -1;

    private static void loggerD(String msg) {
    }

    /**
     * hasNotchInScreen is invoked as a static method, so the class object passed as receiver is
     * ignored. When a notch exists and cutoutInContent is true, the result becomes whether the
     * Huawei flag was applied, so true then means present and enabled. A missing class or method
     * leaves false, while Errors are rethrown.
     */
    public static boolean getHuaweiHasCutout(Context context, Window window, boolean cutoutInContent) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            if (ret) {
                loggerD("UnderPCutoutUtils hasHuaweiHasCutout true");
                if (cutoutInContent) {
                    ret = useHuaweiHasCutout(window);
                    loggerD("UnderPCutoutUtils useHuaweiHasCutout :" + ret);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable tr) {
            throw tr;
        }
        return ret;
    }

    /**
     * 通过华为 LayoutParamsEx 为窗口参数添加刘海区域标志
     */
    private static boolean useHuaweiHasCutout(Window window) {
        if (window == null) {
            return false;
        }
        Object layoutParamsEx;
        Class[] paramTypes;
        LayoutParams layoutParams;
        Object[] objects;
        Class layoutParamsExCls;
        // Wraps the window's current attributes in LayoutParamsEx and calls addHwFlags with
        // HUAWEI_FLAG_NOTCH_SUPPORT. It returns true only if every reflective step completes, and
        // false on any exception.
        try {
            paramTypes = new Class[1];
            paramTypes[0] = LayoutParams.class;
            layoutParams = window.getAttributes();
            objects = new Object[1];
            objects[0] = layoutParams;
            layoutParamsExCls = Class.forName(("com.huawei.android.view.LayoutParamsEx"));
            Constructor con = layoutParamsExCls.getConstructor(paramTypes);
            layoutParamsEx = con.newInstance(objects);
            Class[] paramType = { int.class };
            Method method = layoutParamsExCls.getMethod("addHwFlags", paramType);

            method.invoke(layoutParamsEx, HUAWEI_FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            loggerD("useHuaweiHasCutout Exception e = " + e.getMessage());
            return false;
        }
        return true;
    }

    public static boolean getXiaomiHasCutout(Context context, Window window, boolean cutoutInContent) {
        if (context == null)
            return false;
        // When the global setting force_black is 1, the check returns false before the notch
        // property is read; a missing setting defaults to 0.
        boolean forbiddenRenderCutout = Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1;
        if (forbiddenRenderCutout) {
            loggerD("UnderPCutoutUtils hasXiaomiHasCutout force_black true");
            return false;
        }
        boolean ret = false;
        ret = RomHelper.isXiaomiConcaveScreen("ro.miui.notch");
        if (ret) {
            loggerD("UnderPCutoutUtils hasXiaomiHasCutout true");
            if (cutoutInContent) {
                try {
                    Class[] paramTypes = new Class[1];
                    paramTypes[0] = int.class;
                    // Both this three-flag call and useXiaomiCutout go through addExtraFlags. The
                    // result comes from the second, two-flag call, so a failure here only prints a
                    // stack trace.
                    Method method = Window.class.getMethod("addExtraFlags", paramTypes);
                    method.invoke(
                            window,
                            XIAOMI_EXTRAFLAGS_OPENCUTOUT
                                    | XIAOMI_EXTRAFLAGS_OPEN_LANDSCAPE
                                    | XIAOMI_EXTRAFLAGS_OPEN_PORTRAIT
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ret = useXiaomiCutout(window);
                loggerD("UnderPCutoutUtils useXiaomiHasCutout :" + ret);
            }
        }
        return ret;
    }

    private static boolean useXiaomiCutout(Window window) {
        if (window == null) {
            return false;
        }
        boolean result = false;
        // Returns true when Window has addExtraFlags and the call completes; any reflective
        // failure gives false.
        try {
            Class[] paramTypes = new Class[1];
            paramTypes[0] = int.class;
            Method method = Window.class.getMethod("addExtraFlags", paramTypes);
            method.invoke(
                    window,
                    XIAOMI_EXTRAFLAGS_OPENCUTOUT
                            | XIAOMI_EXTRAFLAGS_OPEN_PORTRAIT
            );
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean getVivoHasCutout(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // When isFeatureSupport says no, ApolloUtils.isSpecialPhoneModel can still make the
            // result true. If loading or invoking throws, including for a null context, that
            // fallback is skipped and false is returned.
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VIVO);
            if (!ret) {
                if (ApolloUtils.isSpecialPhoneModel(context)) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean getOppoHasCutout(Context context) {
        if (context == null)
            return false;
        // Only the heteromorphism system feature decides the result; the property read below is
        // logged and does not change it.
        boolean existHeteromorphism = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (existHeteromorphism) {
            loggerD("getOppoHasCutout heteromorphism = " + RomHelper.getSystemProperties("ro.oppo.screen.heteromorphism"));
        }
        return existHeteromorphism;
    }

    public static boolean getSamSungHasCutout(Context context) {
        if (context == null)
            return false;
        // Computed once, so later calls return the cached state even when they pass a different
        // context.
        if (sSamsungPunchHoleScreenState == -1) {
            int hasCutout = 0;
            try {
                Resources resources = context.getResources();
                String cutout = null;
                // Looks up the framework string config_mainBuiltInDisplayCutout by name. A
                // non-empty value counts as a cutout, while a missing resource, an empty string or
                // any Throwable counts as none and is cached as 0.
                int cutoutResId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                if (cutoutResId > 0) {
                    cutout = resources.getString(cutoutResId);
                }
                if (cutout != null && !TextUtils.isEmpty(cutout)) {
                    hasCutout = 1;
                } else {
                    hasCutout = 0;
                }
            } catch (Throwable e) {
                hasCutout = 0;
            }

            sSamsungPunchHoleScreenState = hasCutout;
        }
        return sSamsungPunchHoleScreenState >= 1;
    }
}
