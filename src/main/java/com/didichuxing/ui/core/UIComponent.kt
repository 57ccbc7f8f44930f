/*
 * A component renders itself from optional JSON and reports clicks through a callback.
 */
package com.didichuxing.ui.core

import org.json.JSONObject

/**
 * UI Component
 *
 */
interface UIComponent {
    fun render(json: JSONObject?, callback: UIClickCallback?)

    interface UIClickCallback {
        fun onClick(clickId: String?)
    }
}
