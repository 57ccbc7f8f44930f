/*
 * Converts between UTF-8 strings and gzip byte arrays in memory, and streams gzip input into a
 * file. compress and decompress pass IOException to the caller, while decompressToFile catches it
 * and reports failure by returning null.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * Returns null for null or empty input. The gzip stream is closed before toByteArray because
     * closing writes the final block and trailer.
     */
    public static byte[] compress(String data) throws IOException {
        if (data == null || data.length() == 0) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        byte[] bytes = data.getBytes("UTF-8");
        gzip.write(bytes);
        gzip.close();
        bos.close();
        return bos.toByteArray();
    }

    public static String decompress(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        GZIPInputStream gzip = new GZIPInputStream(bis);
        byte[] buffer = new byte[1024];
        int n = -1;
        // Reads 1024-byte chunks until read returns -1 at the end of the data. Non-gzip or corrupt
        // input throws from the constructor or from read.
        while ((n = gzip.read(buffer)) > 0) {
            bos.write(buffer, 0, n);
        }
        gzip.close();
        bos.close();
        return new String(bos.toByteArray(), "UTF-8");
    }

    /***
     * gzip解压缩到本地文件
     * @param inputStream 待解压文件流
     * @param outFile 解压缩文件路径
     * @return 成功返回解压文件路径，失败返回null
     */
    public static String decompressToFile(InputStream inputStream, File outFile) {
        // A failure to open either stream, or a read error, lands in the catch, which deletes any
        // partial output file. The finally block also closes the caller's stream.
        try (GZIPInputStream inputGzip = new GZIPInputStream(inputStream);
             FileOutputStream os = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputGzip.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            if (outFile.exists()) {
                outFile.delete();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
