package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.util.DrawableUtil;

/**
 * Registered with Hummer as "Image". A source is a web address (loaded through Glide), a data URI
 * or the name of one of the app's drawables (both read by DrawableUtil). A GIF source plays
 * gifRepeatCount times, or for ever when that is not set.
 */
@Component("Image")
public class Image extends HMBase<ImageView> {

    public static final String MODULE = "Widget";

    private int gifRepeatCount = GifDrawable.LOOP_FOREVER;

    public Image(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @Override
    public ImageView createViewInstance(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    @JsMethod("addClick")
    public void addClick(JSCallback callback) {
        addEventListener("tap", callback);
    }

    /** As View's: no animation is played, and the callback is called at once. */
    @JsMethod("endAnimation")
    public void endAnimation(int animType, JSCallback callback) {
        if (callback != null) {
            callback.call();
        }
    }

    @JsMethod("setSrc")
    public void setSrc(String src) {
        load(src, null);
    }

    @JsMethod("setGifSrc")
    public void setGifSrc(String gifSrc) {
        if (isWebAddress(gifSrc)) {
            Glide.with(getContext()).asGif().load(gifSrc).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    resource.setLoopCount(gifRepeatCount);
                    return false;
                }
            }).into(getView());
        } else {
            load(gifSrc, null);
        }
    }

    @JsMethod("setGifRepeatCount")
    public void setGifRepeatCount(int count) {
        gifRepeatCount = count > 0 ? count : GifDrawable.LOOP_FOREVER;
    }

    /**
     * Shows the source and tells the callback (when there is one) whether it could be shown. An
     * empty or unknown source clears the image.
     */
    @JsMethod("load")
    public void load(String src, final JSCallback callback) {
        if (isWebAddress(src)) {
            Glide.with(getContext()).load(src).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    answer(callback, false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    answer(callback, true);
                    return false;
                }
            }).into(getView());
            return;
        }
        Drawable drawable = DrawableUtil.getDrawable2(getContext(), src);
        getView().setImageDrawable(drawable);
        answer(callback, drawable != null);
    }

    private static boolean isWebAddress(String src) {
        return src != null && (src.startsWith("http://") || src.startsWith("https://"));
    }

    private static void answer(JSCallback callback, boolean loaded) {
        if (callback != null) {
            callback.call(loaded);
        }
    }
}
