/*
 * Collects log records in memory and uploads them in batches. The constructor starts a
 * single-thread scheduler that runs uploadLogs every 5 seconds. Each run serialises the pending
 * list to JSON with Gson, posts it through the inherited HttpPost_Async, and clears the list.
 * addLog, uploadLogs and setSessionId lock on the instance, so the list is not changed while it is
 * being serialised or cleared. stop shuts the scheduler down.
 */
package com.didichuxing.mlcp.drtc.utils;

import com.didichuxing.mlcp.drtc.models.LogModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Logger extends HttpUtils {
    public static final String TAG = "DRTC-SDK-Android-Logger";
    public static final String UPLOAD_URL_FORMAT = "https://%s/gateway/drtc/sys/sdkUploadBatch";

    public static Logger instance;
    public final String host;
    public String sessionId;
    public String remark = "";

    public final ScheduledExecutorService scheduler;
    public final List<LogModel> pendingLogs = new ArrayList<>();

    /**
     * The first call creates the instance with a fixed host, and later calls return that same
     * object.
     */
    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger("api.example");
        }
        return instance;
    }

    public Logger(String host) {
        this.host = host;
        // A random UUID string is 36 characters long. Keeping only the first 31 drops its last 5
        // hex digits.
        this.sessionId = UUID.randomUUID().toString().substring(0, 31);
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, each run starts 5 seconds after the previous one ends. The first run
        // starts 5 seconds after construction.
        scheduler.scheduleWithFixedDelay(this::uploadLogs, 5, 5, TimeUnit.SECONDS);
    }

    public void addLog(String userId, String taskId, String logContext, int statusCode, int errorNo) {
        synchronized (this) {
            // Each record is stamped with the session id that is current when it is added.
            pendingLogs.add(LogModel.create(userId, taskId, sessionId).setLogContext(logContext, statusCode, errorNo));
        }
    }

    public void uploadLogs() {
        if (pendingLogs.size() > 0) {
            synchronized (this) {
                Gson gson = new Gson();
                // The whole list is serialised under the lock. It is cleared as soon as the
                // request is queued, whatever the outcome, so a batch that fails is not sent
                // again.
                String postBody = gson.toJson(pendingLogs);
                final String url = String.format(UPLOAD_URL_FORMAT, host);
                HttpPost_Async(url, postBody, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        new StringBuilder()
                                .append("Logger upload failed:")
                                .append(e.getMessage());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response is only closed, which releases the connection, and its body
                        // is not read.
                        response.close();
                    }
                });
                pendingLogs.clear();
            }
        }
    }

    public void setSessionId(String sessionId) {
        synchronized (this) {
            // Records not yet uploaded under the old session are dropped, so no batch mixes two
            // session ids.
            pendingLogs.clear();
            this.sessionId = sessionId;
        }
    }

    public void stop() {
        if (scheduler != null && !scheduler.isShutdown()) {
            // shutdown stops future runs, and a run already in progress may finish. Records still
            // pending are not uploaded.
            scheduler.shutdown();
        }
    }
}
