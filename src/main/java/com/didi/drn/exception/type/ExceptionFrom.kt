package com.didi.drn.exception.type

/**
 * Which stage threw an exception: the DRN container, the JS engine, or RN code running in it.
 */
enum class ExceptionFrom {
    DRN_CONTAINER,
    ENGINE,
    RN
}
