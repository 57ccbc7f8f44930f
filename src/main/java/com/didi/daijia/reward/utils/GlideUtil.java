package com.didi.daijia.reward.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loading for the reward cards: a picture into an ImageView, or as a view's background.
 * Both requests are tied to the view, so Glide drops them with it.
 */
public final class GlideUtil {

    private GlideUtil() {
    }

    public static void loadImage(ImageView imageView, String url) {
        if (imageView == null || url == null || url.isEmpty()) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadBackground(final View view, String url) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        Glide.with(view).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The background stays as it was.
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                // The view keeps its background until a new one is loaded.
            }
        });
    }
}
