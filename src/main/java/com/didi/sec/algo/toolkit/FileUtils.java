/*
 * Unpacks zipped model files from the APK assets into a private app directory and offers a quiet
 * close and an MD5 helper. releaseAssets walks parallel arrays, uses isMissing to decide which
 * targets need work, and calls extractAssetZip for each one. That method first copies the asset
 * zip to a temporary file in the same directory. It then writes the contents of every entry into
 * one target file and deletes the temporary zip.
 */
package com.didi.sec.algo.toolkit;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件处理
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 关闭流
     *
     * @param closeable 被关闭的流
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * 释放模型文件到指定位置
     *
     * @param context         APP上下文
     * @param assetSubDirName 应用私有目录名
     * @param assets          释放后的文件名列表
     * @param resFileNames    asset下的zip文件列表
     * @param crcs            模型文件crc列表
     */
    public static void releaseAssets(Context context, String assetSubDirName,
        String[] assets, String[] resFileNames, String[] crcs) {
        // getDir creates the named private directory if it is absent, so every later file in this
        // method is resolved inside it.
        File myDir = context.getDir(assetSubDirName, Context.MODE_PRIVATE);
        try {
            // resFileNames and crcs are indexed by the same i, so they must be at least as long as
            // assets.
            for (int i = 0; i < assets.length; i++) {
                String assetName = assets[i];
                String resFileName = resFileNames[i];
                File targetModelFullPath = new File(myDir, assetName);
                // Only whether the file exists decides this, so a target that already exists is
                // never extracted again, whatever its contents.
                if (isMissing(targetModelFullPath, crcs[i])) {
                    System.out.println("start release " + assetName + " to " + myDir);
                    extractAssetZip(context, myDir, assetName, resFileName);
                    System.out.println("release " + assetName + " done.");
                }
            }
        } catch (Exception e) {
            // Any exception, including an index error from arrays that are too short, ends the
            // whole loop. Files released before that point are kept.
            CPLog.log(e.getMessage());
        }
    }


    /**
     * 解压Asset下的zip文件
     *
     * @param context  上下文
     * @param myDir    app本地路径
     * @param dstTxt   解压后的文件名
     * @param assetZip zip文件名
     */
    public static synchronized void extractAssetZip(Context context, File myDir,
        String dstTxt, String assetZip) throws Exception {
        // The temporary copy of the zip uses the asset's own name inside myDir. Holding the class
        // lock keeps two extractions from writing to this file at the same time.
        File zipFileSrc = new File(myDir, assetZip);
        if (!zipFileSrc.exists()) {
            zipFileSrc.createNewFile();
        }

        InputStream is = null;
        OutputStream os = null;
        // A failed copy from the assets is only logged here, and the method goes on to open
        // whatever was written to zipFileSrc.
        try {
            is = context.getAssets().open(assetZip);
            os = new FileOutputStream(zipFileSrc);
            IOUtils.copyAsInt(is, os);
        } catch (Exception e) {
            CPLog.log("copy from assets error, msg=" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }

        ZipFile zipFile = new ZipFile(zipFileSrc);
        File dst = new File(myDir, dstTxt);
        OutputStream ops = null;
        InputStream inputStream = null;
        boolean done = false;
        try {
            if (!dst.exists()) {
                dst.createNewFile();
            }
            ops = new FileOutputStream(dst);
            // Every entry is appended to the same stream in enumeration order. A zip with several
            // entries therefore yields one concatenated file, not separate files.
            Enumeration enumeration = zipFile.entries();
            ZipEntry zipEntry = null;
            while (enumeration.hasMoreElements()) {
                zipEntry = (ZipEntry) enumeration.nextElement();
                inputStream = zipFile.getInputStream(zipEntry);
                IOUtils.copyAsInt(inputStream, ops);
                IOUtils.closeQuietly(inputStream);
            }
            // This is set only after every entry has been copied. An exception leaves it false, so
            // the finally block deletes dst and isMissing reports the file again on the next
            // release.
            done = true;
        } finally {
            // All streams and the zip are closed whether or not the copy succeeded; a partial
            // output file is removed so it will be extracted again.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(ops);
            closeQuietly(zipFile);
            if (!done) {
                dst.delete();
            }
        }
        // The temporary zip is removed only after a successful extraction. An exception thrown
        // above skips this step and leaves the temporary zip on disk.
        if (zipFileSrc.exists()) {
            zipFileSrc.delete();
        }
    }

    /**
     * 判断文件是否缺失
     *
     * @param fullPath 文件路径
     * @param crc      文件crc
     * @return 文件不存在为true, 否则为false
     */
    public static boolean isMissing(File fullPath, String crc) {
        return !fullPath.exists();
    }

    /**
     * 计算文件MD5的值
     *
     * @param file 文件对象
     * @return 返回md5的值, 发生错误则返回""
     */
    public static String md5(File file) {
        // Directories and null both give the same empty result as a read error, so callers cannot
        // tell these cases apart.
        if (file == null || !file.isFile()) {
            return "";
        }

        MessageDigest digest;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // The file is read in 1 KB chunks, and each chunk is fed to the digest before the next
            // read.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            CPLog.log(e.getMessage());
            return "";
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * byte数组转为十六进制字符串
     *
     * @param bytes byte数组
     * @return 十六进制字符串
     */
    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension. Byte -1 becomes 255 and prints as "ff", so a
            // 16-byte MD5 digest yields 32 lowercase hex characters.
            ret.append(String.format("%02x", b & 0xFF));
        }
        return ret.toString();
    }
}
