/*
 * Plays local audio files through one shared MediaPlayer. Creation, play, stop and release are
 * queued on a single worker thread, so they run one at a time in call order. Results go to the
 * most recently supplied AudioPlayStatusListener: start events are always posted through a
 * Handler, errors are posted unless already on the main thread, and completion comes from
 * MediaPlayer directly. Stop and destroy report their outcome through onError with the codes
 * declared here. The current file path is kept in a field so every event can name its file.
 */
package com.didi.hummerx.tts.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hummerx.dj.base.entity.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    // 1. signal process
    public static final int ERR_CODE_MEDIA_PLAYER_NOT_INIT = 100;               // MediaPlayer没初始化
    public static final int ERR_CODE_MEDIA_PLAYER_PLAY_MANUAL_STOP = 101;       // 手工触发"停止"
    public static final int ERR_CODE_MEDIA_PLAYER_NOT_PLAY = 102;               // MediaPlayer 已处于"停止"状态
    // 2. exception
    public static final int ERR_CODE_MEDIA_PLAYER_INIT_EXCEPTION = 103;         // MediaPlayer初始化异常
    public static final int ERR_CODE_MEDIA_PLAYER_STOP_EXCEPTION = 104;         // MediaPlayer停止异常
    public static final int ERR_CODE_MEDIA_PLAYER_DESTROY_EXCEPTION = 105;      // MediaPlayer销毁异常

    /**
     * Volatile, so the double-checked locking in getInstance cannot hand out a partly built
     * object.
     */
    private volatile static AudioPlayer instance;
    private volatile String filePath;
    private volatile AudioPlayStatusListener audioPlayStatusListener;
    private volatile MediaPlayer mediaPlayer;
    /**
     * A single worker thread keeps MediaPlayer calls serialized. The constructor submits creation
     * first, so later play and stop tasks find mediaPlayer set unless destroy has released it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, and
     * posted events run there, so that thread needs a Looper.
     */
    private final Handler handler = new Handler();
    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            LogUtil.i(TAG, "onCompletion");
            // The listener and path are read when completion fires, so they reflect the latest
            // play call.
            if (audioPlayStatusListener != null) {
                audioPlayStatusListener.onFinish(filePath);
            }
        }
    };
    private final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            LogUtil.e(TAG, "onError, " + what + ", " + extra);
            processOnError(filePath, what, String.valueOf(extra));
            // Returning false makes MediaPlayer also call the completion listener, so an error is
            // followed by onFinish.
            return false;
        }
    };

    private AudioPlayer() {
        LogUtil.i(TAG, "init MediaPlayer start 1");
        executor.submit(() -> {
            LogUtil.i(TAG, "init MediaPlayer start 2");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(AudioPlayer.this.onCompletionListener);
            mediaPlayer.setOnErrorListener(AudioPlayer.this.onErrorListener);
            LogUtil.i(TAG, "init MediaPlayer finish");
        });
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    private boolean isOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void processOnError(String filePath, int errorCode, String errorMessage) {
        if (isOnUiThread()) {
            if (audioPlayStatusListener != null) {
                audioPlayStatusListener.onError(filePath, errorCode, errorMessage);
            }
            return;
        }
        // The posted task reads the listener when it runs, not when it is posted.
        handler.post(() -> {
            if (audioPlayStatusListener != null) {
                audioPlayStatusListener.onError(filePath, errorCode, errorMessage);
            }
        });
    }

    private void processOnStart(String filePath) {
        // Start events are posted even when already on the main thread, unlike processOnError.
        handler.post(() -> {
            if (audioPlayStatusListener != null) {
                audioPlayStatusListener.onStart(filePath);
            }
        });
    }

    public void destroy() {
        LogUtil.i(TAG, "destroy<< 1");
        synchronized (AudioPlayer.class) {
            // The singleton is cleared only if it still points here, so destroying a stale
            // instance does not drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
        // Release is queued behind any pending play or stop, so it happens after they finish.
        executor.submit(() -> {
            LogUtil.i(TAG, "destroy<< 2");
            try {
                if (mediaPlayer != null) {
                    // The released player is dropped and the singleton is cleared, so the next
                    // getInstance builds a fresh player.
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    processOnError(filePath, ERR_CODE_MEDIA_PLAYER_NOT_INIT, "mediaPlayer == null");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "destroy, " + e);
                processOnError(filePath, ERR_CODE_MEDIA_PLAYER_DESTROY_EXCEPTION, e.toString());
            }
            LogUtil.i(TAG, "destroy>>");
        });
    }

    public boolean isPlaying() {
        // The volatile field is read once, so the null check and isPlaying use the same player
        // even if destroy clears the field concurrently.
        MediaPlayer player = mediaPlayer;
        try {
            return (player != null && player.isPlaying());
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "isPlaying, " + e);
            return false;
        }
    }

    public void play(final String filePath, AudioPlayStatusListener audioPlayStatusListener) {
        LogUtil.i(TAG, "play<< 1");
        // The listener is set before validation, so even the empty-path error reaches the new
        // listener.
        this.audioPlayStatusListener = audioPlayStatusListener;
        if (TextUtils.isEmpty(filePath)) {
            // The error is delivered directly when the caller is on the main thread and posted
            // otherwise; nothing is queued on the executor.
            processOnError(filePath, 1000000, "参数无效");
            return;
        }
        executor.submit(() -> {
            LogUtil.i(TAG, "play<< 2, " + filePath);
            try {
                if (mediaPlayer != null) {
                    // The path is stored before the player work, so completion and error events
                    // name this file.
                    AudioPlayer.this.filePath = filePath;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // reset returns the player to its idle state, which setDataSource requires
                    // whether or not a file was loaded before.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(filePath);
                    // prepare blocks until the file is ready, which is why this work runs on the
                    // executor rather than the caller's thread.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    LogUtil.i(TAG, "play call success");
                    processOnStart(filePath);
                } else {
                    LogUtil.e(TAG, "play call failed, init MediaPlayer not completed!");
                    processOnError(filePath, ERR_CODE_MEDIA_PLAYER_NOT_INIT, "mediaPlayer == null");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "play call failed, " + e);
                // Any failure in reset, setDataSource, prepare or start is reported with code 103,
                // for example a path that does not exist.
                processOnError(filePath, ERR_CODE_MEDIA_PLAYER_INIT_EXCEPTION, e.toString());
            }
            LogUtil.i(TAG, "play>>");
        });
    }

    public void stop() {
        LogUtil.i(TAG, "stop<< 1");
        executor.submit(() -> {
            LogUtil.i(TAG, "stop<< 2");
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        // A successful stop is signalled as an error with code 101, so listeners
                        // must tell it apart from real failures.
                        processOnError(filePath, ERR_CODE_MEDIA_PLAYER_PLAY_MANUAL_STOP, "play manual stop");
                    } else {
                        // Stopping an idle player reports code 102 rather than succeeding
                        // silently.
                        processOnError(filePath, ERR_CODE_MEDIA_PLAYER_NOT_PLAY, "mediaPlayer not play");
                    }
                } else {
                    processOnError(filePath, ERR_CODE_MEDIA_PLAYER_NOT_INIT, "mediaPlayer == null");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "stop, " + e);
                processOnError(filePath, ERR_CODE_MEDIA_PLAYER_STOP_EXCEPTION, e.toString());
            }
            LogUtil.i(TAG, "stop>>");
        });
    }

    public interface AudioPlayStatusListener {
        void onError(String filePath, int errorCode, String errorMessage);

        void onFinish(String filePath);

        void onStart(String filePath);
    }
}
