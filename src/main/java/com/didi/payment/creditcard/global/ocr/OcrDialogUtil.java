/*
 * Shows the two dialogs around card OCR: a confirmation prompt before scanning, and a result
 * dialog built from server-supplied actions. showOcrResultDialog turns each action into one button
 * label and one listener, using createButtonListener to route the action's method code to the
 * caller's Callback. If no usable actions arrive, it makes a single-button error dialog from
 * string resources. Both dialogs are shown through the activity's support fragment manager, and
 * each button dismisses its dialog before any callback runs.
 */
package com.didi.payment.creditcard.global.ocr;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.utils.GlobalOCRResultAlertDialog;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class OcrDialogUtil {

    /**
     * Receives the button outcome: method code 0 leads to onConfirm, and codes 1 and 2 lead to
     * onCancel.
     */
    public interface Callback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Each listener dismisses with dismissAllowingStateLoss first, so the dialog closes even if
     * state has already been saved, and then it notifies the callback.
     */
    private static GlobalOCRResultAlertDialog.OnBtnClickListener createButtonListener(int method, final Callback callback) {
        switch (method) {
            case 0:
                return new GlobalOCRResultAlertDialog.OnBtnClickListener() {
                    @Override
                    public void onButtonClick(DialogFragment dialog, int which) {
                        dialog.dismissAllowingStateLoss();
                        callback.onConfirm();
                    }
                };
            case 1:
            case 2:
                return new GlobalOCRResultAlertDialog.OnBtnClickListener() {
                    @Override
                    public void onButtonClick(DialogFragment dialog, int which) {
                        dialog.dismissAllowingStateLoss();
                        callback.onCancel();
                    }
                };

        }
        // Any other method code, for example 3, returns null, and the caller adds that null to the
        // listener list at that button's position.
        return null;
    }

    /**
     * Returns without showing anything when activity or callback is null.
     */
    public static void showOcrResultDialog(FragmentActivity activity, Callback callback, OCRVerifyInfo verifyInfo) {
        if (activity == null || callback == null) {
            return;
        }
        // A null verifyInfo, a null action list or an empty one is replaced by a fresh error info
        // holding one method-0 button, so that single button confirms.
        if (verifyInfo == null || verifyInfo.action == null || verifyInfo.action.size() <= 0) {
            verifyInfo = new OCRVerifyInfo();
            verifyInfo.errMsg = activity.getString(R.string.one_payment_creditcard_global_ocr_error_dialog_content);
            verifyInfo.action = new ArrayList<>();
            OCRVerifyInfo.ActionInfo actionInfo = new OCRVerifyInfo.ActionInfo();
            actionInfo.title = activity.getString(R.string.one_payment_creditcard_global_ocr_error_dialog_positive_btn);
            actionInfo.method = 0;
            verifyInfo.action.add(actionInfo);
        }
        GlobalOCRResultAlertDialog dialog = new GlobalOCRResultAlertDialog();
        List<String> buttons = new ArrayList<>();
        List<GlobalOCRResultAlertDialog.OnBtnClickListener> listeners = new ArrayList<>();
        // Labels and listeners are filled in the same order, so index i of each list belongs to
        // the same action; for example, actions [A with method 0, B with method 2] give buttons A
        // and B wired to onConfirm and onCancel.
        for (OCRVerifyInfo.ActionInfo actionInfo : verifyInfo.action) {
            buttons.add(actionInfo.title);
            listeners.add(createButtonListener(actionInfo.method, callback));
        }
        dialog.setButtonLabels(buttons);
        dialog.setButtonListeners(listeners);
        dialog.setMessage(verifyInfo.errMsg);
        dialog.show(activity.getSupportFragmentManager(), "ocrResult");
    }

    /**
     * The activity must be non-null because it is dereferenced at once for strings and the
     * fragment manager; confirmCallback may be null.
     */
    public static void showOcrConfirmDialog(FragmentActivity activity, final Callback confirmCallback) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity)
            .setIcon(AlertController.IconType.INFO)
            .setCloseVisible(false)
            .setCancelable(false)
            .setMessage(activity.getString(R.string.one_payment_creditcard_global_ocr_confirm_dialog_content))
            .setNegativeButton(activity.getString(R.string.one_payment_creditcard_global_ocr_confirm_dialog_negative_btn), new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment dialog, View button) {
                    // The negative button only dismisses, so this dialog never calls onCancel.
                    dialog.dismiss();
                }
            })
            .setPositiveButton(activity.getString(R.string.one_payment_creditcard_global_ocr_confirm_dialog_positive_btn), new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment dialog, View button) {
                    // The dialog cannot be cancelled and has no close button, so this positive
                    // button is the only path that reaches onConfirm.
                    dialog.dismiss();
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                }
            })
            .setPositiveButtonDefault();
        AlertDialogFragment dialog = builder.create();
        dialog.show(activity.getSupportFragmentManager(), "ocrDialog");
    }
}
