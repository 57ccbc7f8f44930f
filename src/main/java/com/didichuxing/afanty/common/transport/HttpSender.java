/*
 * Uploads a file as the raw body of an HTTP POST. It returns the response text on HTTP 200, and an
 * empty string for any other status, a missing file or an exception.
 */
package com.didichuxing.afanty.common.transport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpSender {

    public static String postFile(String url, File file, Map<String, String> headers) {
        // A null, missing or zero-length file is rejected before any connection is opened.
        if (file == null || !file.exists() || file.length() <= 0) {
            return "";
        }
        String result = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        InputStream respIs = null;
        BufferedReader br = null;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            // Chunked mode streams the body in 1024-byte chunks instead of buffering the whole
            // file to compute a Content-Length.
            conn.setChunkedStreamingMode(1024);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The connect and read timeouts are both 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    // Headers with null values are skipped.
                    if (value != null) {
                        conn.setRequestProperty(key, value);
                    }
                }
            }
            os = conn.getOutputStream();
            is = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int count;
            while ((count = is.read(buf)) != -1) {
                os.write(buf, 0, count);
            }
            os.flush();
            // getResponseCode completes the request and waits for the status; only a 200 reads a
            // body, and other codes leave result empty.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                StringBuilder respSb = new StringBuilder();
                respIs = conn.getInputStream();
                br = new BufferedReader(new InputStreamReader(respIs, "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine strips line endings, so each line gets a newline back; a body
                    // without a trailing newline still ends with one.
                    respSb.append(line).append("\n");
                }
                result = respSb.toString();
            }
        } catch (Exception ignore) {
            // Errors are printed and swallowed, so result stays empty unless the whole body was
            // read.
            ignore.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so one failing close does not skip the rest.
            if (conn != null) {
                conn.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (respIs != null) {
                try {
                    respIs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
