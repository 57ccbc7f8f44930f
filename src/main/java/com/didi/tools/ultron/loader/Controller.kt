/*
 * Per-key on/off check; the default implementation consults an Apollo toggle.
 */
package com.didi.tools.ultron.loader

/**
 * 通过这个控制开关，你可以按key控制库开关.
 */
interface Controller {
    fun isEnabled(key: String): Boolean
}
