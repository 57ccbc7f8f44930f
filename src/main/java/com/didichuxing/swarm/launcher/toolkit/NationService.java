/*
 * Contract exposing a raw HashMap of parameters and a nation name string.
 */
package com.didichuxing.swarm.launcher.toolkit;

import java.util.HashMap;

public interface NationService {
    HashMap getParams();

    String getNationName();
}
