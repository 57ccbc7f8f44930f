/*
 * A component action whose JSON is also exposed as navigationBarJson; rendering is inherited.
 */
package com.didichuxing.ui.core.action

import org.json.JSONObject

/**
 * NavigationBar UI action
 *
 */
class NavigationBarAction(mJSON: JSONObject?) : ComponentAction(mJSON) {
    val navigationBarJson: JSONObject? = mJSON
}
