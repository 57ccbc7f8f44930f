/*
 * Forwards confirmWithResult and getOriginal to delegate unchanged, adding no behaviour or state.
 */
package com.didi.onehybrid.api.wrapper

class JsPromptResultWrapper(val delegate: IJsPromptResult) : IJsPromptResult {

    override fun confirmWithResult(result: String?) {
        delegate.confirmWithResult(result)
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }
}
