/*
 * Keeps one lazily created instance that finds an XApolloProvider through ServiceLoader and
 * forwards calls to it. The constructor loads once, and each accessor retries loading while
 * provider is still null, so a failed first lookup is retried on every call. Without a provider,
 * the boolean accessors return false and the size accessors return a dimension resource, or a
 * fixed pixel count when the context is null.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.Context;

import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class XApolloSPI {
    public static final String TAG = "XApolloSPI";
    public static volatile XApolloSPI instance;
    public XApolloProvider provider;

    public XApolloSPI() {
        loadProvider();
    }

    /**
     * Double-checked locking: instance is volatile, so a thread that skips the lock still sees a
     * fully built object.
     */
    public static XApolloSPI getInstance() {
        if (instance == null) {
            synchronized (XApolloSPI.class) {
                if (instance == null) {
                    instance = new XApolloSPI();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        if (this.provider == null) {
            loadProvider();
        }
        // Read into a local so that the null check and the call use the same reference.
        XApolloProvider xApolloProvider = this.provider;
        if (xApolloProvider != null) {
            return xApolloProvider.isEnabled();
        }
        return false;
    }

    public boolean isXTripAllowed() {
        if (this.provider == null) {
            loadProvider();
        }
        XApolloProvider xApolloProvider = this.provider;
        if (xApolloProvider != null) {
            return xApolloProvider.allowXTrip();
        }
        return false;
    }

    public int getBottomMargin(Context context) {
        if (this.provider == null) {
            loadProvider();
        }
        XApolloProvider xApolloProvider = this.provider;
        if (xApolloProvider != null) {
            return xApolloProvider.getBottomMargin();
        }
        if (context != null) {
            return context.getResources().getDimensionPixelSize(R.dimen.map_x_navi_bottom_margin);
        }
        // 380 here and 192 below are used only when there is neither a provider nor a context.
        return 380;
    }

    public int getDefaultBottomHeight(Context context) {
        if (this.provider == null) {
            loadProvider();
        }
        XApolloProvider xApolloProvider = this.provider;
        if (xApolloProvider != null) {
            return xApolloProvider.getDefaultBottomHeight();
        }
        if (context != null) {
            return context.getResources().getDimensionPixelSize(R.dimen.map_x_default_bottom_height);
        }
        return 192;
    }

    public final void loadProvider() {
        // The last provider found wins
        Iterator iterator = ServiceLoader.load(XApolloProvider.class).iterator();
        while (iterator.hasNext()) {
            this.provider = (XApolloProvider) iterator.next();
        }
        // This only logs the outcome; callers detect failure by provider still being null.
        XApolloProvider current = this.provider;
        if (current != null) {
            String tag = TAG;
            MR2Log.d(tag, "xApolloProvider ok");
        }
        else {
            String tag = TAG;
            MR2Log.d(tag, "xApolloProvider fail");
        }
    }
}
