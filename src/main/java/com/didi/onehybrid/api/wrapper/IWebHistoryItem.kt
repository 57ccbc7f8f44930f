/*
 * Gives one history entry's URL, original URL, title and favicon, each nullable.
 */
package com.didi.onehybrid.api.wrapper

import android.graphics.Bitmap

interface IWebHistoryItem: IOrigin {
    fun getFavicon(): Bitmap?
    fun getOriginalUrl(): String?
    fun getTitle(): String?
    fun getUrl(): String?

}
