/*
 * Dialog showing the internet-error layout; its single button reports a positive click with this
 * dialog to the listener, when one is set.
 */
package com.didichuxing.carface.dialog;

import android.view.View;

import com.didichuxing.carface.R;

public class InternetErrorDialog extends AbsDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_internet_error;
    }

    @Override
    public void initViews() {
        // Runs from initViews after inflation, so the layout must contain btn_i_know for this
        // lookup to find a view.
        findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(InternetErrorDialog.this);
                }
            }
        });
    }
}
