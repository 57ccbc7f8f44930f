/*
 * Falls back to an installed third-party navigation app and tells the driver the outcome by voice
 * and toast. checkBackupPlan follows a plan fetched from BackupPlanApollo and does nothing when
 * that plan is disabled. checkBackupPlanAPlus always tries the launch and only takes its message
 * texts from an Apollo experiment, defaulting to the TIP constants. Both return true whenever a
 * fallback was attempted, whatever the launch result. The Outer variants only convert the outer
 * map LatLng into the common LatLng before delegating.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.map.maprouter.sdk.base.BackupPlanApollo;
import com.didichuxing.map.maprouter.sdk.base.MapRouterNavUtils;

/**
 * 导航备胎方案A类
 */

public class NaviBackupPlan {
    public static final String TAG = "NaviBackupPlan";
    /**
     * Default message texts for checkBackupPlanAPlus, replaced by the experiment's tips_1 to
     * tips_3 params when those are present.
     */
    public static final String TIP_ONE = "星途导航系统升级中，已为您打开第三方导航应用";
    public static final String TIP_TWO = "星途自驾导航系统升级中，请稍后重试！";
    public static final String TIP_THREE = "星途导航系统升级中，请稍后重试！";

    public static boolean checkBackupPlan(Context context, LatLng endPoint, String endPointName, boolean isUseTips3) {
        BackupPlanApollo.BackupPlan plan = BackupPlanApollo.fetchPlan();
        MR2Log.d(TAG, "checkBackupPlan, is_enable:" + plan.enabled + ", is_tips1_enable:" + plan.tipsEnable1 + ", is_tips2_enable:" + plan.tipsEnable2);
        // When the plan is disabled, nothing is launched or spoken and the method returns false.
        if (plan.enabled) {
            boolean startOk = MapRouterNavUtils.launchInstalledNav(context, endPoint, endPointName);
            if (startOk) {
                MR2Log.d(TAG, "checkBackupPlan, startBackupPlanThirdNav ok");
                // Each message plays only if its own enable flag in the plan is set.
                if (plan.tipsEnable1) {
                    TtsPlayer.broadcast(plan.tips1);
                }
            } else {
                MR2Log.d(TAG, "checkBackupPlan, startBackupPlanThirdNav fail");
                // On launch failure, isUseTips3 picks the message: tips3 when true, tips2
                // otherwise. Either one is both spoken and shown as a toast.
                if (isUseTips3) {
                    if (plan.tipsEnable3) {
                        TtsPlayer.broadcast(plan.tips3);
                        //Toast
                        ToastHelper.showSighToast(context, plan.tips3);
                    }
                } else {
                    if (plan.tipsEnable2) {
                        TtsPlayer.broadcast(plan.tips2);
                        //Toast
                        ToastHelper.showSighToast(context, plan.tips2);
                    }
                }

            }
            // true means the plan was active, even when the third-party launch failed.
            return true;
        }
        return false;
    }

    public static boolean checkBackupPlanOuter(Context context, com.didi.map.outer.model.LatLng endPoint, String endPointName, boolean isUseTips3) {
        // Copies latitude and longitude into the common LatLng type; endPoint must not be null.
        return checkBackupPlan(context, new LatLng(endPoint.latitude, endPoint.longitude), endPointName, isUseTips3);
    }

    public static boolean checkBackupPlanAPlus(Context context, LatLng endPoint, String endPointName, boolean isUseTips3) {
        MR2Log.d(TAG, "checkBackupPlanAPlus context=" + context + " endPoint=" + endPoint + " destName=" + endPointName);
        String tips1 = TIP_ONE;
        String tips2 = TIP_TWO;
        String tips3 = TIP_THREE;
        IToggle mapNaviBackupPlanAPlusToggle = Apollo.getToggle("gray_map_navi_backup_plan_a_plus_hint");
        // The experiment overrides the defaults only when the toggle exists, is allowed and has an
        // experiment. Each getParam call passes the matching default as its fallback.
        if (mapNaviBackupPlanAPlusToggle != null && mapNaviBackupPlanAPlusToggle.allow()){
            IExperiment experiment = mapNaviBackupPlanAPlusToggle.getExperiment();
            if (experiment != null){
                tips1 = experiment.getParam("tips_1", TIP_ONE);
                tips2 = experiment.getParam("tips_2", TIP_TWO);
                tips3 = experiment.getParam("tips_3", TIP_THREE);
            }
        }
        // Unlike checkBackupPlan, there is no enable check and no per-message flag: the launch is
        // always tried and a message always plays.
        boolean startOk = MapRouterNavUtils.launchInstalledNav(context, endPoint, endPointName);
        if (startOk) {
            MR2Log.d(TAG, "checkBackupPlanAPlus, startBackupPlanThirdNav ok tips_1=" + tips1);
            TtsPlayer.broadcast(tips1);
        } else {
            MR2Log.d(TAG, "checkBackupPlanAPlus, startBackupPlanThirdNav fail tips_3=" + tips3 + " tips_2=" + tips2);
            if (isUseTips3) {
                TtsPlayer.broadcast(tips3);
                ToastHelper.showSighToast(context, tips3);
            } else {
                TtsPlayer.broadcast(tips2);
                ToastHelper.showSighToast(context, tips2);
            }
        }
        return true;
    }

    public static boolean checkBackupPlanAPlusOuter(Context context, com.didi.map.outer.model.LatLng endPoint, String endPointName, boolean isUseTips3) {
        return checkBackupPlanAPlus(context,new LatLng(endPoint.latitude, endPoint.longitude),endPointName,isUseTips3);
    }
}
