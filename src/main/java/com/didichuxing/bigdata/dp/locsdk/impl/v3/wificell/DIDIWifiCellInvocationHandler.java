package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 为Wifi与Cell操作的代理类
 */
public class DIDIWifiCellInvocationHandler implements InvocationHandler {

    //对代理对象的引用
    public Object target;

    //调试标识
    public final static String MARKER = "devuser";

    //cache 缓存时间（秒）
    public final static long cacheTtlSeconds = ApolloProxy.getWifiCellParams().getCacheTtlSeconds();

    /**
     * Keyed by Method only, so argument values are ignored: a call with different args within the
     * TTL returns the earlier result. The map is a plain HashMap; access is guarded by locking on it.
     */
    public HashMap<Method, ResultCache> cache;

    /**
     * constructor
     * @param target 代理对象的引用
     */
    public DIDIWifiCellInvocationHandler(Object target){
        this.target = target;
        this.cache = new HashMap<Method, ResultCache>();
    }

    /**
     * Works in whole seconds. A TTL of 0 or less means nothing is ever fresh, so every call goes
     * to the target.
     */
    public final boolean isFresh(long lastUpdateTimeInSeconds){
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        return (currentTimeInSeconds - lastUpdateTimeInSeconds) < cacheTtlSeconds;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            ResultCache rCache;
            synchronized (cache) {
                rCache = cache.get(method);
            }
            // A null result is cached just like any other value and is returned until the TTL
            // expires. If a method returning a primitive yields null, the proxy throws when
            // unboxing.
            if (rCache != null && isFresh(rCache.timestamp)){
                //使用缓存
                return rCache.value;
            } else {
                //更新缓存
                Object value = method.invoke(target, args);
                synchronized (cache) {
                    cache.put(method, new ResultCache(System.currentTimeMillis() / 1000, value));
                }
                return value;
            }
        } catch (Exception e) {
            //这里就直接返回null;
            return null;
        }
    }
}
