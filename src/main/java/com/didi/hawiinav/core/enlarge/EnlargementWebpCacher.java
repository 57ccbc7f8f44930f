/*
 * Pairs two caches for enlargement pictures: a BitmapCacher backed by a file store, holding
 * decoded pictures under file names derived from each uri, and a concurrent map of raw bytes kept
 * in memory. Nothing here bounds the map's size; removeMemoryCache and clearMemory are what take
 * entries out.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.didi.sdk.util.MD5;
import com.didi.hawiinav.common.struct.BitmapCacher;
import com.didi.map.common.FileStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EnlargementWebpCacher {
    /**
     * Raw downloaded bytes together with the download type they came from.
     */
    public static class EnlargeCache {
        public byte[] data;
        public int type;
    }

    public static final String CACHE_FILE_SUFFIX = ".dat";

    @NonNull
    public final BitmapCacher bitmapCacher;

    @NonNull
    public final Map<String, EnlargeCache> memoryCache = new ConcurrentHashMap<>();

    public EnlargementWebpCacher(final FileStore fileStore, final int maxCount) {
        bitmapCacher = new BitmapCacher(new BitmapCacher.FileCacherAdapter() {

            @Override
            public FileStore getFileStore() {
                return fileStore;
            }

            @Override
            public Bitmap decodeBitmap(byte[] data) {
                // An out-of-memory failure turns into a null bitmap rather than an error.
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (OutOfMemoryError e) {
                    // 内存不足时返回null
                }
                return bitmap;
            }

            @Override
            public String getFileName(String requestUri) {
                // Each uri maps to its MD5 digest plus .dat, so equal uris share one file.
                return MD5.toMD5(requestUri) + CACHE_FILE_SUFFIX;
            }

            @Override
            public int getMaxCount() {
                return maxCount;
            }
        });
    }

    public void clearMemory() {
        memoryCache.clear();
    }

    public void clearFiles() {
        bitmapCacher.clearFiles();
    }


    public Bitmap getBitmap(String requestUri) {
        return bitmapCacher.getBitmap(requestUri);
    }

    public EnlargeCache getMemoryCache(@NonNull String requestUri) {
        return memoryCache.get(requestUri);
    }

    public Bitmap getDiskBitmap(String requestUri) {
        return bitmapCacher.getDiskBitmap(requestUri);
    }

    /**
     * Returns the removed entry, or null if none was stored.
     */
    public EnlargeCache removeMemoryCache(@NonNull String requestUri) {
        return memoryCache.remove(requestUri);
    }

    public Bitmap saveBitmap(String requestUri, byte[] content, boolean isVec) {
        return bitmapCacher.saveBitmap(requestUri, content, isVec);
    }

    /**
     * The map rejects null keys and values, so both arguments must be non-null.
     */
    public void putMemoryCache(@NonNull String requestUri, EnlargeCache enlargeCache) {
        memoryCache.put(requestUri, enlargeCache);
    }
}
