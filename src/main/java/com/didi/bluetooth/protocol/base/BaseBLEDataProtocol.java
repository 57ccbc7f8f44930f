package com.didi.bluetooth.protocol.base;

/**
 * Reads and writes one kind of message: the type byte, then its body, encrypted with the key
 * where the protocol needs it.
 */
public abstract class BaseBLEDataProtocol<T extends BaseBLEData> {

    /** The message in these bytes, or null when they hold none. */
    public abstract T parse(byte[] data, String key);

    /** The bytes of the message, type byte first, or null when it can't be written. */
    public abstract byte[] encode(T data, String key);
}
