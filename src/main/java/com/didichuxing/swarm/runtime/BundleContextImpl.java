package com.didichuxing.swarm.runtime;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * A bundle's view of its swarm: services it registers are owned by the bundle, lookups see the
 * services of every bundle. Service and bundle events are not delivered, so their listeners are
 * refused.
 */
class BundleContextImpl implements BundleContext {

  public final AbstractBundle bundle;

  BundleContextImpl(final AbstractBundle bundle) {
    this.bundle = bundle;
  }

  @Override public String getProperty(final String key) {
    String value = bundle.swarm.properties.get(key);
    return value != null ? value : System.getProperty(key);
  }

  @Override public Bundle getBundle() {
    return bundle;
  }

  @Override public Bundle installBundle(final String location, final InputStream input)
      throws BundleException {
    if (input == null) {
      throw new BundleException("No manifest stream for " + location);
    }
    return bundle.swarm.installBundle(location, input);
  }

  @Override public Bundle installBundle(final String location) throws BundleException {
    return installBundle(location, null);
  }

  @Override public Bundle getBundle(final long id) {
    return bundle.swarm.bundlesById.get(id);
  }

  @Override public Bundle[] getBundles() {
    Collection<AbstractBundle> all = bundle.swarm.bundlesById.values();
    return all.toArray(new Bundle[all.size()]);
  }

  @Override public Bundle getBundle(final String location) {
    return bundle.swarm.bundlesByLocation.get(location);
  }

  @Override public void addServiceListener(final ServiceListener listener, final String filter) {
    throw new UnsupportedOperationException("service events");
  }

  @Override public void addServiceListener(final ServiceListener listener) {
    throw new UnsupportedOperationException("service events");
  }

  @Override public void removeServiceListener(final ServiceListener listener) {
  }

  @Override public void addBundleListener(final BundleListener listener) {
    throw new UnsupportedOperationException("bundle events");
  }

  @Override public void removeBundleListener(final BundleListener listener) {
  }

  @Override public void addFrameworkListener(final FrameworkListener listener) {
    bundle.swarm.frameworkListeners.add(listener);
  }

  @Override public void removeFrameworkListener(final FrameworkListener listener) {
    bundle.swarm.frameworkListeners.remove(listener);
  }

  @Override public ServiceRegistration<?> registerService(final String[] classes,
      final Object service, final Dictionary<String, ?> properties) {
    ServiceReferenceImpl<Object> reference =
        new ServiceReferenceImpl<Object>(bundle.swarm, bundle, service, properties, classes);
    for (String clazz : classes) {
      bundle.swarm.services.addValue(clazz, reference);
    }
    return reference.getRegistration();
  }

  @Override public ServiceRegistration<?> registerService(final String clazz, final Object service,
      final Dictionary<String, ?> properties) {
    return registerService(new String[] {clazz}, service, properties);
  }

  @SuppressWarnings("unchecked")
  @Override public <S> ServiceRegistration<S> registerService(final Class<S> clazz, final S service,
      final Dictionary<String, ?> properties) {
    return (ServiceRegistration<S>) registerService(clazz.getName(), service, properties);
  }

  /**
   * The references registered under the class name (every class when null) that match the
   * filter, best ranked first; null when none does, as OSGi asks.
   */
  @Override public ServiceReference<?>[] getServiceReferences(final String clazz,
      final String filter) throws InvalidSyntaxException {
    List<ServiceReferenceImpl<?>> found = find(clazz, filter);
    return found.isEmpty() ? null : found.toArray(new ServiceReference<?>[found.size()]);
  }

  @Override public ServiceReference<?>[] getAllServiceReferences(final String clazz,
      final String filter) throws InvalidSyntaxException {
    return getServiceReferences(clazz, filter);
  }

  @Override public ServiceReference<?> getServiceReference(final String clazz) {
    List<ServiceReferenceImpl<?>> found = bundle.swarm.services.getOrEmpty(clazz);
    return found.isEmpty() ? null : found.get(0);
  }

  @SuppressWarnings("unchecked")
  @Override public <S> ServiceReference<S> getServiceReference(final Class<S> clazz) {
    return (ServiceReference<S>) getServiceReference(clazz.getName());
  }

  @SuppressWarnings("unchecked")
  @Override public <S> Collection<ServiceReference<S>> getServiceReferences(final Class<S> clazz,
      final String filter) throws InvalidSyntaxException {
    List<ServiceReference<S>> result = new ArrayList<ServiceReference<S>>();
    for (ServiceReferenceImpl<?> reference : find(clazz.getName(), filter)) {
      result.add((ServiceReference<S>) reference);
    }
    return result;
  }

  /**
   * A reference from another framework, or null, fails with a ClassCastException or a
   * NullPointerException.
   */
  @Override public <S> S getService(final ServiceReference<S> reference) {
    return ((ServiceReferenceImpl<S>) reference).getService();
  }

  @Override public boolean ungetService(final ServiceReference<?> reference) {
    return bundle.swarm.services.containsValue(reference);
  }

  @Override public File getDataFile(final String filename) {
    return null;
  }

  @Override public Filter createFilter(final String filter) throws InvalidSyntaxException {
    return FrameworkUtil.createFilter(filter);
  }

  private List<ServiceReferenceImpl<?>> find(final String clazz, final String filter)
      throws InvalidSyntaxException {
    List<ServiceReferenceImpl<?>> candidates = clazz == null
        ? bundle.swarm.services.getAllValues() : bundle.swarm.services.getOrEmpty(clazz);
    if (filter == null) {
      return new ArrayList<ServiceReferenceImpl<?>>(candidates);
    }
    Filter matcher = createFilter(filter);
    List<ServiceReferenceImpl<?>> found = new ArrayList<ServiceReferenceImpl<?>>();
    for (ServiceReferenceImpl<?> reference : candidates) {
      if (matcher.match(reference)) {
        found.add(reference);
      }
    }
    return found;
  }
}
