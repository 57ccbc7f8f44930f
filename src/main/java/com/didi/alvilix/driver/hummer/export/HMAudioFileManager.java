/*
 * Gives script code access to cached voice files. fetchVoiceFiles records key-to-URL pairs in a
 * shared static map and asks AudioFileManager to download them. getVoiceFilePath and playVoiceFile
 * look up the key's local path, and MediaPlayerControl plays or stops the file. When the path is
 * empty, getVoiceFilePath may request that key's URL again, gated by an Apollo switch, so
 * fetchVoiceFiles must already have supplied the key.
 */
package com.didi.alvilix.driver.hummer.export;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.sound.AudioFileManager;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.voice.audio.MediaPlayerControl;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

@KeepClassMember
@Component("HMAudioFileManager")
public class HMAudioFileManager {
    public static final String TAG = "HMAudioFileManager";

    public static final String APOLLO_NAME_HMX_TTS_CONFIG = "hmx_tts_config";
    public static final String KEY_RETRY_LOAD_VOICE = "retry_load_voice";
    public static final int INT_OK = 1;
    public static final int INT_NO = 0;
    /**
     * Maps each key to the URL for every file requested through fetchVoiceFiles. Entries are
     * merged and never removed, and a repeated key keeps the newest URL.
     */
    public static Map<String, String> sAudioConfigMap;

    static {
        sAudioConfigMap = new HashMap<>(64);
    }

    @JsMethod("fetchVoiceFiles")
    public static void fetchVoiceFiles(Map<String, String> map) {
        if (map != null) {
            // The URLs are merged before downloading so that retryDownload can find them later.
            mergeVoiceFile(map);
            AudioFileManager.getInstance().downloadFiles(map);
        }
    }

    @JsMethod("getVoiceFilePath")
    public static String getVoiceFilePath(String key) {
        String localFilePath = AudioFileManager.getInstance().getLocalPath(key);
        // The retry does not wait: this call still returns the empty path, and a later call may
        // find the file.
        if (TextUtils.isEmpty(localFilePath)) {
            // 如果为空，尝试重新下载
            if (isRetryDownload()) {
                retryDownload(key);
            }
        }
        return localFilePath;
    }

    @JsMethod("getVoiceURL")
    public static String getVoiceURL(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Returns null, not "", for a key that was never fetched.
        return sAudioConfigMap != null ? sAudioConfigMap.get(key) : "";
    }

    @JsMethod("isPlaying")
    public static boolean isPlaying() {
        return MediaPlayerControl.getInstance().isPlaying();
    }

    @JsMethod("playVoiceFile")
    public static void playVoiceFile(String key, JSCallback callback) {
        String localFilePath = AudioFileManager.getInstance().getLocalPath(key);
        if (!TextUtils.isEmpty(localFilePath)) {
            // Only one file plays at a time; any file already playing is stopped first.
            if (MediaPlayerControl.getInstance().isPlaying()) {
                // 如果正在播放
                MediaPlayerControl.getInstance().stopPlaying();
            }
            MediaPlayerControl.getInstance().play(localFilePath, new MediaPlayerControl.CompletionListener() {
                @Override
                public void onCompletion() {
                    if (callback != null) {
                        callback.call();
                    }
                }
            });
        } else {
            // 播放完成回调
            if (callback != null) {
                callback.call();
            }
        }
    }

    /**
     * Apollo 实验开关
     */
    private static boolean isRetryDownload() {
        // The retry is on only when toggle.a() is true and the experiment from toggle.c() yields
        // INT_OK, which is 1, for KEY_RETRY_LOAD_VOICE. A null experiment or the fallback INT_NO
        // (0) gives false.
        IToggle toggle = Apollo.o(APOLLO_NAME_HMX_TTS_CONFIG);
        if (toggle.a()) {
            IExperiment experiment = toggle.c();
            if (experiment != null && experiment.k(KEY_RETRY_LOAD_VOICE, INT_NO) == INT_OK) {
                return true;
            }
        }
        return false;
    }

    /**
     * 合并新的录播配置到集合中
     */
    private static void mergeVoiceFile(Map<String, String> map) {
        // An empty map leaves the stored config unchanged.
        if (!map.isEmpty()) {
            sAudioConfigMap.putAll(map);
        }
    }

    /**
     * 尝试重新下载录播语音包
     */
    private static void retryDownload(String key) {
        String url = sAudioConfigMap.get(key);
        // A key never passed to fetchVoiceFiles has no URL, so nothing is downloaded for it.
        if (!TextUtils.isEmpty(url)) {
            // Only this one key is requested, not the whole config.
            Map<String, String> requestMap = new HashMap<>(16);
            requestMap.put(key, url);
            DJLog.b(TAG, "retryDownload() key=" + key + ",url=" + url);
            AudioFileManager.getInstance().downloadFiles(requestMap);
        }
    }

    @JsMethod("stop")
    public static void stop() {
        MediaPlayerControl.getInstance().stopPlaying();
    }
}
