/*
 * Shows the sign-list screens' modal dialogs, each built on a new CommonDialogFragment and added
 * to the activity's support fragment manager under a fixed tag. Two-button dialogs go through
 * updateDoubleButton with a title, a subtitle, left and right labels and listeners; one-button
 * dialogs use updateSingleButton. Every button dismisses its dialog first and only then calls the
 * callback, where one was given. A null callback is therefore allowed and simply closes the
 * dialog. Several methods share the tags RetryDialog, showNormalDialog and showOneBtnDialog.
 */
package com.didi.payment.wallet.china.signlist.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.fragment.CommonDialogFragment;
import com.didi.sdk.view.dialog.AlertController;

public class SignListDialogUtil {

    /**
     * The left button only closes; the right button opens fcnUrl with an ACTION_VIEW intent.
     */
    public static void showDownloadDialog(final FragmentActivity activity, String msg, final String fcnUrl) {
        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateDoubleButton(msg, "", activity.getString(R.string.wallet_cancel), activity.getString(R.string.wallet_to_download), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void onClick8() {
                common.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void onClick9() {
                common.dismiss();
                // The dialog is dismissed before the activity starts, so it is already closing
                // when the viewer opens.
                Uri uri = Uri.parse(fcnUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        common.show(activity.getSupportFragmentManager(), "AlipayNotInstallDialog");
    }

    /**
     * Cancel only closes; confirm closes and then calls callbackParam.onConfirm if it is non-null.
     */
    public static void showConfirmDialog(FragmentActivity activity, String msg, String subMsg, final PayChinaDialog.OkCallback callbackParam) {
        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateDoubleButton(msg, subMsg, activity.getString(R.string.pay_base_cancel), activity.getString(R.string.pay_base_confirm), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void onClick8() {
                common.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void onClick9() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onConfirm();
                }

            }
        });
        common.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * A non-empty msg is shown as it is; otherwise status chooses the fallback text. For example,
     * msg null with status 2 shows wallet_dialog_cancel_bind_failed, while status 1 or any other
     * value shows wallet_dialog_cancel_sign_failed.
     */
    public static void showSignFailedDialog(FragmentActivity activity, String msg, int status, final PayChinaDialog.OkCallback callbackParam) {
        String message = "";
        if (TextUtils.isEmpty(msg)) {
            if (status == 2) {
                message = activity.getString(R.string.wallet_dialog_cancel_bind_failed);
            } else {
                message = activity.getString(R.string.wallet_dialog_cancel_sign_failed);
            }
        } else {
            message = msg;
        }
        final CommonDialogFragment common = new CommonDialogFragment();
        // Close only dismisses; retry dismisses and then calls onConfirm when a callback exists.
        common.updateDoubleButton(message, "", activity.getString(R.string.pay_base_close), activity.getString(R.string.pay_base_retry), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void onClick8() {
                common.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void onClick9() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onConfirm();
                }
            }
        });
        common.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * Unlike the other two-button dialogs, both buttons report back after dismissing: cancel calls
     * onCancel and the insurance button calls onConfirm.
     */
    public static void showInsuranceDialog(FragmentActivity activity, PayChinaDialog.Callback callbackParam) {
        String message = activity.getString(R.string.wallet_dialog_recommend_account_insurance);

        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateDoubleButton(message, "", activity.getString(R.string.wallet_cancel), activity.getString(R.string.wallet_dialog_ok_insurance), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void onClick8() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onCancel();
                }
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void onClick9() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onConfirm();
                }
            }
        });
        common.show(activity.getSupportFragmentManager(), "InsuranceDialog");
    }

    /**
     * iconType only chooses the button label: WHITECORRECT gives pay_base_i_know and any other
     * type gives pay_base_confirm. The icon itself is not passed to the dialog.
     */
    public static void showNormalDialogWithIcon(FragmentActivity activity, String msg, AlertController.IconType iconType) {
        String buttonName;
        if (iconType == AlertController.IconType.WHITECORRECT) {
            buttonName = activity.getString(R.string.pay_base_i_know);
        } else {
            buttonName = activity.getString(R.string.pay_base_confirm);
        }
        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateSingleButton(msg, "", buttonName, new CommonDialogFragment.OnClickBtn() {
            @Override
            public void onClick7() {
                common.dismiss();
            }
        });
        common.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }

    /**
     * A single i-know button that only closes the dialog, with an empty subtitle.
     */
    public static void showNormalDialog(FragmentActivity activity, String msg) {
        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateSingleButton(msg, "", activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.OnClickBtn() {
            @Override
            public void onClick7() {
                common.dismiss();
            }
        });
        common.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }

    /**
     * The same as showNormalDialog, but with subMsg as the subtitle.
     */
    public static void showNormalDialogWithTitle(FragmentActivity activity, String msg, String subMsg) {
        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateSingleButton(msg, subMsg, activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.OnClickBtn() {
            @Override
            public void onClick7() {
                common.dismiss();
            }
        });
        common.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }

    /**
     * The label depends on the callback. A null callback gives pay_base_i_know, because pressing
     * the button only closes the dialog. A non-null callback gives pay_base_confirm and is called
     * after dismissal.
     */
    public static void showOneButtonDialog(FragmentActivity activity, String msg, final PayChinaDialog.OkCallback callbackParam) {
        String buttonName;
        if (callbackParam == null) {
            buttonName = activity.getResources().getString(R.string.pay_base_i_know);
        } else {
            buttonName = activity.getResources().getString(R.string.pay_base_confirm);
        }

        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateSingleButton(msg, "", buttonName, new CommonDialogFragment.OnClickBtn() {
            @Override
            public void onClick7() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onConfirm();
                }
            }
        });
        common.show(activity.getSupportFragmentManager(), "showOneBtnDialog");
    }

    /**
     * A variant of showOneButtonDialog that also shows subMsg; label choice and callback handling
     * are the same.
     */
    public static void showOneButtonDialogWithTitle(FragmentActivity activity, String msg, String subMsg, final PayChinaDialog.OkCallback callbackParam) {
        String buttonName;
        if (callbackParam == null) {
            buttonName = activity.getResources().getString(R.string.pay_base_i_know);
        } else {
            buttonName = activity.getResources().getString(R.string.pay_base_confirm);
        }

        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateSingleButton(msg, subMsg, buttonName, new CommonDialogFragment.OnClickBtn() {
            @Override
            public void onClick7() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onConfirm();
                }
            }
        });
        common.show(activity.getSupportFragmentManager(), "showOneBtnDialog");
    }

    /**
     * 重试弹框 关闭 重试
     */
    public static void showRetryDialog(FragmentActivity activity, String msg, final PayChinaDialog.OkCallback callbackParam) {
        // Same buttons as showSignFailedDialog, but msg is shown as given, with no fallback text.
        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateDoubleButton(msg, "", activity.getString(R.string.pay_base_close), activity.getString(R.string.pay_base_retry), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void onClick8() {
                common.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void onClick9() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onConfirm();
                }
            }
        });
        common.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * 重试弹框 关闭 刷新结果
     */
    public static void showRetryPollDialog(FragmentActivity activity, String msg, String subMsg, final PayChinaDialog.OkCallback callbackParam) {
        // The right button is labelled wallet_refresh_result and calls onConfirm after dismissing;
        // this dialog alone uses the RetryPollDialog tag.
        final CommonDialogFragment common = new CommonDialogFragment();
        common.updateDoubleButton(msg, subMsg, activity.getString(R.string.wallet_close), activity.getString(R.string.wallet_refresh_result), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void onClick8() {
                common.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void onClick9() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onConfirm();
                }
            }
        });
        common.show(activity.getSupportFragmentManager(), "RetryPollDialog");
    }

    /**
     * 重试弹框 取消 确认
     */
    public static void showRetryDialogWithButtons(FragmentActivity activity, String msg, String subMsg, final String cancelBtn, final String okBtn, final PayChinaDialog.OkCallback callbackParam) {

        final CommonDialogFragment common = new CommonDialogFragment();
        // A null or empty cancelBtn or okBtn falls back to pay_base_cancel or pay_base_confirm.
        // For example, cancelBtn "" and okBtn "Pay" give the pay_base_cancel text and "Pay".
        common.updateDoubleButton(msg, subMsg, TextUtils.isEmpty(cancelBtn) ? activity.getResources().getString(R.string.pay_base_cancel) : cancelBtn, TextUtils.isEmpty(okBtn) ? activity.getResources().getString(R.string.pay_base_confirm) : okBtn,
                new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void onClick8() {
                        common.dismiss();
                    }
                }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void onClick9() {
                common.dismiss();
                if (callbackParam != null) {
                    callbackParam.onConfirm();
                }
            }
        });
        // This dialog shares the RetryDialog tag with showConfirmDialog, showSignFailedDialog and
        // showRetryDialog, so a lookup by tag cannot tell which of them is showing.
        common.show(activity.getSupportFragmentManager(), "RetryDialog");
    }
}
