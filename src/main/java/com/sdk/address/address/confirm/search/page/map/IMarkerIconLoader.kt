/*
 * Sets out a chainable icon-loader contract: the setters return the loader, and configuration
 * precedes loadIcon, with destroy ending its use.
 */
package com.sdk.address.address.confirm.search.page.map

import android.content.Context

interface IMarkerIconLoader {
    fun loadIcon(url: String, width: Int, height: Int)

    /**
     * 加载前切换图标
     */
    fun setIconResId(iconResId: Int): IMarkerIconLoader

    fun setLoaderListener(loaderListener: OnMarkerIconLoaderListener?): IMarkerIconLoader

    fun destroy()

    fun with(context: Context?): IMarkerIconLoader
}
