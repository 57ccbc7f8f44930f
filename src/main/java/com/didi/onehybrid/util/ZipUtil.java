/*
 * Extracts the entries of a zip archive into a target directory, recreating its folder layout and
 * writing each file entry through a fixed-size buffer. Nested try/finally blocks close the archive
 * and each entry's streams on both normal and failing paths, and IOExceptions propagate to the
 * caller.
 */
package com.didi.onehybrid.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    /**
     * Used both as the read chunk and as the output stream's buffer.
     */
    public static final int BUFFER_SIZE = 2048;

    /**
     * 解压zip压缩文件
     * @param from 压缩文件
     * @param toDir 解压目标文件夹
     * @throws IOException
     */
    public static void unzip(File from, File toDir) throws IOException {
        ZipFile zf = new ZipFile(from);
        try {
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            String name = entry.getName();

            // Entries with an empty name or containing "../" are skipped, so they never resolve
            // above toDir.
            if ((TextUtils.isEmpty(name)) || (name.contains("../"))) {
                continue;
            }
            if (entry.isDirectory()) {
                File file = new File(toDir, name);
                file.mkdirs();
            }else{
                BufferedInputStream in = new BufferedInputStream(zf.getInputStream(entry));
                try {
                File file = new File(toDir, name);

                File parentFile = file.getParentFile();
                // Parent folders are created here because an archive may list a file without a
                // separate directory entry for its folder.
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }

                // An existing file with the same name is truncated and overwritten.
                FileOutputStream out = new FileOutputStream(file);
                BufferedOutputStream output = new BufferedOutputStream(out, BUFFER_SIZE);
                try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    output.write(buffer, 0, count);
                }
                // Streams and the zip file are closed even when copying fails.
                output.flush();
                } finally {
                    output.close();
                }
                } finally {
                    in.close();
                }
            }
        }
        } finally {
            zf.close();
        }
    }
}
