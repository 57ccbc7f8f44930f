/*
 * Declares a single accessor that returns a distribution channel identifier string.
 */
package com.didichuxing.swarm.toolkit;

public interface DistributionService {

    String getChannelId();
}
