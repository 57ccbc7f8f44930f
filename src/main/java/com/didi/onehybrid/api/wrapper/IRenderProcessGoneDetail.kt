/*
 * Reports whether the render process crashed and its priority at exit.
 */
package com.didi.onehybrid.api.wrapper

interface IRenderProcessGoneDetail: IOrigin {
    fun getRendererPriorityAtExit(): Int
    fun didCrash(): Boolean
}
