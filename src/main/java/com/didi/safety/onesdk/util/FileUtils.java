/*
 * Hashes and hex-encodes data and files, strips a key-length prefix from byte arrays, and closes
 * streams without raising errors. md5Hex and fileMd5 both pass the digest through toHex.
 * copyWithoutPrefix reads a whole file, passes it through stripPrefix and writes what remains to a
 * new file. Failures are absorbed rather than thrown: hashing yields an empty string and copying
 * still returns the target path.
 */
package com.didi.safety.onesdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Random;

public class FileUtils {

    public static String md5Hex(byte[] bytes) {
        try {
            // The digest is 16 bytes, so a successful result is 32 lowercase hex characters; any
            // failure yields an empty string instead.
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception unused) {
            return "";
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * Drops as many leading bytes as the key is long; returns null if nothing would remain.
     */
    public static byte[] stripPrefix(String key, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        if (key.equals("")) {
            return null;
        }
        // The prefix length counts the key's bytes in the platform default charset, not its
        // characters; for example a 3-byte key on a 10-byte array leaves the last 7 bytes.
        int length = key.getBytes().length;
        if (length >= bytes.length) {
            return null;
        }
        byte[] stripped = new byte[(bytes.length - length)];
        System.arraycopy(bytes, length, stripped, 0, stripped.length);
        return stripped;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 turns a negative byte into 0 to 255, so each byte gives exactly two
            // digits, for example -1 becomes ff.
            sb.append(String.format("%02x", new Object[]{Integer.valueOf(b & 255)}));
        }
        return sb.toString();
    }

    /**
     * Writes the file's content without its key-length prefix to a sibling file with a random numeric suffix.
     */
    public static File copyWithoutPrefix(File file, String key) {
        // The random suffix is appended straight to the full path with no separator, so photo.jpg
        // becomes something like photo.jpg42.
        File target = new File(file.getAbsolutePath() + new Random().nextInt(100));
        RandomAccessFile randomAccessFile = null;
        FileOutputStream fileOutputStream = null;
        try {
            randomAccessFile = new RandomAccessFile(file.getAbsolutePath(), "r");
            int length = (int) randomAccessFile.length();
            byte[] bytes = new byte[length];
            randomAccessFile.read(bytes, 0, length);
            byte[] stripped = stripPrefix(key, bytes);
            fileOutputStream = new FileOutputStream(target.getAbsolutePath());
            fileOutputStream.write(stripped);
        } catch (Exception unused) {
            // Any failure, including a null result from stripPrefix reaching write, still returns
            // the target path, which may then be missing or partly written.
            return target;
        } finally {
            com.didichuxing.dfbasesdk.utils.FileUtils.closeQuietly(randomAccessFile);
            closeQuietly(fileOutputStream);
        }
        return target;
    }

    public static String fileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                // read returns -1 at end of stream, which ends the loop and returns the hex
                // digest; an empty file still yields the digest of no input.
                if (read > 0) {
                    digest.update(buffer, 0, read);
                } else {
                    return toHex(digest.digest());
                }
            }
        } catch (Exception unused) {
            return "";
        } finally {
            closeQuietly(fileInputStream);
        }
    }
}
