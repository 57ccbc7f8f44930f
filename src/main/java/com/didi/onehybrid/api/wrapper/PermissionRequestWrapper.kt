/*
 * Forwards each permission-request call unchanged to the wrapped delegate and returns its result,
 * so origin, resources, grant and deny all act on the delegate, and the wrapper holds no state.
 */
package com.didi.onehybrid.api.wrapper

import android.net.Uri

internal class PermissionRequestWrapper(val delegate: IPermissionRequest) : IPermissionRequest {
    override fun getOrigin(): Uri? {
        return delegate.getOrigin()
    }

    override fun grant(resources: Array<String>?) {
        return delegate.grant(resources)
    }

    override fun getResources(): Array<String>? {
        return delegate.getResources()
    }

    override fun deny() {
        return delegate.deny()
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

}
