/*
 * Builds the request map for a POI delete call on top of the base class's parameters.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class PoiDeleteParam extends CommonParam {

	public String passengerId;
	public int cityId;
	public String displayName;
	public String address;
	public double lat;
	public double lng;
	public int placeType;
	public String srcTag;
	public String poiId;

	public Map<String, Object> buildRequestParams(Context context) {
		Map<String, Object> params = buildParams(context);
		params.put("api_version", "1.0.3");
		params.put("passenger_id", passengerId);
		// user_id prefers the inherited userId and falls back to passengerId; with both empty the
		// key is left out. Example: an empty userId and passengerId "p1" give user_id "p1".
		if (!TextUtils.isEmpty(userId)) {
			params.put("user_id", userId);
		} else if (!TextUtils.isEmpty(passengerId)) {
			params.put("user_id", passengerId);
		}

		// These values are stored as they are, so a null string field is stored as a null value.
		params.put("displayname", displayName);
		params.put("address", address);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("poiid", poiId);
		params.put("place_type", placeType);
		params.put("srctag", srcTag);

		return params;
	}

	@Override
	public String toString() {
		return "PoiDeleteParam{" + "passengerId='" + passengerId + '\'' + ", cityId='" + cityId + '\''
				+ ", displayName='" + displayName + '\'' + ", address='" + address + '\'' + ", lat=" + lat + ", lng="
				+ lng + ", placeType=" + placeType + ", srcTag=" + srcTag + ", poiId='" + poiId + '\'' + '}';
	}
}
