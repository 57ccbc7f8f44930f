package com.didichuxing.swarm.runtime;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Reference to a service. The service reference and the service registration are quite connected, we use an
 * inner class for the service registration for simplicity. We don't do anything actually in the registration
 * which delegates to the outer class ServiceReferenceImpl.
 */
public class ServiceReferenceImpl<S> implements ServiceReference<S> {

    /**
     * Shared by all references, so service ids are unique in the process and start at 1.
     */
    public final static AtomicLong idCounter = new AtomicLong();

    public final Swarm swarm;
    public final S service;
    public final AbstractBundle bundle;
    public final Map<String, Object> properties = new HashMap<String, Object>(2);
    /**
     * Exactly one registration per reference, created together with it.
     */
    public final ServiceRegistration<S> registration = new ServiceRegistrationImpl();

    public ServiceReferenceImpl(final Swarm swarm, final AbstractBundle bundle, final S service,
            final Dictionary<String, ?> props, final String[] classes) {
        this.swarm = swarm;
        this.bundle = bundle;
        this.service = service;
        if (props != null) {
            Enumeration<String> keys = props.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                // Entries are copied into this reference's own map, so later changes to props are
                // not seen here.
                this.properties.put(key, props.get(key));
            }
        }
        // The caller's ranking must be an Integer, or this throws ClassCastException. A missing
        // ranking becomes 0.
        Integer ranking = props == null ? null : (Integer) props.get(Constants.SERVICE_RANKING);
        if (ranking == null) {
            ranking = 0;
        }
        // Written after the caller's entries, so objectClass, service.id and ranking always
        // replace any caller values.
        this.properties.put(Constants.OBJECTCLASS, classes);
        // The first reference created gets 1, the next 2, and so on.
        this.properties.put(Constants.SERVICE_ID, idCounter.incrementAndGet());
        this.properties.put(Constants.SERVICE_RANKING, ranking);
    }


    @Override
    public String[] getPropertyKeys() {
        // A snapshot array that always includes the three keys set in the constructor.
        return properties.keySet().toArray(new String[properties.size()]);
    }

    /**
     * for swarm internal use
     */
    public Swarm getSwarm() {
        return this.swarm;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle[] getUsingBundles() {
        return new Bundle[] {};
    }

    /**
     * for swarm internal use
     *
     * @return the service instance
     */
    public S getService() {
        return this.service;
    }

    /**
     * for swarm internal use
     *
     * @return the registration
     */
    public ServiceRegistration<?> getRegistration() {
        return registration;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(final Object arg0) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getProperty(final String key) {
        return properties.get(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAssignableTo(final Bundle bundle, final String className) {
        return false;
    }

    /**
     * getReference returns the owning reference, so the two always come as a pair.
     */
    public final class ServiceRegistrationImpl implements ServiceRegistration<S> {

        private ServiceRegistrationImpl() {
            // Nothing to do here
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ServiceReference<S> getReference() {
            return ServiceReferenceImpl.this;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setProperties(final Dictionary<String, ?> props) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void unregister() {
        }
    }
}
