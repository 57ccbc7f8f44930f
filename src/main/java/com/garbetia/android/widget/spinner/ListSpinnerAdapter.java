package com.garbetia.android.widget.spinner;

import android.content.Context;

import java.util.List;

/** The drop-down list of a {@link Spinner} over a list of items, each shown by its text. */
public class ListSpinnerAdapter<T> extends SpinnerItemAdapter {
    private final List<T> items;

    ListSpinnerAdapter(Context context, List<T> items, int textColor, int backgroundSelector) {
        super(context, textColor, backgroundSelector);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public T getItemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
