/*
 * A React Native image view that keeps a source map and an optional default drawable, and turns
 * them into a Glide request when load is called. Either setter marks the view ready, and load does
 * nothing until then. For a usable source, load works out the Glide URL and passes its string key
 * to FastImageOkHttpProgressGlideModule.expect. It also records this view under that key in the
 * caller's shared map, dispatches a load-start event and starts the request with a
 * FastImageRequestListener. An empty source with no default instead clears the view and dispatches
 * an error event.
 */
package com.dylanvann.fastimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.Request;
import com.dylanvann.fastimage.events.FastImageErrorEvent;
import com.dylanvann.fastimage.events.FastImageLoadStartEvent;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

class FastImageViewWithUrl extends AppCompatImageView {
    /**
     * Set by both setters, even when they are given null, so load only proceeds once a source or
     * default has been assigned.
     */
    public boolean sourceSet = false;
    public ReadableMap source = null;

    public Drawable defaultSource = null;
    /**
     * URL of the most recent load; kept so a later empty load can pass its string to forget before
     * the field changes.
     */
    public GlideUrl glideUrl;

    public void setSource(@Nullable ReadableMap source) {
        this.sourceSet = true;
        this.source = source;
    }

    public FastImageViewWithUrl(Context context) {
        super(context);
    }

    /**
     * Clears only when a RequestManager is given and the view's tag holds a Glide Request;
     * otherwise there is nothing attached to clear.
     */
    public void clearRequest(@Nullable RequestManager requestManager) {
        if (requestManager == null) {
            return;
        }

        if (getTag() == null || !(getTag() instanceof Request)) {
            return;
        }

        requestManager.clear(this);
    }

    // Sends the error event for the current source to this view's dispatcher, if there is one.
    private void dispatchErrorEvent() {
        EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag((ThemedReactContext) getContext(), getId());
        int surfaceId = UIManagerHelper.getSurfaceId(this);
        FastImageErrorEvent event = new FastImageErrorEvent(surfaceId, getId(), source);
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(event);
        }
    }

    /**
     * Null, "" and whitespace-only values such as "  " all count as blank.
     */
    public final boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    // Loads the current source into this view, or clears the view when neither a source nor a default is set.
    @SuppressLint("CheckResult")
    public void load(@Nonnull FastImageViewManager manager, @Nullable RequestManager requestManager, @Nonnull Map<String, List<FastImageViewWithUrl>> map) {
        if (!sourceSet) {
            return;
        }

        // Reached only when the uri is missing or blank and there is no default drawable; with a
        // default set, loading continues so Glide can show it.
        if ((source == null || !source.hasKey("uri") || isBlank(source.getString("uri"))) && defaultSource == null) {
            clearRequest(requestManager);
            if (glideUrl != null) {
                FastImageOkHttpProgressGlideModule.forget(glideUrl.toStringUrl());
            }
            setImageDrawable(null);
            // The error event is built and dispatched here.
            dispatchErrorEvent();
            return;
        }

        // The result may be null; later steps then use a null URL and a null load model.
        final FastImageSource imageSource = FastImageViewConverter.getImageSource(getContext(), source);

        // Here, as in the missing-uri branch, the error event is dispatched.
        if (imageSource != null && imageSource.getUri().toString().length() == 0) {
            dispatchErrorEvent();
            clearRequest(requestManager);
            if (glideUrl != null) {
                FastImageOkHttpProgressGlideModule.forget(glideUrl.toStringUrl());
            }
            setImageDrawable(null);
            return;
        }

        // Replaces the URL from the previous load, or sets it to null when there is no image
        // source.
        glideUrl = imageSource == null ? null : imageSource.getGlideUrl();

        // Drops any request still attached from an earlier load before a new one is built.
        clearRequest(requestManager);

        final String key = glideUrl == null ? null : glideUrl.toStringUrl();

        if (glideUrl != null) {
            FastImageOkHttpProgressGlideModule.expect(key, manager);

            // Views are grouped by URL string and each view is added once per key. The new list
            // wraps singletonList in an ArrayList because singletonList cannot be appended to.
            List<FastImageViewWithUrl> viewsForKey = map.get(key);
            if (viewsForKey != null && !viewsForKey.contains(this)) {
                viewsForKey.add(this);
            } else if (viewsForKey == null) {
                map.put(key, new ArrayList<>(Collections.singletonList(this)));
            }
        }

        ThemedReactContext context = (ThemedReactContext) getContext();

        // The load-start event is sent only for a real image source, not when only a default
        // drawable is shown.
        if (imageSource != null) {
            EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, getId());
            int surfaceId = UIManagerHelper.getSurfaceId(this);
            FastImageLoadStartEvent event = new FastImageLoadStartEvent(surfaceId, getId());
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(event);
            }
        }

        // Without a RequestManager nothing is loaded, although the key was already registered and
        // the start event already sent.
        if (requestManager != null) {
            // The default drawable serves as both placeholder and error image.
            RequestBuilder<Drawable> builder = requestManager.load(imageSource != null ? imageSource.getSourceForLoad() : null)
                    .apply(FastImageViewConverter.getOptions(context, imageSource, source).placeholder(defaultSource).error(defaultSource));
            // A listener is attached only when there is a URL key.
            if (key != null) {
                builder.listener(new FastImageRequestListener(key));
            }
            builder.into(this);
        }
    }

    /**
     * Also marks the view ready, so a default alone is enough for load to run.
     */
    public void setDefaultSource(@Nullable Drawable source) {
        this.sourceSet = true;
        this.defaultSource = source;
    }
}
