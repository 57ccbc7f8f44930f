/*
 * Declares opening a named configuration as an input stream, which may throw IOException.
 */
package com.didichuxing.swarm.toolkit;

import java.io.IOException;
import java.io.InputStream;

public interface ConfigurationService {

    InputStream openConfigStream(String name) throws IOException;
}
