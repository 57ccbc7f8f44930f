/*
 * Singleton wrapper over one private SharedPreferences file that stores two flags: whether audio
 * recording permission was denied, and a wake-up flag for the voice assistant. The wake-up flag's
 * key is prefixed with the current user id, so each user has a separate value. One editor is
 * created up front and reused. Writes use apply, so they are asynchronous, and missing keys read
 * as false.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.maprepo.settinguserinfo.UserInfos;

/**
 * 地图助手，文件数据存储
 */
public class AssistantPref {

    private static final String PJ_NAME = "map_setting_selfdriving";

    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    private static AssistantPref INSTANCE;

    //录音权限是否被拒绝
    private final static String RECORD_PERMISSION_DENIED = "audio_denied";

    //语音助手是否已经唤醒
    private final static String VOICEASSIST_IS_WAKEUP = "VOICEASSIST_IS_WAKEUP";

    private AssistantPref(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PJ_NAME
                , Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * Only the context from the first call is used; contexts passed to later calls are ignored.
     */
    public static AssistantPref getInstance(Context ctx) {
        if (INSTANCE == null) {
            synchronized (AssistantPref.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AssistantPref(ctx);
                }
            }
        }
        return INSTANCE;
    }

    public boolean isRecordPermissionDenied() {
        if (mPref != null) {
            return mPref.getBoolean(RECORD_PERMISSION_DENIED, false);
        } else {
            return false;
        }
    }

    public boolean isVoiceAssistantWakeUp() {
        // The key is the user id followed by "VOICEASSIST_IS_WAKEUP", so each user keeps a
        // separate flag. The setter must build the key the same way.
        String userId = UserInfos.a().b().getUserId();
        if (mPref != null) {
            return mPref.getBoolean(userId + VOICEASSIST_IS_WAKEUP, false);
        } else {
            return false;
        }
    }

    public void setRecordPermissionDenied(boolean isDenied) {
        if (mEditor != null) {
            mEditor.putBoolean(RECORD_PERMISSION_DENIED, isDenied);
            mEditor.apply();
        }
    }

    /**
     * Writes under the same user-prefixed key that isVoiceAssistantWakeUp reads. If the user id
     * changes between a write and a read, the read uses a different key.
     */
    public void setVoiceAssistantWakeUp(boolean isWakeUp) {
        String userId = UserInfos.a().b().getUserId();
        if (mEditor != null) {
            mEditor.putBoolean(userId + VOICEASSIST_IS_WAKEUP, isWakeUp);
            mEditor.apply();
        }
    }
}
