/*
 * Builds the two modal dialogs of the card scan flow. The scan result dialog shows the card image
 * and number, and reports the confirmed number or a close to a ScanCallBack. The permission dialog
 * forwards its two buttons to caller listeners. Both dialogs can only be dismissed through their
 * buttons.
 */
package com.didi.cardscan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.cardscan.R;
import com.didi.cardscan.model.CardOcrResult;
import com.didi.cardscan.view.CardNumberContainer;

public class CardOcrDialogUtil {

    /**
     * 扫描回调接口
     */
    public interface ScanCallBack {
        /**
         * 扫描成功
         */
        void onScanned(String cardNumber);

        /**
         * 关闭页面
         */
        void onClose();
    }

    /**
     * 扫描结果弹窗
     */
    public static void showScanResultDialog(Context context, CardOcrResult result, ScanCallBack callback){
        // With no result or an empty number, nothing is shown, nothing is tracked and the callback
        // is never invoked.
        if(result == null || TextUtils.isEmpty(result.cardNumber)){
            return;
        }
        // The show event is tracked before the view is built, so it is counted even if inflating
        // the layout fails.
        CardOcrOmegaUtil.getInstance().trackShowModal();
        final CardNumberContainer container;
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_bank_scan_result, null);
        if(result.bitmap != null){
            ImageView imageView = dialogView.findViewById(R.id.dialog_scan_result_image);
            imageView.setImageBitmap(result.bitmap);
        }
        container = dialogView.findViewById(R.id.dialog_scan_result_container);
        // Surrounding whitespace is trimmed off before the number goes into the container.
        container.setCardNumber(result.cardNumber.trim());
        // 确认按钮
        View confirm = dialogView.findViewById(R.id.dialog_scan_result_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CardOcrOmegaUtil.getInstance().trackConfirmClick();
                if(callback != null){
                    // The value reported is read from the container when the button is clicked,
                    // not taken from result.cardNumber, so it is whatever the container holds at
                    // that moment.
                    callback.onScanned(container.getCardNumber());
                }
            }
        });
        // 关闭按钮
        View close = dialogView.findViewById(R.id.dialog_scan_result_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is not tracked, unlike confirming.
                dialog.dismiss();
                if(callback != null){
                    callback.onClose();
                }
            }
        });
        dialog.setView(dialogView);
        // Together with the next line, this stops outside touches and cancel from closing the
        // dialog, so one of the two buttons must be used.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press is consumed so it cannot close the dialog; any other key or
                // a repeated event returns false and is left to normal handling.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 相机权限弹窗
     */
    public static void showPermissionErrorDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        // Each button dismisses the dialog before calling its listener, so a listener may open
        // another dialog; a null listener only dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_camera_permission_error, null);
        // 取消
        View cancel = dialogView.findViewById(R.id.dialog_permission_error_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        // 确认
        View confirm = dialogView.findViewById(R.id.dialog_permission_error_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
