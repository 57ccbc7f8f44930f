package com.didi.beatles.im.plugin.robot.utils;

import android.view.View;

/**
 * Shows and hides the robot plugin's views; a null view is left alone.
 */
public final class IMRobotViewUtil {

    private IMRobotViewUtil() {
    }

    public static void show(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
