package com.didi.sdk.audiorecorder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.audiorecorder.net.UploadService;

import java.util.HashMap;
import java.util.Map;

/**
 * What a business hands the recorder (as an SPI provider under its business alias): who records,
 * for which orders, where the files go, how they are sliced, expire and are uploaded. The members
 * with a body are the ones a business may leave as they are.
 */
public interface AudioRecordContext {

    @NonNull
    Context getAppContext();

    /** Folder of the recorded files. */
    @NonNull
    String getAudioCacheDir();

    /** Length of one file slice, in milliseconds. */
    int getAudioSegmentDuration();

    /** Age in milliseconds after which a recorded file is dropped unsent. */
    long getAudioExpiredDuration();

    String getSensitiveWordsUploadUrl();

    @Nullable
    String getExtraJson();

    @Nullable
    String getLanguage();

    @NonNull
    String getUploadUrl();

    int getUtcOffsetInMinutes();

    /** 1 for a driver (the ticket upload), otherwise a passenger. */
    int getClientType();

    /** The orders the recording belongs to. */
    String getOrderIds();

    String getUserToken();

    String getUserId();

    String getUserPhone();

    @NonNull
    String getCaller();

    @NonNull
    String getBusinessId();

    boolean speechDetectEnable();

    int getMaxUploadRetryCount();

    Logger getLogger();

    /** A business's own upload, or null for the recorder's. */
    @Nullable
    UploadService getUploadService();

    boolean debugable();

    boolean isBluetoothRecordEnable();

    default String getProductId() {
        return getBusinessId();
    }

    default String getNeedUploadOid() {
        return "";
    }

    default String getNeedUploadAsrOid() {
        return "";
    }

    default boolean isRealUpload() {
        return true;
    }

    default Map<String, Object> getCommonParams() {
        return new HashMap<>();
    }

    /** Smallest file, in KB, that is worth uploading. */
    default int getLeastRecordSize() {
        return 0;
    }

    /** Storage sizes in MB: the most the files may take, the room kept free and how much a clean-up frees. */
    default int getStorageTotalSize() {
        return 0;
    }

    default int getStorageBufferSize() {
        return 0;
    }

    default int getStorageClearSize() {
        return 0;
    }

    default boolean isNeedCacheAsr() {
        return false;
    }

    default boolean isDisableComplete() {
        return false;
    }

    interface Logger {
        void log(String msg);

        void log(String msg, Throwable throwable);
    }
}
