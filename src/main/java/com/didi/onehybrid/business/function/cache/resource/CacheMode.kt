package com.didi.onehybrid.business.function.cache.resource

/**
 * How a cached web request may be answered; a request starts in DEFAULT.
 */
enum class CacheMode {
    DEFAULT
}
