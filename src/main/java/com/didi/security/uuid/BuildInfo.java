/*
 * Build ID accessor whose only method always returns null.
 */
package com.didi.security.uuid;

public class BuildInfo {
    public String getBuildId() {
        return null;
    }
}
