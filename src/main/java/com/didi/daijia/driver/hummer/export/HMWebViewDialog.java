/*
 * Shows a web page in a modal dialog on the current top Activity for JavaScript callers. Both
 * entry points return without a callback when the url is empty, when the permission-description
 * view is showing, or when there is no top Activity. Otherwise they build the dialog at default or
 * given size, show it and attach a dismiss listener that calls the script; showActionView also
 * forwards action clicks to a second callback.
 */
package com.didi.daijia.driver.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.dialog.BaseDialogFragment;
import com.didi.alvilix.driver.base.dialog.ModalWebViewDialog;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@KeepClassMember
@Component("HMWebDialog")
public class HMWebViewDialog {



    @KeepClassMember
    public static class Size{
        int width;
        int height;
    }

    @JsMethod("show")
    public static void show(Context context, String url, Size size, final JSCallback dismissCallBack) {
        DJLog.logShow("HMWebDialog", "show url = " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // While the permission description is showing, the call is dropped and no callback runs.
        if (PermissionDescUtils.isShowing()) {//冲突
            return;
        }
        BaseDialogFragment dialog;

        // The dialog goes on the top Activity from ActivityMaintenance; the Context parameter is
        // not used for this.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        // A null size, from a missing or null script argument, gives the default-sized dialog.
        if (size == null) {
            dialog = ModalWebViewDialog.newInstance(url);
        } else {
            dialog = ModalWebViewDialog.newInstanceWithSize(url, size.width, size.height);
        }
        dialog.showDialog(activity.getFragmentManager());
        // The dismiss listener is attached after showDialog returns, and a null callback makes
        // dismissal a no-op for the script.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallBack != null) {
                    dismissCallBack.call();
                }
            }
        });

    }


    @JsMethod("showActionView")
    public static void showActionView(Context context, String url, Size size, final JSCallback dismissCallBack,final JSCallback clickCallBack) {
        DJLog.logShow("HMWebDialog", "show url = " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (PermissionDescUtils.isShowing()) {//冲突
            return;
        }
        // Typed as ModalWebViewDialog rather than the base class because setActionListener is
        // called on it below.
        ModalWebViewDialog dialog;

        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        if (size == null) {
            dialog = ModalWebViewDialog.newInstance(url);
        } else {
            dialog = ModalWebViewDialog.newInstanceWithSize(url, size.width, size.height);
        }
        dialog.showDialog(activity.getFragmentManager());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallBack != null) {
                    dismissCallBack.call();
                }
            }
        });

        // Each action click calls clickCallBack when one was given; dismissal still goes through
        // the separate dismiss listener.
        dialog.setActionListener(new ModalWebViewDialog.WebViewDialogActionListener() {
            @Override
            public void onActionClick() {
                if (clickCallBack != null) {
                    clickCallBack.call();
                }
            }
        });

    }

}
