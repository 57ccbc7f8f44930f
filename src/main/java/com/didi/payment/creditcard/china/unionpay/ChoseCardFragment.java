/*
 * Bottom popup that offers two mutually exclusive choices, "union" and "other", and reports the
 * result through ChoseCardListener. Commit sends onCardSelected with the checked option and then
 * dismisses. Closing any other way sends onClose. The committed and closeNotified flags make sure
 * that a close without commit produces exactly one onClose, whether the close starts in dismiss()
 * or reaches onDismiss directly.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.SimplePopupBase;

public class ChoseCardFragment extends SimplePopupBase {
    public ImageView closeButton;
    public RadioButton unionRadio;
    public RadioButton otherRadio;
    public TextView commitButton;
    public LinearLayout unionContainer;
    public LinearLayout otherContainer;

    /**
     * May be null; every callback is guarded, so a popup without a listener just closes silently.
     */
    public ChoseCardListener listener;
    /**
     * Never reset, so once this instance has committed it never sends onClose again.
     */
    public boolean committed = false;
    /**
     * Set when dismiss() has already sent onClose, so the onDismiss that follows skips its own
     * call; onDismiss clears it afterwards.
     */
    private boolean closeNotified = false;

    public ChoseCardFragment() {
    }

    /**
     * Trace for the close button: onClose fires here and closeNotified becomes true.
     * super.dismiss() then leads to onDismiss, which sees the flag, skips onClose and clears the
     * flag.
     */
    @Override
    public void dismiss() {
        if (committed == false) {
            if (listener != null) {
                listener.onClose();
            }
            closeNotified = true;
        }
        super.dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_chose_card_pop;
    }

    @Override
    public void initView() {
        closeButton = mRootView.findViewById(R.id.iv_chose_card_close);
        unionRadio = mRootView.findViewById(R.id.cb_chose_card_union);
        otherRadio = mRootView.findViewById(R.id.cb_chose_card_other);
        commitButton = mRootView.findViewById(R.id.tv_chose_card_commit);
        unionContainer = mRootView.findViewById(R.id.ll_chose_card_container_union);
        otherContainer = mRootView.findViewById(R.id.ll_chose_card_container_other);

        // "other" is the preselected option when the popup opens.
        otherRadio.setChecked(true);
        // The radios and their container rows each set both buttons by hand, so exactly one stays
        // checked no matter which element is tapped.
        unionRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unionRadio.setChecked(true);
                otherRadio.setChecked(false);
            }
        });
        otherRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unionRadio.setChecked(false);
                otherRadio.setChecked(true);
            }
        });

        unionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unionRadio.setChecked(true);
                otherRadio.setChecked(false);
            }
        });
        otherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unionRadio.setChecked(false);
                otherRadio.setChecked(true);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before calling the listener and dismiss(), so the dismissal that follows is
                // not reported as a close.
                committed = true;
                if (unionRadio.isChecked()) {
                    if (listener != null) {
                        listener.onCardSelected("union");
                    }
                } else {
                    if (listener != null) {
                        listener.onCardSelected("other");
                    }
                }
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(ChoseCardListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the popup do not close it.
        dialog.setCanceledOnTouchOutside(false);
        // A fully transparent window background lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().getAttributes().windowAnimations = R.style.common_popup_anim_style;
        return dialog;
    }

    /**
     * Catches dismissals that bypass dismiss(). For example, a back press reaches here with
     * closeNotified false and sends onClose once.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (committed == false && !closeNotified) {
            if (listener != null) {
                listener.onClose();
            }
        }
        // Cleared so the same instance can report a close again if it is shown later.
        closeNotified = false;
        super.onDismiss(dialog);
    }

}
