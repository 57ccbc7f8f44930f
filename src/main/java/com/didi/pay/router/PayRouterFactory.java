/*
 * Creates web and activity routers, handing each the static interceptor current at creation time;
 * later setInterceptor or reset calls do not change routers already made.
 */
package com.didi.pay.router;

import android.content.Intent;

import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouterFactory;

public class PayRouterFactory extends RouterFactory {

    public static RouteInterceptor interceptor;

    public static void reset() {
        interceptor = null;
    }

    public static RouteInterceptor getInterceptor() {
        return interceptor;
    }

    public static void setInterceptor(RouteInterceptor interceptor) {
        PayRouterFactory.interceptor = interceptor;
    }

    @Override
    public IPayRouter createWebRouter() {
        return new PayWebRouter(interceptor);
    }

    @Override
    public IPayRouter createActivityRouter() {
        return new ActivityRouter(interceptor);
    }


    /**
     * PayWebRouter passes the REQ_CODE param, default 0, and launches nothing if this returns
     * null.
     */
    public interface RouteInterceptor {

        Intent interceptIntent(Intent intent, int reqCode);
    }
}
