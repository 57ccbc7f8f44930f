package com.mivalio.alvilix.driver.ui.home;

import android.view.View;

/** The place input shows its list when it gets the focus (the places chosen before, at first). */
class FocusListener implements View.OnFocusChangeListener {

    private final GoHomeFragment fragment;

    FocusListener(GoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && fragment.isRunning()) {
            fragment.poiInput.showDropDown();
        }
    }
}
