package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * 将某一个具体定位策略的定位结果转化Intercepter.
 */
interface StrategyInterceptor<T> {
    /**
     * 定位结果进行拦截或者过滤,将特定的值返回给调用者.
     *
     * @param t 拦截前的结果
     * @return T 拦截后的结果
     */
    T intercept(T t);
}
