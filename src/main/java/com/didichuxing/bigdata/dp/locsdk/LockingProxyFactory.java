package com.didichuxing.bigdata.dp.locsdk;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Proxy factory that generates proxies acting like a synchronized.
 */
public class LockingProxyFactory {

    /**
     * Built-in invocation handler: locking on every method defined by interface.
     */
    public static class LockingInvocationHandler implements InvocationHandler {

        /**
         * Every interface call on the proxy runs under this lock on the target.
         */
        public final Object target;
        public final ReentrantLock lock;

        /**
         * New instance of LockingInvocationHandler
         *
         * @param target Target object
         * @param lock   ReentrantLock for locking
         */
        public LockingInvocationHandler(@NonNull Object target, @NonNull ReentrantLock lock) {
            this.target = target;
            this.lock = lock;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object result = null;
            lock.lock();
            try {
                // A ReentrantLock lets a target method call back through the same proxy on the
                // same thread without deadlock.
                result = method.invoke(target, args);
                Utils.logWithLogger("Proxy " + Thread.currentThread() + ", invoke: " + method.getName() + ", result:" + result);
            } catch (Exception e) {
                // Exceptions thrown by the target are caught here, so the caller gets null instead
                // of the exception. A primitive return type then fails in the proxy when it
                // unboxes null.
                Utils.logWithLoggerAndDebug("LockingProxyFactory, invoke: " + method.getName() + ", e:" + e.getMessage());
                e.printStackTrace();
                return null;
            } finally {
                lock.unlock();
            }

            return result;
        }
    }


    /**
     * Create a thread-safe proxy wrapping `target` object with synchronized access.
     * Requires interface to proxy class.
     *
     * @param target The target to be wrapped
     * @param lock   Specified ReentrantLock for locking
     * @param <T>    Same as `target`'s
     */
    @SuppressWarnings("unchecked")
    public static <T> T createProxyWithLock(@NonNull T target, @NonNull ReentrantLock lock) {
        Utils.logWithLogger("Proxy createProxyWithLock: " + target.getClass().getName() + ", lock: " + lock);
        Class<?> clazz = target.getClass();
        // Only interfaces the concrete class declares itself are proxied, not those of its
        // superclasses, and the result must be cast to one of them.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), clazz.getInterfaces(), new LockingInvocationHandler(target, lock));
    }

    /**
     * Create a thread-safe proxy wrapping `target` object with synchronized access.
     * Requires interface to proxy class.
     *
     * @param target The target to be wrapped
     * @param <T>    Same as `target`'s
     */
    @SuppressWarnings("unchecked")
    public static <T> T createProxy(@NonNull T target) {
        // Each call makes a new lock, so two proxies built this way do not lock each other out.
        return createProxyWithLock(target, new ReentrantLock());
    }

}
