package com.mivalio.alvilix.driver.ui.login;

import android.view.MotionEvent;
import android.view.View;

/** Hands the pager's touches to the guide's gesture detector; the pager still scrolls. */
final class GuideTouchListener implements View.OnTouchListener {

    private final GuideActivity page;

    GuideTouchListener(GuideActivity page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (page.mDetector != null) {
            page.mDetector.onTouchEvent(event);
        }
        return false;
    }
}
