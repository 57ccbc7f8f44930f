package com.mivalio.alvilix.driver.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Closes the message page once a tapped button's action has started, unless it is gone. */
class DismissTask implements Runnable {

    private final WeakReference<Activity> page;

    DismissTask(Activity page) {
        this.page = new WeakReference<>(page);
    }

    @Override
    public void run() {
        Activity activity = page.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
