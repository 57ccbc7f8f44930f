/*
 * A static JS-facing facade over DDMapTrackService. It forwards the tracking lifecycle (start,
 * update, stop and the running check) and the registration of data and listener callbacks to the
 * object returned by getInstance(). The custom upload frequency goes to HMTrackOptions instead.
 * The class keeps no state of its own, so every caller works against whatever those two hold.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.module.track.DDMapTrackService;
import com.didi.alvilix.driver.base.module.track.HMTrackOptions;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@KeepClassMember
@Component("HMDDMapTrackService")
public class HMDDMapTrackService {

    @JsMethod("isRunning")
    public static boolean isRunning() {
        return DDMapTrackService.getInstance().isRunning();
    }

    @JsMethod("setCustomDataCallback")
    public static void setCustomDataCallback(JSCallback callback) {
        DDMapTrackService.getInstance().setCustomDataCallback(callback);
    }

    @JsMethod("setCustomUploadFrequency")
    public static void setCustomUploadFrequency(int interval) {
        // Stored through static HMTrackOptions rather than on the service instance.
        HMTrackOptions.setCustomizeFrequency(interval);
    }

    @JsMethod("setLocationChangeListener")
    public static void setLocationChangeListener(JSCallback callback) {
        DDMapTrackService.getInstance().setLocationChangeListener(callback);
    }

    @JsMethod("setSendCompletionListener")
    public static void setSendCompletionListener(JSCallback callback) {
        DDMapTrackService.getInstance().setSendCompletionListener(callback);
    }

    @JsMethod("setWillSendListener")
    public static void setWillSendListener(JSCallback callback) {
        DDMapTrackService.getInstance().setWillSendListener(callback);
    }

    @JsMethod("startTrack")
    public static void startTrack(int interval, int distance) {
        // Passes interval then distance unchanged, in the order the invoker unpacked them.
        DDMapTrackService.getInstance().startTrack(interval, distance);
    }

    @JsMethod("stopTrack")
    public static void stopTrack() {
        DDMapTrackService.getInstance().stopTrack();
    }

    @JsMethod("updateOptions")
    public static void updateOptions(int interval, int distance) {
        DDMapTrackService.getInstance().updateOptions(interval, distance);
    }
}
