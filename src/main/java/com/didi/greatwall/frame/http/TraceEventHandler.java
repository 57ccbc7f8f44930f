/*
 * Collects trace events as maps in a shared in-memory list and uploads them as one JSON string to
 * the trace endpoint through an RPC service. addTraceWithTime stamps each event with the current
 * time and the device fields that initCommonParams fills, so those fields are missing until init
 * runs. Failed uploads are retried, and once the retries run out the string is written to a file
 * in the cache directory, which uploadTraceFile later reads back and sends. Strings with five or
 * fewer non-blank characters are never sent.
 */
package com.didi.greatwall.frame.http;

import android.content.Context;

import com.didi.greatwall.util.log.GLogger;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceEventHandler {

    public static GLogger LOGGER = GLogger.createDefault();
    /**
     * Shared by every upload in flight rather than kept per trace. It is reset to 0 after an
     * accepted response or once a trace has been written to file.
     */
    public static int retryCount;
    /**
     * The oldest entries sit at the front. The list itself is the lock object for every access
     * except trimCache, which relies on its callers holding that lock.
     */
    public static List<Map<String, Object>> cache = new LinkedList<>();
    public static Map<String, Object> mCommonParams = new HashMap<>();

    public static GLogger getLogger() {
        return LOGGER;
    }

    public static void sendTrace(Context context, String traceStr) {
        upload(context, traceStr);
    }

    public static final int MAX_CACHE_SIZE = 100;

    public static void addTraces(List<Map<String, Object>> traces) {
        synchronized (cache) {
            cache.addAll(traces);
        }
    }

    public static void addTrace(Map<String, Object> trace) {
        synchronized (cache) {
            trimCache();
            cache.add(trace);
        }
    }

    public static void trimCache() {
        // Drops one oldest entry, and only when the list is already larger than MAX_CACHE_SIZE. It
        // takes no lock, so it must be called with the cache monitor held.
        if (cache.size() > MAX_CACHE_SIZE) cache.remove(0);
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }


    public static void initCommonParams(Context context) {
        mCommonParams.put("model", WsgSecInfo.getModel());
        mCommonParams.put("brand", WsgSecInfo.getBrand());
        mCommonParams.put("sysVer", WsgSecInfo.getOsVersion(context));
        mCommonParams.put("sdkVer", "2.0.8.37");
        mCommonParams.put("appVer", WsgSecInfo.getAppVersion(context));
        mCommonParams.put("appPac", WsgSecInfo.getPackageName(context));
        mCommonParams.put("ddfp", SystemUtil.getIMEI());
    }

    public static void addTraceWithTime(Map<String, Object> data) {
        // The caller's map is changed in place. Common fields are merged after the time, so a
        // caller key that matches one, such as model, is overwritten by the common value.
        data.put("time", System.currentTimeMillis());
        data.putAll(mCommonParams);
        synchronized (cache) {
            trimCache();
            cache.add(data);
        }
    }

    public static void uploadTraceFile(Context context) {
        File cacheDir = context.getCacheDir();
        File traceFile = new File(cacheDir, "great_wall_trace.data");
        if (!traceFile.exists()) {
            LOGGER.logWarn("trace not exist ," + "file = " + traceFile.getAbsolutePath());
            return;
        }
        LOGGER.logInfo("upload trace file = " + traceFile.getAbsolutePath());
        int len = -1;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(traceFile)));
            String line;
            String value = "";
            // Lines are joined without line breaks into a single string.
            while ((line = br.readLine()) != null) {
                value += line;
            }
            // The file is deleted before the upload starts, so a new failure writes a fresh copy
            // through retry instead of leaving the old one behind.
            traceFile.delete();
            String traceStr = value;
            len = value.trim().length();
            if (len > 5) {
                upload(context, traceStr);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // len stays -1 if reading threw, so a file that could not be read, or that held too
            // little text, is removed as well.
            if (len <= 5) {
                traceFile.delete();
            }
        }
    }

    public static void uploadCachedTraces(Context context) {
        List<Map<String, Object>> cachedTraces;
        synchronized (cache) {
            // Copying and clearing under one lock means events added meanwhile go into the next
            // batch. An empty cache serializes to "[]", which upload skips.
            cachedTraces = new ArrayList<>(cache);
            clearCache();
        }
        String baseTrace = new Gson().toJson(cachedTraces);
        upload(context, baseTrace);
    }

    public static void upload(final Context context, final String trace) {
        // Example: "[]" trims to 2 characters and is dropped without a request.
        if (trace == null || trace.trim().length() <= 5) {
            return;
        }
        // A new RPC service is built for each upload, bound to GreatWallHttp.TRACE_URL rather than
        // the gateway URL from HttpUtils.
        GreatWallHttp.GreatWallRequest requester = new RpcServiceFactory(context).newRpcService(GreatWallHttp.GreatWallRequest.class, GreatWallHttp.TRACE_URL);
        LOGGER.logInfo("upload trace str = " + trace);
        requester.uploadTrace(trace, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                getLogger().logInfo("trace success,value = " + response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int apiCode = responseJson.optInt("apiCode");
                    JSONObject data = responseJson.optJSONObject("data");
                    // An upload counts as accepted only with apiCode 200 and data.code 100000. A
                    // missing field reads as 0 through optInt and leads to a retry.
                    if (apiCode != 200 || data == null || data.optInt("code") != 100000) {
                        retry(trace);
                    } else {
                        retryCount = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    retry(trace);
                }
            }

            // 最多重试 3 次，之后写入缓存文件
            private void retry(String trace) {
                // Because of the post-increment, the counter values 0, 1 and 2 each resend. A
                // trace therefore gets its first try plus three resends, and the fourth failure
                // writes it to file and resets the counter.
                if (retryCount++ < 3) {
                    sendTrace(context, trace);
                } else {
                    retryCount = 0;
                    if (trace == null || trace.isEmpty()) {
                        return;
                    }
                    FileWriter writer = null;
                    File cacheDir = context.getCacheDir();
                    File file = new File(cacheDir, "great_wall_trace.data");
                    try {
                        // FileWriter without append replaces any earlier content, so the file
                        // keeps only the latest trace that gave up.
                        writer = new FileWriter(file);
                        writer.write(trace, 0, trace.length());
                        writer.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network failures take the same retry path as rejected responses. A null
                // exception is logged with an empty message.
                getLogger().logWarn("trace fail," + "exception = " + (e == null ? "" : e.getMessage()));
                retry(trace);
            }
        });
    }
}
