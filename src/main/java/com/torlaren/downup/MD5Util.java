/*
 * Computes MD5 digests of strings or byte arrays as lowercase hex text; md5String hashes the
 * platform-default encoding of the string, and both methods fall back to an empty string if MD5 is
 * unavailable.
 */
package com.torlaren.downup;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

  public static String md5String(String data) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(data.getBytes());
      byte[] digest = md.digest();
      return toHex(digest);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String md5Bytes(byte[] data) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(data);
      byte[] digest = md.digest();
      return toHex(digest);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Writes two hex digits per byte, high nibble first: for byte 0xAB, (0xAB & 240) >> 4 = 10 gives
   * 'a', then 0xAB & 15 = 11 gives 'b'. A 16-byte digest becomes 32 characters.
   */
  public static String toHex(byte buffer[]) {
    StringBuffer sb = new StringBuffer(buffer.length * 2);
    for (int i = 0; i < buffer.length; i++) {
      sb.append(Character.forDigit((buffer[i] & 240) >> 4, 16));
      sb.append(Character.forDigit(buffer[i] & 15, 16));
    }
    return sb.toString();
  }

}
