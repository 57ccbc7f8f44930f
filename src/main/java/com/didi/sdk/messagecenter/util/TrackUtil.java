/*
 * Builds and reports message-center analytics events. Each public track method passes a fixed
 * event name and a TrackInfo to one private routine, which assembles a parameter map, sends it
 * through Omega.trackEvent and then logs it via MLog. When the caller's business id is 0, that
 * routine parses the TrackInfo's JSON content to find one. The other helpers turn a JSON string
 * into a payload, a p_id string or a map, and no state is kept between calls.
 */
package com.didi.sdk.messagecenter.util;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackUtil {
	
	public static final String EVENT_MSG_PUSH_ARRIVE = "msg_push_arrive";
	public static final String EVENT_MSG_PULL_SUCCESS = "msg_pull_success";
	public static final String EVENT_MSG_REMIND_SW = "msg_remind_sw";
	public static final String EVENT_MSG_REMIND_CK = "msg_remind_ck";
	
	private static final String PARAM_MSG_ID = "msg_id";
	private static final String PARAM_BUSINESS_ID = "business_id";
	private static final String PARAM_REMIND_TYPE = "type";
	private static final String PARAM_APP_TYPE = "app_type";
	private static final String PARAM_REQ_ID_TYPE = "req_id";
	private static final String PARAM_WF_ID_TYPE = "workflow_id";
	private static final String PARAM_SCENE_ID_TYPE = "scene_id";
	private static final String PARAM_SOURCE = "source";

	/**
	 * Holds everything one event reports. Callers fill the public fields directly, and a
	 * businessId of 0 makes the tracker read the id from content instead.
	 */
	public static class TrackInfo{
		public String msgId;
		public int businessId;
		public String content; // 仅仅为了提取businessid
		public String source;
		public String appType;
		public static final int REMIND_TYPE_UNKNOWN = -1;
		public static final int REMIND_TYPE_APP = 0;
		public static final int REMIND_TYPE_SYSTEM = 1;
		/**
		 * Starts as REMIND_TYPE_UNKNOWN and is reported unchanged unless the caller sets it.
		 */
		public int remindType = REMIND_TYPE_UNKNOWN;
		/**
		 * May stay null, in which case req_id, scene_id and workflow_id are left out of the event
		 * parameters.
		 */
		public TrackInfoPayLoad trackInfoPayLoad;
	}
	
	public static class TrackInfoPayLoad {
		public String pid;
		public String reqId;
		public String workflowId;
		public String sceneId;
	}
	
	/**
	 * 通过content提取payload
	 * @param content json数据
	 * @return TrackInfoPayLoad
	 */
	public static TrackInfoPayLoad getPayLoad(String content){
		TrackInfoPayLoad payload = new TrackInfoPayLoad();
		// If content does not parse as JSON, the exception is swallowed and every field stays
		// null. If it parses, each missing key is stored as an empty string instead.
		try {
			JSONObject jsonObject = new JSONObject(content);
			payload.pid = jsonObject.optString("p_id", "");
			payload.reqId = jsonObject.optString("req_id", "");
			payload.workflowId = jsonObject.optString("workflow_id", "");
			payload.sceneId = jsonObject.optString("scene_id", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payload;
	}
	
	public static String getPID(String content){
		// Returned unchanged when content fails to parse, so callers never see the parsing
		// exception.
		String pid = "";
		try {
			JSONObject jsonObject = new JSONObject(content);
			pid = jsonObject.optString("p_id", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pid;
	}

	/**
	 * 通过JsonObject转成map
	 * @param jsonObject json
	 * @return map
	 */
	public static HashMap<String,Object> getMapFromJson(JSONObject jsonObject) {
		if(jsonObject == null) {
			return null;
		}
		Iterator<String> iterator = jsonObject.keys();
		HashMap<String,Object> map = new HashMap<>();
		
		// Guards against a null iterator by returning the empty map rather than null.
		if(iterator == null) {
			return map;
		}
		
		try {
			while(iterator.hasNext()) {
				String key = iterator.next();
				Object o = jsonObject.get(key);
				map.put(key, o);
			}
		} catch (JSONException e) {
			// Any JSONException discards the partly built map and returns null, the same result as
			// a null input.
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	/**
	 * 通过content提取businessid
	 * @param content json
	 * @return businessid
	 */
	private static int getBusinessId(String content) {
		// Empty or null content short-circuits to 0 without attempting to parse.
		if (TextUtils.isEmpty(content)) {
			return 0;
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			int businessId = jsonObject.optInt("businessid", 0);
			// Tries the key businessid first and falls back to business_id only when the first is
			// absent or 0, e.g. {"business_id":260} gives 260 and {"businessid":5,"business_id":7}
			// gives 5.
			if (businessId == 0) {
				businessId = jsonObject.optInt("business_id", 0);
			}
			return businessId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 消息到达客户端
	 * @param trackInfo trackInfo
	 */
	public static void trackArrive(TrackInfo trackInfo) {
		track(EVENT_MSG_PUSH_ARRIVE, trackInfo);
	}

	/**
	 * 消息拉取成功
	 * @param trackInfo trackInfo
	 */
	public static void trackPullSuccess(TrackInfo trackInfo) {
		track(EVENT_MSG_PULL_SUCCESS, trackInfo);
	}
	
	/**
	 * 提醒出现，进行埋点
	 * 埋点内容： businessId，source，appType，remindType统一上报
	 * @param trackInfo trackInfo
	 */
	public static void trackShow(TrackInfo trackInfo) {
		track(EVENT_MSG_REMIND_SW, trackInfo);
	}
	
	/**
	 * 点击提醒，进行埋点
	 * 埋点内容： businessId，source，appType，remindType统一上报
	 * @param trackInfo trackInfo
	 */
	public static void trackClick(TrackInfo trackInfo) {
		track(EVENT_MSG_REMIND_CK, trackInfo);
	}
	
	/**
	 * trackInfo must be non-null, because its fields are read here without a check.
	 */
	private static void track(String event, TrackInfo trackInfo){
		TrackUtil.track(event, trackInfo.msgId, trackInfo.businessId, trackInfo.content, 
				trackInfo.source, trackInfo.appType, trackInfo.remindType, trackInfo.trackInfoPayLoad);
	}
	
	private static void track(String event, String msgId, int businessId,
			String content, String source, String appType, int remindType, TrackInfoPayLoad payload) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(PARAM_BUSINESS_ID, businessId);
		params.put(PARAM_MSG_ID, msgId);
		params.put(PARAM_REMIND_TYPE, remindType);
		// A nonzero caller-supplied id wins and only 0 triggers parsing content. The put after
		// this step replaces the earlier business_id entry, so the event carries the resolved
		// value.
		if (businessId == 0) {
			businessId = getBusinessId(content);
		}
		params.put(PARAM_BUSINESS_ID, businessId);
		params.put(PARAM_SOURCE, source);
		params.put(PARAM_APP_TYPE, appType);
		
		if (payload != null) {
			params.put(PARAM_REQ_ID_TYPE, payload.reqId);
			params.put(PARAM_SCENE_ID_TYPE, payload.sceneId);
			params.put(PARAM_WF_ID_TYPE, payload.workflowId);
		}
		
		// Null fields such as msgId, source or appType still go into the map as null values, since
		// HashMap accepts them. The payload's pid is not reported.
		Omega.trackEvent(event, "", params);
		MLog.i("TrackUtil#track event=" + event 
				+ ", msgId=" + msgId
				+ ", businessId=" + businessId
				+ ", source=" + source
				+ ", appType=" + appType
				+ ", remindType=" + remindType);
	}
}
