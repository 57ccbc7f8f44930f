/*
 * Holds string constants used as event names for app-level tracking. Fields of an interface are
 * implicitly public static final, so callers read them as OMGEventApp.name without an instance.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventApp {
    /**
     * These values are sent as literal strings, so editing one changes the name the event is
     * reported under, not just the Java identifier.
     */
    String startOnCreateSw = "tone_p_x_start_oncreate_sw";
    String splashCreateSw = "tone_p_x_splash_create_sw";
    String loadStartSw = "tone_p_x_load_start_sw";
    String loadStopSw = "tone_p_x_load_stop_sw";

    String pageWillAppear = "desd_d_x_dev_will_appear_page";
    String appWillForeground = "desd_d_x_dev_app_will_fg";
    String appWillBackground = "desd_d_x_dev_app_will_bg";

    String httpTrafficStat = "http_traffic_stat";

    String trackDeviceSw = "dest_d_x_track_device_sw";
    String rootedDeviceSw = "dest_d_x_rooted_device_sw";

    String tcpMsgRecv = "dest_d_x_tcpmsg_recv";

    String lockscreenPermissionSw = "dest_d_x_lockscreen_permission_sw";
    String lockscreenPermissionCk = "dest_d_x_lockscreen_permission_ck";

    String recordingAgreeCk = "desd_d_x_recording_agree_ck";
    String ttsSw = "dest_d_x_tts_sw";

    String detectOtherAppBt = "tech_detect_other_app_bt";

    String offsitePushSw = "alvilix_offsite_push_sw";

    String workspaceDropdownMapCk = "alvilix_workspace_dropdown_map_ck";

    String systemTextSettingsSw = "alvilix_system_text_settings_sw";
}
