/*
 * Network info accessor whose only method always returns null.
 */
package com.didi.security.uuid;

public class NetUtils {

    public String getNetworkInfo() {
        return null;
    }

}
