package com.didi.common.map.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A map vendor's services check (only the Google adapter has one; IMapApiDelegateFactory loads it
 * by name): whether the vendor's map services can run, and the dialog that fixes them.
 */
public interface IMapApiDelegate {

    int getApiAvailabilityCode(Context context);

    Dialog getErrorDialog(Activity activity, int errorCode, int requestCode);

    Dialog getErrorDialogWithListener(Activity activity, int errorCode, int requestCode,
                                      DialogInterface.OnCancelListener listener);
}
