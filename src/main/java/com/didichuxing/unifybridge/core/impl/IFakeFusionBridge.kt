package com.didichuxing.unifybridge.core.impl

import android.content.Context
import org.json.JSONObject

/**
 * Runs a call meant for the host's fusion (web) bridge where no web page is: "module.method"
 * names a bridge module exported to pages and one of its methods.
 */
interface IFakeFusionBridge {

    /**
     * Calls [func] with [param]; what the method answers goes to [callback]. Returns false when no
     * exported module holds such a method.
     */
    fun callFusion(context: Context?, func: String, param: JSONObject, callback: (Any?) -> Unit): Boolean
}
