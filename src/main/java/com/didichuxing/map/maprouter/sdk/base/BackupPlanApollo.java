/*
 * Reads the backup-plan settings from an Apollo toggle into a plain BackupPlan holder, building a
 * fresh object on each call so every call sees the current toggle state.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class BackupPlanApollo {

    public static BackupPlan fetchPlan() {
        BackupPlan backupPlan = new BackupPlan();

        IToggle toggle = Apollo.getToggle("gray_map_navi_backup_plan_a");
        // When the toggle is off, every flag stays false and every tips string stays null.
        if (toggle.allow()) {
            IExperiment exp = toggle.getExperiment();
            // Only a parameter equal to 1 turns a flag on; a missing parameter falls back to 0,
            // which leaves it off.
            backupPlan.enabled = exp.getParam("is_enable", 0) == 1;

            backupPlan.tipsEnable1 = exp.getParam("tips_enable_1", 0) == 1;
            backupPlan.tipsEnable2 = exp.getParam("tips_enable_2", 0) == 1;
            backupPlan.tipsEnable3 = exp.getParam("tips_enable_3", 0) == 1;

            // Once the toggle allows, missing texts default to empty strings rather than null.
            backupPlan.tips1 = exp.getParam("tips_1", "");
            backupPlan.tips2 = exp.getParam("tips_2", "");
            backupPlan.tips3 = exp.getParam("tips_3", "");
        }

        return backupPlan;
    }

    public static class BackupPlan {
        public boolean enabled;
        public boolean tipsEnable1;
        public boolean tipsEnable2;
        public boolean tipsEnable3;

        public String tips1;
        public String tips2;
        public String tips3;

        public BackupPlan() {
        }
    }
}
