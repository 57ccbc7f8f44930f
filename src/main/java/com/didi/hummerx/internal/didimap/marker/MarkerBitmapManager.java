/*
 * Loads a marker bitmap from an http URL through Glide, or from a drawable resource named by src,
 * and reports the result through BitmapLoadCallback. Each network load is tracked by a
 * MarkerBitmapTarget. Starting a new load or calling release marks the previous target canceled,
 * so its late success is dropped. Resource loads run on the caller's thread and invoke the
 * callback before loadBitmap returns.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.hummer.render.utility.YogaResUtils;
import com.didi.hummerx.internal.didimap.core.Size;
import com.didi.hummerx.internal.didimap.utils.BitmapUtil;
import com.didi.hummerx.internal.didimap.utils.LogUtil;

import java.io.InputStream;

public class MarkerBitmapManager {

    private static final String TAG = "MarkerBitmapManager";

    /**
     * Only Glide loads assign this. After a later resource load, it still points at the earlier
     * target, which is already canceled.
     */
    private MarkerBitmapTarget bitmapTarget;

    private boolean loadBitmapByResource(
            @NonNull Context context,
            @NonNull String src, @Nullable Size size,
            final BitmapLoadCallback callback) {

        // Canceling only suppresses onResourceReady. A canceled target whose load fails still
        // calls callback.onLoadFailed.
        if (bitmapTarget != null) {
            bitmapTarget.cancelLoadBitmap();
        }

        if (!TextUtils.isEmpty(src)) {
            // The prefix test matches both http and https URLs.
            if (src.startsWith("http")) {
                bitmapTarget = Glide.with(context).asBitmap().load(src).into(new MarkerBitmapTarget(context, src, size, callback));
            } else {
                // The name is resolved to a drawable id. size is not applied on this path, so the
                // bitmap keeps its decoded dimensions.
                int drawableId = YogaResUtils.getResourceId(src, "drawable", null);
                Bitmap bitmap = null;
                // Try-with-resources closes the stream. Any exception, such as an id that does not
                // resolve, is logged, and the load is then reported as a failure.
                try (InputStream inputStream = context.getResources().openRawResource(drawableId)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    LogUtil.d(TAG, "load drawable failed, src=" + src);
                }
                if (callback != null) {
                    if (bitmap != null) {
                        callback.onResourceReady(bitmap);
                    } else {
                        callback.onLoadFailed();
                    }
                }
            }
            // Returns true for any non-empty src, whether or not loading succeeds; loadBitmap
            // ignores the result.
            return true;
        }
        return false;
    }

    public interface BitmapLoadCallback {
        void onResourceReady(Bitmap bitmap);

        void onLoadFailed();
    }

    public class MarkerBitmapTarget extends CustomTarget<Bitmap> {

        private final Context context;
        private final String src;
        private final Size size;
        private final BitmapLoadCallback callback;

        /**
         * Never reset, so a target is single-use once canceled.
         */
        private boolean canceled = false;

        public MarkerBitmapTarget(Context context, String src, Size size, BitmapLoadCallback callback) {
            this.context = context;
            this.src = src;
            this.size = size;
            this.callback = callback;
        }

        public void cancelLoadBitmap() {
            canceled = true;
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            LogUtil.d(TAG, "onLoadCleared() src=" + src);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            LogUtil.d(TAG, "onLoadFailed() src=" + src);
            if (callback != null) {
                callback.onLoadFailed();
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            LogUtil.d(TAG, "onLoadStarted() src=" + src);
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            LogUtil.d(TAG, "onResourceReady() src=" + src);

            if (canceled) {
                return;
            }
            
            Bitmap bitmap = resource;
            // Scales only for a valid size. The pixel sizes are truncated by the int cast, so 40.7
            // becomes 40.
            if (size != null && size.isValid()) {
                bitmap = BitmapUtil.copyScale(bitmap, context, (int) size.widthPx, (int) size.heightPx);
            }
            if (callback != null) {
                callback.onResourceReady(bitmap);
            }
        }
    }


    public void loadBitmap(@NonNull Context context,
                           @NonNull String src, @Nullable Size size,
                           final BitmapLoadCallback callback) {

        loadBitmapByResource(context, src, size, callback);
    }

    /**
     * Only marks the current Glide target canceled. Nothing here stops the request itself, so a
     * result that still arrives is discarded.
     */
    public void release() {
        if (bitmapTarget != null) {
            bitmapTarget.cancelLoadBitmap();
        }
    }
}
