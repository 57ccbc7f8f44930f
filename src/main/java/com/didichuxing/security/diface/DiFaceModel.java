/*
 * Maps audio file names to raw resource ids for lookup and reports the module as always available.
 * The static block fills the table when the class loads, so getRawResId works on its first call.
 */
package com.didichuxing.security.diface;

import com.didichuxing.security.model.diface.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块入口
 */
public class DiFaceModel {
    
    /**
     * Keys are full file names including the .mp3 extension, and values are raw resource ids. The
     * map is public and mutable.
     */
    public static final Map<String, Integer> soundResIds = new HashMap<>();


    static {
        soundResIds.put("onesdk_face_meglive_eye_blink.mp3", R.raw.onesdk_face_meglive_eye_blink);
        soundResIds.put("onesdk_face_meglive_failed.mp3", R.raw.onesdk_face_meglive_failed);
        soundResIds.put("onesdk_face_meglive_mouth_open.mp3", R.raw.onesdk_face_meglive_mouth_open);
        soundResIds.put("onesdk_face_meglive_pitch_down.mp3", R.raw.onesdk_face_meglive_pitch_down);
        soundResIds.put("onesdk_face_meglive_success.mp3", R.raw.onesdk_face_meglive_success);
        soundResIds.put("onesdk_face_meglive_well_done.mp3", R.raw.onesdk_face_meglive_well_done);
        soundResIds.put("onesdk_face_meglive_yaw.mp3", R.raw.onesdk_face_meglive_yaw);

        soundResIds.put("onesdk_audio_read_aloud.mp3", R.raw.onesdk_audio_read_aloud);
        soundResIds.put("onesdk_audio_face_tip.mp3", R.raw.onesdk_audio_face_tip);
        soundResIds.put("onesdk_audio_face_tip_long.mp3", R.raw.onesdk_audio_face_tip_long);

    }

    /**
     * 模块是否可用
     */
    public static boolean isAvailable() {
        return true;
    }

    /**
     * 按文件名查找音频资源 id，找不到时返回 -1
     */
    public static int getRawResId(String resName) {
        // A miss gives -1: onesdk_face_meglive_yaw without .mp3 is not found, and neither is a
        // null name.
        Integer resId = soundResIds.get(resName);
        return resId == null ? -1 : resId;
    }


}
