package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Sends the trace store's records to the trace server. DBHandler asks after each insert
 * ({@link #checkUpload}); a batch is due when the trace uploads at once (TraceManager), when the
 * store holds the Apollo amount of records, or when its oldest record (TraceManager's start time)
 * is one Apollo interval old, and while fewer than the Apollo count of batches went out today
 * (ApolloProxy.getUploadParams). A batch takes up to that amount of the newest records out of the
 * store, packed as TraceData; if the post fails they go back in. Work runs on the trace thread
 * that TraceManager hands over.
 */
public class UploadManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile UploadManager instance;

    /** Posts one packed batch; true when the server took it. */
    interface Sender {
        boolean send(byte[] body);
    }

    private final Context context;
    private Handler handler;
    private boolean uploading;
    private String day = "";
    private long sentToday;
    Sender sender = new HttpSender();

    private UploadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Posts a batch to the trace thread if one is due. */
    public void checkUpload() {
        final Handler h = handler;
        if (h == null) {
            return;
        }
        final long[] params = ApolloProxy.getInstance().getUploadParams();
        if (!isDue(params)) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                upload((int) params[1]);
            }
        });
    }

    private synchronized boolean isDue(long[] params) {
        if (uploading) {
            return false;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            day = today;
            sentToday = 0;
        }
        if (sentToday >= params[2]) {
            return false;
        }
        TraceManager manager = TraceManager.getInstance(context);
        long startTime = manager.getStartTime();
        return manager.isUploadImmediately()
                || DBHandler.getInstance(context).getRecordCount() >= params[1]
                || (startTime > 0 && System.currentTimeMillis() - startTime >= params[0]);
    }

    private void upload(int amount) {
        synchronized (this) {
            if (uploading) {
                return;
            }
            uploading = true;
        }
        try {
            DBHandler db = DBHandler.getInstance(context);
            ArrayList<DBHandler.DataWraper> records = db.popRecent(amount);
            if (records == null || records.isEmpty()) {
                return;
            }
            byte[] body = db.buildTraceData(records);
            if (body != null && sender.send(body)) {
                synchronized (this) {
                    sentToday++;
                }
                // The next insert starts a new interval.
                TraceManager.getInstance(context).setStartTime(0);
                LogHelper.writeLog("trace upload ok, records " + records.size());
            } else {
                db.insertBatch(records);
                LogHelper.writeLog("trace upload failed, records kept " + records.size());
            }
        } finally {
            synchronized (this) {
                uploading = false;
            }
        }
    }

    /**
     * Posts the packed trace as a protobuf body to the trace server, whose address is the setting
     * tracesdk.upload.url (this machine by default: the server can't be had here).
     */
    static final class HttpSender implements Sender {
        @Override
        public boolean send(byte[] body) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(System.getProperty("tracesdk.upload.url", "http://localhost:8080/tracesdk/upload"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-protobuf");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
                int code = connection.getResponseCode();
                return code >= 200 && code < 300;
            } catch (IOException | RuntimeException e) {
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
