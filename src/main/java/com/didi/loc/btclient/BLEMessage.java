/*
 * Holds integer message codes for connection, data, scan and timeout events, numbered from 2001
 * upward and so distinct from the 1001 timeout code that BLEScanner posts to its own handler.
 */
package com.didi.loc.btclient;

/**
 * message codes used by the module
 */
public class BLEMessage {

    public static final int MSG_CONNECT_START = 2001;
    public static final int MSG_CONNECT_SUCCESS = 2002;
    public static final int MSG_CONNECT_FAILED = 2003;
    public static final int MSG_DISCONNECT = 2004;
    public static final int MSG_DATA_RECEIVED = 2005;
    public static final int MSG_DATA_SENT = 2006;
    public static final int MSG_SCAN_RESULT = 2007;
    public static final int MSG_TIMEOUT = 2008;

}
