/*
 * A Dialog styled with R.style.Dialog whose content view is inflated from
 * report_progress_dialog_layout in the constructor. showDialog sets touch-outside cancellation
 * from its flag and shows the dialog, catching and printing any exception. The text variant first
 * writes loadingText into the loading_text view.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class KeyReportProgressDialog extends Dialog {

    private View mRootView;
    private Context mContext;

    public KeyReportProgressDialog(Context context) {

        super(context, R.style.Dialog);

        mContext = context;
        this.initView();
    }

    private void initView() {

        View view = View.inflate(mContext, R.layout.report_progress_dialog_layout, null);

        super.setContentView(view);
        mRootView = view;
    }

    public void showDialog(boolean cancelable, String loadingText) {

        if (null != mRootView) {
            TextView loadingTxt = mRootView.findViewById(R.id.loading_text);
            loadingTxt.setText(loadingText);
        }
        this.showDialog(cancelable);
    }

    public void showDialog(boolean cancelable) {

        try {

            // Passing true here also makes the dialog cancelable in Android's Dialog.
            setCanceledOnTouchOutside(cancelable);
            super.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
