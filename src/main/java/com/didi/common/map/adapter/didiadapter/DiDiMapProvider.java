/*
 * Registers, through the ServiceProvider annotation, a DiDiCreateMapProvider for the DIDI vendor.
 * Each createMapDelegate call builds a new DDMap, passing the context and the third-map flag on
 * unchanged.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DiDiCreateMapProvider.class)
public class DiDiMapProvider implements DiDiCreateMapProvider {
    @Override
    public MapVendor getVendor() {
        return MapVendor.DIDI;
    }

    @Override
    public IMapDelegate createMapDelegate(Context context, boolean isthirdMap) {
        return new DDMap(context, isthirdMap);
    }
}
