/*
 * Forwards reporter decisions to the fragment. Cancel goes to performCancelCall and a priority
 * upgrade goes to performUpgradeEmgCall, each with type "alarm", an empty third argument, and the
 * confirm text and number passed through unchanged.
 */
package com.didi.sdk.safety.onealarm;

class ReporterCallback implements SafetyOneAlarmReporter.Callback {


    final SafetyOneAlarmFragment fragment;

    ReporterCallback(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onCancel(String confirmTxt, int extraInfo) {
        //取消报警
        fragment.performCancelCall(confirmTxt, "alarm", "", extraInfo);
    }

    @Override
    public void onUpgradePriority(String confirmTxt, int priority) {
        fragment.performUpgradeEmgCall(confirmTxt, "alarm", "", priority);
    }
}
