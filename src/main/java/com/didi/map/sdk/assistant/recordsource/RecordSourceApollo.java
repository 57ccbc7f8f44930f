/*
 * Reads a remote feature toggle, cached in a static field, that decides whether the record source
 * may be switched and supplies the restart-check delay in milliseconds.
 */
package com.didi.map.sdk.assistant.recordsource;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 滴滴自身apollo开关
 */
public class RecordSourceApollo {

    private static IToggle iToggle;


    /**
     * Returns true when the toggle cannot be obtained, so switching stays enabled by default; a
     * null toggle is looked up again on every call.
     */
    public static boolean isAllowChangeRecordSource(){
        //avoid null point for toggle
        if(iToggle == null) {
            iToggle = Apollo.o("map_navi_hmi_didi_assistant_record_source");
        }
        if(iToggle != null) {
            return iToggle.a();
        }
        return true;
    }

    public static long getAppendDelayTime(){
        long time = 1500;
        if(iToggle == null) {
            iToggle = Apollo.o("map_navi_hmi_didi_assistant_record_source");
        }
        if (iToggle != null) {
            IExperiment param = iToggle.c();
            if (param != null)
                time = param.b("append_delay_time", 1500).intValue();
        }
        return time;
    }

}
