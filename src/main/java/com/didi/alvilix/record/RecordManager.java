/*
 * Wraps the audio recorder library behind IAudioRecord as a lazily created singleton. A start
 * first checks the microphone permission, then builds and wires the library manager if needed,
 * pushes the current order id, and starts capture. Library callbacks come back through internal
 * listeners, which forward to the caller's listeners, log, and update recordStatus, and that
 * status is then passed to the status listener. Delayed start, stop and upload requests go through
 * a main-looper handler. resetRecord stops capture, drops the manager and clears pending messages,
 * so the next start builds the manager again.
 */
package com.didi.alvilix.record;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.AudioUploader;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.model.RecordResult;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录音封装类
 */
public class RecordManager implements IAudioRecord {
    public static final String TAG = "RecordManager";

    // 统一处理录音启动、停止
    public static final int MSG_START_RECORD = 1000;
    public static final int MSG_STOP_RECORD = 1001;
    // 录音文件上传
    public static final int MSG_UPLOAD_RECORD = 1003;

    public static final String ORDER_ID_KEY = "orderId";

    /**
     * Delay in milliseconds that startRecordDelay, stopRecordDelay and uploadRecordDelay use
     * whenever they get a negative value; startRecord also waits this long before restarting.
     */
    public static final int MSG_START_RECORD_DELAY = 1000;

    public static RecordManager instance;

    /**
     * Library manager. It is null until ensureRecordManager runs and again after resetRecord; the
     * wrapper methods that call into it check for null first and do nothing when it is absent.
     */
    public AudioRecordManager audioRecordManager;
    /**
     * Caller-supplied listeners. The internal listeners below read these fields at callback time,
     * so they can be set or replaced before or after the manager is created.
     */
    public AudioRecorder.OnMicSilenceListener micSilenceListener;
    public AudioRecorder.OnErrorListener errorListener;
    public AudioRecorder.RecordListener recordListener;

    /**
     * Runs on the main thread. Each case first removes other queued messages of the same kind, so
     * repeated delayed requests collapse into one: two startRecordDelay calls of 500 ms and 800 ms
     * start only once, at 500 ms, because the 800 ms message is removed.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    handler.removeMessages(MSG_START_RECORD);
                    startRecord();
                    break;
                case MSG_STOP_RECORD:
                    handler.removeMessages(MSG_STOP_RECORD);
                    stopRecord();
                    break;
                case MSG_UPLOAD_RECORD:
                    handler.removeMessages(MSG_UPLOAD_RECORD);
                    uploadRecord();
                    break;
                default:
                    break;
            }
        }
    };
    public AudioUploader.UploadListener uploadListener;
    public OnRecordStatusChangeListener statusChangeListener;
    /**
     * Last status passed to changeRecordStatus; it starts as 0, which is RecordStatus.STATUS_IDLE.
     */
    public int recordStatus;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    /**
     * The alias is read only when ensureRecordManager creates the manager, so setting it later
     * does not reach a manager that already exists.
     */
    public static void initConfig(final Context context, final String businessAlias) {
        PLog.info(TAG, "record init IConfig");
        RecordConfig.setConfig(new RecordConfig.IConfig() {
            @Override
            public WeakReference<Context> getContextRef() {
                return new WeakReference<Context>(context);
            }

            @Override
            public String getBusinessAlias() {
                return businessAlias;
            }
        });
    }

    @Override
    public int getRecordStatus() {
        return recordStatus;
    }

    @Override
    public void updateSpeechDetectParams(long oid) {
        try {
            PLog.info(TAG, "updateSpeechDetectParams oid = " + oid);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ORDER_ID_KEY, oid);
            if (audioRecordManager != null)
                audioRecordManager.updateSpeechDetectParams(jsonObject);
        } catch (JSONException e) {
            PLog.info(TAG, "updateSpeechDetectParams fail");
        }
    }

    @Override
    public void resumeUploadTasks() {
        if (audioRecordManager != null) {
            PLog.info(TAG, "resumeUploadTasks");
            audioRecordManager.resumeUploadTasks();
        }
    }

    @Override
    public void resetRecord() {
        PLog.info(TAG, "resetRecord...");
        // 录音释放
        stopRecord();
        // 统一释放资源
        audioRecordManager = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener) {
        this.micSilenceListener = listener;
    }

    @Override
    public void setUploadListener(AudioUploader.UploadListener listener) {
        this.uploadListener = listener;
    }

    @Override
    public void setRecordStatusChangeListener(OnRecordStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    @Override
    public boolean isRecording() {
        // Asks the library rather than recordStatus, so it is false whenever no manager has been
        // created.
        return audioRecordManager != null && audioRecordManager.isRecording();
    }

    /**
     * Any exception raised by the permission check is treated as a denial.
     */
    public boolean checkRecordPermission() {
        try {
            return EasyPermissions.hasPermissions(RecordConfig.getAppContext(), Manifest.permission.RECORD_AUDIO);
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Creates and wires the manager only once; later calls just log.
     */
    public void ensureRecordManager() {
        PLog.info(TAG, "ensureRecordManager");
        if (audioRecordManager == null) {
            PLog.info(TAG, "init RecordManager");
            audioRecordManager = AudioRecordManager.get();
            audioRecordManager.setBusinessAlias(RecordConfig.getBusinessAlias());
            audioRecordManager.setRecordListener(internalRecordListener);
            audioRecordManager.setOnErrorListener(internalErrorListener);
            audioRecordManager.setUploadListener(internalUploadListener);
            audioRecordManager.setMicSilenceListener(internalMicSilenceListener);
        }
    }

    @Override
    public void pauseRecord() {
        if (audioRecordManager != null) {
            PLog.info(TAG, "pauseRecord");
            audioRecordManager.pauseRecord();
        }
    }

    public void setUserConfig(RecordConfig.IUserConfig provider) {
        PLog.info(TAG, "record init IUserConfig");
        RecordConfig.setUserConfig(provider);
    }

    /**
     * Stores the status, then notifies the listener on the calling thread, even when the value has
     * not changed.
     */
    public void changeRecordStatus(@RecordStatus int state) {
        PLog.info(TAG, "change record status: " + state);
        this.recordStatus = state;
        if (statusChangeListener != null) {
            statusChangeListener.onRecordStatusChanged(state);
        }
    }

    @Override
    public void resumeRecord() {
        if (audioRecordManager != null) {
            PLog.info(TAG, "resumeRecord");
            audioRecordManager.resumeRecord();
        }
    }

    /**
     * Negative delays become 1000 ms, and zero posts at once.
     */
    public void startRecordDelay(long delayMillis) {
        PLog.info(TAG, "startRecordDelay...");
        if (delayMillis < 0) {
            delayMillis = MSG_START_RECORD_DELAY;
        }
        Message message = Message.obtain();
        message.what = MSG_START_RECORD;
        handler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public void setRecordErrorListener(AudioRecorder.OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setRecordListener(AudioRecorder.RecordListener listener) {
        this.recordListener = listener;
    }

    @Override
    public void sliceAudioFile() {
        if (audioRecordManager != null) {
            PLog.info(TAG, "sliceAudioFile");
            audioRecordManager.sliceAudioFile();
        }
    }

    @Override
    public void startRecord() {
        if (!checkRecordPermission()) {
            PLog.error(TAG, "record permission denied");
            changeRecordStatus(RecordStatus.STATUS_PERMISSION_DENIED);
            return;
        }
        // When capture is already running, it is stopped and a new start is posted 1000 ms later
        // instead of starting now. The retried start goes through these checks again.
        if (isRecording()) {
            PLog.warn(TAG, "stop other recorders before startRecord");
            stopRecord();
            startRecordDelay(MSG_START_RECORD_DELAY);
            return;
        }
        // The manager must exist before updateSpeechDetectParams, which otherwise skips the call.
        // The order id is 0 when no user config has been set.
        ensureRecordManager();
        updateSpeechDetectParams(RecordConfig.getOrderId());
        if (audioRecordManager != null) {
            PLog.info(TAG, "startRecord");
            audioRecordManager.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        if (audioRecordManager != null) {
            PLog.info(TAG, "stopRecord");
            audioRecordManager.stopRecord();
        }
    }

    /**
     * Uses the same delay rule as startRecordDelay: negative values become 1000 ms.
     */
    public void stopRecordDelay(long delayMillis) {
        PLog.info(TAG, "stopRecordDelay...");
        if (delayMillis < 0) {
            delayMillis = MSG_START_RECORD_DELAY;
        }
        Message message = Message.obtain();
        message.what = MSG_STOP_RECORD;
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Calls the same library method as resumeUploadTasks; the handler runs this for
     * MSG_UPLOAD_RECORD.
     */
    public void uploadRecord() {
        PLog.info(TAG, "uploadRecord...");
        if (audioRecordManager != null) {
            audioRecordManager.resumeUploadTasks();
        }
    }

    public void uploadRecordDelay(long delayMillis) {
        PLog.info(TAG, "uploadRecordDelay...");
        if (delayMillis < 0) {
            delayMillis = MSG_START_RECORD_DELAY;
        }
        Message message = Message.obtain();
        message.what = MSG_UPLOAD_RECORD;
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Each internal listener calls the caller's listener before logging, so an exception thrown by
     * the caller skips the log and any status change.
     */
    public AudioUploader.UploadListener internalUploadListener = new AudioUploader.UploadListener() {
        @Override
        public void onFail(RecordResult recordResult, int status, Throwable th) {
            if (uploadListener != null) {
                uploadListener.onFail(recordResult, status, th);
            }
            PLog.errorWithStack(TAG, "[upload fail],code :" + status + " info: " + formatUploadResult(recordResult), th);
        }

        @Override
        public void onSuccess(RecordResult recordResult) {
            if (uploadListener != null) {
                uploadListener.onSuccess(recordResult);
            }
            PLog.info(TAG, "[upload success], info: " + formatUploadResult(recordResult));
        }
    };

    /**
     * Builds one log line, or an empty string for null. Times go through RecordFormatUtils in
     * GMT+08:00, so a start time of 0 ms prints as 01-01 08:00.
     */
    private String formatUploadResult(RecordResult recordResult) {
        if (recordResult == null) {
            return "";
        }
        return "orderId:" + recordResult.getOrderIds()
                + ";url:" + recordResult.getUploadUrl()
                + ";fileSize:" + recordResult.getFileSizeInBytes()
                + ";startTime:" + RecordFormatUtils.formatTime(recordResult.getStartRecordTime())
                + ";endTime:" + RecordFormatUtils.formatTime(recordResult.getFinishRecordTime())
                + ";voiceLenInSeconds:" + recordResult.getVoiceLenInSeconds()
                ;
    }

    /**
     * Any library error code moves the status to STATUS_ERROR after the caller has been told.
     */
    public AudioRecorder.OnErrorListener internalErrorListener = new AudioRecorder.OnErrorListener() {
        @Override
        public void onError(final int code) {
            if (errorListener != null) {
                errorListener.onError(code);
            }
            PLog.error(TAG, "[record error],code :" + code);
            changeRecordStatus(RecordStatus.STATUS_ERROR);
        }
    };

    public AudioRecorder.OnMicSilenceListener internalMicSilenceListener = new AudioRecorder.OnMicSilenceListener() {
        @Override
        public void onSilenceChanged(final boolean silent) {
            if (micSilenceListener != null) {
                micSilenceListener.onSilenceChanged(silent);
            }
            PLog.info(TAG, "[onSilenceChanged]" + silent);
        }
    };

    /**
     * onPause and onResume only forward and log, leaving recordStatus unchanged; onStart and
     * onStop set STATUS_STARTED and STATUS_STOPPED.
     */
    public AudioRecorder.RecordListener internalRecordListener = new AudioRecorder.RecordListener() {

        @Override
        public void onPause() {
            if (recordListener != null) {
                recordListener.onPause();
            }
            PLog.debug(TAG, "[record pause]");
        }

        @Override
        public void onResume() {
            if (recordListener != null) {
                recordListener.onResume();
            }
            PLog.debug(TAG, "[record resume]");
        }

        @Override
        public void onStart() {
            if (recordListener != null) {
                recordListener.onStart();
            }
            PLog.info(TAG, "[record start]");
            changeRecordStatus(RecordStatus.STATUS_STARTED);
        }

        @Override
        public void onStop() {
            if (recordListener != null) {
                recordListener.onStop();
            }
            PLog.info(TAG, "[record stop]");
            changeRecordStatus(RecordStatus.STATUS_STOPPED);
        }

    };
}
