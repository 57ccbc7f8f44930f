/*
 * Sends fixed analytics events through Omega for init and wakeup. One shared instance is created
 * when the nested Holder class is first loaded, which happens when getInstance calls it.
 */
package com.didi.speechmic.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class SpeechOmegaUtil {
    public static final SpeechOmegaUtil getInstance() {
        return Holder.getInstance();
    }
    public static class Holder {
        public static final SpeechOmegaUtil INSTANCE = new SpeechOmegaUtil();

        public static SpeechOmegaUtil getInstance() {
            return INSTANCE;
        }
    }
    public void trackSwInit(){
        Omega.trackEvent("event_sw_init");
    }
    public void trackAsrInit(){
        Omega.trackEvent("event_asr_init");
    }
    public void trackWakeupSuccess(){
        // Only this event passes an attribute map, and the map is empty.
        Omega.trackEvent("event_wakeup_success", new HashMap<String, Object>());
    }
}
