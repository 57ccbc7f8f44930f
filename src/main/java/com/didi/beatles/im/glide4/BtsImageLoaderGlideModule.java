package com.didi.beatles.im.glide4;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;

/** The IM SDK's image loader on Glide. */
public class BtsImageLoaderGlideModule implements IBtsImageLoader {

    @Override
    public void loadInto(Object source, ImageView view) {
        Glide.with(view).load(source).into(view);
    }
}
