/*
 * Keeps one process-wide instance that holds a single listener to be told when an activity's
 * status bar is made transparent. Callers get the instance through getInstance and then set or
 * read the listener; setting it replaces the previous one.
 */
package com.didi.sdk.immersive;

import android.app.Activity;

public class TransparentStatusBarManager {

    public OnStatusBarTransparentListener listener;
    public static TransparentStatusBarManager manager;

    private TransparentStatusBarManager() {

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance, though the public
     * static field can also be reassigned directly.
     */
    public synchronized static TransparentStatusBarManager getInstance() {

        if (manager == null) {

            manager = new TransparentStatusBarManager();
        }

        return manager;
    }

    public OnStatusBarTransparentListener getOnStatusBarTransparentListener() {

        return listener;
    }

    public void setOnStatusBarTransparentListener(OnStatusBarTransparentListener listener) {

        this.listener = listener;
    }


    public interface OnStatusBarTransparentListener {
        void OnStartusBarTransparent(Activity activity);
    }
}
