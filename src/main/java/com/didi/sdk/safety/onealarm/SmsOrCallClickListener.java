/*
 * Action button whose behaviour is fixed by flags captured when it is built. If SMS is supported,
 * it either opens the option dialog or sends the single alarm SMS. Otherwise it calls the
 * passenger or, failing that, requests video police permission. The checks run in that order, so
 * SMS wins over calling and calling wins over video; with all three flags false the click does
 * nothing.
 */
package com.didi.sdk.safety.onealarm;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

class SmsOrCallClickListener implements View.OnClickListener {

    final SafetyOneAlarmFragment fragment;
    final boolean finalSmsSupport;
    final SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result;
    final boolean callSupport;
    final boolean videoSupport;

    SmsOrCallClickListener(SafetyOneAlarmFragment fragment, boolean finalSmsSupport, SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result, boolean callSupport, boolean videoSupport) {
        this.fragment = fragment;
        this.finalSmsSupport = finalSmsSupport;
        this.result = result;
        this.callSupport = callSupport;
        this.videoSupport = videoSupport;
    }


    @Override
    public void onClick(View v) {
        if (finalSmsSupport) {
            // When options exist the user picks the text in a dialog; otherwise the fixed alarmSms
            // goes straight to alarmPhoneList.
            if (result.alarmSmsOptions != null) {
                fragment.showSmsDialog(result);
            } else {
                fragment.sendEmergenceSms(result.alarmPhoneList, result.alarmSms);
            }
        } else {
            if (callSupport) {
                // Reads the fragment's mCallCarInfo, which must be set by the time of the click.
                fragment.startCallPhoneActivity(fragment.mCallCarInfo.passengerPhone, fragment.getActivity());
                Map<String, Object> event = new HashMap<String, Object>();
                event.put("is_common", fragment.guangdong ? 2 : 1);
                OmegaSDK.trackEvent("sos_callrider_ck", event);
            } else if(videoSupport) {
                // The view's context is cast to FragmentActivity before the permission request.
                fragment.requestVideoPolicePermission((FragmentActivity)v.getContext(), true);
            }
        }
    }
}
