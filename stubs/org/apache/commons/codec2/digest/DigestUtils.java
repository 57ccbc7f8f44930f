/*
 * Stand-in for the SDK's renamed copy of Apache commons-codec's DigestUtils
 * (org.apache.commons.codec2), which no registry serves: the MD5 of a stream as lower-case hex,
 * through the JDK's MessageDigest.
 */
package org.apache.commons.codec2.digest;

import org.apache.commons.codec2.binary.Hex;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String md5Hex(InputStream data) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[8192];
        int read;
        while ((read = data.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        return Hex.e(digest.digest());
    }
}
