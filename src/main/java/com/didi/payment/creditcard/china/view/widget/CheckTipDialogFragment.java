/*
 * Bottom-sheet dialog that explains one card field, chosen by TYPE_CVV, TYPE_CID or TYPE_DATE,
 * using a title, body text and picture. Each constructor inflates the same layout and wires both
 * the confirm button and the close icon to dismiss. showWithCallback stores an optional callback
 * that hears onShow before the sheet appears and onDismiss after each dismiss. showForType fills
 * the views and shows the sheet, reopening it if it is already visible.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.payment.creditcard.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CheckTipDialogFragment extends BottomSheetDialog {
    public static final int TYPE_CVV = 1;
    public static final int TYPE_CID = 2;
    public static final int TYPE_DATE = 3;

    /**
     * Kept from init so bindContent can resolve strings.
     */
    public Context context;
    public TextView titleView;
    public TextView contentView;
    public ImageView iconView;
    public ImageView cancelView;
    public DialogCallback callback;

    public CheckTipDialogFragment(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CheckTipDialogFragment(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public CheckTipDialogFragment(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Must run before any bind or show, because it creates the views that bindContent writes to.
     */
    private void init(Context mContext) {
        this.context = mContext;
        View view = getLayoutInflater().inflate(R.layout.one_payment_creditcard_dialog_check_tip, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        iconView = (ImageView) view.findViewById(R.id.iv_card_icon);
        cancelView = (ImageView) view.findViewById(R.id.iv_add_card_tips_cancel);

        view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
    }

    /**
     * Content is bound before the possible dismiss, so an open sheet closes and reappears with the
     * new text. That dismiss also calls onDismiss on the current callback.
     */
    public void showForType(int type) {
        bindContent(type);
        if (isShowing()) {
            dismiss();
        }
        show();
    }

    /**
     * The sheet closes before the callback is replaced, so any previous callback gets its
     * onDismiss. The new callback hears onShow before showForType runs, and that call's own
     * dismiss is skipped because the sheet is already closed.
     */
    public void showWithCallback(int type, DialogCallback callback) {
        if (isShowing()) {
            dismiss();
        }
        this.callback = callback;
        if (callback != null) {
            callback.onShow();
        }
        showForType(type);
    }

    /**
     * Any type other than the three constants leaves the views as they were.
     */
    public final void bindContent(int type) {
        Resources res = context.getResources();
        switch (type) {
            case TYPE_CVV:
                titleView.setText(res.getText(R.string.one_payment_creditcard_tipdialog_cvv_title));
                contentView.setText(res.getText(R.string.one_payment_creditcard_tipdialog_cvv_content));
                iconView.setImageResource(R.drawable.one_payment_creditcard_check_tip_cvv);
                break;
            case TYPE_CID:
                titleView.setText(res.getText(R.string.one_payment_creditcard_tipdialog_cid_title));
                contentView.setText(res.getText(R.string.one_payment_creditcard_tipdialog_cid_content));
                iconView.setImageResource(R.drawable.one_payment_creditcard_check_tip_cid);
                break;
            case TYPE_DATE:
                titleView.setText(res.getText(R.string.one_payment_creditcard_tipdialog_date_title));
                contentView.setText(res.getText(R.string.one_payment_creditcard_tipdialog_date_content));
                iconView.setImageResource(R.drawable.one_payment_creditcard_check_tip_date);
                break;
            default:
                break;
        }
    }

    /**
     * Also runs for the confirm and close clicks, so the stored callback hears each of those
     * dismissals. The callback stays set afterwards.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public interface DialogCallback {
        public void onShow();
        public void onDismiss();
    }
}
