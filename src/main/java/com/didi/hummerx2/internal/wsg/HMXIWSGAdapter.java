package com.didi.hummerx2.internal.wsg;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * The wireless security guard for Hummer2 scripts: collect hands an event value to the security
 * SDK and returns what it gives back; getCustomId is the device's custom id.
 */
@Keep
@HMComponent("HMXIWSGAdapter")
public class HMXIWSGAdapter extends Component {

    public HMXIWSGAdapter(HummerContext context) {
        super(context);
    }

    @HMMethod("collect")
    public static String collect(String value) {
        return SecurityWrapper.a(value);
    }

    @HMMethod("getCustomId")
    public static String getCustomId(Context context) {
        return WsgSecInfo.C(context);
    }
}
