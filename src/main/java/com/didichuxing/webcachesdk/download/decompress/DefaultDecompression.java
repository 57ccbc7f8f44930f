package com.didichuxing.webcachesdk.download.decompress;

import com.didichuxing.webcachesdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 默认解压：zip 包解到给定目录
 */
public class DefaultDecompression implements Decompression {

    @Override
    public boolean unpack(InputStream fis, String outFileName) {
        File outDir = new File(outFileName);
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(fis)) {
            String outDirPrefix = outDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (!(file.getCanonicalPath() + File.separator).startsWith(outDirPrefix)) {
                    throw new IOException("Zip entry outside " + outFileName + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.errorWithException(e, "Fail to unpack into " + outFileName);
            return false;
        }
    }
}
