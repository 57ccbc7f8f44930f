/*
 * Reads the renderer-exit details from the wrapped delegate on every call, so didCrash, the exit
 * priority and the original object always come from the delegate.
 */
package com.didi.onehybrid.api.wrapper

internal class RenderProcessGoneDetailWrapper(val delegate: IRenderProcessGoneDetail) : IRenderProcessGoneDetail {
    override fun getRendererPriorityAtExit(): Int {
        return delegate.getRendererPriorityAtExit()

    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()

    }

    override fun didCrash(): Boolean {
        return delegate.didCrash()
    }


}
