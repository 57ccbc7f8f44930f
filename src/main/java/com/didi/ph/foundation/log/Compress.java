/*
 * Packs a list of files and directory trees into one zip archive at outputPath. compress opens a
 * single ZipOutputStream and hands each listed item to addToZip. addToZip walks directories
 * recursively and passes each regular file to addFileEntry, along with the folder path built so
 * far. addFileEntry adds the entry and copies the file's bytes into the same stream, which
 * compress closes after the loop.
 */
package com.didi.ph.foundation.log;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Compress {
    public static final int BUFFER_SIZE = 2048;
    public File[] files;
    public String outputPath;

    public Compress(File[] files, String outputPath) {
        this.files = files;
        this.outputPath = outputPath;
    }

    // Zips all files into outputPath; returns false on any error.
    public boolean compress() {
        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(this.outputPath)));
            int i = 0;
            while (true) {
                File[] fileArr = this.files;
                if (i >= fileArr.length) {
                    break;
                }
                // Listed items start with an empty folder, so a directory given here contributes
                // only its contents. For files = [logs] holding a.txt and old/b.txt, the archive
                // gets a.txt and old/b.txt with no logs/ prefix. If two items give the same entry
                // name, putNextEntry throws a ZipException and compress returns false.
                addToZip(zipOutputStream, fileArr[i], "");
                i++;
            }
            // Finishes the last file's entry; each earlier entry was closed by the next
            // putNextEntry.
            zipOutputStream.closeEntry();
            zipOutputStream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void addToZip(ZipOutputStream out, File file, String folder) throws IOException {
        if (file.isDirectory()) {
            for (File childFile : file.listFiles()) {
                if (childFile.isDirectory()) {
                    // Only child directories extend the path: a first-level subdirectory uses its
                    // own name and deeper ones get folder + "/" + name, as in old then old/x. A
                    // directory with no files adds no entry, since only files create entries.
                    if (TextUtils.isEmpty(folder)) {
                        addToZip(out, childFile, childFile.getName());
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(folder);
                        sb.append("/");
                        addToZip(out, childFile, sb.toString() + childFile.getName());
                    }
                } else {
                    addFileEntry(out, childFile, folder);
                }
            }
            return;
        }
        addFileEntry(out, file, folder);
    }

    public static void addFileEntry(ZipOutputStream out, File file, String folder) throws IOException, FileNotFoundException {
        ZipEntry zipEntry;
        if (TextUtils.isEmpty(folder)) {
            zipEntry = new ZipEntry(file.getName());
        } else {
            zipEntry = new ZipEntry(folder + File.separator + file.getName());
        }
        out.putNextEntry(zipEntry);
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        byte[] bytesIn = new byte[2048];
        while (true) {
            int read = bis.read(bytesIn);
            if (read == -1) {
                break;
            }
            out.write(bytesIn, 0, read);
        }
        bis.close();
    }
}
