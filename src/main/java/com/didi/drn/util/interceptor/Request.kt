/*
 * Immutable holder for the argument value an interceptor chain proceeds with.
 */
package com.didi.drn.util.interceptor

data class Request<T>(val args: T)
