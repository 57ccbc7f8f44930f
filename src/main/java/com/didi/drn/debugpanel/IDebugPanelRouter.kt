/*
 * Declares a router that pushes a route URL with optional params, and pops.
 */
package com.didi.drn.debugpanel

interface IDebugPanelRouter {

    fun pop()

    fun push(routeUrl: String, params: Map<String, Any>? = null)
}
