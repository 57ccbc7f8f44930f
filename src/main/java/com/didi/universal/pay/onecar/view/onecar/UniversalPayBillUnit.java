/*
 * One bill row of label, value and an optional doubt icon. The constructor inflates the row layout
 * and caches its three views. bindDetail then fills them, hides the whole row when label and value
 * are both empty, and shows the icon only when there is explanatory info. Tapping the icon opens a
 * UniversalPayBillDoubtDialog with the label as title and the info as content.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.didi.universal.pay.onecar.R;

public class UniversalPayBillUnit extends RelativeLayout {

    private TextView labelView;
    private TextView valueView;
    private ImageView doubtIcon;

    public UniversalPayBillUnit(Context context) {
        this(context, null);
    }

    public UniversalPayBillUnit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillUnit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_bill_unit, this);
        labelView = findViewById(R.id.pay_bill_unit_label);
        valueView = findViewById(R.id.pay_bill_unit_value);
        doubtIcon = findViewById(R.id.pay_bill_unit_doubt);
    }

    /**
     * Empty text collapses only this view with GONE; a row with only a value keeps that value
     * visible.
     */
    private void bindText(TextView view, String info) {
        if (TextUtils.isEmpty(info)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(info);
        }
    }

    public void bindDetail(final String label, String value, final String info) {

        // The row is hidden only when both texts are empty; either one alone keeps it visible,
        // such as a label with no value.
        if (TextUtils.isEmpty(label) && TextUtils.isEmpty(value)) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        bindText(labelView, label);
        bindText(valueView, value);
        if (!TextUtils.isEmpty(info)) {
            doubtIcon.setVisibility(View.VISIBLE);
            // The listener captures label and info, and each bindDetail call sets a new one, so a
            // tap shows the text from the latest call.
            doubtIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UniversalPayBillDoubtDialog dialog = new UniversalPayBillDoubtDialog(getContext());
                    dialog.setContent(label, info);
                    dialog.show();
                }
            });
        } else {
            doubtIcon.setVisibility(GONE);
        }
    }

    public void setTextColor(@ColorRes int color) {
        // Takes a colour resource ID, not a colour value, and resolves it through Resources.
        labelView.setTextColor(getResources().getColor(color));
        valueView.setTextColor(getResources().getColor(color));
    }

    public void setTextSize(int size)  {
        // Sizes are in scale-independent pixels, so 14 follows the user's font scale.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setVerticalPadding(@DimenRes int dimension) {
        // Left and right padding are set to zero along with the vertical padding.
        int padding = (int) getResources().getDimension(dimension);
        setPadding(0, padding, 0, padding);
    }
}
