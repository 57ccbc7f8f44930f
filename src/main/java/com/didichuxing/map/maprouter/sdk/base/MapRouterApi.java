/*
 * Posts a MapRouterWindowFocusEvent carrying the focus flag on the default EventBus, reaching
 * every subscriber to that event.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.app.Activity;

import com.didichuxing.map.maprouter.sdk.base.eventbus.MapRouterWindowFocusEvent;

import org.greenrobot.eventbus.EventBus;

public class MapRouterApi {

    public static void notifyWindowFocus(Activity activity, boolean hasFocus) {
        EventBus.getDefault().post(new MapRouterWindowFocusEvent(hasFocus));
    }

}
