/*
 * Builds the request maps for a pickup call. buildRequestParams adds the user's location fields to
 * the base parameters. buildPoiParams carries the selected POI as a JSON string, plus an optional
 * location session list. poiToJson flattens the POI's base info and parts of its extend info into
 * that string.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupAdditionParam extends CommonParam {
	public static final String PARAM_PICKUP_AGAIN = "pickup_again";
	public static final String PARAM_CALL_BACK_ORDER = "call_back_order";
	public static final String PARAM_BUBBLE_PICKUP_TEXT = "bubble_pickup_text";

	public float userLocLat;
	public float userLocLng;
	public float locAccuracy;
	public String locProvider;
	public double userLocTimestamp;
	public RpcPoi poiInfo;
	public String reqType;

	/**
	 * poi_info is always present, but it may be the text "NULL" or an empty string, as poiToJson
	 * returns. user_loc_session_list is added only when isPickUpSessionEnabled returns true and
	 * the location JSON is non-empty.
	 */
	public HashMap<String, Object> buildPoiParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("poi_info", poiToJson(poiInfo));
		String userLocSessionList = PoiBaseLibCommonUtil.getLocationJson();
		if (PoiBaseLibApolloUtil.isPickUpSessionEnabled() && !TextUtils.isEmpty(userLocSessionList)) {
			params.put("user_loc_session_list", userLocSessionList);
		}
		return params;
	}

	public Map<String, Object> buildRequestParams(Context context) {
		// Starts from the map built by the base class's buildParams and adds to it. The float and
		// double location fields are stored boxed, and a null locProvider or reqType is stored as
		// a null value.
		Map<String, Object> params = buildParams(context);
		params.put("api_version", "1.0.3");
		params.put("user_loc_lat", userLocLat);
		params.put("user_loc_lng", userLocLng);
		params.put("loc_accuracy", locAccuracy);
		params.put("loc_provider", locProvider);
		params.put("user_loc_timestamp", userLocTimestamp);
		params.put("req_type", reqType);
		return params;
	}

	public final String poiToJson(RpcPoi poiInfo) {
		JSONObject obj = new JSONObject();
		try {
			// A missing POI, or one whose base info fails isBaseInfoValid, yields the literal
			// string "NULL". A JSONException below yields "" instead, so callers can tell the two
			// cases apart.
			if (poiInfo == null || !poiInfo.isBaseInfoValid()) {
				return "NULL";
			}
			// org.json's put drops the key when the value is null, so null base-info fields are
			// left out of the object rather than written as null.
			obj.put("poi_id", poiInfo.base_info.poi_id);
			obj.put("displayname", poiInfo.base_info.displayname);
			obj.put("address", poiInfo.base_info.address);
			obj.put("addressAll", poiInfo.base_info.addressAll);
			obj.put("lat", poiInfo.base_info.lat);
			obj.put("lng", poiInfo.base_info.lng);
			obj.put("city_id", poiInfo.base_info.city_id);
			obj.put("city_name", poiInfo.base_info.city_name);
			obj.put("srctag", poiInfo.base_info.srctag);
			obj.put("coordinate_type", poiInfo.base_info.coordinate_type);
			obj.put("req_search_id", poiInfo.base_info.searchId);
			obj.put("walk_distance", poiInfo.base_info.walkDistance);
			obj.put("walk_time", poiInfo.base_info.walkTime);

			obj.put("confirm_pop_reason", poiInfo.base_info.confirmPopReason);
			obj.put("confirm_pop", poiInfo.base_info.confirmPop);
			obj.put("text_type", poiInfo.base_info.textType);
			obj.put("count_down_time", poiInfo.base_info.countDownTime);

            // start_parking_property is always written, as an empty string when the extend info or
            // the value is missing. The other extend-info keys are written only when extend info
            // exists.
            if (poiInfo.extend_info != null && !TextUtils.isEmpty(poiInfo.extend_info.start_parking_property)) {
                obj.put("start_parking_property", poiInfo.extend_info.start_parking_property);
            } else {
                obj.put("start_parking_property", "");
            }

			if (poiInfo.extend_info != null) {
				if (poiInfo.extend_info.startBubbleInfo != null) {
					JSONObject subJsonObj = new JSONObject();
					StartBubbleInfo startBubbleInfo = poiInfo.extend_info.startBubbleInfo;
					subJsonObj.put("bubble_icon", startBubbleInfo.bubbleIcon);
					// bubble_top and bubble_bottom appear only when set, each as a nested object
					// holding content and both colours.
					if (startBubbleInfo.bubbleTop != null) {
						JSONObject subSubJsonObj = new JSONObject();
						subSubJsonObj.put("content", startBubbleInfo.bubbleTop.content);
						subSubJsonObj.put("content_color", startBubbleInfo.bubbleTop.contentColor);
						subSubJsonObj.put("background_color", startBubbleInfo.bubbleTop.backgroundColor);
						subJsonObj.put("bubble_top", subSubJsonObj);
					}
					if (startBubbleInfo.bubbleBottom != null) {
						JSONObject subSubJsonObj = new JSONObject();
						subSubJsonObj.put("content", startBubbleInfo.bubbleBottom.content);
						subSubJsonObj.put("content_color", startBubbleInfo.bubbleBottom.contentColor);
						subSubJsonObj.put("background_color", startBubbleInfo.bubbleBottom.backgroundColor);
						subJsonObj.put("bubble_bottom", subSubJsonObj);
					}
					obj.put("start_bubble_info", subJsonObj);
				}

				obj.put("status_type", poiInfo.extend_info.statusType);
				obj.put("desc_label_type", poiInfo.extend_info.descLabelType);
			}

			return obj.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	@Override
	public String toString() {
		return "PickupAdditionParam{" + "userLocLat=" + userLocLat + ", userLocLng=" + userLocLng + ", locAccuracy="
				+ locAccuracy + ", locProvider='" + locProvider + '\'' + ", userLocTimestamp=" + userLocTimestamp
				+ ", poiInfo='" + poiInfo + '\'' + ", reqType='" + reqType + '\'' + '}';
	}

}
