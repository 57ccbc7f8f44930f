package com.didi.hawaii.basic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file that the map and navigation code keeps its own small records in, opened
 * on the application context; null while there is no context.
 */
public final class HWSharedPreference {

    private static final String NAME = "hawaii_navi_sp";

    private HWSharedPreference() {
    }

    public static SharedPreferences getSharePreference() {
        Context context = HWContextProvider.getContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
