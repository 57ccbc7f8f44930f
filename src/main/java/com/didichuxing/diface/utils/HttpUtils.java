package com.didichuxing.diface.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.IOUtils;
import com.didichuxing.diface.core.DiFaceFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Where the face SDK's requests go: the security gateway's common path on the SDK's host.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * The gateway's base, to which a requester's @Path adds the API's name.
     */
    public static String getBaseUrl() {
        return HttpUtil.BASE_URL + HttpUtil.RISK_GATEWAY_PATH;
    }

    /**
     * The report service's URL for a report API: on the running check's host when it names one
     * (as its session id request does), else on the SDK's.
     */
    public static String getReportUrl(String api) {
        return getApiUrl(api) + "?apiVersion=" + HttpUtil.API_VERSION;
    }

    /**
     * The gateway URL of an API, on the running check's host when it names one, else on the
     * SDK's; the request's parameters go after it.
     */
    public static String getApiUrl(String api) {
        String host = DiFaceFacade.getInstance().getHost();
        if (TextUtils.isEmpty(host)) {
            host = HttpUtil.BASE_URL;
        } else if (host.charAt(host.length() - 1) != '/') {
            host = host + '/';
        }
        return host + HttpUtil.RISK_GATEWAY_PATH + api;
    }

    /** Told on the main thread whether a download and its unzip both went through. */
    public interface IDownloadUnzipListener {
        void onFinish(boolean success);
    }

    /**
     * Downloads url into zipFile off the main thread and unzips it into zipFile's folder (an entry
     * that would land outside it fails the unzip); the listener hears the outcome.
     */
    public static void downloadAndUnzip(Context context, final String url, final File zipFile,
                                        final IDownloadUnzipListener listener) {
        final Handler main = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    download(url, zipFile);
                    unzip(zipFile, zipFile.getParentFile());
                    ok = true;
                } catch (IOException e) {
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(success);
                    }
                });
            }
        }, "diface-model-download").start();
    }

    private static void download(String url, File toFile) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(toFile)) {
                IOUtils.copy(in, out);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void unzip(File zipFile, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    IOUtils.copy(zip, out);
                }
            }
        }
    }
}
