package com.didi.bike.services;

import android.content.Context;

/**
 * Base type for everything ServiceManager loads, caches and attaches.
 */
public interface Service {

    /**
     * Called when the service is loaded, with the application context or null.
     *
     * @param context Context
     */
    void attach(Context context);
}
