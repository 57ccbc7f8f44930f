package com.didi.nav.driving.glidewrapper.exception

/**
 * A failed image load as the wrapper's listeners see it: the loader's own exception is kept as
 * the cause (and its message as this one's), so no loader type reaches the listener.
 */
class GlideWrapperException(cause: Throwable?) : Exception(cause?.message, cause)
