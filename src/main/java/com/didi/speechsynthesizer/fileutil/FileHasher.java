/*
 * Computes the MD5 digest of a file's contents and returns it as lowercase hex. md5OfFile checks
 * that the path is a regular file and then calls md5Hex, which streams the file through md5Digest
 * and formats the bytes.
 */
package com.didi.speechsynthesizer.fileutil;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {

    public static String md5OfFile(@NonNull File file)throws NoSuchAlgorithmException,Exception{
        // Directories and missing paths give null rather than an exception, so callers must check
        // for null.
        if (!file.isFile()){
            return null;
        }else{
            return md5Hex(file.getAbsolutePath());

        }
    }
    public static byte[] md5Digest(String filePath) throws Exception {
        // The stream is closed in the finally block whether hashing succeeds or throws.
        InputStream fis = new FileInputStream(filePath);
        try {
        byte[] buffer = new byte[1024];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        int numRead = 0;
        while ((numRead = fis.read(buffer)) != -1) {
            if (numRead > 0) {
                md5.update(buffer, 0, numRead);
            }
        }
        return md5.digest();
        } finally {
            fis.close();
        }
    }

    public static String md5Hex(String filePath) throws Exception {
        byte[] b = md5Digest(filePath);
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so every
            // byte yields exactly two digits: 0x0a becomes 0x10a, then "10a", then "0a".
            result += Integer.toString((b[i] & 0xff) + 0x100, 16)
                    .substring(1);
        }
        return result;
    }
}
