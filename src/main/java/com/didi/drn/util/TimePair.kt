package com.didi.drn.util

/**
 * A generic pair whose two fields can be reassigned after construction.
 */
data class TimePair<A, B>(var first: A, var second: B)
