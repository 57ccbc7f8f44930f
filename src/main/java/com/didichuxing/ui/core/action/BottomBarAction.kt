/*
 * A component action whose JSON is also exposed as bottomBarJson; rendering is inherited.
 */
package com.didichuxing.ui.core.action

import org.json.JSONObject

/**
 * BottomBar UI Action
 *
 */
class BottomBarAction(mJSON: JSONObject?) : ComponentAction(mJSON) {
    val bottomBarJson: JSONObject? = mJSON
}
