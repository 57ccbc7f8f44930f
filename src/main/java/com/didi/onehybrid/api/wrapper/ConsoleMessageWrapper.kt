/*
 * Forwards each IConsoleMessage getter unchanged to delegate, so the wrapper adds no behaviour and
 * getOriginal still reaches the underlying object.
 */
package com.didi.onehybrid.api.wrapper

class ConsoleMessageWrapper(val delegate: IConsoleMessage): IConsoleMessage {

    override fun getLineNumber(): Int {
        return delegate.getLineNumber()
    }

    override fun getMessageLevel(): IConsoleMessage.MessageLevel? {
        return delegate.getMessageLevel()
    }

    override fun getSourceId(): String? {
        return delegate.getSourceId()
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun message(): String? {
        return delegate.message()
    }
}
