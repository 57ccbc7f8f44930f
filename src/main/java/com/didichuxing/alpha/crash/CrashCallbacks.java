/*
 * Callback contract that receives a crash's data as a string-keyed map.
 */
package com.didichuxing.alpha.crash;

import java.util.Map;

public interface CrashCallbacks {
    void onCrash(Map<String, String> data);
}
