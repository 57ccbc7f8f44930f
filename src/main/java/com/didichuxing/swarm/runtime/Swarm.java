package com.didichuxing.swarm.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.Version;
import org.osgi.framework.launch.Framework;

/**
 * The in-process plug-in framework: the system bundle (id 0) that installs the bundles whose
 * JSON manifests the app ships, keeps the service registry they share, and starts and stops them
 * in install order. All bundles load their classes from one class loader, the app's.
 */
public class Swarm extends AbstractBundle implements Framework {

  public final Map<String, String> properties;
  public final ClassLoader classLoader;
  public final Map<Long, AbstractBundle> bundlesById = new TreeMap<Long, AbstractBundle>();
  public final Map<String, AbstractBundle> bundlesByLocation = new HashMap<String, AbstractBundle>();
  public final MultiMap<String, AbstractBundle> bundlesBySymbolicName =
      new MultiMap<String, AbstractBundle>();
  /**
   * Services by class name, the highest ranking first and, among equals, the earliest registered.
   */
  public final MultiMap<String, ServiceReferenceImpl<?>> services =
      new MultiMap<String, ServiceReferenceImpl<?>>(new Comparator<ServiceReferenceImpl<?>>() {
        @Override public int compare(ServiceReferenceImpl<?> left, ServiceReferenceImpl<?> right) {
          int byRanking = ((Integer) right.getProperty(Constants.SERVICE_RANKING))
              .compareTo((Integer) left.getProperty(Constants.SERVICE_RANKING));
          return byRanking != 0 ? byRanking : ((Long) left.getProperty(Constants.SERVICE_ID))
              .compareTo((Long) right.getProperty(Constants.SERVICE_ID));
        }
      });
  public final List<FrameworkListener> frameworkListeners =
      new CopyOnWriteArrayList<FrameworkListener>();
  public final AtomicLong nextBundleId = new AtomicLong(1);

  public Swarm(final Map<String, String> properties, final ClassLoader classLoader) {
    super(null, 0, Constants.SYSTEM_BUNDLE_LOCATION);
    this.properties = properties;
    this.classLoader = classLoader;
    bundlesById.put(0L, this);
    bundlesByLocation.put(Constants.SYSTEM_BUNDLE_LOCATION, this);
    bundlesBySymbolicName.addValue(getSymbolicName(), this);
  }

  @Override public String getSymbolicName() {
    return Constants.SYSTEM_BUNDLE_SYMBOLICNAME;
  }

  @Override public Version getVersion() {
    return Version.emptyVersion;
  }

  /**
   * A location already installed gives back its bundle, as OSGi asks; the stream is then unread.
   */
  public synchronized Bundle installBundle(final String location, final InputStream manifest)
      throws BundleException {
    AbstractBundle installed = bundlesByLocation.get(location);
    if (installed != null) {
      return installed;
    }
    BundleImpl bundle;
    try {
      bundle = new BundleImpl(this, context, nextBundleId.getAndIncrement(), location, manifest);
    } catch (RuntimeException e) {
      throw new BundleException("Bad manifest at " + location, BundleException.MANIFEST_ERROR, e);
    }
    bundle.register();
    return bundle;
  }

  List<ServiceReferenceImpl<?>> referencesOf(final AbstractBundle owner) {
    List<ServiceReferenceImpl<?>> own = new ArrayList<ServiceReferenceImpl<?>>();
    for (ServiceReferenceImpl<?> reference : services.getAllValues()) {
      if (reference.bundle == owner) {
        own.add(reference);
      }
    }
    return own;
  }

  @Override public void init() {
    if (state == Bundle.INSTALLED || state == Bundle.RESOLVED) {
      state = Bundle.STARTING;
    }
  }

  /**
   * Starts every installed bundle in install order; one that fails is reported to the listeners
   * as an ERROR and the others still start. The listeners then get STARTED.
   */
  @Override public void start() {
    init();
    if (state == Bundle.ACTIVE) {
      return;
    }
    for (AbstractBundle bundle : new ArrayList<AbstractBundle>(bundlesById.values())) {
      if (bundle == this) {
        continue;
      }
      try {
        bundle.start();
      } catch (BundleException e) {
        fire(new FrameworkEvent(FrameworkEvent.ERROR, bundle, e));
      }
    }
    state = Bundle.ACTIVE;
    fire(new FrameworkEvent(FrameworkEvent.STARTED, this, null));
  }

  @Override public void start(final int options) {
    start();
  }

  /**
   * Stops the bundles in reverse install order and wakes those waiting for the stop.
   */
  @Override public void stop() {
    if (state != Bundle.ACTIVE) {
      return;
    }
    state = Bundle.STOPPING;
    List<AbstractBundle> bundles = new ArrayList<AbstractBundle>(bundlesById.values());
    for (int i = bundles.size() - 1; i >= 0; i--) {
      if (bundles.get(i) != this) {
        try {
          bundles.get(i).stop();
        } catch (BundleException e) {
          fire(new FrameworkEvent(FrameworkEvent.ERROR, bundles.get(i), e));
        }
      }
    }
    synchronized (this) {
      state = Bundle.RESOLVED;
      notifyAll();
    }
  }

  @Override public void stop(final int options) {
    stop();
  }

  @Override public synchronized FrameworkEvent waitForStop(final long timeout)
      throws InterruptedException {
    if (state == Bundle.ACTIVE || state == Bundle.STOPPING) {
      wait(timeout);
    }
    return new FrameworkEvent(state == Bundle.RESOLVED || state == Bundle.INSTALLED
        ? FrameworkEvent.STOPPED : FrameworkEvent.WAIT_TIMEDOUT, this, null);
  }

  @Override public void update() throws BundleException {
    throw new BundleException("The swarm cannot be updated in place");
  }

  @Override public void update(final InputStream input) throws BundleException {
    try {
      update();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  @Override public void uninstall() throws BundleException {
    throw new BundleException("The system bundle cannot be uninstalled");
  }

  void fire(final FrameworkEvent event) {
    for (FrameworkListener listener : frameworkListeners) {
      listener.frameworkEvent(event);
    }
  }
}
