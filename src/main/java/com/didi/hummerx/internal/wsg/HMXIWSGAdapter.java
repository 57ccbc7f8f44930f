/*
 * Exposes two static script methods under the component name HMXIWSGAdapter. collect passes an
 * event value to SecurityWrapper.a and returns that text. getCustomId returns the text from
 * WsgSecInfo.C for the given Android context.
 */
package com.didi.hummerx.internal.wsg;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.security.safecollector.WsgSecInfo;

@Keep
@Component("HMXIWSGAdapter")
public class HMXIWSGAdapter {

    private static final String TAG = "HMXIWSGAdapter";

    /**
     * @param value event value
     */
    @JsMethod("collect")
    public static String collect(String value) {
        return SecurityWrapper.a(value);
    }

    @JsMethod("getCustomId")
    public static String getCustomId(Context context) {
        return WsgSecInfo.C(context);
    }
}
