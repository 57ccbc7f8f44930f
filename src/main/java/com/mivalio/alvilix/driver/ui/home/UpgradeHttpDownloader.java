package com.mivalio.alvilix.driver.ui.home;

import android.content.Context;

import com.didichuxing.upgrade.e.f;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The upgrade check's requests: a GET read as text, a package written to a file. */
final class UpgradeHttpDownloader implements f.HttpDownloader {

    private static final int TIMEOUT_MS = 15000;

    UpgradeHttpDownloader(Context context) {
    }

    @Override
    public String get(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fetch(url, out);
        return out.toString("UTF-8");
    }

    @Override
    public void download(String url, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            fetch(url, out);
        }
    }

    private static void fetch(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
