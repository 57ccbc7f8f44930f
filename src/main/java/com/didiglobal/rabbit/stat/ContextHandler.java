/*
 * Feeds interceptor entry and exit into a request context's interceptor tree: start pushes a node,
 * end closes the current one, and a null context is ignored.
 */
package com.didiglobal.rabbit.stat;

import okhttp3.Interceptor;

public class ContextHandler {
    public static void endInterceptor(Interceptor interceptor, RequestContext call) {
        if (call != null) {
            call.interceptorTree.endCurrent();
        }
    }

    public static void startInterceptor(Interceptor interceptor, RequestContext call) {
        if (call != null) {
            call.interceptorTree.push(interceptor);
        }
    }

}
