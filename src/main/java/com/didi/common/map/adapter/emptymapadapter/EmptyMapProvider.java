/*
 * Registers, through the ServiceProvider annotation, a DiDiCreateMapProvider for the EMPTY_MAP
 * vendor that creates EmptyMap delegates.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = DiDiCreateMapProvider.class)
public class EmptyMapProvider implements DiDiCreateMapProvider {
    @Override
    public MapVendor getVendor() {
        return MapVendor.EMPTY_MAP;
    }

    @Override
    public IMapDelegate createMapDelegate(Context context, boolean isGoogleCN) {
        // The isGoogleCN flag is ignored; only the context is passed on.
        return new EmptyMap(context);
    }
}
