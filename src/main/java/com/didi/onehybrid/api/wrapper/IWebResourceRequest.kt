package com.didi.onehybrid.api.wrapper

import android.net.Uri

/**
 * Read-only view of one resource request as the engine reports it.
 */
interface IWebResourceRequest : IOrigin {

    /**
     * Gets the URL for which the resource request was made.
     */
    fun getUrl(): Uri?


    /**
     * Gets whether the request was made in order to fetch the main frame's
     * document.
     */
    fun isForMainFrame(): Boolean


    /**
     * Gets whether the request was a result of a server-side redirect.
     */
    fun isRedirect(): Boolean

    /**
     * Returns true if a gesture (such as a click) initiated the request.
     */
    fun hasGesture(): Boolean


    /**
     * Gets the method associated with the request, for example "GET" or "POST".
     */
    fun getMethod(): String?


    /**
     * Gets the headers associated with the request.
     */
    fun getRequestHeaders(): Map<String, String>?

}
