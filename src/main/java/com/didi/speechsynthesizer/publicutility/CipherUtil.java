package com.didi.speechsynthesizer.publicutility;

import java.nio.charset.StandardCharsets;

/**
 * The cipher of the synthesis requests (RequestDispatcher seals each one with DES). The framework's
 * CipherUtil does the work; the key is the TTS server's, and a placeholder stands for it, as for
 * the app's other service keys.
 */
public final class CipherUtil {
    private static final String DES_KEY = "YOUR_DES";

    private CipherUtil() {
    }

    public static byte[] getDESKey() {
        return DES_KEY.getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] encrypt(String algorithm, String transformation, byte[] key, byte[] initVector, byte[] inBytes) throws Exception {
        return com.weltetor.didispeech.framework.utils.CipherUtil.encrypt(algorithm, transformation, key, initVector, inBytes);
    }
}
