/*
 * A process-wide registry that hands out Service implementations, either registered by hand or
 * found through the foundation ServiceLoader, and caches them by name. getService checks the name
 * cache first, then the registered class map, then the loader. A newly obtained service is
 * attached once to the application context (or null) and cached under its class name.
 * getServiceByAlias picks the loaded provider whose ServiceProvider alias matches and caches it
 * under class name plus alias. loadNewService skips both maps.
 */
package com.didi.bike.services;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final String TAG = "ServiceManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile ServiceManager instance;

    /**
     * The key is the class name for getService and the class name plus alias for
     * getServiceByAlias. Entries are services that have already been attached.
     */
    private Map<String, Service> serviceCache;
    /**
     * Holds manual registrations from register. Only loadService reads this map, and the remove
     * methods and clear() leave it untouched.
     */
    private Map<Class<? extends Service>, Service> classCache;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    private ServiceManager() {
        serviceCache = new HashMap<>();
        classCache = new HashMap<>();
    }

    /**
     * A registration made after the class has already been served has no effect until
     * removeService drops the cached entry, because getService checks serviceCache first.
     */
    public synchronized void register(Class<? extends Service> clazz, Service service) {
        classCache.put(clazz, service);
    }

    public <T extends Service> T getService(Context context, Class<T> clazz) {
        if (clazz == null) {
            throw new RuntimeException("Service type should not be null!");
        }
        String serviceName = clazz.getName();

        synchronized (this) {
            // A cached service is returned as is, without another attach.
            if (serviceCache.containsKey(serviceName)) {
                return (T) serviceCache.get(serviceName);
            }

            // A null result means there is neither a registration nor a loader result. Nothing is
            // cached, so the next call tries again.
            T service = loadService(clazz);
            if (service == null) return null;

            // attach runs once per cache fill. After removeService, a registered instance is
            // attached again on the next lookup.
            if (context != null) service.attach(context.getApplicationContext());
            else service.attach(null);

            serviceCache.put(serviceName, service);
            return service;
        }
    }

    public <T extends Service> T getServiceByAlias(Context context, Class<T> clazz, String alias) {
        if (clazz == null) {
            throw new RuntimeException("Service type should not be null!");
        }
        String serviceName = clazz.getName();

        synchronized (this) {
            // For example, class com.x.Foo with alias "ble" gives the key "com.x.Fooble". With an
            // empty alias the key is just the class name, which is the same entry getService uses.
            String serviceAlias = serviceName + alias;
            if (serviceCache.containsKey(serviceAlias)) {
                return (T) serviceCache.get(serviceAlias);
            }

            // Unlike getService, this path ignores registrations in classCache and walks the
            // providers in loader order.
            ServiceLoader<T> loader = ServiceLoader.load(clazz);
            if (loader == null) return null;

            for (T service : loader) {
                ServiceProvider annotation =
                        service.getClass().getAnnotation(ServiceProvider.class);
                String availableAlias = annotation.alias();

                // An empty alias takes the first provider. Otherwise the first provider whose
                // declared alias equals the argument wins. If none matches, the method returns
                // null and caches nothing.
                if (TextUtils.isEmpty(alias)) {
                    return cacheService(context, serviceAlias, service);
                } else if (TextUtils.equals(alias, availableAlias)) {
                    return cacheService(context, serviceAlias, service);
                }
            }
        }

        return null;
    }

    @NonNull
    private <T extends Service> T cacheService(Context context, String serviceAlias, T service) {
        if (context != null) service.attach(context.getApplicationContext());
        else service.attach(null);
        serviceCache.put(serviceAlias, service);
        return service;
    }

    @Nullable
    private <T extends Service> T loadService(Class<T> clazz) {
        T service = null;

        // A registered instance takes precedence over the loader. A key mapped to null also falls
        // through to the loader.
        if (classCache.containsKey(clazz)) {
            service = (T) classCache.get(clazz);
        }

        if (service != null) return service;

        ServiceLoader<T> loader = ServiceLoader.load(clazz);
        if (loader == null) return null;

        return loader.get();
    }

    /**
     * Each call asks the loader and attaches the result without storing it, so removeService and
     * clear have no bearing on what it returns.
     */
    public <T extends Service> T loadNewService(Context context, Class<T> clazz) {
        if (clazz == null) {
            throw new RuntimeException("Service type should not be null!");
        }

        ServiceLoader<T> loader = ServiceLoader.load(clazz);
        if (loader == null) return null;

        T service = loader.get();
        if (service == null) return null;

        if (context != null) service.attach(context.getApplicationContext());
        else service.attach(null);

        return service;
    }

    /**
     * The removals and clear run under the same lock that guards lookups.
     */
    public synchronized <T> void removeServiceByAlias(Class<T> clazz, String alias) {
        // This must build the same key as getServiceByAlias (class name plus alias) to hit its
        // entry.
        String serviceName = clazz.getName();
        String serviceAlias = serviceName + alias;

        serviceCache.remove(serviceAlias);
    }

    public synchronized <T> void removeService(Class<T> clazz) {
        String serviceName = clazz.getName();
        // Only the getService entry is removed. A registration in classCache stays, so the next
        // getService re-attaches that same instance.
        serviceCache.remove(serviceName);
    }

    public synchronized void clear() {
        // Only the name cache is emptied; manual registrations survive.
        serviceCache.clear();
    }
}
