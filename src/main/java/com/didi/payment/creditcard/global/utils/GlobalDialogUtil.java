/*
 * Five static helpers, each building one kind of confirmation or notice dialog fragment for the
 * credit card flows and showing it on the given activity's support fragment manager under the tag
 * "tag". Button callbacks wrap the caller's optional listeners so the dialog is dismissed first
 * and the listener, when non-null, runs afterwards; for the vertical-option dialog that dismissal
 * happens inside the fragment itself. After showing, each helper posts a task to the main looper
 * 500 ms later that turns off cancel-on-touch-outside once the fragment's Dialog exists, so from
 * then on a tap outside the dialog no longer closes it.
 */
package com.didi.payment.creditcard.global.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class GlobalDialogUtil {

    /**
     * Shows the add-card failure dialog with caller-supplied title, body and both button labels.
     * Either listener may be null, in which case its button only dismisses the dialog.
     */
    public static void showAddCardFailureDialog(FragmentActivity fragmentActivity, String title, String content,
                         String confirmLabel, String cancelLabel, final View.OnClickListener confirmListener,
                         final View.OnClickListener cancelListener) {
        final GlobalAddCardFailureDialogFragment fragment = new GlobalAddCardFailureDialogFragment();
        fragment.setTitle(title);
        fragment.setContent(content);
        fragment.setConfirmButton(confirmLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first, then notify the caller; the listener runs after the dismiss
                // request has been made.
                fragment.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        fragment.setCancelButton(cancelLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        // show() commits the fragment transaction asynchronously, so getDialog() is not yet
        // available at this point; the delayed task below waits for it.
        fragment.show(fragmentActivity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the dialog still does not exist after 500 ms, the task does nothing and
                // touch-outside behaviour stays as the fragment set it up.
                if (fragment.getDialog() != null) {
                    fragment.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

    /**
     * Shows the remove-card confirmation with the given tip as message, an info icon and fixed
     * negative and positive labels from string resources. The confirm listener is bound to the
     * positive button and the cancel listener to the negative one.
     */
    public static void showRemoveCardDialog(FragmentActivity fragmentActivity, final String tip,
                         final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // create() only produces the fragment; nothing appears until show() below.
        final AlertDialogFragment fragment = new AlertDialogFragment.Builder(fragmentActivity).setMessage(tip)
                .setIcon(AlertController.IconType.INFO)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.one_payment_creditcard_text_orange)
                .setNegativeButton(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_negative, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                })
                .setPositiveButton(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_positive, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                })
                .create();
        fragment.show(fragmentActivity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getDialog() != null) {
                    fragment.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

    /**
     * Unlike the other helpers, button handling is handed entirely to the given event listener, so
     * dismissing on click is up to the fragment and that listener, not this method. tip1 becomes
     * the content text and tip2 the tip text.
     */
    public static void showCreditPayTipDialog(FragmentActivity fragmentActivity, String tip1, String tip2, GlobalCreditPayTipDialogFragment.PayTipDialogEventListener payTipDialogEventListener) {
        final GlobalCreditPayTipDialogFragment fragment = new GlobalCreditPayTipDialogFragment();
        fragment.setContent(tip1);
        fragment.setTip(tip2);
        fragment.setEventListener(payTipDialogEventListener);
        fragment.show(fragmentActivity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getDialog() != null) {
                    fragment.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

    /**
     * show common two btn dialog
     */
    public static void showVerifyConfirmDialog(FragmentActivity fragmentActivity, final String tip,
                         final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // Same shape as showRemoveCardDialog, differing only in the negative and positive label
        // resources; confirm is bound to the positive button and cancel to the negative one.
        final AlertDialogFragment fragment = new AlertDialogFragment.Builder(fragmentActivity).setMessage(tip)
                .setIcon(AlertController.IconType.INFO)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.one_payment_creditcard_text_orange)
                .setNegativeButton(R.string.one_payment_creditcard_global_verify_confirm_dialog_negative, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                })
                .setPositiveButton(R.string.one_payment_creditcard_global_verify_confirm_dialog_positive, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                })
                .create();
        fragment.show(fragmentActivity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getDialog() != null) {
                    fragment.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

    /**
     * show common vertical dialog,
     */
    public static void showVerifyFailureDialog(FragmentActivity fragmentActivity, String content, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // Title and both labels come from string resources, so only the body text is
        // caller-supplied. Confirm goes into option 1 and cancel into option 2; neither wrapper
        // dismisses, because GlobalVerticalOptionDialogFragment dismisses itself before calling
        // the option listener.
        String title = fragmentActivity.getResources().getString(R.string.one_payment_creditcard_global_verify_failure_dialog_title);
        final String cancelLabel = fragmentActivity.getResources().getString(R.string.one_payment_creditcard_global_verify_failure_dialog_negative);
        final String confirmLabel = fragmentActivity.getResources().getString(R.string.one_payment_creditcard_global_verify_failure_dialog_positive);
        final GlobalVerticalOptionDialogFragment fragment = new GlobalVerticalOptionDialogFragment();
        fragment.setTitle(title);
        fragment.setContent(content);
        fragment.setOption2(cancelLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        fragment.setOption1(confirmLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        // All setters above must run before show(), since the fragment reads them only once, when
        // its view is created.
        fragment.show(fragmentActivity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getDialog() != null) {
                    fragment.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }
}
