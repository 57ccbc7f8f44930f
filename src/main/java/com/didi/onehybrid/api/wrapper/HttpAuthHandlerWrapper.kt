/*
 * Forwards all four IHttpAuthHandler calls to delegate, passing the username and password to
 * proceed unchanged, and stores nothing itself.
 */
package com.didi.onehybrid.api.wrapper

class HttpAuthHandlerWrapper(val delegate: IHttpAuthHandler): IHttpAuthHandler {
    override fun useHttpAuthUsernamePassword(): Boolean {
        return delegate.useHttpAuthUsernamePassword()
    }

    override fun proceed(username: String?, password: String?) {
        return delegate.proceed(username, password)
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun cancel() {
        return delegate.cancel()
    }
}
