/*
 * Static helpers shared across the SDK: proportional scaling of dimensions, one shared Gson
 * instance that AuthFlowHandler uses to parse authentication responses, builders that wrap data
 * into Extension objects as nested maps, and lookup of one extension by id. It also holds theme
 * color lookups that return null on any failure, access to the SDK's private preferences and a
 * foreground check for the app's own process. The Gson instance is the only state kept.
 */
package com.brirara.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources.Theme;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for the SDK.
 */
class SdkUtils {

    public final static String TAG = "h0";

    public static final String SERVICE_CLASS_NAME = UsdkThreeDS2ServiceImpl.class.getCanonicalName();
    public static Gson gson = new Gson();

    /**
     * Compute a ratio from the original height and width, and apply the ratio to the new width to
     * find the new height.
     * @param originalHeight original height.
     * @param originalWidth original width.
     * @param newWidth new width.
     * @return the scaled height, keeping the original proportions.
     */
    public static int scaleValue(int originalHeight, int originalWidth, int newWidth) {
        BigDecimal originalHeightDecimal = new BigDecimal(originalHeight);
        BigDecimal originalWidthDecimal = new BigDecimal(originalWidth);
        // The original height is multiplied by the new width before dividing by the original
        // width, so the ratio is applied exactly. For example, 300x200 scaled to width 150 gives
        // a height of 225. A width of zero throws ArithmeticException.
        BigDecimal newWidthDecimal = new BigDecimal(newWidth);
        // RoundingMode.DOWN drops any fraction: height 100, width 3 and new width 2 give 200 / 3 =
        // 66.
        BigDecimal newHeightDecimal = originalHeightDecimal.multiply(newWidthDecimal)
                .divide(originalWidthDecimal, 0, RoundingMode.DOWN);

        // The intermediate product cannot overflow in BigDecimal; only this narrowing can, keeping
        // the low 32 bits when the quotient exceeds the int range.
        return newHeightDecimal.toBigInteger().intValue();
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Wraps the given string under the key "metrics" and marks the extension non-critical.
     */
    public static Extension createBioMetricsExtension(String sanitizedData) {
        Extension extension = new Extension();
        extension.setId("usdk.behavioral-bio");
        extension.setName("usdk.behavioral-bio");
        extension.setCriticalityIndicator(false);

        Map<String, Object> data = new HashMap<>();
        data.put("metrics", sanitizedData);
        extension.setData(data);

        return extension;
    }

    /**
     * Nests the data as webauthn, then registration, then registrationId and credential. The
     * credential JSON is parsed into a Map so it serializes as an object, and malformed JSON
     * throws Gson's JsonSyntaxException to the caller.
     */
    public static Extension createWebAuthnExtension(String registrationId, String credential) {
        Extension extension = new Extension();
        extension.setId("usdk.strong-customer-auth");
        extension.setName("usdk.strong-customer-auth");
        extension.setCriticalityIndicator(false);

        Map<String, Object> registration = new HashMap<>();
        registration.put("registrationId", registrationId);
        registration.put("credential", gson.fromJson(credential, Map.class));

        Map<String, Object> clientRegistration = new HashMap<>();

        clientRegistration.put("registration", registration);

        Map<String, Object> data = new HashMap<>();
        data.put("webauthn", clientRegistration);

        extension.setData(data);

        return extension;
    }

    /**
     * Returns the first extension whose id matches case-insensitively, or null for a null list or
     * no match.
     */
    public static Extension findThreeDsExtension(List<Extension> extensions) {
        if(extensions != null) for (Extension extension : extensions) {
            if ("A000000802-004".equalsIgnoreCase(extension.getId())) {
                return extension;
            }
        }
        return null;
    }


    /**
     * Resolves textColorPrimary from the action bar's themed context, so it needs an action bar. A
     * missing one, or an attribute that is not a resource reference (leaving resourceId unset),
     * throws inside the try and yields null.
     */
    public static Integer getThemeTextColor(Activity activity){
        try {
            TypedValue typedValue = new TypedValue();
            if (activity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                Theme theme = appCompatActivity.getSupportActionBar().getThemedContext().getTheme();
                theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
            } else {
                final Theme theme = activity.getActionBar().getThemedContext().getTheme();
                theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
            }

            return ContextCompat.getColor(activity, typedValue.resourceId);
        }catch (Exception e){
            return null;
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Every caller gets the same private preferences file, named after the service class's
     * canonical name.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SERVICE_CLASS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any exception from the color lookup is swallowed and returned as null.
     */
    public static Integer getDefaultColor(Activity activity){
        try {
            TypedValue typedValue = new TypedValue();
            return ContextCompat.getColor(activity, typedValue.resourceId);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Follows getThemeTextColor but reads statusBarColor from the activity's own theme; any
     * failure gives null.
     */
    public static Integer getStatusBarColor(Activity activity){
        try {
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.statusBarColor, typedValue, true);

            return ContextCompat.getColor(activity, typedValue.resourceId);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * getRunningAppProcesses may return null, which counts as not in the foreground. Only a
     * process whose name equals the package name qualifies, so secondary processes with a suffixed
     * name never match.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();

        if (runningProcesses == null) {
            return false;
        }

        String packageName = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
