/*
 * Turns a successful report from PaHelper into a JSON string and passes it to the fragment's
 * alarmCallBack with type "alarm" and status 1. Errors are ignored.
 */
package com.didi.sdk.safety.onealarm;

import com.privinex.dg.gdlibrary.manager.InfoCallback;
import com.privinex.dg.gdlibrary.manager.PaError;
import com.privinex.dg.gdlibrary.manager.ReportInfo;

class ReportInfoCallback implements InfoCallback {

    final SafetyOneAlarmFragment fragment;

    ReportInfoCallback(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSucceed(ReportInfo reportInfo) {
        // Nothing is sent when isFlierUnuseFire() returns true.
        if (!fragment.isFlierUnuseFire()) {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                // The keys come from differently named getters: reportStyle from getDetail, caseId
                // from getContent and caseNo from getReason.
                json.put("reportStyle", reportInfo.getDetail());
                json.put("caseId", reportInfo.getContent());
                json.put("caseNo", reportInfo.getReason());
                json.put("type", reportInfo.getType());
                json.put("extend", reportInfo.getExtra());
            } catch (org.json.JSONException e) {
                // A failed put is only printed; the keys added before it are still sent.
                e.printStackTrace();
            }
            fragment.alarmCallBack("alarm", 1, "", json.toString());
        }
    }

    @Override
    public void onError(PaError paError) { }
}
