package com.didi.beatles.im.utils.imageloader;

import android.widget.ImageView;

/** The image loader the IM SDK's views load pictures with; the app registers one as a service. */
public interface IBtsImageLoader {

    /** Loads the picture (a url, file or resource) into the view. */
    void loadInto(Object source, ImageView view);
}
