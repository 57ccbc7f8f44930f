/*
 * Stand-in for the vendor map engine's services client (AMap): an SDK no registry here serves.
 * Nothing calls into it beyond its creation.
 */
package com.mivalio.android.map.vendor.amap;

import android.content.Context;

import com.mivalio.android.map.core.MapClient;

public class AMapClient implements MapClient {

    private final Context context;

    public AMapClient(Context context) {
        this.context = context;
    }
}
