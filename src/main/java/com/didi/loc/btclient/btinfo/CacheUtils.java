/*
 * Persists the details of a paired recorder, and a flag saying whether one has ever been paired,
 * in one private SharedPreferences file. saveRecorderInfo writes every field in one edit and
 * stamps it with the current time, storing the device id in scrambled form. getRemoteBleInfo reads
 * the fields back and unscrambles the id. It fills the result only when a stored id exists.
 * clearRecorderInfo removes the recorder fields but keeps the paired flag, which only
 * clearHaveRecorder removes. All writes use apply(), so reads through the same SharedPreferences
 * see them at once while the disk write happens later.
 */
package com.didi.loc.btclient.btinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;

/**
 * 录音笔绑定标记及录音笔信息的缓存工具
 */
public class CacheUtils {

	/**
	 * Every method here opens this same file in MODE_PRIVATE, so the keys below share one store.
	 */
	public static final String PREF_NAME = "bt_client_pref";

	public static final String MAC_KEY = "recoder_mac";

	public static final String SN_KEY = "recoder_sn";
	public static final String HAVE_RECORDER_KEY = "recorder_have_recorder";

	public static final String SIGN_KEY = "recoder_sign";
	public static final String APP_VERSION_KEY = "recoder_app_version";
	public static final String STATUS_KEY = "recoder_status";
	public static final String UID_KEY = "recoder_uid";
	public static final String PLATNUM_KEY = "recoder_platnum";

	/**
	 * Milliseconds from System.currentTimeMillis() at the moment saveRecorderInfo ran; reads
	 * return -1 when the key is absent.
	 */
	public static final String CACHE_TIME_KEY = "cache_time";


	/**
	 * 清空录音笔信息的缓存
	 */
	public static void clearRecorderInfo(Context context) {
		// Only the recorder fields and their timestamp go; HAVE_RECORDER_KEY and MAC_KEY stay in
		// place.
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.remove(SN_KEY)
				.remove(APP_VERSION_KEY)
				.remove(SIGN_KEY)
				.remove(STATUS_KEY)
				.remove(UID_KEY)
				.remove(PLATNUM_KEY)
				.remove(CACHE_TIME_KEY)
				.apply();
	}


	/**
	 * 清空是否关联过录音笔的标记
	 */
	public static void clearHaveRecorder(Context context) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.remove(HAVE_RECORDER_KEY)
				.apply();
	}
	/**
	 * 解码由{@link #scrambleDeviceId(String, Context)}进行改动的deviceId信息
	 * @param deviceId 被改动的deviceId
	 * @param context  Context
	 * @return 原值
	 */
	public static String unscrambleDeviceId(Context context, String deviceId) {
		// 设备id大于3位，最后一位沒用，删除最后一个字符
		int deviceIdlen = deviceId.length();
		// Ids shorter than 4 characters are returned unchanged, which matches scrambleDeviceId
		// leaving such ids as they are.
		if (deviceIdlen < 4) {
			return deviceId;
		}
		StringBuilder sb = new StringBuilder(deviceId);
		// Worked example: "defgabc7" loses its trailing digit to give "defgabc", then "abc" moves
		// to the front, giving "abcdefg" back.
		sb.deleteCharAt(deviceIdlen - 1);

		// 取出后三位
		String lastthree = sb.substring(sb.length() - 3, sb.length());

		// 删除后三位
		sb.delete(sb.length() - 3, sb.length());

		// 后三位加入到开头
		sb.insert(0, lastthree);
		return sb.toString();
	}

	/**
	 * 改变原本的设备id信息
	 * @param deviceId 原本的deviceId
	 * @param context Context
	 * @return 被改动后的deviceId
	 */
	public static String scrambleDeviceId(String deviceId, Context context) {

		StringBuilder sb = new StringBuilder();

		//如果设备信息长度小于四，则认为不需要改变
		if (deviceId.length() < 4) {
			return deviceId;
		}

		//截去前三个字节，将前三个字节作为尾部字节
		String prefex = deviceId.substring(3);
		//末尾字节
		String tail = deviceId.substring(0, 3);
		//在尾部插入一个随机生成的0~9之间的数字
		int randomDigit = new Random().nextInt(10);
		// nextInt(10) yields 0 to 9, so exactly one digit is appended and unscrambleDeviceId can
		// drop it by position alone.
		return sb.append(prefex).append(tail).append(randomDigit >= 10 ? randomDigit - 10 : randomDigit).toString();

	}


	/**
	 * 从SharedPreferences获取录音笔信息
	 */
	public static RecoderInfoResponse.RemoteBLEInfo getRemoteBleInfo(Context context) {

		//从缓存 获取录音笔信息
		RecoderInfoResponse.RemoteBLEInfo remoteDevice = new RecoderInfoResponse.RemoteBLEInfo();
		//从缓存拿数据
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (null == pref) {
			return remoteDevice;
		}

		String deviceId = pref.getString(SN_KEY, "");
		String appVersion = pref.getString(APP_VERSION_KEY, "");
		String sign = pref.getString(SIGN_KEY, "");
		// Missing keys read as "" for strings and -1 for status and cache time.
		int status = pref.getInt(STATUS_KEY, -1);
		String uid = pref.getString(UID_KEY, "");
		String platnum = pref.getString(PLATNUM_KEY, "");

		long time = pref.getLong(CACHE_TIME_KEY, -1);

		// 获取缓存的设备ID
		if (!TextUtils.isEmpty(deviceId)) {
			remoteDevice.deviceId = unscrambleDeviceId(context, deviceId);
			remoteDevice.sign = sign;
			remoteDevice.version = appVersion;
			remoteDevice.status = status;
			remoteDevice.driverId = uid;
			remoteDevice.driverPlatNum = platnum;
			remoteDevice.cacheTime = time;
		}

		return remoteDevice;
	}

	/**
	 * 判断该设备有没有关联过录音笔
	 *
	 * @return -1:未记录; 0:不存在; 1:存在
	 */
	public static int getHaveRecorder(Context context) {


		if (context == null) {
			return -1;
		}

		//从缓存拿数据
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (null == pref) {
			return -1;
		}

		// 1 means a recorder was paired, 0 means none, and -1 means setHaveRecorder has never been
		// called or the flag was cleared.
		int haveRecorder = pref.getInt(HAVE_RECORDER_KEY, -1);

		return haveRecorder;
	}

	public static void setHaveRecorder(Context context, boolean haveRecorder) {

		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The boolean is stored as 1 or 0 rather than as a boolean, so that getHaveRecorder's
		// default of -1 can tell an unset flag apart from false.
		pref.edit()
				.putInt(HAVE_RECORDER_KEY, haveRecorder ? 1 : 0)
				.apply();
	}

	/**
	 * 保存录音笔信息
	 */
	public static void saveRecorderInfo(Context context, RecoderInfoResponse.RemoteBLEInfo remoteBleInfo) {
		if (remoteBleInfo == null) {
			return;
		}

		String deviceId = remoteBleInfo.deviceId;

		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// All fields go into one editor, so they are applied together. The id is scrambled before
		// it is stored, and the cache time is set to now rather than copied from remoteBleInfo.
		pref.edit()
				.putString(SN_KEY, scrambleDeviceId(deviceId, context))
				.putString(SIGN_KEY, remoteBleInfo.sign)
				.putString(APP_VERSION_KEY, remoteBleInfo.version)
				.putInt(STATUS_KEY, remoteBleInfo.status)
				.putString(UID_KEY, remoteBleInfo.driverId)
				.putString(PLATNUM_KEY, remoteBleInfo.driverPlatNum)
				.putLong(CACHE_TIME_KEY, System.currentTimeMillis())
				.apply();
	}


}
