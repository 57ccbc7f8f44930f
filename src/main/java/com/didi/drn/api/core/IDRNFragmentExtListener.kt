/*
 * Callback contract: preRouter takes an enter flag, while onLeave and onBack take nothing.
 */
package com.didi.drn.api.core

interface IDRNFragmentExtListener {
    fun preRouter(enter: Boolean)

    fun onLeave()

    fun onBack()
}
