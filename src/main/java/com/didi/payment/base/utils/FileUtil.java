/*
 * Stream helpers for reading a whole file as bytes, Base64 text, UTF-8 text or newline-joined
 * lines. Each reader uses closeQuietly to close streams, printing close errors rather than
 * throwing them. Each reader also has its own failure value: an empty array, null or an empty
 * string.
 */
package com.didi.payment.base.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 10 × 1024 = 10240 bytes per read call.
     */
    public static final int BUFFER_SIZE = 10 * 1024;// 1024 = 1KB

    public static final int END_OF_STREAM = -1;

    public static String encodeFileToBase64(final File file) {
        final byte[] raw = readFileBytes(file);
        // An unreadable or empty file makes readFileBytes return an empty array, which maps to
        // null here. Base64.URL_SAFE without NO_WRAP also keeps padding and line breaks in the
        // output.
        if (null != raw && raw.length > 0) {
            return Base64.encodeToString(raw, Base64.URL_SAFE);
        }
        return null;
    }

    public static void closeQuietly(final Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] readFileBytes(final File file) {
        InputStream inputStream = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n = 0;
            while (END_OF_STREAM != (n = inputStream.read(buffer))) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        } catch (IOException e) {
            // I/O failures yield an empty array rather than null, so a failed read looks the same
            // as an empty file.
            return new byte[0];
        } finally {
            closeQuietly(inputStream);
            closeQuietly(output);
        }
    }

    public static String readFileUtf8(final File file) {
        // Missing, null or unreadable files return null before any stream is opened; later
        // exceptions also leave the result null.
        if (null == file || !file.exists() || !file.canRead()) {
            return null;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream output = null;
        String resultStr = null;

        try {
            output = new ByteArrayOutputStream();
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n = 0;
            while (END_OF_STREAM != (n = inputStream.read(buffer))) {
                output.write(buffer, 0, n);
            }
            resultStr = output.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return resultStr;
    }

    public static String readFileLines(final File file) {
        BufferedReader reader = null;
        try {
            // FileReader decodes with the platform default charset, unlike readFileUtf8.
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            StringBuilder result = new StringBuilder();
            while ((tempString = reader.readLine()) != null) {
                // Every line, including the last, is followed by "\n"; an IOException discards the
                // text and returns "" instead.
                result.append(tempString).append("\n");
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return "";
    }
}
