/*
 * Passes global layout callbacks to a listener held only through a weak reference, so registering
 * this wrapper on a ViewTreeObserver does not keep the real listener reachable. Once that listener
 * is collected, callbacks are ignored.
 */
package com.didi.map.sdk.assistant.util;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class NoLeakOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private WeakReference<ViewTreeObserver.OnGlobalLayoutListener> weakReference;

    public NoLeakOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener l) {
        if (null != l) {
            this.weakReference = new WeakReference<>(l);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (null != weakReference) {
            ViewTreeObserver.OnGlobalLayoutListener l = weakReference.get();
            if (null != l) {
                l.onGlobalLayout();
            }
        }
    }
}
