/*
 * A handler receives UI actions plus any extra arguments, and holds an optional listener for
 * clicked ids.
 */
package com.didichuxing.ui.core

import com.didichuxing.ui.core.action.UIAction

/**
 * UI Handler
 *
 */
interface UIHandler {
    fun dispatch(action: UIAction, vararg args: Any)

    fun setClickListener(listener: UIClickListener?)

    fun interface UIClickListener {
        fun onClick(clickId: String?)
    }
}
