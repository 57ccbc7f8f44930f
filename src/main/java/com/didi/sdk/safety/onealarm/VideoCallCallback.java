/*
 * Reports the outcome of a video call to the fragment's alarmCallBack with type "videoAlarm". An
 * answered call sends status 1 with JSON that carries the case number; an unanswered call sends
 * status 2 with empty strings. Start success and start failure are ignored.
 */
package com.didi.sdk.safety.onealarm;

import imip.com.csd.manager.VideoCallManager;

class VideoCallCallback implements VideoCallManager.StartCallCallBackExternal {

    final SafetyOneAlarmFragment fragment;


    VideoCallCallback(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onStartCallSucceed() { }


    @Override
    public void onStartCallFailed(int i, String s) { }


    @Override
    public void onCallAnswered(String caseNumber) {
        // Skipped when isFlierUnuseFire() is true; the unanswered path has no such check.
        if (!fragment.isFlierUnuseFire()) {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                // Only caseNo comes from the call; reportStyle and type are fixed values, and
                // caseId and extend stay empty.
                json.put("reportStyle", "spbj");
                json.put("caseId", "");
                json.put("caseNo", caseNumber);
                json.put("type","1");
                json.put("extend", "");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            fragment.alarmCallBack("videoAlarm", 1, "", json.toString());
        }
    }


    @Override
    public void onCallNotAnswered(int i) {
        fragment.alarmCallBack("videoAlarm", 2, "", "");
    }
}
