/*
 * Builds and shows alert dialog fragments for payment screens, each with an icon or a title, a
 * message and one or two buttons. The Fragment and FragmentActivity entry points only choose a
 * manager, either the fragment's child manager or the activity's support manager, and then hand
 * off to the shared builders. Most builders attach the dialog under the tag NormalDialog, while
 * the retry dialog uses RetryDialog. Each button listener dismisses the dialog before calling the
 * caller's callback, and a null callback leaves a button that only closes the dialog. When no
 * button text is given, the label depends on whether a callback exists.
 */
package com.didi.payment.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class PayChinaDialog {

    /**
     * Receives the presses of the confirm dialog's two buttons; one method runs per press, after
     * the dialog has been dismissed.
     */
    public interface Callback {
        void onConfirm();
        void onCancel();
    }
    /**
     * Single-button counterpart of Callback, used by dialogs whose only choice is the positive
     * button.
     */
    public interface OkCallback {
        void onConfirm();
    }
    /**
     * Uses the WHITECORRECT icon, so showIconDialog gives the single button the pay_base_i_know
     * label.
     */
    public static void showFragmentDialog(Fragment context, String msg) {
        showFragmentIconDialog(context, msg, AlertController.IconType.WHITECORRECT);
    }
    /**
     * The child fragment manager ties the dialog to this fragment instead of to its activity.
     */
    public static void showFragmentConfirmDialog(Fragment context, String msg, final Callback confirmCallback) {
        showConfirmDialog(context.getContext(), context.getChildFragmentManager(), msg, confirmCallback);
    }
    /**
     * Null button text makes showButtonDialog pick the label and icon according to whether
     * confirmCallback is null.
     */
    public static void showFragmentOkDialog(Fragment context, String msg, final OkCallback confirmCallback) {
        showButtonDialog(context.getContext(), context.getChildFragmentManager(), msg, null, confirmCallback);
    }
    public static void showFragmentIconDialog(Fragment context, String msg, AlertController.IconType iconType) {
        showIconDialog(context.getContext(), context.getChildFragmentManager(), msg, iconType);
    }
    /**
     * Activity version of showFragmentDialog, shown through the support fragment manager.
     */
    public static void showActivityDialog(FragmentActivity context, String msg) {
        showActivityIconDialog(context, msg, AlertController.IconType.WHITECORRECT);
    }
    public static void showActivityConfirmDialog(FragmentActivity context, String msg, final Callback confirmCallback) {
        showConfirmDialog(context, context.getSupportFragmentManager(), msg, confirmCallback);
    }
    public static void showActivityOkDialog(FragmentActivity context, String msg, final OkCallback confirmCallback) {
        showButtonDialog(context, context.getSupportFragmentManager(), msg, null, confirmCallback);
    }
    public static void showActivityIconDialog(FragmentActivity context, String msg, AlertController.IconType iconType) {
        showIconDialog(context, context.getSupportFragmentManager(), msg, iconType);
    }

    /**
     * Two-button dialog with the INFO icon and orange default button text: confirm calls onConfirm
     * and cancel calls onCancel. A null callback still shows both buttons, which then only
     * dismiss.
     */
    public static void showConfirmDialog(Context context, FragmentManager manager, String msg, final Callback confirmCallback) {
        AlertDialogFragment fragment = new AlertDialogFragment.Builder(context)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(msg)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.pay_base_orange)
                .setPositiveButton(R.string.pay_base_confirm, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        // Dismissal comes before the callback, so the dialog is already closing
                        // when the caller's code runs.
                        dialog.dismiss();
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_base_cancel, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (confirmCallback != null) {
                            confirmCallback.onCancel();
                        }
                    }
                }).create();
        fragment.show(manager, "NormalDialog");
    }
    /**
     * Single button with no listener, so a press only closes the dialog. The label is
     * pay_base_i_know for WHITECORRECT and pay_base_confirm for any other icon, so INFO gets the
     * confirm label.
     */
    public static void showIconDialog(Context context, FragmentManager manager, String msg, AlertController.IconType iconType) {
        AlertDialogFragment fragment = new AlertDialogFragment.Builder(context)
                .setIcon(iconType)
                .setMessage(msg)
                .setPositiveButtonDefault()
                .setPositiveButton(iconType == AlertController.IconType.WHITECORRECT ? R.string.pay_base_i_know : R.string.pay_base_confirm)
                .create();
        fragment.show(manager, "NormalDialog");
    }
    public static void showOkDialog(Context context, FragmentManager manager, String msg, OkCallback confirmCallback) {
        showButtonDialog(context, manager, msg, null, confirmCallback);
    }
    /**
     * When ok is null or empty, a null callback gives the pay_base_i_know label and a non-null one
     * gives pay_base_confirm. A non-empty ok is kept as given, but the icon still follows the
     * callback: WHITECORRECT without one and INFO with one.
     */
    public static void showButtonDialog(Context context, FragmentManager manager, String msg,
                                        String ok, final OkCallback confirmCallback) {
        if (TextUtils.isEmpty(ok)) {
            if (confirmCallback == null) {
                ok = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                ok = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        // Reads confirmCallback again here, so the icon choice stays tied to the callback even
        // when the caller supplied its own label.
        AlertDialogFragment fragment = new AlertDialogFragment.Builder(context)
                .setIcon(confirmCallback == null ? AlertController.IconType.WHITECORRECT : AlertController.IconType.INFO)
                .setMessage(msg)
                .setPositiveButtonDefault()
                .setPositiveButton(ok, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .create();
        fragment.show(manager, "NormalDialog");
    }

    /**
     * Same label rule as showButtonDialog, but the dialog shows a title instead of an icon.
     */
    public static void showTitledDialog(Context context, FragmentManager manager, String title, String msg,
                                        String ok, final OkCallback confirmCallback) {
        if (TextUtils.isEmpty(ok)) {
            if (confirmCallback == null) {
                ok = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                ok = context.getResources().getString(R.string.pay_base_confirm);
            }
        }

        AlertDialogFragment fragment = new AlertDialogFragment.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButtonDefault()
                .setPositiveButton(ok, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .create();
        fragment.show(manager, "NormalDialog");
    }

    /**
     * 是否能通过取消取消该窗口
     */
    public static void showCancelableDialog(Context context, FragmentManager manager, String title, String msg, String ok,
                                            boolean isCancelable, final OkCallback confirmCallback) {
        if (TextUtils.isEmpty(ok)) {
            if (confirmCallback == null) {
                ok = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                ok = context.getResources().getString(R.string.pay_base_confirm);
            }
        }

        // Builds the same dialog as showTitledDialog, with isCancelable passed straight to
        // setCancelable.
        AlertDialogFragment fragment = new AlertDialogFragment.Builder(context)
                .setTitle(title)
                .setCancelable(isCancelable)
                .setMessage(msg)
                .setPositiveButtonDefault()
                .setPositiveButton(ok, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .create();
        fragment.show(manager, "NormalDialog");
    }
    /**
     * ok may be null or empty to get the default label chosen in showButtonDialog.
     */
    public static void showActivityButtonDialog(FragmentActivity context, String msg,
                                                String ok, final OkCallback confirmCallback) {
        showButtonDialog(context, context.getSupportFragmentManager(), msg, ok, confirmCallback);
    }

    /**
     * Activity wrapper for showTitledDialog, shown through the support fragment manager.
     */
    public static void showActivityTitledDialog(FragmentActivity context, String title, String msg,
                                                String ok, final OkCallback confirmCallback) {
        showTitledDialog(context, context.getSupportFragmentManager(), title, msg, ok, confirmCallback);
    }

    /**
     * Activity wrapper for showCancelableDialog; isCancelable is passed through unchanged.
     */
    public static void showActivityCancelableDialog(FragmentActivity context, String title, String msg,
                                                    String ok, boolean isCancelable, final OkCallback confirmCallback) {
        showCancelableDialog(context, context.getSupportFragmentManager(), title, msg, ok, isCancelable, confirmCallback);
    }

    /**
     * Always uses the activity's support manager and the RetryDialog tag. Retry dismisses the
     * dialog and then calls onConfirm, while close only dismisses it and calls nothing.
     */
    public static void showRetryDialog(final FragmentActivity activity, String msg,
                                       final OkCallback confirmCallback) {
        AlertDialogFragment fragment = new AlertDialogFragment.Builder(activity)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(msg)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.pay_base_orange)
                .setPositiveButton(R.string.pay_base_retry, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_base_close, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                    }
                }).create();
        fragment.show(activity.getSupportFragmentManager(), "RetryDialog");
    }
}
