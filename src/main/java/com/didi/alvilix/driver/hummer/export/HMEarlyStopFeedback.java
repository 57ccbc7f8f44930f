/*
 * Opens the early-stop feedback screen from a script. It takes the current top activity from
 * ActivityMaintenance and starts EarlyStopFeedbackActivity with the order id as a long extra named
 * "oid".
 */
package com.didi.alvilix.driver.hummer.export;

import android.app.Activity;
import android.content.Intent;

import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.daijia.driver.ui.activity.EarlyStopFeedbackActivity;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("HMEarlyStopFeedback")
@Deprecated
@KeepClassMember
public class HMEarlyStopFeedback {

    @JsMethod("openEarlyStopFeedbackPage")
    public static void openEarlyStopFeedbackPage(String oid) {
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        Intent intent = new Intent(activity, EarlyStopFeedbackActivity.class);
        // oid must parse as a long: "123" gives 123L, while null or non-numeric text throws
        // NumberFormatException out to the caller.
        intent.putExtra("oid", Long.parseLong(oid));
        // The activity that starts the screen is the one the intent was built with.
        activity.startActivity(intent);
    }

    public HMEarlyStopFeedback() {

    }
}
