/*
 * Gives map code its Resources, GLHttpClient and Android Context, each declared non-null.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

import androidx.annotation.NonNull;

public interface MapContext {
    @NonNull
    Resources getResources();

    @NonNull
    GLHttpClient getHttpClient();

    @NonNull
    Context getContext();
}
