/*
 * Receives the loaded or placeholder marker bitmap, which may be null.
 */
package com.sdk.address.address.confirm.search.page.map

import android.graphics.Bitmap

interface OnMarkerIconLoaderListener {

    fun onIconLoaded(resource: Bitmap?)
}
