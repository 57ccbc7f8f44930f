/*
 * Script-facing tracking component whose two methods hand their arguments to a single
 * TrackerService shared by every instance, so an instance keeps no tracking state of its own.
 */
package com.didi.hummerx2.internal.omega;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

import java.util.Map;

@Keep
@HMComponent("HMXIOmega")
public class HMXIOmega extends Component {
    private static final String TAG = "HMXIOmega";

    /**
     * Static, so all HMXIOmega instances report through this one service.
     */
    private static TrackerService trackerService = new TrackerService();

    public HMXIOmega(HummerContext context) {
        super(context);
    }

    @HMMethod("trackError")
    public void trackError(String key, String name, String message, String stack, String errorCode, Map<String, Object> params) {
        // The six values go to the service in the order they were received.
        trackerService.trackError(key, name, message, stack, errorCode, params);
    }

    @HMMethod("trackEvent")
    public void trackEvent(String eventId, Map<String, Object> params) {
        // A null or empty eventId is dropped without reporting.
        if (!TextUtils.isEmpty(eventId)) {
            trackerService.trackEvent(eventId, params);
        }
    }
}
