/*
 * Builds a bundle from a JSON manifest read with Gson, deriving its symbolic name, version and
 * header entries from the parsed fields. Starting instantiates the activator class named in that
 * manifest, so the constructor must have parsed it first. register then indexes the bundle in the
 * swarm's lookup maps by id, location and symbolic name.
 */
package com.didichuxing.swarm.runtime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Version;

class BundleImpl extends AbstractBundle {

  public final BundleManifest manifest;
  public final String symbolicName;
  public final Version version;
  public final Gson gson = new GsonBuilder().create();

  public BundleImpl(final Swarm swarm, final BundleContext bundleContext, final long id,
      final String location, final InputStream jarInputStream) {
    super(swarm, id, location);
    // use Gson to parse the manifest
    this.manifest = gson.fromJson(new InputStreamReader(jarInputStream), BundleManifest.class);
    this.symbolicName = this.manifest.getSymbolicName();
    // A missing version falls back to Version.emptyVersion. A present one is parsed by the OSGi
    // Version constructor, so "1.2.3" gives major 1, minor 2, micro 3, and a malformed string
    // throws IllegalArgumentException out of this constructor.
    this.version = this.manifest.getVersion() == null ? Version.emptyVersion
        : new Version(this.manifest.getVersion());
    // fill in the headers from the manifest
    if (this.manifest.getName() != null)
      this.headers.put("Bundle-Name", this.manifest.getName());
    if (this.manifest.getSymbolicName() != null)
      this.headers.put("Bundle-SymbolicName", this.manifest.getSymbolicName());
    if (this.manifest.getDescription() != null)
      this.headers.put("Bundle-Description", this.manifest.getDescription());
    if (this.manifest.getActivator() != null)
      this.headers.put("Bundle-Activator", this.manifest.getActivator());
    if (this.manifest.getVersion() != null)
      this.headers.put("Bundle-Version", this.manifest.getVersion());
    if (this.manifest.getVendor() != null)
      this.headers.put("Bundle-Vendor", this.manifest.getVendor());
    Map<String, String> dependences = this.manifest.getDependencies();
    if (dependences != null) {
      // The whole dependency map is written back as one JSON object string under a single header,
      // for example {"core":"1.0"}.
      this.headers.put("Bundle-Dependency", this.gson.toJson(dependences));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override public String getSymbolicName() {
    return symbolicName;
  }

  /**
   * {@inheritDoc}
   */
  @Override public Version getVersion() {
    return version;
  }

  /**
   * {@inheritDoc}
   */
  @Override public void start(int options) throws BundleException {
    startBundle(options);
  }

  /**
   * {@inheritDoc}
   */
  @Override public void start() throws BundleException {
    // Delegates with options 0, which startBundle does not read.
    start(0);
  }

  /**
   * {@inheritDoc}
   */
  @Override public void stop(int options) throws BundleException {
  }

  /**
   * {@inheritDoc}
   */
  @Override public void stop() throws BundleException {
    stop(0);
  }

  /**
   * {@inheritDoc}
   */
  @Override public void update(InputStream input) throws BundleException {
  }

  /**
   * {@inheritDoc}
   */
  @Override public void update() throws BundleException {
  }

  /**
   * {@inheritDoc}
   */
  @Override public void uninstall() throws BundleException {
  }

  public void startBundle(final int options) throws BundleException {
    // State stays STARTING while the activator runs and becomes ACTIVE only if its start returns;
    // after a failure it remains STARTING.
    state = Bundle.STARTING;
    String bundleActivatorName = this.manifest.getActivator();
    try {
      // The activator is loaded through this bundle's loadClass and built with its no-argument
      // constructor; any failure in these steps ends in the catch below.
      BundleActivator bundleActivator = (BundleActivator)
          this.loadClass(bundleActivatorName).newInstance();
      // SwarmPlugin activators receive a reference to this bundle before their start method is
      // called.
      if (bundleActivator instanceof SwarmPlugin) {
        ((SwarmPlugin) bundleActivator).setBundle(this);
      }
      bundleActivator.start(this.context);
      state = Bundle.ACTIVE;
    } catch (final Exception e) {
      // Every exception, including one thrown by the activator's own start, is wrapped as
      // ACTIVATOR_ERROR with the cause kept.
      throw new BundleException("Error starting bundle " + this.toString(),
          BundleException.ACTIVATOR_ERROR, e);
    }
  }

  /**
   * Adds this bundle to three indexes of the swarm. The id and location keys each map to one
   * bundle, while several bundles can share a symbolic name in the multimap's list.
   */
  public void register() throws BundleException {
    swarm.bundlesById.put(getBundleId(), this);
    swarm.bundlesByLocation.put(getLocation(), this);
    swarm.bundlesBySymbolicName.addValue(getSymbolicName(), this);
  }

}
