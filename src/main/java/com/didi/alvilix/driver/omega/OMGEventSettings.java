/*
 * String constants naming click events on settings screens, most marked with a Chinese comment
 * giving the setting they belong to.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventSettings {
    // 关于我们
    String aboutAppCk = "desd_d_x_setting_aboutapp_ck";
    // 语言播报
    String voiceBroadcastCk = "dest_d_x_set_voicebroadcast_ck";
    // 播报音量
    String volumeCk = "dest_d_x_set_volume_ck";
    // 更多设置
    String morePSettingCk = "desd_d_x_morep_setting_ck";

    String mySettingCk = "desd_d_x_dev_my_setting_ck";
    // 返回设置
    String settingBackCk = "desd_d_x_dev_setting_back_ck";
    // 自动导航设置
    String autoNaviSettingCk = "desd_d_x_dev_setting_auto_navi";
    // 手电筒设置
    String flashSettingCk = "desd_d_x_dev_setting_flash";
}
