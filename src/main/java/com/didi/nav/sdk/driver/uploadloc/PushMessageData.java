/*
 * Message for the long connection: a numeric type tag plus raw payload bytes.
 */
package com.didi.nav.sdk.driver.uploadloc;

public class PushMessageData {
    public int type;
    public byte[] payload;
}
