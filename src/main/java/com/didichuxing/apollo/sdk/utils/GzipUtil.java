/*
 * Gzip-compresses byte arrays in memory and inflates gzip streams into strings. Each method closes
 * its gzip stream in a finally block and only logs a failed close, so that failure neither
 * replaces the returned value nor hides an earlier exception.
 */
package com.didichuxing.apollo.sdk.utils;

import com.didichuxing.apollo.sdk.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class GzipUtil {

    public static byte[] gzipCompress(byte[] bytes) throws Exception {
        GZIPOutputStream gzipOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(bytes);
            // make sure all bytes are flushed into output stream
            gzipOutputStream.finish();

            // finish() above has already written the gzip trailer, so these bytes form complete
            // gzip data even before close runs.
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (gzipOutputStream != null) {
                try {
                    // close gzip stream
                    gzipOutputStream.close();
                } catch (IOException e) {
                    LogUtils.log(e.getMessage());
                }
            }
        }
    }

    public static String gzipDecompressToString(InputStream inputStream) throws Exception {
        GZIPInputStream gzipInputStream = null;
        try {
            // The constructor reads the gzip header and throws if the stream is not gzip data.
            // Closing this wrapper later also closes the caller's inputStream. IOUtils.toString
            // decodes with the platform default charset.
            gzipInputStream = new GZIPInputStream(inputStream);
            // decompress stream
            return IOUtils.toString(gzipInputStream);
        } finally {
            if (gzipInputStream != null) {
                try {
                    // close gzip stream
                    gzipInputStream.close();
                } catch (IOException e) {
                    LogUtils.log(e.getMessage());
                }
            }
        }
    }

}
