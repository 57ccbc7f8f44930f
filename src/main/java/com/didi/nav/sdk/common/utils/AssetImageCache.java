/*
 * LRU memory cache of bitmaps decoded from app assets and keyed by asset path. LruCache.get calls
 * create on a miss, entries are weighed in KiB of pixel data, and the least recently used are
 * evicted once the total passes the capacity.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

public final class AssetImageCache extends LruCache<String, Bitmap>{

    public final AssetManager assetManager;

    public AssetImageCache(Context context){
        // Capacity in sizeOf's units: a 256 MiB heap gives 268435456 / 1034 / 64 = 4056.
        super((int)(Runtime.getRuntime().maxMemory() / 1034L / 64L));
        this.assetManager = context.getAssets();
    }

    @Override
    public Bitmap create(String key){
        return loadBitmap(key);
    }

    @Override
    public int sizeOf(String key, Bitmap value){
        int rowBytes = value.getRowBytes();
        // Example: 400 bytes per row over 100 rows is 40000 bytes, which weighs 39; a bitmap under
        // 1024 bytes weighs 0.
        int bitmapSize = (rowBytes * value.getHeight()) / 1024;
        return bitmapSize;
    }

    public final Bitmap loadBitmap(String assetName){
        InputStream inputStream = null;
        try{
            // A missing or unreadable asset prints the IOException and yields null, which LruCache
            // does not store; the finally block closes the stream on both paths.
            inputStream = assetManager.open(assetName);
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        }catch (IOException e){
            e.printStackTrace();
        }finally{
            if(null != inputStream)
                try{
                    inputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
        }
        return null;
    }
}
