/*
 * Caller-supplied settings read by WebCache.init. A null decompression falls back to the default,
 * but an empty config URL or cache path stops init.
 */
package com.didichuxing.webcachesdk;

import androidx.annotation.Keep;

import com.didichuxing.webcachesdk.download.decompress.Decompression;
import com.didichuxing.webcachesdk.route.IRequestFilter;

@Keep
public interface WebCacheContext {
    @Keep
    String getConfigUrl();

    @Keep
    String getCityId();

    @Keep
    String getCachePath();

    @Keep
    IRequestFilter getFilter();

    @Keep
    Decompression getDecompression();
}
