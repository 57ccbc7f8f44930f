package com.didichuxing.omega.sdk.crash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One multipart/form-data POST: form fields and files are streamed as they are added, and
 * finish() ends the body and returns the server's answer (an IOException for a status other than 200).
 */
public class MultipartUtility {
    private static final String LINE = "\r\n";
    private final String boundary = "----omega" + UUID.randomUUID().toString().replace("-", "");
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MultipartUtility(String requestUrl) throws IOException {
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        out = connection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE
                + "Content-Type: text/plain; charset=UTF-8" + LINE + LINE
                + value + LINE);
    }

    public void addFilePart(String fieldName, File file) throws IOException {
        write("--" + boundary + LINE
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"" + LINE
                + "Content-Type: application/octet-stream" + LINE + LINE);
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        write(LINE);
    }

    public String finish() throws IOException {
        try {
            try {
                write("--" + boundary + "--" + LINE);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned status " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
