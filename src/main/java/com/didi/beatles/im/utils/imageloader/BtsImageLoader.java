package com.didi.beatles.im.utils.imageloader;

import android.widget.ImageView;

import com.didi.beatles.im.utils.IMLog;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Loads the IM SDK's pictures through the {@link IBtsImageLoader} the app registers as a service.
 * With none registered, no picture is loaded and the view keeps what it shows.
 */
public final class BtsImageLoader {

    private static final String TAG = "BtsImageLoader";
    private static volatile BtsImageLoader sInstance;

    private final IBtsImageLoader loader;

    private BtsImageLoader(IBtsImageLoader loader) {
        this.loader = loader;
    }

    public static BtsImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (BtsImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new BtsImageLoader(ServiceLoader.load(IBtsImageLoader.class).get());
                }
            }
        }
        return sInstance;
    }

    public void loadInto(Object source, ImageView view) {
        if (view == null || source == null) {
            return;
        }
        if (loader == null) {
            IMLog.e(TAG, "no image loader registered, not loaded: " + source);
            return;
        }
        loader.loadInto(source, view);
    }

    /** Shows the placeholder, then loads the picture (a url or a resource) over it. */
    public void loadInto(Object source, ImageView view, int placeholderResId) {
        if (view == null) {
            return;
        }
        view.setImageResource(placeholderResId);
        loadInto(source, view);
    }

    /** Loads the animated picture at the url into the view; with no loader registered the callback hears a failure. */
    public void loadIntoAsGif(String url, ImageView view, int placeholderResId, Callback callback) {
        if (loader == null) {
            IMLog.e(TAG, "no image loader registered, not loaded: " + url);
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        loader.loadIntoAsGif(url, view, placeholderResId, callback);
    }

    /** Downloads the picture at the url as a bitmap; with no loader registered the callback hears a failure. */
    public void download(String url, Callback callback) {
        if (loader == null || url == null) {
            IMLog.e(TAG, "no image loader registered or no url, not downloaded: " + url);
            callback.onFailed();
            return;
        }
        loader.download(url, callback);
    }
}
