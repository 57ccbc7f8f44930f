/*
 * Immutable holder for the result value an interceptor chain returns.
 */
package com.didi.drn.util.interceptor

data class Response<T>(val args: T)
