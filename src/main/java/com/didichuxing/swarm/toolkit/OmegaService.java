/*
 * Declares accessors for an Omega directory and an array of Omega files.
 */
package com.didichuxing.swarm.toolkit;

import java.io.File;

public interface OmegaService {

    File[] getOmegaFiles();

    File getOmegaDir();
}
