package com.mivalio.android.map.vendor;

import android.content.Context;
import androidx.annotation.Nullable;

import com.mivalio.android.map.core.MapClient;
import com.mivalio.android.map.core.MapEngine;
import com.mivalio.android.map.core.MapLocator;
import com.mivalio.android.map.vendor.amap.AMapClient;
import com.mivalio.android.map.vendor.amap.AMapEngine;
import com.mivalio.android.map.vendor.amap.AMapLocator;
import com.mivalio.android.map.vendor.tmap.TMapEngine;

/**
 * The supported map vendors.
 */
public enum MapVendor {

    /**
     * AMap vendor.
     */
    A_MAP,
    /**
     * T map vendor.
     */
    T_MAP;

    /**
     * Creates the map engine of the given vendor.
     *
     * @param vender the vendor
     * @return the map engine, or null if the vendor is null
     */
    public static MapEngine createProvider(MapVendor vender) {
        // A null vendor falls through to the final return, so callers must handle a null engine.
        if (vender != null) {
            switch (vender) {
                case A_MAP:
                    return new AMapEngine();
                case T_MAP:
                    return new TMapEngine();
            }
        }

        return null;
    }

    /**
     * Only A_MAP has a client; T_MAP and a null vendor both yield null.
     */
    @Nullable
    public static MapClient createClient(Context appContext, MapVendor mapVendor) {
        if (mapVendor != null) {
            switch (mapVendor) {
                case A_MAP:
                    return new AMapClient(appContext);
            }
        }

        return null;
    }

    /**
     * Only A_MAP has a locator; T_MAP and a null vendor both yield null.
     */
    @Nullable
    public static MapLocator createLocator(Context mapContext, MapVendor mapVendor) {
        if (mapVendor != null) {
            switch (mapVendor) {
                case A_MAP:
                    return new AMapLocator(mapContext);
            }
        }
        return null;
    }
}
