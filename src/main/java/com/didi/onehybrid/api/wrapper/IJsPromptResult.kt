package com.didi.onehybrid.api.wrapper

/**
 * Result for a JS prompt; the string given becomes the value the page's prompt() returns.
 */
interface IJsPromptResult: IOrigin {
    /**
     * Handle a confirmation response from the user.
     */
    fun confirmWithResult(result: String?)
}
