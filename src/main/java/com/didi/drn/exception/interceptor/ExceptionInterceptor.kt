/*
 * Interceptor type for exception requests, with Boolean responses.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.util.interceptor.Interceptor

interface ExceptionInterceptor : Interceptor<Boolean, ExceptionRequest>
