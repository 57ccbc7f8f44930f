/*
 * Holds the user's token, number, role and location that NumSecurityManager.init copies into the
 * SDK configuration.
 */
package com.didi.alvilix.number;

public class NumInitParam {
    public String token;
    public String tel;
    public @NumRole.Role int role;
    public double lat;
    public double lng;
}
