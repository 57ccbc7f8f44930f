package com.didichuxing.swarm.runtime;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * What every swarm bundle shares: its id, location, state, headers and its own context. Classes
 * and resources come from the swarm's class loader, since plug-ins ship inside the app.
 */
abstract class AbstractBundle implements Bundle {

  public final Swarm swarm;
  public final long id;
  public final String location;
  public final Hashtable<String, String> headers = new Hashtable<String, String>();
  public final BundleContext context;
  public final long lastModified = System.currentTimeMillis();
  public int state = Bundle.INSTALLED;

  /**
   * @param swarm the framework the bundle is installed in; null for the framework itself
   */
  AbstractBundle(final Swarm swarm, final long id, final String location) {
    this.swarm = swarm != null ? swarm : (Swarm) this;
    this.id = id;
    this.location = location;
    this.context = new BundleContextImpl(this);
  }

  @Override public int getState() {
    return state;
  }

  @Override public Dictionary<String, String> getHeaders() {
    return headers;
  }

  @Override public Dictionary<String, String> getHeaders(final String locale) {
    return headers;
  }

  @Override public long getBundleId() {
    return id;
  }

  @Override public String getLocation() {
    return location;
  }

  /**
   * The services this bundle registered, or null when it registered none.
   */
  @Override public ServiceReference<?>[] getRegisteredServices() {
    List<ServiceReferenceImpl<?>> own = swarm.referencesOf(this);
    return own.isEmpty() ? null : own.toArray(new ServiceReference<?>[own.size()]);
  }

  @Override public ServiceReference<?>[] getServicesInUse() {
    return null;
  }

  @Override public boolean hasPermission(final Object permission) {
    return true;
  }

  @Override public URL getResource(final String name) {
    return swarm.classLoader.getResource(name);
  }

  @Override public Enumeration<URL> getResources(final String name) throws IOException {
    return swarm.classLoader.getResources(name);
  }

  @Override public Class<?> loadClass(final String name) throws ClassNotFoundException {
    return Class.forName(name, true, swarm.classLoader);
  }

  @Override public Enumeration<String> getEntryPaths(final String path) {
    return null;
  }

  @Override public URL getEntry(final String path) {
    return null;
  }

  @Override public Enumeration<URL> findEntries(final String path, final String filePattern,
      final boolean recurse) {
    return null;
  }

  @Override public long getLastModified() {
    return lastModified;
  }

  @Override public BundleContext getBundleContext() {
    return context;
  }

  @Override public Map<X509Certificate, List<X509Certificate>> getSignerCertificates(
      final int signersType) {
    return Collections.emptyMap();
  }

  @Override public <A> A adapt(final Class<A> type) {
    return null;
  }

  @Override public File getDataFile(final String filename) {
    return null;
  }

  @Override public int compareTo(final Bundle other) {
    return Long.compare(id, other.getBundleId());
  }

  @Override public String toString() {
    return getSymbolicName() + " [" + id + "]";
  }
}
