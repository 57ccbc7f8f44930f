package com.didi.beatles.im.utils.imageloader;

import android.widget.ImageView;

/** The image loader the IM SDK's views load pictures with; the app registers one as a service. */
public interface IBtsImageLoader {

    /** Loads the picture (a url, file or resource) into the view. */
    void loadInto(Object source, ImageView view);

    /**
     * Loads the animated picture at the url into the view, showing the placeholder until it is there;
     * the callback hears the start, a failure, or the first frame.
     */
    void loadIntoAsGif(String url, ImageView view, int placeholderResId, Callback callback);

    /** Downloads the picture at the url as a bitmap; the callback hears the start, a failure, or the bitmap. */
    void download(String url, Callback callback);
}
