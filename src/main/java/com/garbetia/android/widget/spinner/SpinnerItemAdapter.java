package com.garbetia.android.widget.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The drop-down list of a {@link Spinner}. The spinner's own text shows the selected item, so the
 * list holds every other item: its count is one less than the items', and its rows skip the
 * selected one (that is why {@link Spinner#setSelectedIndex} accepts an index up to the count).
 */
public abstract class SpinnerItemAdapter extends BaseAdapter {
    private final Context context;
    private final int textColor;
    private final int backgroundSelector;
    private int selectedPosition;

    SpinnerItemAdapter(Context context, int textColor, int backgroundSelector) {
        this.context = context;
        this.textColor = textColor;
        this.backgroundSelector = backgroundSelector;
    }

    /** The number of items, the selected one included. */
    public abstract int getItemCount();

    /** The item at an index of all items, the selected one included; null past the end. */
    public abstract Object getItemAt(int position);

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The index among all items of the list's row {@code row}. */
    public int toItemIndex(int row) {
        return row >= selectedPosition ? row + 1 : row;
    }

    @Override
    public int getCount() {
        return Math.max(getItemCount() - 1, 0);
    }

    @Override
    public Object getItem(int row) {
        return getItemAt(toItemIndex(row));
    }

    @Override
    public long getItemId(int row) {
        return toItemIndex(row);
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newRow();
        Object item = getItem(row);
        textView.setText(item == null ? null : item.toString());
        return textView;
    }

    private TextView newRow() {
        TextView textView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(textColor);
        textView.setBackgroundResource(backgroundSelector);
        return textView;
    }
}
