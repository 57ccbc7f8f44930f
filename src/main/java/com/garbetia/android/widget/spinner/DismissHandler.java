package com.garbetia.android.widget.spinner;

import android.widget.PopupWindow;

/** When the drop-down list closes by itself (a touch outside, back), the arrow turns back down. */
class DismissHandler implements PopupWindow.OnDismissListener {
    private final Spinner spinner;

    DismissHandler(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onDismiss() {
        if (!spinner.hideArrow) {
            spinner.animateArrow(false);
        }
    }
}
