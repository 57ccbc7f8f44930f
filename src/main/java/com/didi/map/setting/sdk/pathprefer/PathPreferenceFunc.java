/*
 * Opens the path preference dialog from an activity and decodes preference bit masks. Each show
 * overload checks its context, packs its arguments into a Bundle, and shows a new
 * MapSettingPathPreferenceDialog through the activity's support fragment manager under one tag.
 * The is-methods test single PathPreferenceEnum flags against a combined code.
 */
package com.didi.map.setting.sdk.pathprefer;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.MapSettingLog;

public class PathPreferenceFunc {

	private static final String TAG = "PathPreferenceFunc";

	public static final String MAP_SETTING_PATH_PREFERENCE = "setting_path_preference";
	public static final String MAP_SETTING_PATH_CLOSE_PREFERENCE = "setting_path_close_preference";
	
	public static void startChoosePathPreference(AppCompatActivity context, String productId, int bizType) {
		// Delegates with refer fixed at 1.
		startChoosePathPreference(context, 1, bizType);
	}
	
	public static void startChoosePathPreference(AppCompatActivity context, int refer, int bizType) {
		// A null activity is only logged; no dialog is shown.
		if (context == null) {
			MapSettingLog.log2sd(TAG, "startChoosePathPreference failed for context is null, refer = " + refer);
			return;
		}
		Bundle b = new Bundle();
		b.putInt("refer", refer);
		b.putInt("bizType", bizType);
		b.putBoolean("isUseStorage", true);
		MapSettingPathPreferenceDialog dialog = new MapSettingPathPreferenceDialog();
		dialog.setArguments(b);
		dialog.show(context.getSupportFragmentManager(), "pathprefrence");
	}
	
	/**
	 * AppCompatActivity extends FragmentActivity, so Java picks the overloads above for those
	 * callers and these for other FragmentActivity subclasses; refer is again fixed at 1.
	 */
	public static void startChoosePathPreference(FragmentActivity context, String productId, int bizType) {
		startChoosePathPreference(context, 1, bizType);
	}
	
	public static void startChoosePathPreference(FragmentActivity context, int refer, int bizType) {
		if (context == null) {
			MapSettingLog.log2sd(TAG, "startChoosePathPreference failed for context is null, refer = " + refer);
			return;
		}
		Bundle b = new Bundle();
		b.putInt("refer", refer);
		b.putInt("bizType", bizType);
		b.putBoolean("isUseStorage", true);
        MapSettingPathPreferenceDialog dialog = new MapSettingPathPreferenceDialog();
        dialog.setArguments(b);
        dialog.show(context.getSupportFragmentManager(), "pathprefrence");
	}
	
	/**
	 * Shows the dialog with a String "refer" argument, while the dialog reads "refer" as an int.
	 */
	public static void startChoosePathPreference(Context context, String productId) {
		if (context == null) {
			MapSettingLog.log2sd(TAG, "startChoosePathPreference failed for context is null, refer = " + productId);
			return;
		}
		// The dialog needs a support fragment manager, so a context that is not a FragmentActivity
		// is logged and rejected.
		if (!(context instanceof FragmentActivity)) {
			MapSettingLog.log2sd(TAG, "startChoosePathPreference failed for context is not FragmentActivity, refer = " + productId);
			return;
		}
		// Unlike the int overloads, only refer is put, with no bizType or isUseStorage.
		Bundle b = new Bundle();
		b.putString("refer", productId);
		MapSettingPathPreferenceDialog dialog = new MapSettingPathPreferenceDialog();
		dialog.setArguments(b);
		dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "pathprefrence");
	}
	
	public static boolean isAutoRec(int pathPreferenceCode) {
    	// Masks out one bit: a code of 10 (AvoidCharge 2 | HighWayFirst 8) gives false here, true
    	// in isAvoidCharge and isHighWayFirst, and false in isTimeFirst.
    	return (pathPreferenceCode & PathPreferenceEnum.AutoRecommend) == PathPreferenceEnum.AutoRecommend;
    }
    
    public static boolean isAvoidCharge(int pathPreferenceCode) {
    	return (pathPreferenceCode & PathPreferenceEnum.AvoidCharge) == PathPreferenceEnum.AvoidCharge;
    }
    
    public static boolean isTimeFirst(int pathPreferenceCode) {
    	return (pathPreferenceCode & PathPreferenceEnum.TimeFirst) == PathPreferenceEnum.TimeFirst;
    }
    
    public static boolean isHighWayFirst(int pathPreferenceCode) {
    	return (pathPreferenceCode & PathPreferenceEnum.HighWayFirst) == PathPreferenceEnum.HighWayFirst;
    }
    
    public static boolean isAvoidJam(int pathPreferenceCode) {
    	return (pathPreferenceCode & PathPreferenceEnum.AvoidJam) == PathPreferenceEnum.AvoidJam;
    }
    
    public static boolean isUnknown(int pathPreferenceCode) {
    	// Compares the whole code rather than one bit, so any set flag, such as 1 for
    	// AutoRecommend, makes this false.
    	return pathPreferenceCode == PathPreferenceEnum.Unknown;
    }
}
