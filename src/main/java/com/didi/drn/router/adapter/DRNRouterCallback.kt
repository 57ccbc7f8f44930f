/*
 * Declares the callback through which a router reports a Result after a jump.
 */
package com.didi.drn.router.adapter

interface DRNRouterCallback {
    fun onResult(result: Result)
}
