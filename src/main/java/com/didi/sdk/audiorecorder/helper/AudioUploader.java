package com.didi.sdk.audiorecorder.helper;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.db.RecordDaoUtils;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didi.sdk.audiorecorder.net.UploadAudioService;
import com.didi.sdk.audiorecorder.net.UploadService;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uploads recorded slices, each kept in the record database until its upload succeeds: a
 * driver's (client type 1) with its ticket to the driver upload, others to the passenger upload,
 * or through the business's own upload service when it has one. A success deletes the file and
 * its row; a failure counts a retry, and a slice past the business's retry limit, or whose file
 * is gone, is dropped.
 */
public class AudioUploader {

    private static final String TAG = "AudioUploader -> ";
    /** The slice's file is gone. */
    public static final int STATUS_FILE_MISSING = -2;
    /** The request failed (no reply). */
    public static final int STATUS_NETWORK_ERROR = -1;
    /** The slice was tried the business's most times. */
    public static final int STATUS_RETRY_EXCEEDED = -3;
    /** os_type of the upload: Android. */
    private static final int OS_TYPE_ANDROID = 2;

    public interface UploadListener {
        /** @param status the server's errno, or one of the STATUS_ codes */
        void onFail(RecordResult recordResult, int status, Throwable th);

        void onSuccess(RecordResult recordResult);
    }

    private final Context mContext;
    private final Set<Long> mUploading = new HashSet<>();
    private volatile UploadListener mUploadListener;

    public AudioUploader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setUploadListener(UploadListener listener) {
        mUploadListener = listener;
    }

    /** Uploads every slice still kept in the database. */
    public void resumeTasks(AudioRecordContext recordContext) {
        List<RecordResult> pending = RecordDaoUtils.getAll(mContext);
        if (pending == null) {
            return;
        }
        for (RecordResult result : pending) {
            upload(result, recordContext);
        }
    }

    /** Keeps the slice and uploads it (once at a time per slice). */
    public void upload(final RecordResult result, AudioRecordContext recordContext) {
        synchronized (mUploading) {
            if (!mUploading.add(result.getStartRecordTime())) {
                return;
            }
        }
        File file = TextUtils.isEmpty(result.getAudioFilePath()) ? null : new File(result.getAudioFilePath());
        if (file == null || !file.isFile()) {
            drop(result, false);
            fail(result, STATUS_FILE_MISSING, null);
            return;
        }
        int maxRetry = recordContext != null ? recordContext.getMaxUploadRetryCount() : 0;
        if (maxRetry > 0 && result.getUploadRetryCount() >= maxRetry) {
            drop(result, true);
            fail(result, STATUS_RETRY_EXCEEDED, null);
            return;
        }
        UploadService own = recordContext != null ? recordContext.getUploadService() : null;
        if (own != null) {
            own.post(result.getUploadUrl(), params(result, recordContext), new UploadService.Callback() {
                @Override
                public void onSuccess(UploadResponse response) {
                    onReply(result, response);
                }

                @Override
                public void onFailed() {
                    onError(result, null);
                }
            });
            return;
        }
        RpcService.Callback<UploadResponse> callback = new RpcService.Callback<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                onReply(result, response);
            }

            @Override
            public void onFailure(IOException e) {
                onError(result, e);
            }
        };
        UploadAudioService service = new RpcServiceFactory(mContext).newRpcService(UploadAudioService.class, result.getUploadUrl());
        Map<String, Object> common = recordContext != null ? recordContext.getCommonParams() : new HashMap<String, Object>();
        String appVersion = common.get("app_version") == null ? null : String.valueOf(common.get("app_version"));
        String accessKeyId = common.get("access_key_id") == null ? null : String.valueOf(common.get("access_key_id"));
        String productId = recordContext != null ? recordContext.getProductId() : result.getBusinessId();
        if (result.getClientType() == 1) {
            service.driverUpload(result.getToken(), result.getOrderIds(), result.getUtcOffsetInMinutes(), file,
                    result.getFileSizeInBytes(), result.getVoiceLenInSeconds(),
                    String.valueOf(result.getStartRecordTime()), String.valueOf(result.getFinishRecordTime()),
                    result.getCaller(), result.getBusinessId(), result.getExtraJson(), result.getSignKey(), null,
                    productId, null, null, OS_TYPE_ANDROID, appVersion, accessKeyId, callback);
        } else {
            service.passengerUpload(result.getToken(), result.getOrderIds(), result.getUtcOffsetInMinutes(), file,
                    result.getFileSizeInBytes(), result.getVoiceLenInSeconds(),
                    String.valueOf(result.getStartRecordTime()), String.valueOf(result.getFinishRecordTime()),
                    result.getLanguage(), result.getCaller(), result.getBusinessId(), result.getExtraJson(),
                    result.getSignKey(), productId, null, null, OS_TYPE_ANDROID, appVersion, accessKeyId, callback);
        }
    }

    private Map<String, Object> params(RecordResult result, AudioRecordContext recordContext) {
        Map<String, Object> params = new HashMap<>(recordContext.getCommonParams());
        params.put(result.getClientType() == 1 ? "ticket" : "token", result.getToken());
        params.put(result.getClientType() == 1 ? "oids" : "oid", result.getOrderIds());
        params.put("utc_offset", result.getUtcOffsetInMinutes());
        params.put("voice_file", new File(result.getAudioFilePath()));
        params.put("file_size", result.getFileSizeInBytes());
        params.put("voice_length", result.getVoiceLenInSeconds());
        params.put("start_time", String.valueOf(result.getStartRecordTime()));
        params.put("end_time", String.valueOf(result.getFinishRecordTime()));
        params.put("caller", result.getCaller());
        params.put("business_id", result.getBusinessId());
        params.put("extra_info", result.getExtraJson());
        params.put("lang", result.getLanguage());
        return params;
    }

    private void onReply(RecordResult result, UploadResponse response) {
        if (response != null && response.errno == 0) {
            drop(result, true);
            UploadListener listener = mUploadListener;
            if (listener != null) {
                listener.onSuccess(result);
            }
        } else {
            retryLater(result);
            fail(result, response != null ? response.errno : STATUS_NETWORK_ERROR, null);
        }
    }

    private void onError(RecordResult result, Throwable th) {
        retryLater(result);
        fail(result, STATUS_NETWORK_ERROR, th);
    }

    private void retryLater(RecordResult result) {
        result.setUploadRetryCount(result.getUploadRetryCount() + 1);
        RecordDaoUtils.update(mContext, result);
        done(result);
    }

    private void drop(RecordResult result, boolean deleteFile) {
        if (deleteFile && !TextUtils.isEmpty(result.getAudioFilePath())) {
            new File(result.getAudioFilePath()).delete();
        }
        RecordDaoUtils.del(mContext, result.getStartRecordTime());
        done(result);
    }

    private void done(RecordResult result) {
        synchronized (mUploading) {
            mUploading.remove(result.getStartRecordTime());
        }
    }

    private void fail(RecordResult result, int status, Throwable th) {
        LogUtil.log(TAG, "upload failed, status = " + status + ", " + result);
        UploadListener listener = mUploadListener;
        if (listener != null) {
            listener.onFail(result, status, th);
        }
    }
}
