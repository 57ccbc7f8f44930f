/*
 * Subclasses supply a JSON payload and a listener; parse reads the payload's "image" field, which
 * optString turns into an empty string when it is missing.
 */
package com.didi.unifylogin.api

import com.didi.unifylogin.listener.LoginListeners
import org.json.JSONObject

abstract class LoginResDataAdapter {

    abstract fun getData(): JSONObject

    abstract fun getListener(): LoginListeners.ResourceTrackListener


    fun parse(): String? {
        val dataObj = getData()
        return dataObj.optString("image")
    }
}
