/*
 * Shows a one-button info alert over a FragmentActivity and stops taps outside it from closing it.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class ChinaDialogUtil {

    /**
     * The positive button first dismisses the dialog, then passes the clicked view to
     * clickListener, which may be null.
     */
    public static void showMessageDialog(final FragmentActivity mContext, String message, final View.OnClickListener clickListener,
                                         String positiveBtnText){
        final AlertDialogFragment fragment = new AlertDialogFragment.Builder(mContext)
                .setMessage(message)
                .setIcon(AlertController.IconType.INFO)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.one_payment_creditcard_text_orange)
                .setPositiveButton(positiveBtnText,new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment alertDialogFragment, View view) {
                        alertDialogFragment.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                    }
                }).create();
        fragment.show(mContext.getSupportFragmentManager(), "tag");
        // DialogFragment.show only commits a transaction, so the dialog may not exist yet. After
        // 500 ms on the main thread, outside-touch cancelling is turned off if the dialog is
        // present, and skipped otherwise.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(fragment.getDialog()!=null)
                fragment.getDialog().setCanceledOnTouchOutside(false);
            }
        },500);
    }
}
