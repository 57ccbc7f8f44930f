/*
 * Script-facing audio component that plays local files through MediaPlayerManager. Every method is
 * static and goes through MediaPlayerManager.getInstance(), so the component holds no per-instance
 * state. play checks the path before playing and reports failures through onError with a numeric
 * code.
 */
package com.didi.hummerx2.audio;

import android.text.TextUtils;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummerx2.audio.manager.MediaPlayerManager;
import com.didi.hummerx2.utils.ErrorCodeUtils;

import java.io.File;

@HMComponent("HMXAudio")
public class HMXAudio extends Component {
    public static final String COMPONENT_NAME = "HMXAudio";

    public HMXAudio(HummerContext hummerContext) {
        super(hummerContext);
    }

    @HMMethod("play")
    public static void play(String voicePath, JsiFunction onSuccess, JsiFunction onError) {
        new StringBuilder().append("play= voicePath=").append(voicePath);
        // A null or empty path gives code 1000000; a path that is missing or names a directory
        // gives 1001001.
        if (TextUtils.isEmpty(voicePath)) {
            if (onError != null) {
                onError.call(ErrorCodeUtils.createErrorResult(1000000, "入参有误"));
            }
            return;
        }

        File file = new File(voicePath);
        if (!file.exists() || !file.isFile()) {
            if (onError != null) {
                onError.call(ErrorCodeUtils.createErrorResult(1001001, "文件不存在"));
            }
            return;
        }
        // Ongoing playback is stopped first, so a new play replaces it.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
        MediaPlayerManager.getInstance().play(voicePath, new MediaPlayerManager.CompletionListener() {
            @Override
            public void onCompletion() {
                // onSuccess fires when playback completes, not when it starts; onError is not used
                // once playback has been handed off.
                if (onSuccess != null) {
                    onSuccess.call();
                }
            }
        });
    }

    @HMMethod("stop")
    public static void stop() {
        MediaPlayerManager.getInstance().stop();
    }

    @HMMethod("isPlaying")
    public static boolean isPlaying() {
        return MediaPlayerManager.getInstance().isPlaying();
    }
}
