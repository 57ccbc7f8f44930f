/*
 * Exposes one script method that shows AbnormalDrivingRecordDialog over the current top activity.
 * The user's choice goes back through a JSCallback: 1 for confirm and 0 for cancel.
 */
package com.didi.alvilix.driver.hummer.export;

import android.app.Activity;

import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.driver.ui.dialog.AbnormalDrivingRecordDialog;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@KeepClassMember
@Component("HMAbnormalDrivingRecordDialog")
class HMAbnormalDrivingRecordDialog {

    public HMAbnormalDrivingRecordDialog() {
    }

    @JsMethod("showDialog")
    public static void showDialog(JSCallback jsCallback) {
        // The top activity is read at call time, and its fragment manager hosts the dialog, so an
        // activity must be present when showDialog runs.
        final Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        AbnormalDrivingRecordDialog goOnFragment = new AbnormalDrivingRecordDialog();
        goOnFragment.setConfirmClickListener(new AbnormalDrivingRecordDialog.ConfirmClickListener() {
            @Override
            public void onCancelClick() {
                // A null callback is allowed; in that case the click is not reported.
                if (jsCallback != null) {
                    jsCallback.call(0);
                }
            }

            @Override
            public void onConfirmClick() {
                if (jsCallback != null) {
                    jsCallback.call(1);
                }
            }
        });
        goOnFragment.show(activity.getFragmentManager());
    }
}
