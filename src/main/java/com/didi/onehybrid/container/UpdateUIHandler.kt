/*
 * Receives UI update requests keyed by a target string, with any number of values.
 */
package com.didi.onehybrid.container

interface UpdateUIHandler {
    fun updateUI(target: String, vararg value: Any?)
}
