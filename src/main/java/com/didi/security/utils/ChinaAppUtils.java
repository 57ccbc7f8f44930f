/*
 * Declares a static string list and a kept static check that returns null for whatever context it
 * is given.
 */
package com.didi.security.utils;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ChinaAppUtils {

    private static final ArrayList<String> mXiaomiSecDataInfo = new ArrayList<>();

    @Keep
    public static String checkSecByXiaomi(Context context) {
        return null;
    }

}
