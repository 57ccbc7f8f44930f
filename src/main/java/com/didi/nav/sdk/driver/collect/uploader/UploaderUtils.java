/*
 * Helpers for the navigation trace file: finding, deleting, reading and writing it, plus a
 * reversible byte inversion and a string builder that reverses, sorts and rotates its parts before
 * adding a fixed suffix. getTraceFile looks in the same directory and under the same file name
 * that FileWriterManager appends records to, so it finds what that writer produced.
 */
package com.didi.nav.sdk.driver.collect.uploader;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class UploaderUtils {

    /**
     * Chunk size for readFileBytes; a file of any length works, since the last read just returns
     * fewer bytes.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * Added after the joined strings in joinSortedReversed, but not to the empty result that a
     * null or empty array gives.
     */
    private static final String KEY_ENCRYPT = "925";
    private static final String TRACE_FILE_DIR = "/didi/navi/";
    private static final String TRACE_FILE_NAME = "navitrace";

    /**
     * 加解密{@link #xorBytes(byte[])}置换了bit
     * 只做异或操作
     */
    public static byte[] decrypt(byte[] bytes) {
        // Same as xorBytes: inverting every bit twice restores the input, so one method serves
        // both directions, and the array passed in is changed in place.
        return xorBytes(bytes);
    }

    /**
     * 删除轨迹文件
     */
    public static boolean deleteTraceFile(Context context) {
        File traceFile = getTraceFile(context);
        // A missing context, directory or file also returns false, so callers cannot tell it apart
        // from a failed delete.
        if (traceFile == null) {
            return false;
        }
        return traceFile.delete();
    }

    /**
     * bytes置换bit
     */
    public static byte[] xorBytes(byte[] bytes) {
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                // Flips all eight bits, for example 0x0F becomes 0xF0; the caller's array is
                // overwritten and also returned, and null passes straight through.
                bytes[i] = (byte) (bytes[i] ^ 0xff);
            }
        }

        return bytes;
    }

    /**
     * 字符排列
     */
    public static String joinSortedReversed(String[] strArr, int pos) {
        if (strArr == null || strArr.length <= 0) {
            return "";
        }

        // Reverses each element inside the caller's own array, so the input array is modified.
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = new StringBuffer(strArr[i]).reverse().toString();
        }

        Arrays.sort(strArr);

        String temp = null;

        // Moves the element at pos to the end and shifts later ones left: for ["ab","cd","ef"]
        // with pos 0, the reversed and sorted ["ba","dc","fe"] becomes ["dc","fe","ba"], giving
        // "dcfeba" plus KEY_ENCRYPT; a pos at or past the last index keeps the sorted order.
        if (pos < (strArr.length - 1)) {

            temp = strArr[pos];

            for (int i = pos; i < strArr.length - 1; i++) {
                strArr[i] = strArr[i + 1];
            }

            strArr[strArr.length - 1] = temp;
        }

        StringBuffer result = new StringBuffer();

        for (String str : strArr) {
            result.append(str);
        }
        result.append(KEY_ENCRYPT);

        return result.toString();
    }

    public static File getTraceFile(Context context) {
        if (context == null) {
            return null;
        }

        // Only looks the file up; it never creates the directory or the file, and returns null if
        // either one is absent.
        File traceFileDir = new File(context.getCacheDir(), TRACE_FILE_DIR);
        if (!traceFileDir.exists()) {
            return null;
        }

        File traceFile = new File(traceFileDir, TRACE_FILE_NAME);
        if (!traceFile.exists()) {
            return null;
        }
        return traceFile;
    }

    public static void writeBytesToFile(byte[] bytes, String dir, String fileName) {
        FileOutputStream outputStream = null;
        BufferedOutputStream bos = null;
        try {
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                // Creates any missing parent directories; if that fails, opening the stream throws
                // and the catch below prints the error.
                fileDir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Opened without append, so any existing file is replaced by the given bytes.
            outputStream = new FileOutputStream(file);
            bos = new BufferedOutputStream(outputStream);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static byte[] readFileBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        // Presized to the file length so that most files need no buffer growth.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[BUFFER_SIZE];

            int len = BUFFER_SIZE;
            // Copies 4096-byte chunks until read returns -1; a 10000-byte file takes reads of
            // 4096, 4096 and 1808 bytes.
            while (-1 != (len = inputStream.read(buffer, 0, BUFFER_SIZE))) {
                outputStream.write(buffer, 0, len);
            }

            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, so callers get null both for a missing file and for a
        // read failure.
        return null;
    }

}
