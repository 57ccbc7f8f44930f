package com.didi.beatles.im.glide4;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.utils.imageloader.Callback;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;

/** The IM SDK's image loader on Glide. */
public class BtsImageLoaderGlideModule implements IBtsImageLoader {

    @Override
    public void loadInto(Object source, ImageView view) {
        Glide.with(view).load(source).into(view);
    }

    @Override
    public void loadIntoAsGif(String url, ImageView view, int placeholderResId, final Callback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Glide.with(view).asGif().load(url).placeholder(placeholderResId)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<GifDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess(resource.getFirstFrame());
                        }
                        return false;
                    }
                })
                .into(view);
    }

    @Override
    public void download(String url, final Callback callback) {
        callback.onStart();
        Glide.with(IMContextInfoHelper.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
