package com.didi.beatles.im.utils.imageloader;

import android.graphics.Bitmap;

/** Told how a picture load of the IM image loader goes: started, failed, or done with its first frame. */
public interface Callback {

    void onStart();

    void onFailed();

    void onSuccess(Bitmap resource);
}
