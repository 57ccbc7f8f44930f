package com.didi.onehybrid.api.core

/**
 * The settings of one web view, whichever engine backs it.
 */
interface IWebSettings {

    var userAgentString: String

    fun setPluginState(state: PluginState)

    fun setJavaScriptEnabled(enabled: Boolean)

    fun setAllowFileAccess(allow: Boolean)

    fun setLoadsImagesAutomatically(flag: Boolean)

    fun setUseWideViewPort(use: Boolean)

    fun setBuiltInZoomControls(enabled: Boolean)

    fun setDefaultTextEncodingName(encoding: String)

    fun setDomStorageEnabled(flag: Boolean)

    fun setCacheMode(mode: Int)

    fun setJavaScriptCanOpenWindowsAutomatically(flag: Boolean)

    fun setMixedContentMode(mode: Int)

    fun setBlockNetworkImage(flag: Boolean)

    enum class PluginState {
        ON, ON_DEMAND, OFF
    }
}
