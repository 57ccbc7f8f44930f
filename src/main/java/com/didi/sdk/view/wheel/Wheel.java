package com.didi.sdk.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A single wheel of texts: the platform's number picker over a list of items shown by their
 * text, where the selected index is the item in the middle.
 */
public class Wheel extends NumberPicker {

    public Wheel(Context context) {
        super(context);
    }

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows each item's text; a null or empty list leaves an empty wheel. */
    public void setData(List<?> data) {
        String[] values = new String[data == null || data.isEmpty() ? 1 : data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = data == null || data.isEmpty() ? "" : String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
    }

    public int getSelectedIndex() {
        return getValue();
    }

    /** Selects the text at index; an index outside the list selects the nearest end. */
    public void setSelectedIndex(int index) {
        setValue(index);
    }

    public void setOnItemSelectedListener(final OnItemChangedListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemChanged(newVal);
            }
        });
    }

    public interface OnItemChangedListener {
        void onItemChanged(int selectedIndex);
    }
}
