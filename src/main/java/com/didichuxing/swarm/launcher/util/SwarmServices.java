/*
 * Looks up a service of the requested type through the OSGi context of the launcher's own bundle.
 * It returns null as soon as the bundle, its context or a matching service reference is absent.
 */
package com.didichuxing.swarm.launcher.util;

import com.didichuxing.swarm.launcher.SwarmLauncher;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public final class SwarmServices {

  /******************** SwarmLauncher's own service start *************************/
  public static final <T> T getService(Class<T> clazz) {
    Bundle launcher = SwarmLauncher.getInstance().getBundle();
    if (launcher == null) {
      return null;
    }
    BundleContext context = launcher.getBundleContext();
    if (context == null) {
      return null;
    }
    ServiceReference ref = context.getServiceReference(clazz);
    if (ref == null) {
      return null;
    }
    // The cast is unchecked, so a registry object that is not a T fails only where the caller uses
    // it.
    return (T) context.getService(ref);
  }
  /******************** SwarmLauncher's own service end *************************/

}
