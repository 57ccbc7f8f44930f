/*
 * Contract for reading a patch version and applying a patch by numeric id.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface HotPatchService {
    long getVersion();

    void applyPatch(long id);
}
