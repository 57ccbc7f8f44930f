/*
 * Exposes tracking calls to scripts as static methods, each forwarding its arguments unchanged to
 * a tracking service that is loaded on first use. All methods share the one cached service
 * obtained through getService.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFETrackService;

import java.util.Map;

@Component("MFETracker")
public class MFETracker {
    /**
     * Shared by every method; it stays null until a load returns a service.
     */
    private static IMFETrackService mTrackerService;

    @JsMethod("clearPool")
    public static void clearPool(@NonNull String pageId) {
        // Passes the page id to the service's trackScreen call.
        getService().trackScreen(pageId);
    }

    private static IMFETrackService getService() {
        // Loads only while the cache is null; if the loader returns null, the cache stays empty
        // and the next call loads again.
        if (mTrackerService == null) {
            mTrackerService = MFESPIUtil.loadService(IMFETrackService.class, mTrackerService);
        }
        return mTrackerService;
    }

    @JsMethod("trackError")
    public static void trackError(@NonNull String module, @NonNull String errno, @Nullable Exception e, @Nullable Map<String, Object> props) {
        getService().trackError(module,errno,e,props);
    }

    @JsMethod("trackEvent")
    public static void trackEvent(String eventId, String str, Map<String, Object> map) {
        // Passes the arguments, in the same order, to the service's timed-event call.
        getService().trackTimedEvent(eventId,str,map);
    }

    @JsMethod("trackRaven")
    public static void trackRaven(@NonNull String event,
                                 @NonNull String tag,
                                 @Nullable Map<String, Object> props) {
        // Passes the arguments to the service's counter call.
        getService().trackCounter(event,tag,props);
    }
    @JsMethod("trackRequest")
    public static void trackRequest(@NonNull String category,
                                    @NonNull String method,
                                    @Nullable String url,
                                    @Nullable Object request,
                                    @Nullable Object response,
                                    @NonNull long start,
                                    @NonNull long end,
                                    @NonNull int status) {
        // Start and end reach the service as two separate timestamps; no duration is computed
        // here.
        getService().trackPerformance(category,method,url,request,response,start,end,status);
    }
}
