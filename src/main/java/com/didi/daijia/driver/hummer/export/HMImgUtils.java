package com.didi.daijia.driver.hummer.export;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

import java.io.ByteArrayOutputStream;

/**
 * Exposed to scripts as "HMImgUtils"; loads a remote image and returns it as Base64 PNG.
 */
@KeepClassMember
@Component("HMImgUtils")
public class HMImgUtils {

    @JsMethod("convertBitmap2String")
    public static void convertBitmap2String(HummerContext context, String url, final JSCallback callback) {

        // Only URLs starting with "http" are loaded (https included); null or other schemes report
        // 0 right away.
        if (url == null || !url.startsWith("http")) {
            if (callback != null) {
                callback.call(0);
            }
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    private boolean delivered;

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (callback != null && !delivered) {
                            delivered = true;
                            callback.call(0);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (callback != null && !delivered) {
                            delivered = true;
                            callback.call(0);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        delivered = true;

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 does not change the output
                        // size.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        // Base64.DEFAULT inserts line breaks about every 76 characters, so the
                        // script receives a multi-line string.
                        String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        if(base64 != null && callback != null) {
                            callback.call(base64);
                        } else if (callback != null) {
                            callback.call(0);
                        }
                    }
                });

    }
}
