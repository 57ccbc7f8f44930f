package com.mivalio.alvilix.driver.ui.login;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A swipe onwards (to the left) on the guide's last page leaves the guide. */
final class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final GuideActivity page;

    GuideGestureListener(GuideActivity page) {
        this.page = page;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (page.currentPage == page.lastPageIndex && e1 != null && e2 != null
                && e1.getX() - e2.getX() > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
            page.startNextActivity();
            return true;
        }
        return false;
    }
}
