/*
 * Forwards speech events to Omega analytics only when a remote Apollo toggle allows it, then logs
 * what was sent. reportEvent sends a prebuilt Event object when the OmegaEvent carries one, and
 * otherwise its id, label and attribute map.
 */
package com.didi.speechsynthesizer.report;

import com.didi.speechsynthesizer.data.OmegaEvent;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

public class OmegaReporter {
    public static void reportEvent(OmegaEvent omegaEvent) {
        if (isOmegaEnabled() && omegaEvent != null) {
            Event eventTmp = omegaEvent.getEvent();
            if (null != eventTmp) {
                Omega.trackEvent(eventTmp);
            } else {
                Omega.trackEvent(omegaEvent.getEventId(), omegaEvent.getEventLabel(), omegaEvent.getAttrs());
            }
            SpeechLogger.logD("omega", "------ omegaEvent =  " + omegaEvent.toString());
        }
    }

    public static void trackEventId(String eventId) {
        if (isOmegaEnabled()) {
            Omega.trackEvent(eventId);
            SpeechLogger.logD("omega", "------ eventId =  " + eventId);
        }
    }

    public static boolean isOmegaEnabled(){
        // The toggle is queried on every report call and is not cached in this class.
        return Apollo.getToggle("Android_tts_omega_share_toggle").allow();
    }
}
