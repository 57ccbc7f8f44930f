package com.didi.hummer2.adapter.imageloader.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.hummer2.Hummer;
import com.didi.hummer2.adapter.imageloader.DrawableCallback;
import com.didi.hummer2.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer2.adapter.imageloader.ImageSizeCallback;

/**
 * The image loader of Hummer2 pages when the app sets none: Glide.
 */
public class DefaultImageLoaderAdapter implements IImageLoaderAdapter {

    @Override
    public void e(String url, Drawable placeholder, Drawable fallback, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(fallback).into(imageView);
    }

    @Override
    public void f(String url, Drawable placeholder, Drawable fallback, int radius, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(fallback)
                .transform(new RoundedCorners(Math.max(radius, 1))).into(imageView);
    }

    @Override
    public void h(String url, ImageSizeCallback callback) {
        m(url, drawable -> {
            if (drawable == null) {
                callback.a(0, 0);
            } else {
                callback.a(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        });
    }

    @Override
    public void m(String url, DrawableCallback callback) {
        Glide.with(Hummer.getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.a(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.a(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
