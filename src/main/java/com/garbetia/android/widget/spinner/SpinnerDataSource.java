package com.garbetia.android.widget.spinner;

/** Items that a {@link Spinner} asks for as it shows them ({@link Spinner#setAdapter}). */
public interface SpinnerDataSource {
    int getCount();

    Object getItem(int position);
}
