/*
 * Chain type that exception interceptors receive, fixed to ExceptionRequest and Boolean.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.util.interceptor.Interceptor

interface ExceptionInterceptorChain : Interceptor.Chain<Boolean, ExceptionRequest>
