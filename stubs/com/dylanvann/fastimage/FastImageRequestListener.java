package com.dylanvann.fastimage;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.dylanvann.fastimage.events.FastImageErrorEvent;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * Stand-in for react-native-fast-image's (npm) request listener: when a URL's load ends it stops
 * waiting on that URL, and a failed load sends the view's error event to JS.
 */
class FastImageRequestListener implements RequestListener<Drawable> {
    private final String key;

    FastImageRequestListener(String key) {
        this.key = key;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        FastImageOkHttpProgressGlideModule.forget(key);
        if (target instanceof ViewTarget && ((ViewTarget<?, ?>) target).getView() instanceof FastImageViewWithUrl) {
            FastImageViewWithUrl view = (FastImageViewWithUrl) ((ViewTarget<?, ?>) target).getView();
            if (view.getContext() instanceof ReactContext) {
                EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag((ReactContext) view.getContext(), view.getId());
                if (dispatcher != null) {
                    dispatcher.dispatchEvent(new FastImageErrorEvent(UIManagerHelper.getSurfaceId(view), view.getId(), view.source));
                }
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        FastImageOkHttpProgressGlideModule.forget(key);
        return false;
    }
}
