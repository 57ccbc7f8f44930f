/*
 * Lists plugins, each described by a public, mutable name and version string pair.
 */
package com.didichuxing.swarm.toolkit;

import java.util.List;

public interface PluginInfoService {

    class PluginInfo {

        public String pluginName;
        public String pluginVersion;
    }

    List<PluginInfo> getPlugins();
}
