/*
 * A marker delegate that is also told when the marker's bitmap has loaded.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.graphics.Bitmap;

interface MapMarkerResourceDelegate extends MapMarkerDelegate {
    void onResourceReady(Bitmap bitmap);
}
