/*
 * Keeps the JSON it was built with and hands it to a component's render call, together with the
 * click callback.
 */
package com.didichuxing.ui.core.action

import com.didichuxing.ui.core.UIComponent
import org.json.JSONObject

/**
 * Component UI Action
 *
 */
open class ComponentAction(mJSON: JSONObject?) : UIAction {
    private val mJSONObject: JSONObject? = mJSON

    override fun execute(component: UIComponent?, callback: UIComponent.UIClickCallback?) {
        // With a null component this does nothing.
        component?.render(mJSONObject, callback)
    }
}
