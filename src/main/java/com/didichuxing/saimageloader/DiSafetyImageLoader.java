package com.didichuxing.saimageloader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * The security SDKs' image loader: one request at a time, built from a page's context, an
 * image (url, uri or drawable resource, gifs included), and optional placeholder and error
 * images, and shown in an ImageView through Glide. A request from a page that is already
 * finishing is dropped.
 */
public class DiSafetyImageLoader {

    private final Context context;
    private Object model;
    private int placeholderResId;
    private int errorResId;

    private DiSafetyImageLoader(Context context) {
        this.context = context;
    }

    public static DiSafetyImageLoader with(Context context) {
        return new DiSafetyImageLoader(context);
    }

    public DiSafetyImageLoader load(String url) {
        model = url;
        return this;
    }

    public DiSafetyImageLoader loadUrl(String url) {
        return load(url);
    }

    public DiSafetyImageLoader loadUri(Uri uri) {
        model = uri;
        return this;
    }

    public DiSafetyImageLoader loadResource(int resId) {
        model = resId;
        return this;
    }

    public DiSafetyImageLoader placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public DiSafetyImageLoader error(int resId) {
        errorResId = resId;
        return this;
    }

    public void into(ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        RequestBuilder<?> request = Glide.with(context).load(model);
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            request = request.error(errorResId);
        }
        request.into(imageView);
    }
}
