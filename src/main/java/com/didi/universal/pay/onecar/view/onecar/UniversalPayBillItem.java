/*
 * Vertical block for one fee. setBill adds a UniversalPayBillUnit for the fee in color_333333 at
 * 14sp, then one unit in color_999999 at 12sp for each child fee below it. Colours and paddings
 * are passed as resource IDs, and the unit resolves them.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.sdk.method.model.FeeDetail;

import java.util.List;

public class UniversalPayBillItem extends LinearLayout {

    public UniversalPayBillItem(Context context) {
        this(context, null);
    }

    public UniversalPayBillItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The dp_5 dimension is converted to pixels and truncated to int.
        int padding = (int) getResources().getDimension(R.dimen.dp_5);
        setPadding(0, padding, 0, padding);
    }

    /**
     * Each call appends and removes no earlier units, so calling it twice shows both fees; a null
     * fee adds nothing.
     */
    public void setBill(FeeDetail feeDetail) {
        if (feeDetail != null) {
            UniversalPayBillUnit itemView = new UniversalPayBillUnit(getContext());
            itemView.bindDetail(feeDetail.feeLabel, feeDetail.feeValue, feeDetail.feeInfo);

            itemView.setTextColor(R.color.color_333333);
            itemView.setTextSize(14);
            itemView.setVerticalPadding(R.dimen.dp_3);
            addView(itemView);
            List<FeeDetail> childList = feeDetail.childList;
            if (childList != null && childList.size() > 0) {
                // Only one level of childList is rendered; the children of a child fee are not
                // shown.
                for (FeeDetail sub : feeDetail.childList) {
                    UniversalPayBillUnit childView = new UniversalPayBillUnit(getContext());
                    childView.bindDetail(sub.feeLabel, sub.feeValue, sub.feeInfo);
                    childView.setTextColor(R.color.color_999999);
                    childView.setTextSize(12);
                    childView.setVerticalPadding(R.dimen.dp_2);
                    addView(childView);
                }

            }
        }
    }
}
