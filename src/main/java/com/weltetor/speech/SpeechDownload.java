package com.weltetor.speech;

import android.content.Context;

import com.weltetor.speech.download.CallBack;
import com.weltetor.speech.download.DownloadError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

/**
 * Downloads a speech resource pack to a given path on its own thread, and checks it against the
 * announced size and md5 before reporting it.
 */
public class SpeechDownload {

    public final Context context;

    public SpeechDownload(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Fetches url into path and reports to callBack: onSuccess(path, url), or b with the failure.
     * A size that is not a number is not checked.
     */
    public void i(final String url, final String md5, final String path, final String fileSize, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                try {
                    long expected = parseSize(fileSize);
                    String digest = fetch(url, file, expected, callBack);
                    if ((expected >= 0 && file.length() != expected) || !digest.equalsIgnoreCase(md5)) {
                        file.delete();
                        callBack.b(new IOException("check failed: " + file.length() + " bytes, md5 " + digest),
                                DownloadError.CHECK_ERROR);
                        return;
                    }
                    callBack.onSuccess(path, url);
                } catch (Exception e) {
                    file.delete();
                    callBack.b(e, DownloadError.NETWORK_ERROR);
                }
            }
        }, "speech-download").start();
    }

    private static long parseSize(String fileSize) {
        try {
            return Long.parseLong(fileSize.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Writes the URL's content to file and returns its md5 in hex. */
    private static String fetch(String url, File file, long size, CallBack callBack) throws Exception {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                digest.update(buffer, 0, read);
                total += read;
                callBack.a(total, size);
            }
        }
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
