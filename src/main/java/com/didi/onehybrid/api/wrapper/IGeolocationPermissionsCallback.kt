package com.didi.onehybrid.api.wrapper

/**
 * Every engine's geolocation callback is reached through this interface with its origin, allow and
 * retain choice.
 */
interface IGeolocationPermissionsCallback: IOrigin {

    /**
     * Report an action to a Geolocation API prompt
     *
     * @param origin The origin whose action is being reported
     * @param allow Whether to allow or deny access to the Geolocation API
     * @param retain Whether this decision should be remembered for future requests
     */
    operator fun invoke(
        origin: String?,
        allow: Boolean,
        retain: Boolean
    )
}
