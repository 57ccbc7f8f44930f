package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.os.Handler;

import com.didi.vdr.Config;
import com.didi.vdr.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the VDR trace records that DBHandler keeps to the trace server.
 * <p>
 * VDRTraceManager starts it with an interval when tracing starts and stops it when tracing stops;
 * DBHandler calls {@link #tryUpload} after each insert. A batch goes out when the oldest unsent
 * record is at least one interval old, or when the table holds {@link #UPLOAD_THRESHOLD} records.
 * A batch is taken out of the database (newest first, {@link #BATCH_SIZE} at most), packed with
 * DBHandler.buildTraceBytes and posted; if the post fails the records go back into the database
 * and no new try is made for {@link #RETRY_AFTER_FAIL_MS}. Work runs on the handler that
 * VDRTraceManager hands over (the trace thread), or inline when there is none.
 */
public class UploadManager {

    /** Records taken out of the database for one post. */
    static final int BATCH_SIZE = 2000;
    /** Record count that triggers a post before the interval is over. */
    static final long UPLOAD_THRESHOLD = 5000L;
    /** Pause after a failed post. */
    static final long RETRY_AFTER_FAIL_MS = 10 * 60 * 1000L;

    static volatile UploadManager sInstance;

    /** Posts one packed batch; true when the server took it. */
    interface Sender {
        boolean send(byte[] body);
    }

    private final Context context;
    private Handler handler;
    private volatile boolean running;
    private volatile long intervalMs;
    private boolean uploading;
    Sender sender = new HttpSender(Config.vdrTraceUploadUrl);

    private final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            tryUpload();
            Handler h = handler;
            if (running && h != null && intervalMs > 0) {
                h.postDelayed(this, intervalMs);
            }
        }
    };

    public static UploadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadManager(context);
                }
            }
        }
        return sInstance;
    }

    UploadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Starts uploading: a check now and then every intervalMs, plus the checks after inserts. */
    public void startUpload(long intervalMs) {
        this.intervalMs = intervalMs;
        running = true;
        Handler h = handler;
        if (h != null) {
            h.removeCallbacks(periodicTask);
            h.post(periodicTask);
        }
    }

    /** Stops the periodic checks; records stay in the database for the next start. */
    public void stopUpload() {
        running = false;
        Handler h = handler;
        if (h != null) {
            h.removeCallbacks(periodicTask);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Posts a batch if one is due (see the class comment); does nothing while stopped. */
    public void tryUpload() {
        if (!running || !isDue()) {
            return;
        }
        Handler h = handler;
        if (h != null) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    uploadBatch();
                }
            });
        } else {
            uploadBatch();
        }
    }

    boolean isDue() {
        long now = System.currentTimeMillis();
        VDRTraceManager trace = VDRTraceManager.getInstance();
        long lastFail = trace.getLastUploadFailTime();
        if (lastFail > 0 && now - lastFail < RETRY_AFTER_FAIL_MS) {
            return false;
        }
        long count = DBHandler.getInstance(context).getRecordCount();
        if (count <= 0) {
            return false;
        }
        if (count >= UPLOAD_THRESHOLD) {
            return true;
        }
        long earliest = trace.getEarliestInsertTime();
        return earliest > 0 && intervalMs > 0 && now - earliest >= intervalMs;
    }

    void uploadBatch() {
        synchronized (this) {
            if (uploading) {
                return;
            }
            uploading = true;
        }
        try {
            DBHandler db = DBHandler.getInstance(context);
            ArrayList<DBHandler.DataWrapper> records = db.queryRecentRecords(BATCH_SIZE);
            if (records == null || records.isEmpty()) {
                return;
            }
            boolean ok;
            try {
                byte[] body = db.buildTraceBytes(records);
                ok = body != null && sender.send(body);
            } catch (RuntimeException e) {
                LogHelper.getInstance().logError("vdr trace upload fail:" + e);
                ok = false;
            }
            VDRTraceManager trace = VDRTraceManager.getInstance();
            if (ok) {
                trace.setLastUploadFailTime(0);
                if (db.getRecordCount() <= 0) {
                    // Everything went out: the next record starts a new interval.
                    trace.setEarliestInsertTime(0);
                }
            } else {
                trace.setLastUploadFailTime(System.currentTimeMillis());
                db.insertRecords(records);
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("vdr trace upload fail:" + e);
        } finally {
            synchronized (this) {
                uploading = false;
            }
        }
    }

    /** Posts the packed trace as a protobuf body. */
    static final class HttpSender implements Sender {
        private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
        private final String url;
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        HttpSender(String url) {
            this.url = url;
        }

        @Override
        public boolean send(byte[] body) {
            if (url == null || url.isEmpty()) {
                return false;
            }
            Request request = new Request.Builder().url(url).post(RequestBody.create(PROTOBUF, body)).build();
            try (Response response = client.newCall(request).execute()) {
                return response.isSuccessful();
            } catch (IOException e) {
                return false;
            }
        }
    }
}
