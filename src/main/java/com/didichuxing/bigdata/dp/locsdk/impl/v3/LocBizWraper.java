/*
 * Runs a result through an ordered chain of interceptors, each receiving the previous one's
 * output, and stops early once any of them returns null.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位业务包装类
 * 
 * @param <T> 定位结果类型
 */
class LocBizWraper<T> {

    public List<StrategyInterceptor<T>> interceptors;

    public LocBizWraper() {
        // A copy-on-write list lets intercept iterate while interceptors are added or removed.
        interceptors = new CopyOnWriteArrayList<StrategyInterceptor<T>>();
    }

    /**
     * The contains check keeps each interceptor in the chain at most once.
     */
    public void addInterceptor(StrategyInterceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void removeInterceptor(StrategyInterceptor interceptor) {
        if (interceptors.contains(interceptor)) {
            interceptors.remove(interceptor);
        }
    }

    /**
     * 依次将当前结果给到全部拦截器
     * 
     * 定位结果返回值是逐个由前一个拦截器的返回值来给当前拦截器的。
     * 结果为null时不再调用后续拦截器。
     */
    public T intercept(T locData) {
        T loc = locData;
        for (StrategyInterceptor<T> interceptor : interceptors) {

            if (loc == null) {
                break;
            }

            loc = interceptor.intercept(loc);
        }
        return loc;
    }

}
