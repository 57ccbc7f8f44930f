package com.didi.hawiinav.common.struct;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.didi.map.common.FileStore;

/**
 * Pictures kept twice: their bytes on disk in the adapter's file store, under the adapter's file
 * name for a request, and the decoded bitmaps of the last getMaxCount() requests in memory.
 * Vector pictures (isVec) are kept on disk only: they are not a bitmap.
 */
public class BitmapCacher {

    /** Where and how the pictures of one kind are kept. */
    public interface FileCacherAdapter {
        FileStore getFileStore();

        Bitmap decodeBitmap(byte[] data);

        String getFileName(String requestUri);

        int getMaxCount();
    }

    public final FileCacherAdapter adapter;

    public final LruCache<String, Bitmap> memory;

    public BitmapCacher(FileCacherAdapter adapter) {
        this.adapter = adapter;
        this.memory = new LruCache<>(Math.max(1, adapter.getMaxCount()));
    }

    /** The picture from memory, else from disk (then kept in memory too); null when neither has it. */
    public Bitmap getBitmap(String requestUri) {
        Bitmap bitmap = memory.get(requestUri);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = getDiskBitmap(requestUri);
        if (bitmap != null) {
            memory.put(requestUri, bitmap);
        }
        return bitmap;
    }

    public Bitmap getDiskBitmap(String requestUri) {
        byte[] data = adapter.getFileStore().read(adapter.getFileName(requestUri));
        return data == null ? null : adapter.decodeBitmap(data);
    }

    /** Keeps the bytes on disk and returns their bitmap (kept in memory), or null for a vector picture. */
    public Bitmap saveBitmap(String requestUri, byte[] content, boolean isVec) {
        if (content == null) {
            return null;
        }
        adapter.getFileStore().write(adapter.getFileName(requestUri), content);
        if (isVec) {
            return null;
        }
        Bitmap bitmap = adapter.decodeBitmap(content);
        if (bitmap != null) {
            memory.put(requestUri, bitmap);
        }
        return bitmap;
    }

    public void clearFiles() {
        memory.evictAll();
        adapter.getFileStore().clear();
    }
}
