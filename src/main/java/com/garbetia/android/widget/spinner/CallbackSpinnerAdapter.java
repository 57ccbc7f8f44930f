package com.garbetia.android.widget.spinner;

import android.content.Context;

/** The drop-down list of a {@link Spinner} whose items come from a {@link SpinnerDataSource}. */
public class CallbackSpinnerAdapter extends SpinnerItemAdapter {
    private final SpinnerDataSource dataSource;

    CallbackSpinnerAdapter(Context context, SpinnerDataSource dataSource, int textColor, int backgroundSelector) {
        super(context, textColor, backgroundSelector);
        this.dataSource = dataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public Object getItemAt(int position) {
        return position >= 0 && position < dataSource.getCount() ? dataSource.getItem(position) : null;
    }
}
