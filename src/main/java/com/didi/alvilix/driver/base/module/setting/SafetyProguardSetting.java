/*
 * Reports whether the safety-protection features are on, using two sources that are read fresh on
 * every call with nothing cached. The basic and high-level switches come from the JSON string
 * returned by SafetyProtectionContext.getSafetySetting(). The track-upload intervals and the
 * disable flag come from the Apollo toggle "dj_location_security_guard". Basic protection falls
 * back to on and high-level falls back to off when the string is empty, cannot be parsed, or lacks
 * the key.
 */
package com.didi.alvilix.driver.base.module.setting;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.hummer.export.SafetyProtectionContext;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全保障功能的联网配置
 *
 */
public class SafetyProguardSetting {
	/**判断本次是否首次启动APP*/
	public static boolean firstInitApp = false;

	/**
	 * 开关状态值
	 *
	 */
	public interface OperateStatus {
		/**
		 * Only 1 counts as open, so any other value (2, 0, 5) makes either switch report closed.
		 */
		int OPEN = 1;
		int OFF = 2;
	}

	/**
	 * 判断基础安全保障是否打开 默认打开
	 */
	public static boolean isBasicProguardOpen() {
		String json = SafetyProtectionContext.getSafetySetting();

		if (TextUtils.isEmpty(json)) {
			return true;
		}

		try {
			JSONObject object = new JSONObject(json);
			// A missing key defaults to OPEN, so {} gives true and {"basicOperateType":2} gives
			// false.
			return object.optInt("basicOperateType", OperateStatus.OPEN) == OperateStatus.OPEN;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached only after a parse failure, so bad JSON keeps basic protection on.
		return true;
	}

	/**
	 * 判断高能安全保障是否打开
	 */
	public static boolean isHighLevelProguardOpen() {
		String json = SafetyProtectionContext.getSafetySetting();

		if (TextUtils.isEmpty(json)) {
			return false;
		}

		try {
			JSONObject object = new JSONObject(json);
			// A missing key defaults to OFF, so high-level protection is on only when the key is
			// explicitly 1.
			return object.optInt("highOperateType", OperateStatus.OFF) == OperateStatus.OPEN;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 白天轨迹上传周期
	 */
	public static int getLocationDayDuration() {
		int interval = 1800;
		IToggle toggle = Apollo.o("dj_location_security_guard");
		if (toggle != null) {
			IExperiment experiment = toggle.c();
			if (experiment != null) {
				interval = experiment.k("dayDuration", 1800);
			}
		}
		// The configured value is in seconds and is returned in milliseconds, so the default 1800
		// becomes 1,800,000.
		return 1000 * interval;
	}

	/**
	 * 夜间轨迹上传周期
	 */
	public static int getLocationNightDuration() {
		int interval = 7200;
		IToggle toggle = Apollo.o("dj_location_security_guard");
		if (toggle != null) {
			IExperiment experiment = toggle.c();
			if (experiment != null) {
				interval = experiment.k("nightDuration", 7200);
			}
		}
		return 1000 * interval;
	}

	/**
	 * 轨迹上传是否关闭
	 */
	public static boolean isSafetyProguardLocationDisable() {
		IToggle iToggle = Apollo.o("dj_location_security_guard");
		if (iToggle != null) {
			IExperiment experiment = iToggle.c();
			if (experiment != null) {
				int open = experiment.k("open", 1);
				// Upload counts as disabled only when "open" is exactly 0; a missing toggle or
				// experiment leaves it enabled.
				return open == 0;
			}
		}
		return false;
	}
}
