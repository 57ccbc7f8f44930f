/*
 * Assembles the interceptor instances for a route. A static block records which registered
 * interceptors are global, once, when the class loads. getInterceptors merges those with the
 * route's own classes, drops duplicates and orders them by priority. Instances come from
 * getInterceptor. It reuses a strongly or weakly cached object according to the class's cache
 * level, or else creates one by reflection. Classes missing from the store get default metadata
 * first.
 */
package com.didi.drouter.interceptor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import com.didi.drouter.annotation.Cache;
import com.didi.drouter.api.RouterType;
import com.didi.drouter.store.RouterMeta;
import com.didi.drouter.store.RouterStore;
import com.didi.drouter.utils.ReflectUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

/**
 * 加载拦截器
 */
class InterceptorLoader {

    /**
     * Holds STRONG-level instances for the life of the process.
     */
    private static Map<Class<? extends IInterceptor>, IInterceptor> interceptorCache = new ArrayMap<>();
    /**
     * Holds WEAK-level instances; an entry stays after its object is collected, and getInterceptor
     * then builds a new one.
     */
    private static Map<Class<? extends IInterceptor>, WeakReference<IInterceptor>> weakInterceptorCache = new ArrayMap<>();
    /**
     * Filled only in the static block, so global interceptors registered after class loading are
     * not included.
     */
    private static Set<Class<? extends IInterceptor>> globalInterceptors = new ArraySet<>();
    static {
        for (Map.Entry<Class<?>, RouterMeta> entrySet : RouterStore.getInterceptorMetas().entrySet()) {
            final RouterMeta routerMeta = entrySet.getValue();
            if (routerMeta.isGlobal()) {
                globalInterceptors.add((Class<? extends IInterceptor>) entrySet.getKey());
            }
        }
    }

    /**
     * 从 RouterMeta 的单个拦截器获取组装拦截器
     */
    @NonNull
    static Queue<IInterceptor> getInterceptors(@NonNull RouterMeta routerMeta) {
        // Copies the global set so it is never changed; because this is a set, a class listed both
        // globally and on the route appears once.
        Set<Class<? extends IInterceptor>> interceptorSet = new ArraySet<>(globalInterceptors);
        Class<? extends IInterceptor>[] interceptors = routerMeta.getInterceptors();
        if (interceptors != null) {
            interceptorSet.addAll(Arrays.asList(interceptors));
        }
        // Only polling follows priority order, highest first; iterating the queue does not.
        Queue<IInterceptor> interceptorQueue = new PriorityQueue<>(11, new InterceptorComparator());
        for (Class<? extends IInterceptor> interceptor : interceptorSet) {
            interceptorQueue.add(getInterceptor(interceptor));
        }
        return interceptorQueue;
    }

    /**
     * Looks up the cache under the lock, then checks again under the lock before creating, so
     * concurrent callers do not both cache a new STRONG or WEAK instance.
     */
    private static IInterceptor getInterceptor(Class<? extends IInterceptor> cls) {
        IInterceptor interceptor;
        synchronized (InterceptorLoader.class) {
            interceptor = interceptorCache.get(cls);
            if (interceptor == null && weakInterceptorCache.containsKey(cls)) {
                interceptor = weakInterceptorCache.get(cls).get();
            }
        }
        // Another thread may have created the instance after the first lock was released, so the
        // caches are checked again here.
        if (interceptor == null) {
            synchronized (InterceptorLoader.class) {
                interceptor = interceptorCache.get(cls);
                if (interceptor == null && weakInterceptorCache.containsKey(cls)) {
                    interceptor = weakInterceptorCache.get(cls).get();
                }
                if (interceptor == null) {
                    RouterMeta routerMeta = RouterStore.getInterceptorMetas().get(cls);
                    if (routerMeta == null) {
                        // Registers default metadata so the comparator, which reads each
                        // instance's class from the store, finds an entry for this class.
                        routerMeta = RouterMeta.build(RouterType.INTERCEPTOR)
                                .assembleInterceptor(cls, 0, false, 0);
                        RouterStore.getInterceptorMetas().put(cls, routerMeta);
                    }
                    interceptor = ReflectUtil.getInstance(cls);
                    // Any other cache level stores nothing, so each call creates a new instance.
                    if (routerMeta.getCache() == Cache.STRONG) {
                        interceptorCache.put(cls, interceptor);
                    } else if (routerMeta.getCache() == Cache.WEAK) {
                        weakInterceptorCache.put(cls, new WeakReference<>(interceptor));
                    }
                }
            }
        }
        return interceptor;
    }

    private static class InterceptorComparator implements Comparator<IInterceptor> {

        @Override
        public int compare(IInterceptor left, IInterceptor right) {
            int leftPriority = RouterStore.getInterceptorMetas().get(left.getClass()).getPriority();
            int rightPriority = RouterStore.getInterceptorMetas().get(right.getClass()).getPriority();
            // Sorts in descending order: for priorities 5 and 1 the result is 1 - 5 = -4, so the
            // priority-5 interceptor comes first.
            return rightPriority - leftPriority;
        }
    }
}
