package com.didi.sdk.push;

/**
 * Settings of the push connection that its reports name.
 */
public class PushItem {
    /** Whether an IPv6 address of the push host is tried before an IPv4 one. */
    public static volatile boolean connectIpv6First = false;
}
