/*
 * Writes error OCR frames into a folder as JPEG files plus a text index, then packs that folder
 * into a timestamped zip. exportErrorPics drives the flow: getErrorPicDir creates the folder,
 * saveJpeg encodes each NV21 frame, and addDirToZip with addFileToZip copies each file into the
 * archive. deleteDir removes the folder's files and then the folder itself.
 */
package com.didichuxing.security.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ErrorPicZipProcessor {
    /**
     * Adds each direct child as a flat entry named only by its file name, with no folder path in
     * the archive.
     */
    public static void addDirToZip(File dir, ZipOutputStream zipOutputStream) throws IOException {
        for (File sub : dir.listFiles()) {
            addFileToZip(sub, zipOutputStream);
        }
    }

    /**
     * Streams the file in 1024-byte blocks; a read of -1 closes the entry and returns, and
     * try-with-resources closes the input.
     */
    public static void addFileToZip(File file, ZipOutputStream zipOutputStream) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            ZipEntry zipEntry = new ZipEntry(file.getName());
            zipOutputStream.putNextEntry(zipEntry);
            byte[] buff = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buff);
                if (read >= 0) {
                    zipOutputStream.write(buff, 0, read);
                } else {
                    zipOutputStream.closeEntry();
                    return;
                }
            }
        }
    }

    /**
     * mkdirs creates any missing parent folders too; the directory is returned whether or not
     * creation succeeded.
     */
    public static File getErrorPicDir(String errorPicName, Context context) {
        File dir = PathUtils.b(context, errorPicName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Files go first because File.delete fails on a non-empty directory; nested folders are not
     * recursed into.
     */
    public static void deleteDir(File errorPicDir) {
        for (File file : errorPicDir.listFiles()) {
            file.delete();
        }
        errorPicDir.delete();
    }

    public static File exportErrorPics(List<OcrDetectStrategy.ErrorPicData> errorPicDatas, int width, int height, Context context, String errorPicName, int totalCount) {
        File errorPicDir = getErrorPicDir(errorPicName, context);
        File fileInfoFile = new File(errorPicDir, "ErrorImageInfo.txt");
        try (BufferedWriter bufferedWrite = new BufferedWriter(new FileWriter(fileInfoFile))) {
            // The first index line is totalCount, which is passed in separately and need not equal
            // the number of rows below it.
            bufferedWrite.write(totalCount + "\n");
            for (OcrDetectStrategy.ErrorPicData errorPicData : errorPicDatas) {
                File imgFile = new File(errorPicDir, "image_" + errorPicData.hashCode() + ".jpg");
                saveJpeg(errorPicData.picBytes, imgFile, width, height, 75);
                // Each index row holds the image file name, reflective score, quality score, blur
                // score and pic type, comma-separated.
                bufferedWrite.write(imgFile.getName() + "," + errorPicData.reflectiveScore + "," + errorPicData.qualityScore + "," + errorPicData.blurScore + "," + errorPicData.picType + "\n");
            }
        } catch (Throwable ignore) {
            // A write failure is only printed, so the zip below is still built from whatever was
            // written.
            ignore.printStackTrace();
        }
        // The zip lives in a separate temp folder, not inside errorPicDir, so it is never added to
        // itself; its name is the current time in milliseconds.
        File zipFileFile = new File(PathUtils.b(context, "AccessSecurityTempDir/access_security_onesdk"), String.valueOf(System.currentTimeMillis()) + ".zip");
        try (ZipOutputStream zipOutputStreamBuff = new ZipOutputStream(new FileOutputStream(zipFileFile))) {
            addDirToZip(errorPicDir, zipOutputStreamBuff);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // The file object is returned even if zipping failed, so the archive on disk may be
        // partial or absent.
        return zipFileFile;
    }

    public static void saveJpeg(byte[] bytes, File file, int width, int height, int quality) {
        // frame bytes are NV21 (ImageFormat 17)
        YuvImage yuvImage = new YuvImage(bytes, 17, width, height, null);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // The crop rect spans the whole frame, so width and height must match the buffer;
            // quality runs 0 to 100 and exportErrorPics passes 75.
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), quality, fileOutputStream);
        } catch (Throwable ignore2) {
            ignore2.printStackTrace();
        }
    }
}
