/*
 * Reports full-screen navigation moments for an order, tagged with the experiment group looked up
 * from that order id. Each call logs the group and stops if the group is -1. Otherwise it sends a
 * common split-flow event with the group, order id and moment, then one event chosen by moment and
 * group. Moment 0 goes through the MapNavOmega builder, while moments 1 and 2 go through
 * MapSettingOmega.
 */
package com.didi.nav.sdk.driver.collect;

import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didichuxing.map.maprouter.sdk.base.MapNaviDailyDataControl;

public class EvaluationOmega {
	public static final String TAG = "EvaluationOmega";

	/**
	 * 按订单所在的实验分组上报全屏导航事件，分组为-1时不上报
	 */
	public static void reportFullscreenNaviEvent(String orderId, int eventType) {
		int group = MapNaviDailyDataControl.getExperimentGroup(orderId);

		// The log is written before the -1 check, so orders that are skipped still appear in the
		// debug output.
		MR2Log.d(TAG, "ds_experiment_splitflow,group:" + group + ", moment:" + eventType + ", orderid:" + orderId);

		if(group == -1) {
			return ;
		}

		// Every group other than -1 gets this event, including groups outside 0 to 2 and moments
		// outside 0 to 2. Those get no second event: for example, group 3 with moment 0 produces
		// only this split-flow event.
		MapNavOmega.newEvent("ds_experiment_splitflow").addAttr("group",group).addAttr("orderid",orderId).addAttr("moment",eventType).track();


		// Each moment has its own event name per group. Adding a group means adding a branch to
		// all three blocks, or that group will report only the common event.
		if(eventType == 0) {//进入全屏导航
			if(group == 0) {
				MapNavOmega.newEvent("des_enter_fullscreen_navi_none").addAttr("orderid", orderId).track();
				MR2Log.d(TAG, "des_enter_fullscreen_navi_none");
			} else if(group == 1){
				MapNavOmega.newEvent("des_enter_fullscreen_navi_gd").addAttr("orderid", orderId).track();
				MR2Log.d(TAG, "des_enter_fullscreen_navi_gd");
			} else if(group == 2){
				MapNavOmega.newEvent("des_enter_fullscreen_navi_didi").addAttr("orderid", orderId).track();
				MR2Log.d(TAG, "des_enter_fullscreen_navi_didi");
			}

		} else if(eventType == 1){//全屏导航自动结束
			if(group == 0) {
				MapSettingOmega.add("des_fullscreen_navi_auto_finish_none").add("orderid", orderId).report();
				MR2Log.d(TAG, "des_fullscreen_navi_auto_finish_none");
			} else if(group == 1){
				MapSettingOmega.add("des_fullscreen_navi_auto_finish_gd").add("orderid", orderId).report();
				MR2Log.d(TAG, "des_fullscreen_navi_auto_finish_gd");
			} else if(group == 2){
				MapSettingOmega.add("des_fullscreen_navi_auto_finish_didi").add("orderid", orderId).report();
				MR2Log.d(TAG, "des_fullscreen_navi_auto_finish_didi");
			}
		} else if(eventType == 2) {//点击退出全屏导航
			if(group == 0) {
				MapSettingOmega.add("des_click_exit_fullscreen_navi_none").add("orderid", orderId).report();
				MR2Log.d(TAG, "des_click_exit_fullscreen_navi_none");
			} else if(group == 1){
				MapSettingOmega.add("des_click_exit_fullscreen_navi_gd").add("orderid", orderId).report();
				MR2Log.d(TAG, "des_click_exit_fullscreen_navi_gd");
			} else if(group == 2){
				MapSettingOmega.add("des_click_exit_fullscreen_navi_didi").add("orderid", orderId).report();
				MR2Log.d(TAG, "des_click_exit_fullscreen_navi_didi");
			}
		}
	}
}
