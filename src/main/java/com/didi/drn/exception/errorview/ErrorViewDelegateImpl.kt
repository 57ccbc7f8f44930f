/*
 * Supplies the default error view. It inflates the error layout in a context set to the configured
 * language, or zh-CN when none is set, shows the error icon, and calls onClick when the reload
 * text is tapped.
 */
package com.didi.drn.exception.errorview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.drn.DRNEngine
import com.didi.drn.R
import com.didi.drn.util.Utils
import com.facebook.drn.api.ErrorViewDelegate

class ErrorViewDelegateImpl : ErrorViewDelegate {

    override fun createErrorView(context: Context, onClick: () -> Any): View {
        val language = DRNEngine.config.bundleManagementModuleConfig?.language ?: "zh-CN"
        // If wrapping yields null, the original context is used, so the view's text then follows
        // that context's locale.
        var newContext = Utils.instance.wrapContextWithLanguage(context, language) ?: context
        val loadErrorView = LayoutInflater.from(newContext)
            .inflate(R.layout.error_layout, null)
        // The !! throws if the inflated layout lacks these ids.
        loadErrorView.findViewById<ImageView>(R.id.rn_error_image)!!
            .setImageResource(R.drawable.icon_error_hint)
        val errorReload = loadErrorView.findViewById<TextView>(R.id.rn_error_reload)!!
        errorReload.setOnClickListener {
            onClick()
        }
        return loadErrorView
    }


}
