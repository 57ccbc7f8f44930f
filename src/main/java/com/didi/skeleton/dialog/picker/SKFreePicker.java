/*
 * Generic picker that inflates sk_picker_free and places the parent's contentView inside that
 * layout's time_picker frame.
 */
package com.didi.skeleton.dialog.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.sdk.view.picker.IPickerData;
import com.didi.skeleton.R;

public class SKFreePicker<T extends IPickerData> extends SKPickerBaseFree<T> {
    public SKFreePicker(Context context) {
        this(context, null);
    }

    public SKFreePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SKFreePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.sk_picker_free;
    }

    @Override
    public void initView() {
        // The parent's initView runs first, then contentView is attached to the inflated layout.
        super.initView();
        ((FrameLayout)rootView.findViewById(R.id.time_picker)).addView(contentView);
    }
}
