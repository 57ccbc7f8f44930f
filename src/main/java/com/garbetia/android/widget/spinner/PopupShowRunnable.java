package com.garbetia.android.widget.spinner;

/** Reopens a spinner's drop-down list that was open when its state was saved. */
class PopupShowRunnable implements Runnable {
    private final Spinner spinner;

    PopupShowRunnable(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.showDropDown();
    }
}
