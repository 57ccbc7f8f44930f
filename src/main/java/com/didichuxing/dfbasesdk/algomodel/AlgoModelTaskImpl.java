package com.didichuxing.dfbasesdk.algomodel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * One model task of the face SDKs: makes sure the algorithm model of a type is on the device in
 * the version the model config server names, and hands its path to the callback.
 * <p>
 * The task posts its params (JSON) to the config URL (the fallback URL when that fails) and reads
 * a face server reply whose result names the model's version, file URL and MD5 (or, for a type
 * with no file, its channel value). A model already kept in that version is used as it is;
 * otherwise the file is downloaded, checked and kept under files/algomodel. Events on the way
 * ({@link Callback#onEvent}): 10 no local model, so the config decides; 13 the config can't be
 * had; 22 the download failed; 100 done ("使用缓存模型" when the kept model is used). A device
 * short of memory gets {@link Callback#onLowMemory} and no work. The callbacks run on the main
 * thread, in the order the task meets them.
 */
public class AlgoModelTaskImpl {

    public static final int EVENT_NEED_CONFIG = 10;
    public static final int EVENT_CONFIG_ERROR = 13;
    public static final int EVENT_DOWNLOAD_ERROR = 22;
    public static final int EVENT_DONE = 100;
    public static final String CACHED_MODEL = "使用缓存模型";
    static final String PARTIAL_SUFFIX = ".part";

    public static class Params {
        public int modelType;
        public String sdkVersion;
        /** 0: the SDK waits for the model; 1: fetched ahead of use. */
        public int taskMode;
        public String modelVersion;
        public String modelName;
    }

    public interface Callback {
        void onSuccess(int modelType, String path);

        void onLowMemory(int modelType);

        void onFail(int modelType);

        void onEvent(int modelType, int errorCode, String message);
    }

    /** The config server's result. */
    public static class ModelConfig {
        public String modelVersion;
        public String url;
        public String md5;
        public String channel;
    }

    private final Context context;
    private final Params params;
    private final Callback callback;

    public AlgoModelTaskImpl(Context context, Params params, Callback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.params = params;
        this.callback = callback;
    }

    static File modelDir(Context context) {
        return new File(context.getFilesDir(), "algomodel");
    }

    /** Where the model of this type is kept in the given version. */
    public File modelFile(String version) {
        return new File(modelDir(context), params.modelType + "_" + params.modelName + "_" + version);
    }

    void run(String configUrl, String fallbackUrl) {
        int type = params.modelType;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        if (memory.lowMemory) {
            onMain(() -> callback.onLowMemory(type));
            return;
        }
        File kept = modelFile(params.modelVersion);
        if (!kept.isFile()) {
            event(EVENT_NEED_CONFIG, "no local model " + kept.getName());
        }
        ModelConfig config;
        try {
            config = fetchConfig(configUrl);
        } catch (IOException e) {
            try {
                config = fetchConfig(fallbackUrl);
            } catch (IOException fallbackError) {
                event(EVENT_CONFIG_ERROR, "config: " + e.getMessage() + "; fallback: " + fallbackError.getMessage());
                fail();
                return;
            }
        }
        if (TextUtils.isEmpty(config.url)) {
            event(EVENT_DONE, "channel " + config.channel);
            succeed(config.channel);
            return;
        }
        File target = modelFile(config.modelVersion);
        if (target.isFile()) {
            event(EVENT_DONE, CACHED_MODEL + " " + config.modelVersion);
            succeed(target.getPath());
            return;
        }
        try {
            download(config, target);
        } catch (IOException e) {
            event(EVENT_DOWNLOAD_ERROR, "download: " + e.getMessage());
            fail();
            return;
        }
        event(EVENT_DONE, "downloaded " + config.modelVersion);
        succeed(target.getPath());
    }

    private ModelConfig fetchConfig(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url");
        }
        Map<String, Object> body = new HashMap<>();
        body.put("modelType", params.modelType);
        body.put("modelVersion", params.modelVersion);
        body.put("modelName", params.modelName);
        body.put("sdkVersion", params.sdkVersion);
        body.put("taskMode", params.taskMode);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GsonUtils.toJsonCompat(body).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode());
            }
            String reply;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes);
                reply = bytes.toString("UTF-8");
            }
            NewBaseResult<ModelConfig> result = GsonUtils.fromJsonType(reply,
                    new TypeToken<NewBaseResult<ModelConfig>>() { }.getType());
            if (result == null || result.apiCode != NewBaseResult.API_SUCCESS || result.data == null
                    || result.data.code != NewBaseResult.BIZ_SUCCESS || result.data.result == null) {
                throw new IOException("config refused: " + reply);
            }
            return result.data.result;
        } finally {
            connection.disconnect();
        }
    }

    private void download(ModelConfig config, File target) throws IOException {
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File partial = new File(target.getPath() + PARTIAL_SUFFIX);
        HttpURLConnection connection = (HttpURLConnection) new URL(config.url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode());
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    md5.update(buffer, 0, n);
                    out.write(buffer, 0, n);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            if (!TextUtils.isEmpty(config.md5) && !config.md5.equalsIgnoreCase(hex.toString())) {
                throw new IOException("md5 " + hex + " is not " + config.md5);
            }
            if (!partial.renameTo(target)) {
                throw new IOException("cannot keep " + target);
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            partial.delete();
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private void event(int code, String message) {
        LogUtils.logInfo("model " + params.modelType + ": " + code + " " + message);
        onMain(() -> callback.onEvent(params.modelType, code, message));
    }

    private void succeed(String path) {
        onMain(() -> callback.onSuccess(params.modelType, path));
    }

    private void fail() {
        onMain(() -> callback.onFail(params.modelType));
    }

    /** Hands a callback to the main thread, where the SDKs' callbacks show their notices. */
    private void onMain(Runnable call) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
