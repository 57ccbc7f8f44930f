package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

import androidx.annotation.NonNull;

/** A map's own resources (the textures its overlays hand the engine), kept per map context. */
public final class Resources {
    @NonNull
    public final Context context;
    @NonNull
    public final MapContext mapContext;

    public Resources(@NonNull Context context, @NonNull MapContext mapContext) {
        this.context = context;
        this.mapContext = mapContext;
    }
}
