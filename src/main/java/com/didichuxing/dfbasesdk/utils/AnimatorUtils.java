package com.didichuxing.dfbasesdk.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.provider.Settings;

import com.didichuxing.dfbasesdk.AppContextHolder;

import java.lang.reflect.Method;

/**
 * The face SDK's pages guide the user with animations (the detect outline, the progress ring)
 * and go on when they end. With the system's animator duration scale at 0 (developer options)
 * every animator would end at once, so {@link #init} sets this process's scale back to 1.
 */
public class AnimatorUtils {

    public static void init() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        float scale = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        if (scale != 0f) {
            return;
        }
        try {
            Method setDurationScale = ValueAnimator.class.getMethod("setDurationScale", float.class);
            setDurationScale.invoke(null, 1f);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }
}
