/*
 * Handles a button in the recording-authorization dialog: it dismisses the dialog and, unless
 * built for the exit path, sends an "is_authorize" analytics event that records a refusal.
 * ExitOrAuthorizeClickListener sends the same event with record_authorize_ck set to 1 and then
 * goes on to request permission.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.safety.onealarm.record.RecordConfig;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

class AuthorizeRejectClickListener implements FreeDialogParam.OnClickListener {

    final SafetyOneAlarmFragment fragment;
    /**
     * When true, the click only dismisses the dialog and no event is sent.
     */
    final boolean exit;

    AuthorizeRejectClickListener(SafetyOneAlarmFragment fragment, boolean exit) {
        this.fragment = fragment;
        this.exit = exit;
    }


    @Override
    public void onClick(FreeDialog freeDialog, View rootView) {
        if (freeDialog != null) {
            freeDialog.dismiss();
        }
        if (!exit) {
            Map<String, Object> event = new HashMap<>();
            event.put("pid", OneLoginFacade.getStore().getUid());
            event.put("business_id", RecordConfig.PRODUCT);
            event.put("order_id", RecordConfig.OID);
            // 0 marks the refusal. The is_common value below is 2 when fragment.guangdong is set
            // and 1 otherwise.
            event.put("record_authorize_ck", 0);
            event.put("is_common", fragment.guangdong ? 2 : 1);
            OmegaSDK.trackEvent("is_authorize", event);
        }
    }
}
