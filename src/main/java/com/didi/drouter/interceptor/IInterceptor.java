/*
 * Contract for code that receives a routing Request and answers through the callback.
 */
package com.didi.drouter.interceptor;

import androidx.annotation.NonNull;

import com.didi.drouter.router.Request;

public interface IInterceptor {

	void intercept(@NonNull Request request, @NonNull InterceptorCallback callback);
}
