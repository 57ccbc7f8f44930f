package com.didi.hawiinav.http;

/**
 * Stand-in for the route server's answer cipher (the navigation payload is enciphered on the
 * server and deciphered here before it is unzipped). Its scheme and key are not had, so this
 * stand-in deciphers nothing: it answers null, and the caller keeps the payload as it came.
 */
public final class lsleskeiskm {

    private lsleskeiskm() {
    }

    /** The deciphered bytes of a payload; null, since the cipher is not had. */
    public static byte[] skciopqnmqwpdmc(byte[] data) {
        return null;
    }
}
