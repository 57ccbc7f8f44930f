package com.didichuxing.upgrade.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of bytes, as 32 lower-case hex characters like {@link FileUtils#computeMd5}.
 */
public class MD5 {

    public static String getMd5(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
    }
}
