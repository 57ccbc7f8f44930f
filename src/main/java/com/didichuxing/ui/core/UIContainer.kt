/*
 * A container gives access to its UIHandler, or null when it has none.
 */
package com.didichuxing.ui.core

/**
 * UI Container
 *
 */
interface UIContainer {
    fun getUIHandler(): UIHandler?
}
