/*
 * Stand-in for the SDK's renamed copy of Apache commons-codec's Base64 (org.apache.commons.codec2),
 * which no registry serves: z is the obfuscated encodeBase64String, handed on to java.util.Base64.
 */
package org.apache.commons.codec2.binary;

public class Base64 {

    public static String z(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
