package com.didi.cons.cons;

/**
 * Values the host sets for the cashier. {@link #version}, when set, prefixes the request id of the
 * cashier's requests; while it is null the ids go out as generated.
 */
public class UniversalParam {

    public static String version;
}
