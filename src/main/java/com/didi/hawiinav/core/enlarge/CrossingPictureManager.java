/*
 * Declares the picture manager contract: download2 queues downloads for a batch of params under
 * one of the type constants below, and the other methods read results back from the manager's
 * caches, rebind its context or release it; CrossingWebpManager implements it.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.wrapper.NavigationContext;

public interface CrossingPictureManager {
    int TYPE_ENLARGE = 1;
    int TYPE_VEC_ENLARGE = 2;
    int TYPE_DEST_STREET_VIEW = 3;
    int TYPE_BOARDING_STREET_VIEW = 4;
    int TYPE_VEC_V2 = 5;

    void download2(CrossingPictureParam[] out_params, boolean isVec, int type);

    void release();

    Bitmap loadBitmap(CrossingPictureParam out_param);

    Bitmap peekBitmap(CrossingPictureParam out_param);

    void setContext(NavigationContext NavigationContext);

    Bitmap getSingleBitmap(CrossingPictureParam crossingPictureParam);

    @Nullable EnlargementWebpCacher.EnlargeCache getCache(@NonNull String requestUri, boolean peek);
}
