package com.didi.daijia.driver.base.ui.widget.wheelview.adapters;

import android.content.Context;
import android.util.TypedValue;

import com.didi.daijia.driver.base.ui.widget.wheelview.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel's rows from a list of options, shown by their text. The list may be swapped; the wheel
 * shows the new one once it is invalidated.
 */
public class SimpleOptionWheelAdapter<T> {
    private static final int TEXT_SIZE_SP = 18;

    private final float textSize;
    private List<Option<T>> options;

    public SimpleOptionWheelAdapter(Context context, List<Option<T>> options) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        setOptions(options);
    }

    /** No list is an empty one. */
    public void setOptions(List<Option<T>> options) {
        this.options = options != null ? options : new ArrayList<>();
    }

    public List<Option<T>> getOptions() {
        return options;
    }

    public int getItemsCount() {
        return options.size();
    }

    public String getItemText(int index) {
        return options.get(index).text;
    }

    /** The rows' text size in pixels. */
    public float getTextSize() {
        return textSize;
    }
}
