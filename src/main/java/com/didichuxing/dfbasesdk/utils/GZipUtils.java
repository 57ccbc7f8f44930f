/*
 * Compresses and decompresses whole byte arrays with GZIP, streaming through a fixed-size buffer
 * between in-memory streams. Both methods close their streams in finally, so read or write
 * failures, such as input that is not GZIP, reach the caller as exceptions.
 */
package com.didichuxing.dfbasesdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

@SuppressWarnings("unused")
public class GZipUtils {

    /**
     * Chunk size for both copy loops; it limits each read, not the size of the data.
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * 压缩数据 (by gzip)
     *
     * @param data 需要压缩的数据
     * @return 压缩后的数据
     * @throws IOException IO异常
     */
    public static byte[] compress(byte[] data) throws IOException {

        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;

        try {
            // A null data array throws NullPointerException here, before any other stream is
            // created.
            bis = new ByteArrayInputStream(data);
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);

            byte[] buf = new byte[BUFFER_SIZE];
            int l;
            while ((l = bis.read(buf, 0, BUFFER_SIZE)) != -1) {
                gzip.write(buf, 0, l);
            }

            gzip.flush();
            // finish writes the remaining deflated data and the GZIP trailer into bos. Without it,
            // toByteArray would return an incomplete GZIP stream.
            gzip.finish();

            byte[] resultData = bos.toByteArray();
            bos.flush();
            return resultData;
        } finally {

            // Closing gzip also closes bos, and closing a ByteArrayOutputStream has no effect, so
            // the later close calls change nothing.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Throwable ignored) {
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable ignored) {
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable ignored) {
                    bis.close();
                }
            }
        }
    }
    /**
     * 解压缩数据 (by gzip)
     *
     * @param data 需要解压缩的数据
     * @return 解压缩后的数据
     * @throws Exception IO异常
     */
    public static byte[] decompress(byte[] data) throws Exception {

        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;
        GZIPInputStream gzipStream = null;

        try {
            bis = new ByteArrayInputStream(data);
            bos = new ByteArrayOutputStream();
            // The GZIPInputStream constructor reads the header at once. Data that is not GZIP
            // fails here with ZipException, and an empty array fails with EOFException.
            gzipStream = new GZIPInputStream(bis);

            byte[] buf = new byte[BUFFER_SIZE];
            int len;

            // Reads inflated bytes until the end of the stream, so the output grows with the full
            // decompressed size.
            while ((len = gzipStream.read(buf, 0, BUFFER_SIZE)) != -1) {
                bos.write(buf, 0, len);
            }

            byte[] resultData = bos.toByteArray();
            bos.flush();

            return resultData;
        } finally {

            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable ignored) {
                }
            }

            if (gzipStream != null) {
                try {
                    gzipStream.close();
                } catch (Throwable ignored) {
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
