/*
 * Dialog that explains a bill item. The constructor inflates the layout and looks up the title and
 * content views. setContent then fills them and hides whichever one has empty text. The confirm
 * button dismisses the dialog, and touches outside it do not.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.universal.pay.onecar.R;

public class UniversalPayBillDoubtDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;

    public UniversalPayBillDoubtDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.universal_pay_bill_doubt_dialog);
        titleView = findViewById(R.id.universal_pay_bill_doubt_title);
        contentView = findViewById(R.id.universal_pay_bill_doubt_content);
        findViewById(R.id.universal_pay_bill_doubt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space; a later call with text
     * makes it visible again.
     */
    private void bindText(TextView view, String info) {
        if (TextUtils.isEmpty(info)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(info);
        }
    }

    /**
     * Relies on initViews having run in the constructor, so both text views are already looked up.
     */
    public void setContent(String title, String content) {
        bindText(titleView, title);
        bindText(contentView, content);
    }

}
