/*
 * Drains an InputStream into a String using the platform default charset, closing the stream
 * afterwards.
 */
package com.torlaren.downup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {

  /**
   * Stops when read returns zero or less; any exception yields null instead of partial text.
   */
  public static String readToString(InputStream is) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int len;
    byte[] buffer = new byte[1024];
    try {
      while ((len = is.read(buffer)) > 0) {
        baos.write(buffer, 0, len);
      }
      return new String(baos.toByteArray());
    } catch (Exception e) {
    } finally {
      ClosableUtil.closeStream(baos);
      ClosableUtil.closeStream(is);
    }
    return null;
  }

}
