/*
 * Registers, through the ServiceProvider annotation, a log implementation for the suggestion
 * module that forwards to MR2Log.d. An empty tag is replaced with "mapsug" and an empty message
 * with "empty msg".
 */
package com.didi.nav.sdk.driver.utils;

import android.text.TextUtils;

import com.didi.map.sug.utils.MapSugLogProvider;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(MapSugLogProvider.class)
public class MapSugLogProviderImpl implements MapSugLogProvider {
    @Override
    public void log2sd(String tag, String msg) {
        MR2Log.d(TextUtils.isEmpty(tag) ? "mapsug" : tag, TextUtils.isEmpty(msg) ? "empty msg" : msg);
    }
}
