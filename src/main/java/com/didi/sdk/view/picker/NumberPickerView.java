package com.didi.sdk.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One wheel column of the pickers: the platform's number picker showing a list of texts, where
 * the value is the index of the text in the middle.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows these texts instead of the ones shown so far; the value is kept where it still fits
     * and moved to the last text otherwise.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        // The old texts are dropped first: the platform picker refuses a range that its texts
        // don't cover.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(values.length - 1, 0));
        setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        setWrapSelectorWheel(false);
    }

    /** How many texts the wheel holds. */
    public int getRawContentSize() {
        String[] values = getDisplayedValues();
        return values == null ? 0 : values.length;
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
