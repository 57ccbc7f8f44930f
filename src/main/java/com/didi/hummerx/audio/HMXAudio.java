/*
 * Lets scripts play a local audio file, checking the path before handing it to the process-wide
 * MediaPlayerManager singleton. play rejects an empty path and then a path that is not an existing
 * regular file, and reports each case with its own error code. stop and isPlaying forward straight
 * to the same singleton, so all three share one player.
 */
package com.didi.hummerx.audio;

import android.text.TextUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.audio.manager.MediaPlayerManager;
import com.didi.hummerx.utils.ErrorCodeUtils;

import java.io.File;

/**
 * Description:音频
 */
@Component("HMXAudio")
public class HMXAudio {

    public static final String TAG = "HMXAudio";

    /**
     * 播放voice
     *
     * @param voicePath 音频文件路径
     * @param success   播放结束回调
     * @param error     错误回调
     */
    @JsMethod("play")
    public static void playVoiceFile(String voicePath, final JSCallback success, JSCallback error) {
        if (TextUtils.isEmpty(voicePath)) {
            if (error != null) {
                error.call(new ErrorCodeUtils.Error(1000000, "入参有误"));
            }
            return;
        }
        File file = new File(voicePath);
        if (!file.exists() || !file.isFile()) {
            if (error != null) {
                error.call(new ErrorCodeUtils.Error(1001001, "文件不存在"));
            }
            return;
        }
        // Stopping a running sound first also clears its queued completion listeners, so the
        // earlier caller's success callback never fires.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
        // success runs only when the sound reaches its end; if preparing or starting throws, the
        // manager catches it and neither callback is called.
        MediaPlayerManager.getInstance().play(voicePath, new MediaPlayerManager.CompletionListener() {
            @Override
            public void onCompletion() {
                if (success != null) {
                    success.call();
                }
            }
        });
    }

    /**
     * 停止播放
     */
    @JsMethod("stop")
    public static void stop() {
        MediaPlayerManager.getInstance().stop();
    }

    /**
     * 是否正在播放
     */
    @JsMethod("isPlaying")
    public static boolean isPlaying() {
        return MediaPlayerManager.getInstance().isPlaying();
    }

}
