/*
 * Positive button of the recording dialog, with one of two modes chosen at construction. In exit
 * mode it stops recording and finishes the host activity. Otherwise it logs an "is_authorize"
 * event with record_authorize_ck set to 1, reports the authorization through
 * SafetyUploadService.auth, and asks the fragment to request recording permission.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.safety.onealarm.record.RecordConfig;
import com.didi.sdk.safety.onealarm.record.SafetyUploadService;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

class ExitOrAuthorizeClickListener implements FreeDialogParam.OnClickListener {

    final SafetyOneAlarmFragment fragment;
    final boolean exit;

    ExitOrAuthorizeClickListener(SafetyOneAlarmFragment fragment, boolean exit) {
        this.fragment = fragment;
        this.exit = exit;
    }

    @Override
    public void onClick(FreeDialog freeDialog, View rootView) {
        if (freeDialog != null) {
            freeDialog.dismiss();
        }
        if (exit) {
            // Recording is stopped before the activity is finished.
            fragment.performStopRecord();
            fragment.getActivity().finish();
        } else {
            Map<String, Object> event = new HashMap<>();
            event.put("pid", OneLoginFacade.getStore().getUid());
            event.put("business_id", RecordConfig.PRODUCT);
            event.put("order_id", RecordConfig.OID);
            // 1 marks consent, against the 0 sent by AuthorizeRejectClickListener; is_common is 2
            // in guangdong mode and 1 otherwise.
            event.put("record_authorize_ck", 1);
            event.put("is_common", fragment.guangdong ? 2 : 1);
            OmegaSDK.trackEvent("is_authorize", event);
            // The authorization is reported before the permission request starts.
            SafetyUploadService.auth(fragment.getActivity());
            fragment.requestRecordPermission();
        }
    }
}
