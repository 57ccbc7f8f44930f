package com.dylanvann.fastimage;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

/**
 * Stand-in for react-native-fast-image's (npm) prop converter: turns a source prop (uri, headers,
 * priority, cache) into an image source and Glide request options.
 */
class FastImageViewConverter {

    static FastImageSource getImageSource(Context context, ReadableMap source) {
        if (source == null) {
            return null;
        }
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        ReadableMap given = source.hasKey("headers") ? source.getMap("headers") : null;
        if (given != null) {
            ReadableMapKeySetIterator keys = given.keySetIterator();
            while (keys.hasNextKey()) {
                String key = keys.nextKey();
                headers.addHeader(key, given.getString(key));
            }
        }
        return new FastImageSource(source.hasKey("uri") ? source.getString("uri") : null, headers.build());
    }

    // "priority" is low, normal (the default) or high; "cache" is immutable (the default: memory and
    // disk), web (neither) or cacheOnly (only what is cached already).
    static RequestOptions getOptions(Context context, FastImageSource imageSource, ReadableMap source) {
        String priority = source != null && source.hasKey("priority") ? source.getString("priority") : "normal";
        String cache = source != null && source.hasKey("cache") ? source.getString("cache") : "immutable";
        RequestOptions options = new RequestOptions()
                .priority("low".equals(priority) ? Priority.LOW : "high".equals(priority) ? Priority.HIGH : Priority.NORMAL);
        if ("web".equals(cache)) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else if ("cacheOnly".equals(cache)) {
            options = options.onlyRetrieveFromCache(true);
        }
        return options;
    }
}
