/*
 * Static helpers that pack their arguments into a string-keyed map and report it as a named
 * analytics event, one method per event; any exception thrown while reporting is printed and
 * swallowed, so callers never see it.
 */
package com.didi.sdk.audiorecorder.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public final class AudioOmegaUtil {
    private AudioOmegaUtil() {
    }

    /**
     * Reports the recording event with the driver id, integer type and param, and the extra text
     * as separate map entries.
     */
    public static void driver_record_event(String driver_id,int type,int param,String extra){
        try {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("type",type);
            hashMap.put("param",param);
            hashMap.put("extra",extra);
            hashMap.put("driver_id",driver_id);
            Omega.trackEvent("driver_record_event",hashMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void tech_asr_text_upload_fail(String asr_data,String err_code,String err_msg,String oid){
        try {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("asr_data",asr_data);
            hashMap.put("err_code",err_code);
            hashMap.put("err_msg",err_msg);
            hashMap.put("oid",oid);
            Omega.trackEvent("tech_asr_text_upload_fail",hashMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
