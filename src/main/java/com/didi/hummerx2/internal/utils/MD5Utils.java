/*
 * Computes MD5 digests of files, strings and byte arrays and renders each as uppercase
 * hexadecimal, 32 characters per digest. The string and byte versions print any exception and
 * return null; the file version returns null only when MD5 is unavailable and throws I/O errors.
 */
package com.didi.hummerx2.internal.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

  /**
   * 把byte[]数组转换成十六进制字符串表示形式
   *
   * @param tmp 要转换的byte[]
   * @return 十六进制字符串表示形式
   */
  public static String toHexString(byte[] tmp) {
    String s;
    char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    char[] str = new char[tmp.length * 2]; // 每个字节用 16 进制表示的话，使用两个字符
    int k = 0; // 表示转换结果中对应的字符位置
    for (byte byte0 : tmp) {
      // The byte is sign-extended to an int before the shift, so the 0xf mask is needed: byte 0xAB
      // becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA, giving 'A', then the low nibble
      // gives 'B'.
      str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
      str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
    }
    s = new String(str); // 换后的结果转换为字符串

    return s;
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 计算文件的 MD5 值
   *
   * @param file 目标文件
   * @return MD5 值，如果 MD5 算法不可用返回 {@code null}
   */
  public static String fileMd5(final File file) throws IOException {
    FileInputStream is = null;
    DigestInputStream digestInputStream = null;
    try {
      MessageDigest messagedigest = MessageDigest.getInstance("MD5");
      is = new FileInputStream(file);
      digestInputStream = new DigestInputStream(is, messagedigest);
      byte[] buffer = new byte[1024 * 100];
      // Reading through the DigestInputStream feeds every byte into the digest; read returns -1 at
      // end of file, which ends the loop, so an empty file still yields the digest of zero bytes.
      while (true) {
        if (!(digestInputStream.read(buffer) > 0)) break;
      }
      messagedigest = digestInputStream.getMessageDigest();
      return toHexString(messagedigest.digest());
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } finally {
      // Both streams are closed so the file is released even if the wrapper was never built; an
      // IOException from opening or reading still propagates after this block.
      closeQuietly(digestInputStream);
      closeQuietly(is);
    }
    return null;
  }

  /**
   * 获取字符串的MD5值
   *
   * @param str 字符串
   * @return 字符串MD5, 异常就会返回null
   */
  public static final String stringMd5(String str) {
    try {
      // 获得MD5摘要算法的 MessageDigest 对象
      byte[] btInput = str.getBytes();
      // getBytes above uses the platform default charset, so non-ASCII input can hash differently
      // across devices; a null str throws inside the try and gives null.
      MessageDigest mdInst = MessageDigest.getInstance("MD5");
      // 使用指定的字节更新摘要
      mdInst.update(btInput);
      // 获得摘要
      byte[] md = mdInst.digest();
      // 把摘要转换成十六进制的字符串形式
      return toHexString(md);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取bytes的MD5值
   *
   * @param byteArray bytess
   * @return 字符串MD5
   */
  public static String bytesMd5(byte[] byteArray) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(byteArray);
      byte[] md5Bytes = md.digest();
      return toHexString(md5Bytes);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
