/*
 * Forwards the invoke operator and getOriginal to delegate, so calling wrapper(origin, allow,
 * retain) acts exactly like calling the delegate.
 */
package com.didi.onehybrid.api.wrapper

class GeolocationPermissionsCallbackWrapper(val delegate: IGeolocationPermissionsCallback) : IGeolocationPermissionsCallback {
    override fun invoke(
        origin: String?,
        allow: Boolean,
        retain: Boolean
    ) {
        return delegate.invoke(origin, allow, retain)
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }
}
