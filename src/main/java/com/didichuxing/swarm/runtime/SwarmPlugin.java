package com.didichuxing.swarm.runtime;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;

/**
 * Activator base for swarm plug-ins: the swarm hands it its bundle before start, so the plug-in
 * reaches its own bundle from inside start.
 */
public abstract class SwarmPlugin implements BundleActivator {

  private Bundle bundle;

  void setBundle(final Bundle bundle) {
    this.bundle = bundle;
  }

  protected Bundle getBundle() {
    return bundle;
  }
}
