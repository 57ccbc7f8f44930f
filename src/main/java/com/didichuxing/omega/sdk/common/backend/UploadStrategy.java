package com.didichuxing.omega.sdk.common.backend;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.EventsRecord;
import com.didichuxing.omega.sdk.common.utils.OLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends Omega's records to the upload server ({@link OmegaConfig#UPLOAD_URL}), which can't be
 * had here: a packed record is posted as gzipped JSON; anything but a 200 answer is a failure.
 */
public class UploadStrategy {

    /** Posts the packed record; {@code key} names the batch it came from, for the log. */
    public static void sendRecord(EventsRecord record, byte[] packed, String key) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(OmegaConfig.UPLOAD_URL).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setFixedLengthStreamingMode(packed.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(packed);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload of " + key + " answered " + code);
            }
            OLog.i("uploaded " + key + ": " + record.getEvents().size() + " events");
        } finally {
            conn.disconnect();
        }
    }
}
