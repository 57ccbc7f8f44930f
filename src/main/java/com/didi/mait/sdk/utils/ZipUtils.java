package com.didi.mait.sdk.utils;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.IOException;

public class ZipUtils {

    /** Extracts every entry of the zip into dstDir, keeping the entries' folders. */
    public static void unzip(File zipFile, File dstDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            zip.extractAll(dstDir.getAbsolutePath());
        }
    }
}
