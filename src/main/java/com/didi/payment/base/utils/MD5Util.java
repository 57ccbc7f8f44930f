/*
 * Computes MD5 digests of files and strings and renders them as upper-case hex via toHexString.
 * Both digest methods print and swallow exceptions and return null.
 */
package com.didi.payment.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class MD5Util {


    public static String toHexString(final byte[] bytes) {
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                'E', 'F'};
        char[] c = new char[bytes.length * 2];
        int k = 0;
        for (byte b : bytes) {
            // For byte 0xA3 (-93), the int -93 is 0xFFFFFFA3; >>> 4 then & 15 gives 0xA, and b &
            // 0xF gives 3, producing "A3".
            int value = b >>> 4 & 15;
            c[(k++)] = hex[value];
            c[(k++)] = hex[(b & 0xF)];
        }
        return new String(c);
    }

    /**
     * 计算文件的MD5码,文件不存在或异常返回null
     *
     * @param file
     * @return String
     */
    public static String md5File(final File file) throws IOException {
        FileInputStream fileInputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            digestInputStream =  new DigestInputStream(fileInputStream, messageDigest);
            byte[] buf = new byte[10240];
            int len = digestInputStream.read(buf);
            // The reads only drive the DigestInputStream, which feeds every byte into
            // messageDigest; the loop stops when read returns -1 at end of file.
            while (len > 0) {
                len = digestInputStream.read(buf);
            }
            byte[] digest = digestInputStream.getMessageDigest().digest();
            // The 16-byte MD5 digest becomes 32 hex characters.
            return toHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(digestInputStream);
            FileUtil.closeQuietly(fileInputStream);
        }
        return null;
    }

    /**
     * 计算字符串的MD5值
     * 数组转化成字符串
     * @param password
     */
    public static final String md5String(final String password) {
        try {
            // getBytes uses the platform default charset; a null password throws inside the try
            // and becomes a null result.
            final byte[] bytes = password.getBytes();
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //调用该对象的update()构建字符串数字签名
            md.update(bytes);
            //完成哈希计算
            return toHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
