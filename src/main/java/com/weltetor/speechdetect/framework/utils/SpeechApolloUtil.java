/*
 * Holds the key strings for the toggles and config entries that the speech detection code reads,
 * plus two wrappers that pass those keys into the Apollo SDK call chain and return its result.
 */
package com.weltetor.speechdetect.framework.utils;

import com.didichuxing.apollo.sdk.Apollo;

public class SpeechApolloUtil {
    // 语音唤醒
    public final static String eventKeywordsToggleKey = "Android_event_keywords_v3_share_toggle";
    // 声音事件
    public final static String eventDetectToggleKey = "Android_event_detect_v2_share_toggle";
    // 新算法共享开关
    public final static String algShareToggleKey = "Android_speech_alg_share_toggle";
    // 新算法上传开关
    public final static String detectUploadToggleKey = "Android_speech_detect_upload_toggle";
    // Apollo配置文件中列表key
    public final static String wordsListKey = "wordsList";
    public final static String eventListKey = "eventList";
    public final static String levelListKey = "levelList";
    public final static String typeListKey = "typeList";
    public final static String algModeKey = "algMode";

    //VAD开关
    public final static String vadNewDnnTagKey = "Android_vad_new_dnn_tag";

    // 根据apollo下发的判断是否更新资源文件
    public final static String resDownloadToggleKey = "Android_detect_res_download";
    // 获取Apollo下发的资源文件信息
    public final static String resConfigKey = "resConfig";

    // 上报asr识别结果的开关
    public final static String asrResultUploadToggleKey = "Android_detect_asr_result_upload";
    public final static String asrResultNewUploadToggleKey = "Android_detect_asr_result_new_upload";

    /**
     * T is inferred from defaultValue. ResManagerUtil passes "" and so gets a String, which it
     * parses as JSON.
     */
    public static <T> T getConfig(String toggleKey, String listKey, T defaultValue) {
        return Apollo
                .n(toggleKey)
                .b()
                .c(listKey, defaultValue);
    }

    /**
     * ResManagerUtil checks resDownloadToggleKey here before it uses downloaded resources or looks
     * for updates.
     */
    public static boolean isToggleOn(String toggleKey) {
        return Apollo.n(toggleKey).a();
    }

    private static boolean initialized = false;

}
