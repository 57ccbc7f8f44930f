/*
 * A per-map context that keeps the application context of whatever Context it is given. It builds
 * Resources from that context at construction and creates the MapResourceManager on first request,
 * then reuses it.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class MapContextImpl implements MapContext {
    @NonNull
    public final Context context;

    @NonNull
    public final Resources resources;

    @NonNull
    public GLHttpClient httpClient;

    public DefaultEGLContextFactory eglContextFactory;

    /** The base map's resource data, set by the view root. */
    public BaseMapData mapResourceData;

    @Nullable
    public MapResourceManager mapResourceManager;

    @Nullable
    public String name;

    @NonNull
    public static MapContextImpl create(@NonNull Context context, @NonNull GLHttpClient client) {
        return new MapContextImpl(context, client);
    }

    /**
     * Resources receives this object before httpClient is assigned, so httpClient is still null
     * during that constructor call.
     */
    public MapContextImpl(@NonNull Context context, GLHttpClient client) {
        // The application context outlives any Activity passed in, so holding it does not keep
        // that Activity alive.
        this.context = context.getApplicationContext();
        this.resources = new Resources(this.context, this);
        this.httpClient = client;
    }

    @NonNull
    @Override
    public Resources getResources() {
        return resources;
    }

    @NonNull
    @Override
    public GLHttpClient getHttpClient() {
        return httpClient;
    }

    @NonNull
    public MapResourceManager getMapResourceManager() {
        // Built on the first call and reused after that.
        if (mapResourceManager == null) {
            mapResourceManager = new MapResourceManager(context);
        }
        return mapResourceManager;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }
}
