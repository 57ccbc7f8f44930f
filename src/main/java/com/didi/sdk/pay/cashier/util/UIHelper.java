/*
 * Deprecated static helpers that show two dialogs: one built with AlertDialogFragment when Alipay
 * is not installed, and a single-button dialog built with DialogHelper. Neither method keeps any
 * state.
 */
package com.didi.sdk.pay.cashier.util;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * 显示弹窗用的帮助类
 *
 * @Deprecated
 */
@Deprecated
public class UIHelper {

    /**
     * 显示 alipay 未安装时的 Dialog
     * 
     * @param context
     * @param fragmentManager FragmentManager
     * @param dialogTag Tag 名
     */
    public static void showAlipayNotInstallDialog(Context context, FragmentManager fragmentManager, String dialogTag) {
        // A null context returns at once and no dialog is shown.
        if (context == null) return;
        // The dialog is added through fragmentManager under dialogTag, so callers can find it
        // again by that tag.
        new AlertDialogFragment.Builder(context).setMessage(context
                .getString(R.string.one_payment_dialog_alipay_not_install_content))
                .setPositiveButton(context.getString(R.string.one_payment_to_download), new AlertDialogFragment.OnClickListener() {

                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        // The download button only dismisses the dialog; no other action runs
                        // here.
                        dialogFragment.dismiss();
                    }
                }).setNegativeButton(context.getString(R.string.cancel), new AlertDialogFragment.OnClickListener() {

                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        // Cancel also only dismisses, so both buttons have the same effect.
                        dialogFragment.dismiss();
                    }
                }).setIcon(AlertController.IconType.INFO).create().show(fragmentManager, dialogTag);

    }

    /**
     * 显示一个按钮的弹窗
     *
     * @param context
     * @param content
     */
    public static void showOneButtonDialog(Context context, String content) {
        // There is no null check here, so context must be non-null, because its resources are read
        // below.
        DialogHelper helper = new DialogHelper(context);
        // A null title is passed, so the dialog is given only the content.
        helper.setTitleContent(null, content);
        helper.setSubmitBtnText(context.getResources().getString(R.string.confirm));
        helper.setButtonType(CommonDialog.ButtonType.ONE);
        // No listener is set, so tapping the button runs no caller code from here.
        helper.setListener(null);
        helper.show();
    }

}
