package com.didiglobal.rabbit.bridge;

import okhttp3.Interceptor;

/**
 * Marks an interceptor, found through the service loader, that belongs among the network
 * interceptors (the loader's getNetworkInterceptors) rather than the application ones.
 */
public interface NetInterceptor extends Interceptor {
}
