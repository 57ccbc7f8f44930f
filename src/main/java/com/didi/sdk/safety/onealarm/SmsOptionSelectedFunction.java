/*
 * Kotlin callback run when the user picks an SMS template. It logs a "sos_smc_confirm" event with
 * the city, order and chosen option, then sends that option's text to the alarm phone list in the
 * held result.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.safetyguard.util.OmegaUtil;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class SmsOptionSelectedFunction implements Function1<Integer, Unit> {

    final SafetyOneAlarmFragment fragment;
    final SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result;

    SmsOptionSelectedFunction(SafetyOneAlarmFragment fragment, SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public Unit invoke(Integer integer) {
        Map<String, Object> options = new HashMap<>();
        // Without a generator, city_id is an empty string; otherwise the city number is turned
        // into a string by appending "".
        options.put("city_id", fragment.safetyDataGenerator == null ? "" : fragment.safetyDataGenerator.getCityID() + "");
        options.put("order_id", fragment.oid);
        options.put("option_id", integer);
        OmegaUtil.track("sos_smc_confirm", options);
        // The integer indexes alarmSmsOptions; for example, 1 sends alarmSmsOptions[1].smsContent.
        // It must be within the array's range.
        fragment.sendEmergenceSms(result.alarmPhoneList, result.alarmSmsOptions[integer].smsContent);
        return null;
    }
}
