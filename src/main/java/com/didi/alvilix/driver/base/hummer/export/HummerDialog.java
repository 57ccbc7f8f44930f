/*
 * Exposes a confirm dialog to script as "AlertViewManager". show builds a ConfirmDialogFragment
 * from an AlertViewStyle and three optional JSCallbacks, and dismiss cancels it. Only one fragment
 * is tracked in dialogFragment, and showing a new alert cancels the previous one first. A button
 * press calls the matching callback and then dismiss, when that callback was supplied.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component("AlertViewManager")
@KeepClassMember
public class HummerDialog {

    private Context mContext;
    /**
     * The dialog currently tracked, or null. show replaces it and dismiss clears it.
     */
    private ConfirmDialogFragment dialogFragment;

    public HummerDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Cancels and forgets the tracked dialog; calling it again, or before any show, does nothing.
     */
    @JsMethod("dismissAlert")
    public void dismiss() {
        if (dialogFragment != null) {
            dialogFragment.cancel();
            dialogFragment = null;
        }
    }

    @JsMethod("showAlertView")
    public void show(AlertViewStyle style, final JSCallback detailCallback, final JSCallback confirmCallback, final JSCallback cancelCallback) {
        // Without a context or a style there is nothing to show, so the call is dropped with no
        // callback fired.
        if (this.mContext == null || style == null) {
            return;
        }
        if (dialogFragment != null) {
            dialogFragment.cancel();
        }

        dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setDialogTag("ConfirmDialogFragment");
        if (!TextUtils.isEmpty(style.title)) {
            dialogFragment.setTitle(style.title);
        }

        if (!TextUtils.isEmpty(style.cancelTitle)) {
            dialogFragment.setCancelText(style.cancelTitle);
        }

        if (!TextUtils.isEmpty(style.message)) {
            // The message is parsed as HTML, so tags such as <b> render as styling rather than as
            // literal text.
            dialogFragment.setMessage(Html.fromHtml(style.message));
        }

        // Detail text and confirm title are set even when empty or null, unlike the title, cancel
        // text and message above, which are skipped when empty.
        dialogFragment.setRuleText(style.detailMessage);
        dialogFragment.setConfirmText(style.confirmTitle);
        dialogFragment.setOnDialogCallback(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is -1 for the confirm button and -2 for the cancel button, matching
                // DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; -1000 marks the detail
                // action.
                switch (which) {
                    case -1:
                        if (confirmCallback != null) {
                            confirmCallback.call();
                            HummerDialog.this.dismiss();
                        }
                        break;
                    case -2:
                        if (cancelCallback != null) {
                            cancelCallback.call();
                            HummerDialog.this.dismiss();
                        }
                        break;
                    case -1000:    // detail button
                        if (detailCallback != null) {
                            detailCallback.call();
                            HummerDialog.this.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // An Activity context supplies its own fragment manager. Otherwise the top Activity from
        // ActivityMaintenance is used, and if there is none the dialog is built but never shown.
        if (this.mContext instanceof Activity) {
            dialogFragment.show(((Activity) this.mContext).getFragmentManager(), true);
        } else {
            Activity topActivity = ActivityMaintenance.getInstance().getTopActivity();
            if (topActivity != null) {
                dialogFragment.show(topActivity.getFragmentManager(), true);
            }
        }
    }

    /**
     * Style fields filled from the script object; iconUrl and iconName are not read anywhere in
     * this class.
     */
    @KeepClassMember
    public static class AlertViewStyle {
        String iconUrl;
        String iconName;

        String title;
        String cancelTitle;
        String message;
        String detailMessage;
        String confirmTitle;
    }
}
