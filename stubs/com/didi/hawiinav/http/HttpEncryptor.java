package com.didi.hawiinav.http;

/**
 * Stand-in for the route server's request cipher (the request line of a route search is sent
 * enciphered). Its scheme and key are not had, so this stand-in enciphers nothing: it answers
 * null, and no enciphered parameter goes with the request.
 */
public final class HttpEncryptor {

    private HttpEncryptor() {
    }

    /** The enciphered bytes of a request; null, since the cipher is not had. */
    public static byte[] encrypt(byte[] data) {
        return null;
    }
}
