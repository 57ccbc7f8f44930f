package com.garbetia.android.widget.spinner;

import android.view.View;
import android.widget.AdapterView;

/** A plain selection listener as the spinner's selection callback: its position is the spinner's. */
class SelectedListenerWrapper implements Spinner.SpinnerSelectionCallback {
    private final Spinner spinner;
    private final AdapterView.OnItemSelectedListener listener;

    SelectedListenerWrapper(Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        this.spinner = spinner;
        this.listener = listener;
    }

    @Override
    public int getPosition(AdapterView<?> parent) {
        return spinner.getSelectedIndex();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        listener.onNothingSelected(parent);
    }
}
