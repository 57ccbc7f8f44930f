/*
 * Turns remote Apollo toggles into booleans, numbers and strings for navigation code. Every method
 * is static and calls Apollo.getToggle on each use, keeping nothing itself. When a toggle is not
 * allowed the caller gets a fixed default, such as false, 30, 1, 0, 270 or "10"; otherwise most
 * methods read one experiment parameter that has the same default. getYawConfig gathers parameters
 * from two toggles into a YawConfig. isShowCustomStatusBar is the one method that catches
 * exceptions, and it logs its result on every call.
 */
package com.didi.nav.sdk.common.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 导航apollo开关配置
 *
 */
@SuppressWarnings("ALL")
public class MapNavApollo {

    public static final String TAG = "MapNavApollo";

    /**
     * True only when the toggle is allowed and the isEnable parameter is exactly the string "1";
     * any other text, such as "true", gives false.
     */
    public static boolean isHawaiiMapRenderClipEnabled(){
        IToggle toggle = Apollo.getToggle("hawaii_ios_map_render_clip_control");
        if(toggle.allow()){
            String enable = toggle.getExperiment().getParam("isEnable","0");
            return enable.equals("1");
        }
        return false;
    }

    public static boolean isOverspeedGrayEnabled(){
        return Apollo.getToggle("gray_map_navi_overspeed").allow();
    }

    public static boolean isChooseViewToChooseDialogEnabled(){
        return Apollo.getToggle("map_nav_choose_view_to_choose_dialog").allow();
    }

    public static boolean isCurrentLocationNewEnabled(){
        return Apollo.getToggle("get_current_location_new").allow();
    }

    /**
     * Shares its toggle with isCurrentLocationNewEnabled. The value 30 is kept when the toggle is
     * not allowed, when there is no experiment, or when the time parameter is missing.
     */
    public static int getCurrentLocationTime(){
        IToggle toggle = Apollo.getToggle("get_current_location_new");
        int time = 30;
        if(toggle.allow()){
            IExperiment experiment = toggle.getExperiment();
            if(experiment != null){
                time = experiment.getParam("time",30);
            }
        }
        return time;
    }

    /**
     * Shares its toggle with getAvoidJamBtnSwitchTime. It gives 1 both when the toggle is off and
     * when timer_position is missing.
     */
    public static int getAvoidJamTimerPosition() {
        IToggle toggle = Apollo.getToggle("navi_first_route_avoidjam_btn_exp");
        if (toggle.allow() == true) {
            IExperiment experiment = toggle.getExperiment();
            return (int)experiment.getParam("timer_position", 1);
        }
        return 1;
    }

    // 「躲避拥堵」按钮强制切换时间
    public static int getAvoidJamBtnSwitchTime() {
        IToggle toggle = Apollo.getToggle("navi_first_route_avoidjam_btn_exp");
        // 0 is the result both when the toggle is off and when btn_swtime is missing.
        if (toggle.allow() == true) {
            IExperiment experiment = toggle.getExperiment();
            return (int)experiment.getParam("btn_swtime", 0);
        }
        return 0;
    }

    /**
     * Shielded only when the toggle is allowed and is_enable equals 1.
     */
    public static boolean isDidiAssistantShielded() {
        IToggle toggle = Apollo.getToggle("map_navi_hmi_didi_assistant_shield");

        if (!toggle.allow())
            return false;

        IExperiment experiment = toggle.getExperiment();

        return (int)experiment.getParam("is_enable", 0) == 1;
    }
    /**
     * Returned when the toggle is off and used as the parameter default, so both paths yield 270.
     */
    public static final int DEFAULT_ONE_WORD_COST_TIME = 270;

    public static int getOneWordCostTime() {
        IToggle toggle = Apollo.getToggle("Hawaii_voice_sdk_speed");

        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();

            return (int)experiment.getParam("oneWordCostTime", DEFAULT_ONE_WORD_COST_TIME);
        }

        return DEFAULT_ONE_WORD_COST_TIME;
    }

    public static boolean isResetCkApolloEnabled(){
        return Apollo.getToggle("map_nav_reset_ck_apollo").allow();
    }
    /**
     * Shared toggle key for sunrise, sunset and the on/off check below.
     */
    public static final String KEY_DAY_NIGHT_CHANGE_TIME = "map_navi_hmi_day_night_changetime";
    /**
     * The parameter string is returned as is, with no parsing; "10" is the result when the toggle
     * is off or the parameter is missing.
     */
    public static String getSunriseTime(){
        IToggle toggle = Apollo.getToggle(KEY_DAY_NIGHT_CHANGE_TIME);
        String sunriseTime = "10";
        if(toggle.allow()){
            sunriseTime = toggle.getExperiment().getParam("sunrise_time","10");
        }

        return sunriseTime;
    }
    /**
     * Same rules as getSunriseTime, reading sunset_time.
     */
    public static String getSunsetTime(){
        IToggle toggle = Apollo.getToggle(KEY_DAY_NIGHT_CHANGE_TIME);
        String sunsetTime = "10";
        if(toggle.allow()){
            sunsetTime = toggle.getExperiment().getParam("sunset_time","10");
        }

        return sunsetTime;
    }
    public static boolean isDayNightChangeTimeEnabled(){
        return Apollo.getToggle(KEY_DAY_NIGHT_CHANGE_TIME).allow();
    }

    /**
     * Field values are the defaults that getYawConfig keeps for any parameter it does not read or
     * find.
     */
    public static class YawConfig {
        public boolean allowed = true;
        public int confidenceLevel1 = 90;
        public int confidenceLevel2 = 75;
        public int tipsToastCondition = 1;
        public int tipsWindowCondition = 1;
        public int tipsVoiceCondition = 1;
        /**
         * Stays 0 unless hw_navi_mm_config is allowed as well.
         */
        public int diaVersion;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // diaVersion is not part of this text.
            sb.append("YawConfig")
                    .append(" isAllow:").append(allowed)
                    .append(", con1:").append(confidenceLevel1)
                    .append(", con2:").append(confidenceLevel2)
                    .append(", tips1:").append(tipsToastCondition)
                    .append(", tips2w:").append(tipsWindowCondition)
                    .append(", tips2v:").append(tipsVoiceCondition);
            return sb.toString();
        }
    }

    /**
     * When the main toggle is null or not allowed, only allowed turns false and the other fields
     * keep their defaults (90, 75, 1, 1, 1, 0). The second toggle is read only after the first one
     * is allowed.
     */
    public static YawConfig getYawConfig() {
        YawConfig config = new YawConfig();
        IToggle toggle = Apollo.getToggle("hw_navi_main_side_yaw_config");
        if (toggle != null && toggle.allow()) {
            config.allowed = true;
            IExperiment experiment = toggle.getExperiment();
            config.confidenceLevel1 = experiment.getParam("confidence1",
                    config.confidenceLevel1);
            config.confidenceLevel2 = experiment.getParam("confidence2",
                    config.confidenceLevel2);
            config.tipsToastCondition = experiment.getParam("tips_con1_toast",
                    config.tipsToastCondition);
            config.tipsWindowCondition = experiment.getParam("tips_con2_window",
                    config.tipsWindowCondition);
            config.tipsVoiceCondition = experiment.getParam("tips_con2_voice",
                    config.tipsVoiceCondition);
            IToggle mmtoggle = Apollo.getToggle("hw_navi_mm_config");
            if (mmtoggle != null && mmtoggle.allow()) {
                IExperiment mmexperiment = mmtoggle.getExperiment();
                config.diaVersion = mmexperiment.getParam("dia_version",
                        config.diaVersion);
            }
        } else {
            config.allowed = false;
        }
        return config;
    }

    public static boolean isYawRetrogradeTipsEnabled() {
        IToggle toggle = Apollo.getToggle("map_navi_yaw_retrograde");

        // Both the toggle and tips_enable equal to 1 are needed.
        if (toggle.allow() && (int) toggle.getExperiment().getParam("tips_enable", 0) == 1) {
            return true;
        }

        return false;
    }

    // Switches of the navigation presenter, under keys chosen here (the server's names aren't
    // known): off until the toggle says otherwise.
    public static boolean isRoadYawToastEnabled() {
        return Apollo.getToggle("map_navi_roadyaw_toast").allow();
    }

    public static boolean isTestDialogEnabled() {
        return Apollo.getToggle("map_navi_test_dialog").allow();
    }

    public static boolean isResetReportEnabled() {
        return Apollo.getToggle("map_navi_reset_report").allow();
    }

    public static boolean isYawDebugToastEnabled() {
        return Apollo.getToggle("map_navi_yaw_debug_toast").allow();
    }

    public static boolean isTtsToastShown(){
        IToggle toggle = Apollo.getToggle("nav_tts_toast_show");
        return toggle.allow();
    }
    /**
     * Holds the same key string as the literal that isOneKeyReportEnabled passes.
     */
    public static final String KEY_ONE_KEY_REPORT_CONTROL = "bts_navi_one_key_report_control";

    public static boolean isOneKeyReportEnabled() {
        return Apollo.getToggle("bts_navi_one_key_report_control").allow();
    }

    /**
     * Any exception from the toggle lookup is caught and logged, and the result stays false. It is
     * true only when show_self_design equals 1.
     */
    public static boolean isShowCustomStatusBar() {
        boolean res = false;
        try {
            IToggle sbToggle = Apollo.getToggle("hawaii_navi_hmi_status_bar");
            if (sbToggle != null && sbToggle.allow()) {
                IExperiment exp = sbToggle.getExperiment();
                if (exp.getParam("show_self_design",0) == 1) {
                    res = true;
                }
            }
        }catch (Exception e) {
            MR2Log.debug("ApolloControl", "isShowCustomStatusBar e:" + e.toString());
        }

        MR2Log.debug("ApolloControl", "isShowCustomStatusBar:" + res);
        return res;
    }

    public static boolean isLogoViewGray() {
        return Apollo.getToggle("gray_map_logo_view").allow();
    }

    /**
     * Masking animation is on only when the toggle is allowed and show_mask_anim equals 1.
     */
    public static boolean isSpeedControlMaskAnim() {
        IToggle toggle = Apollo.getToggle("android_nav_speed_control");
        if (toggle.allow()) {
            int open = (int)toggle.getExperiment().getParam("show_mask_anim", 0);
            if (open == 1) {
                return true;    // 遮罩层有动画
            }
        }
        return false;
    }

    public static boolean isEnlargeImgSampling() {
        return Apollo.getToggle("gray_navi_enlargeimg_show_sampling").allow();
    }

    /**
     * 是否开启语音上传
     */
    public static boolean isVoiceUploadEnabled() {
        return Apollo.getToggle("didi_nav_voice_upload").allow();
    }
}
