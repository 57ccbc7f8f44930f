package com.mivalio.alvilix.driver.ui.support;

import android.view.View;

import androidx.annotation.DrawableRes;

/**
 * A checkable icon at the side of an order step's page: its icon (a state list on the checked
 * state), whether it is checked, and what a tap on it does.
 */
public class SideOption {

    @DrawableRes
    public int iconRes;

    public View.OnClickListener listener;

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
