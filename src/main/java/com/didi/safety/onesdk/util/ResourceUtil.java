package com.didi.safety.onesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.File;
import java.util.Locale;

/**
 * Finds the voice prompts the pages play by file name ("oneFace_comeCloser.mp3"): first as a raw
 * resource of the app (the name without its extension, in lower case), else as a file of the
 * business's resource folder under the SDK's temp folder.
 */
public class ResourceUtil {
    /** Prompts of the voice check: look at the camera, read the digits aloud, the longer look prompt. */
    public static final String faceTipAudioName = "oneAudio_faceTip.mp3";
    public static final String readAloudAudioName = "oneAudio_readAloud.mp3";
    public static final String faceTipLongAudioName = "oneAudio_faceTipLong.mp3";

    /** The raw resource id of the prompt, or -1 when the app holds none. */
    public static int getResourceId(BIZ_TYPE bizType, String name) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return -1;
        }
        String rawName = name;
        int dot = rawName.lastIndexOf('.');
        if (dot > 0) {
            rawName = rawName.substring(0, dot);
        }
        int id = context.getResources().getIdentifier(rawName.toLowerCase(Locale.ROOT), "raw", context.getPackageName());
        return id == 0 ? -1 : id;
    }

    /** Where the business's downloaded prompt lies (it may not exist); null without a context or name. */
    public static String getResourcePath(BIZ_TYPE bizType, String name) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        String folder = bizType == null ? "common" : bizType.name().toLowerCase(Locale.ROOT);
        return new File(PathUtils.getDir(context, PathUtils.VIDEO_DIR + File.separator + "resource"
                + File.separator + folder), name).getAbsolutePath();
    }
}
