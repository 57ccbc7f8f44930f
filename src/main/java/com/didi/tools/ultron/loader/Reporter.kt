/*
 * Receives keyed event maps; the default implementation sends them to Omega.trackEvent.
 */
package com.didi.tools.ultron.loader

interface Reporter {
    fun report(key: String, info: Map<String, Any>)
}
