/*
 * Shows a full-screen dialog with two rich-text tips and confirm and cancel buttons. Either button
 * first dismisses the dialog and then calls the matching method on the ConfirmClickListener, if
 * one has been set.
 */
package com.didi.alvilix.driver.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.BaseDialogFragment;
import com.didi.alvilix.driver.base.utils.StringUtil;

public class AbnormalDrivingRecordDialog extends BaseDialogFragment {

    /**
     * This may stay null. Both button handlers check it, so the dialog can be shown without a
     * listener, and then the buttons only close it.
     */
    public ConfirmClickListener confirmClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen black theme without a title bar instead of the default dialog frame.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_abnormal_driving_record_layout, container);
        TextView tvTipsFirst = (TextView) view.findViewById(R.id.tv_tips_first);
        TextView tvTipsSecond = (TextView) view.findViewById(R.id.tv_tips_second);
        // Both tips pass through StringUtil.toSpanned before display.
        tvTipsFirst.setText(StringUtil.toSpanned(getString(R.string.abnormal_driving_record_tips_one)));
        tvTipsSecond.setText(StringUtil.toSpanned(getString(R.string.abnormal_driving_record_tips_two)));
        bindButtons(view);
        return view;
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For both buttons, dismissal is requested before the listener runs.
                dismissAllowingStateLoss();
                if (confirmClickListener != null) {
                    confirmClickListener.onConfirmClick();
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (confirmClickListener != null) {
                    confirmClickListener.onCancelClick();
                }
            }
        });
    }

    /**
     * Only the cancel button sends onCancelClick; closing the dialog any other way calls neither
     * method.
     */
    public interface ConfirmClickListener {
        void onConfirmClick();
        void onCancelClick();

    }

    public void setConfirmClickListener (ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }
}
