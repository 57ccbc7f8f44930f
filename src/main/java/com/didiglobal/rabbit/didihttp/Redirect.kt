/*
 * Lets callers pick which didihttp requests get redirected and hear of redirect failures.
 */
package com.didiglobal.rabbit.didihttp

import didihttp.Request

interface Redirect {
    fun shouldRedirect(request: Request): Boolean

    fun onError(request: Request, e: Throwable)
}
