package com.didi.speech.android;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text for bytes stored in files; decoding skips line breaks.
 */
final class Base64 {

    private Base64() {
    }

    static byte[] decode(byte[] text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    static String encode(byte[] data, String charsetName) throws UnsupportedEncodingException {
        return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP), charsetName);
    }
}
