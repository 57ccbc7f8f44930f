/*
 * An action runs against a component and a click callback, which both default to null.
 */
package com.didichuxing.ui.core.action

import com.didichuxing.ui.core.UIComponent

/**
 * UI Action
 *
 */
interface UIAction {
    fun execute(component: UIComponent? = null, callback: UIComponent.UIClickCallback? = null)
}
