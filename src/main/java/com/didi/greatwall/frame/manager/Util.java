/*
 * Copies one value into an Android Bundle, choosing the typed put method from the value's runtime
 * type, with String.valueOf as the fallback.
 */
package com.didi.greatwall.frame.manager;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Util {

    /**
     * The checks run in order and the first match wins. Integer, Boolean, Float and ArrayList are
     * all Serializable, so they must be tested before the Serializable branch or they would be
     * stored through putSerializable. Any ArrayList is cast to ArrayList<String> without checking
     * its elements. A null value matches no branch and is stored as the string "null".
     */
    public static void putBundleValue(Bundle toBundle, String key, Object value) {
        if (value instanceof String) {
            toBundle.putString(key, (String) value);
        } else if (value instanceof ArrayList) {
            toBundle.putStringArrayList(key, (ArrayList<String>) value);
        } else if (value instanceof String[]) {
            toBundle.putStringArray(key, (String[]) value);
        } else if (value instanceof Integer) {
            toBundle.putInt(key, Integer.parseInt(value.toString()));
        } else if (value instanceof Boolean) {
            toBundle.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else if (value instanceof Float) {
            toBundle.putFloat(key, Float.parseFloat(value.toString()));
        } else if (value instanceof Serializable) {
            toBundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            toBundle.putParcelable(key, (Parcelable) value);
        } else {
            toBundle.putString(key, String.valueOf(value));
        }
    }


}
