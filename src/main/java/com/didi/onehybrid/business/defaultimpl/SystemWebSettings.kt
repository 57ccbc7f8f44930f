package com.didi.onehybrid.business.defaultimpl

import android.webkit.WebSettings
import com.didi.onehybrid.api.core.IWebSettings

/** The system engine's settings under the engine-neutral settings. */
class SystemWebSettings(private val settings: WebSettings) : IWebSettings {

    override var userAgentString: String
        get() = settings.userAgentString ?: ""
        set(value) { settings.userAgentString = value }

    /** The system engine runs no plugins since API 18: any state leaves it as it is. */
    override fun setPluginState(state: IWebSettings.PluginState) {
    }

    override fun setJavaScriptEnabled(enabled: Boolean) { settings.javaScriptEnabled = enabled }
    override fun setAllowFileAccess(allow: Boolean) { settings.allowFileAccess = allow }
    override fun setLoadsImagesAutomatically(flag: Boolean) { settings.loadsImagesAutomatically = flag }
    override fun setUseWideViewPort(use: Boolean) { settings.useWideViewPort = use }
    override fun setBuiltInZoomControls(enabled: Boolean) { settings.builtInZoomControls = enabled }
    override fun setDefaultTextEncodingName(encoding: String) { settings.defaultTextEncodingName = encoding }
    override fun setDomStorageEnabled(flag: Boolean) { settings.domStorageEnabled = flag }
    override fun setCacheMode(mode: Int) { settings.cacheMode = mode }
    override fun setJavaScriptCanOpenWindowsAutomatically(flag: Boolean) { settings.javaScriptCanOpenWindowsAutomatically = flag }
    override fun setMixedContentMode(mode: Int) { settings.mixedContentMode = mode }
    override fun setBlockNetworkImage(flag: Boolean) { settings.blockNetworkImage = flag }
}
