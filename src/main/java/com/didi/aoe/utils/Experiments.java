/*
 * Reads three remote on-off switches by name. Each method returns true only when Apollo.o returns
 * a toggle and that toggle's a() is true, so a missing toggle counts as off.
 */
package com.didi.aoe.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 根据远程开关字段进行判断
 */

public class Experiments {

    /**
     * These are the switch names passed to the lookup; changing a value changes which remote
     * switch is read.
     */
    public static final String REMOTE_MODEL_SWITCH = "aoe_sdk_remote_model_swich";
    public static final String UPDATE_SWITCH = "aoe_sdk_update_swich";
    public static final String DISABLE_CHECK_UPGRADE_SWITCH = "aoe_sdk_disable_check_upgrade_switch";

    // version check disable switch
    public static boolean isUpgradeCheckDisabled() {
        IToggle toggle = Apollo.o(DISABLE_CHECK_UPGRADE_SWITCH);
        if (toggle == null || !toggle.a()) {
            return false;
        } else {
            return true;
        }
    }

    // remote model switch
    public static boolean isRemoteModelEnabled() {
        IToggle toggle = Apollo.o(REMOTE_MODEL_SWITCH);
        if (toggle == null || !toggle.a()) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isUpdateEnabled() {
        IToggle toggle = Apollo.o(UPDATE_SWITCH);
        if (toggle == null || !toggle.a()) {
            return false;
        } else {
            return true;
        }
    }
}
