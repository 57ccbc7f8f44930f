/*
 * Holds zip and plain-file helpers for alarm audio. zipFile compresses one file into a sibling
 * .zip that holds a single entry, and zip does the same for a byte array in memory. readSmallFile
 * loads a whole file into an array, and writeFile dumps bytes into a new timestamp-named .zip
 * under a fixed directory. On I/O failure each method prints the stack trace and returns null
 * instead of throwing, so callers must check the result for null.
 */
package com.didi.sdk.onealarm.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    /**
     * 压缩录音文件为zip格式
     *
     * @param originFile
     * @return zip file
     */
    public static File zipFile(File originFile) {
        File zipFile;
        String fileName = originFile.getName();
        // Replaces everything after the last dot with "zip", so "rec.amr" becomes "rec.zip". The
        // name must contain a dot, because lastIndexOf returning -1 makes substring throw before
        // the try.
        fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".zip";
        // The archive lands next to the original, and an existing file with that name is truncated
        // by FileOutputStream.
        zipFile = new File(originFile.getParent(), fileName);
        ZipOutputStream zipOutputStream = null;
        InputStream inputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            byte[] buffer = new byte[1024 * 100];
            // The entry keeps the original file name, so unpacking restores it.
            ZipEntry zipEntry = new ZipEntry(originFile.getName());
            zipOutputStream.putNextEntry(zipEntry);
            inputStream = new FileInputStream(originFile);
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, length);
            }
            // The return happens before finally, and the zip is only complete once finally closes
            // zipOutputStream, which writes its central directory.
            return zipFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static byte[] zip(byte content[], String fileName) {// byte数组压缩
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
        ZipEntry zipEntry = new ZipEntry(fileName);
        try {
            zipOutputStream.putNextEntry(zipEntry);
            zipOutputStream.write(content);
            // Closing the zip stream before toByteArray finishes the archive, so the returned
            // bytes are a complete zip; closing a ByteArrayOutputStream has no effect.
            zipOutputStream.close();
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] readSmallFile(File file) {// 读取小文件
        if (file == null || !file.exists() || file.isDirectory())
            return null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from the file's length, so an empty file yields a zero-length
            // array rather than null.
            byte[] buffer = new byte[(int) file.length()];
            fileInputStream.read(buffer);
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static File writeFile(byte[] content) {
        FileOutputStream fileOutputStream = null;
        try {
            // The name comes from the current millisecond, so two writes in the same millisecond
            // target the same file; the directory must already exist, since FileOutputStream does
            // not create it.
            File file = new File("/sdcard/testaudio", System.currentTimeMillis() + ".zip");
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content);
            fileOutputStream.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
