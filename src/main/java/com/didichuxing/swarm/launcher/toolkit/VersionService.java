/*
 * Contract with a single method that returns a version name as a string.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface VersionService {
  String getVersionName();

}
