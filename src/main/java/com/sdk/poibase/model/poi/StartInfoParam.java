/*
 * Holds the inputs for a start-point lookup and turns them into request parameter maps. Callers
 * fill the public fields, then call buildRequestParams for the common query fields and
 * buildPreChooseParams for the pre-chosen start, destination and order points plus the driver
 * position. Each call returns a fresh HashMap and leaves the fields unchanged. The helpers flatten
 * RpcPoi, RpcPoiBaseInfo and the driver fields into JSON strings. The two POI helpers return the
 * literal "NULL" when a point is absent, and every helper returns an empty string when org.json
 * rejects a value.
 */
package com.sdk.poibase.model.poi;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.FenceUtil;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.scene.PicsInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StartInfoParam implements Serializable {
    private static final long serialVersionUID = -5377319588280017939L;

    /**
     * Sent as product_id. When acckey is empty it is also passed to SidConverter.bizIdToAcckey,
     * and the result fills acc_key.
     */
    public int productid;
    public String acckey;
    public boolean isPassenger = true;
    /**
     * Always sent as map_type; when it is null the HashMap simply stores a null value.
     */
    public String mapSdkType;
    /**
     * Sent as coordinate_type only when non-empty. It is replaced by "wgs84" when
     * FenceUtil.isInFence reports the user location inside the fence.
     */
    public String coordinateType;

    /**
     * 用于展示大头针的坐标点
     */
    public double reverseLng;
    /**
     * Sent as select_lat, paired with reverseLng as select_lng. Both are always sent, so an unset
     * pair goes out as 0.0.
     */
    public double reverseLat;
    /**
     * 原点的用户坐标点
     */
    public double userLng;
    /**
     * userLng and userLat feed both the fence check for coordinate_type and the user_loc_* fields.
     * Those fields are sent only when provider or accuracy is set.
     */
    public double userLat;

    public String userId;
    /**
     * Only positive values are sent, as user_loc_timestamp after
     * PoiBaseLibCommonUtil.formatTimestamp. A value of 0 or below leaves the key out.
     */
    public long userLocalTimestamp;
    /**
     * A non-zero accuracy is enough on its own to send the user location block. Float.compare also
     * treats -0.0f and NaN as non-zero.
     */
    public float accuracy;
    public String provider;

    /**
     * Used as user_id when userId is empty. passenger_id itself is sent only when this is
     * non-empty.
     */
    public String passengerId;
    public String passengerType;

    public int strategy = 0;
    public String maplevel;
    public String token;

    /**
     * 过滤推荐地点
     */
    public int filterRec;

    /**
     * 出发时间
     */
    public long departureTime;

    /**
     * Always sent as lang, even when null.
     */
    public String lang;

    /**
     * 用户身份
     */
    public String requsterType;
    /**
     * Sent as request_source_type only when non-empty.
     */
    public String requestSrcType;

    public String requestScene;
    public String orderId;
    /**
     * access_key_id falls back to "2" when this is empty.
     */
    public String accessKeyId;

    public StartInfoParam() {
    }

    /**
     * 用户wifi信息
     */
    public String wifiInfor;

    /**
     * 号码
     */
    public String phoneNum;
    /**
     * 拓展字段
     */
    public String extendParams;

    /**
     * 指定出发点
     */
    public RpcPoi startPoint;
    /**
     * 指定目的地
     */
    public RpcPoiBaseInfo destPoint;
    // 订单起终点信息
    public RpcPoi orderStartPoint;
    /**
     * The order start point is encoded like startPoint through buildPoiJson, and the order end
     * like destPoint through buildPoiBaseInfoJson.
     */
    public RpcPoiBaseInfo orderEndPoint;

    /**
     * 司机id
     */
    public long driverId;

    /**
     * 司机当前位置
     */
    public double driverLng;
    /**
     * driverId, driverLng and driverLat go out together, as one JSON string under driver_info.
     */
    public double driverLat;

    /**
     * 用户调用id
     */
    public String callerId;

    /**
     * Sent under the key networky_type, and only when non-empty.
     */
    public String networkyType;

    /**
     * 构建司机当前位置信息
     */
    public final String buildDriverInfoJson() {
        // With driverId 42 the result holds "driver_id":"42", a string, while lng and lat stay
        // numbers. An unset driver still produces a valid object with id "0" and zero coordinates.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("driver_id", String.valueOf(driverId));
            jsonObject.put("lng", driverLng);
            jsonObject.put("lat", driverLat);
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Flattens a bare RpcPoiBaseInfo, used for the destination fields. A null input gives the
     * literal "NULL"; a JSONException gives an empty string.
     */
    public final String buildPoiBaseInfoJson(RpcPoiBaseInfo rpcPoiBaseInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (rpcPoiBaseInfo != null) {
                // Android's JSONObject.put removes the key when the value is null. A missing
                // string such as displayname is therefore absent from the output, not written as
                // null.
                jsonObject.put("poi_id", rpcPoiBaseInfo.poi_id);
                jsonObject.put("displayname", rpcPoiBaseInfo.displayname);
                jsonObject.put("address", rpcPoiBaseInfo.address);
                jsonObject.put("addressAll", rpcPoiBaseInfo.addressAll);
                jsonObject.put("lat", rpcPoiBaseInfo.lat);
                jsonObject.put("lng", rpcPoiBaseInfo.lng);
                jsonObject.put("city_id", rpcPoiBaseInfo.city_id);
                jsonObject.put("city_name", rpcPoiBaseInfo.city_name);
                jsonObject.put("srctag", rpcPoiBaseInfo.srctag);
                jsonObject.put("coordinate_type", rpcPoiBaseInfo.coordinate_type);
                // searchId is written as req_search_id. These seventeen keys match the base part
                // of buildPoiJson, so start and destination encodings share one base shape.
                jsonObject.put("req_search_id", rpcPoiBaseInfo.searchId);
                jsonObject.put("walk_distance", rpcPoiBaseInfo.walkDistance);
                jsonObject.put("walk_time", rpcPoiBaseInfo.walkTime);
                jsonObject.put("confirm_pop_reason", rpcPoiBaseInfo.confirmPopReason);
                jsonObject.put("confirm_pop", rpcPoiBaseInfo.confirmPop);
                jsonObject.put("text_type", rpcPoiBaseInfo.textType);
                jsonObject.put("count_down_time", rpcPoiBaseInfo.countDownTime);
                return jsonObject.toString();
            }
            // The string "NULL" is not JSON null. It marks an absent point while keeping the map
            // key present.
            return "NULL";
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Encodes an RpcPoi in two parts: first its base_info fields, under the same keys as
     * buildPoiBaseInfoJson, then optional blocks taken from extend_info. It returns "NULL" when
     * the POI is null or isBaseInfoValid() is false.
     */
    public final String buildPoiJson(RpcPoi rpcPoiBaseInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (rpcPoiBaseInfo != null && rpcPoiBaseInfo.isBaseInfoValid()) {
                jsonObject.put("poi_id", rpcPoiBaseInfo.base_info.poi_id);
                jsonObject.put("displayname", rpcPoiBaseInfo.base_info.displayname);
                jsonObject.put("address", rpcPoiBaseInfo.base_info.address);
                jsonObject.put("addressAll", rpcPoiBaseInfo.base_info.addressAll);
                jsonObject.put("lat", rpcPoiBaseInfo.base_info.lat);
                jsonObject.put("lng", rpcPoiBaseInfo.base_info.lng);
                jsonObject.put("city_id", rpcPoiBaseInfo.base_info.city_id);
                jsonObject.put("city_name", rpcPoiBaseInfo.base_info.city_name);
                jsonObject.put("srctag", rpcPoiBaseInfo.base_info.srctag);
                jsonObject.put("coordinate_type", rpcPoiBaseInfo.base_info.coordinate_type);
                jsonObject.put("req_search_id", rpcPoiBaseInfo.base_info.searchId);
                jsonObject.put("walk_distance", rpcPoiBaseInfo.base_info.walkDistance);
                jsonObject.put("walk_time", rpcPoiBaseInfo.base_info.walkTime);
                jsonObject.put("confirm_pop_reason", rpcPoiBaseInfo.base_info.confirmPopReason);
                jsonObject.put("confirm_pop", rpcPoiBaseInfo.base_info.confirmPop);
                jsonObject.put("text_type", rpcPoiBaseInfo.base_info.textType);
                jsonObject.put("count_down_time", rpcPoiBaseInfo.base_info.countDownTime);

                // From here on every block reads extend_info, which may be null, so each condition
                // checks it again on its own.
                if (rpcPoiBaseInfo.extend_info != null
                        && rpcPoiBaseInfo.extend_info.startTagRecommendInfo != null) {
                    JSONObject rtlJson = new JSONObject();
                    rtlJson.put("content", rpcPoiBaseInfo.extend_info.startTagRecommendInfo.content);
                    rtlJson.put("content_color", rpcPoiBaseInfo.extend_info.startTagRecommendInfo.contentColor);
                    rtlJson.put("background_color", rpcPoiBaseInfo.extend_info.startTagRecommendInfo.backgroundColor);
                    jsonObject.put("start_tag_recommend_info", rtlJson);
                }

                // The bubble_top_label key is written either way. It holds an object when the
                // label has non-empty content, and an empty string otherwise, including when
                // extend_info is null.
                if (rpcPoiBaseInfo.extend_info != null && rpcPoiBaseInfo.extend_info.bubbleTopLabel != null
                        && !TextUtils.isEmpty(rpcPoiBaseInfo.extend_info.bubbleTopLabel.content)) {
                    JSONObject jsonObjectBtl = new JSONObject();
                    jsonObjectBtl.put("content", rpcPoiBaseInfo.extend_info.bubbleTopLabel.content);
                    jsonObjectBtl.put("content_color", rpcPoiBaseInfo.extend_info.bubbleTopLabel.contentColor);
                    jsonObjectBtl.put("background_color", rpcPoiBaseInfo.extend_info.bubbleTopLabel.backgroundColor);
                    jsonObjectBtl.put("priority", rpcPoiBaseInfo.extend_info.bubbleTopLabel.priority);
                    jsonObjectBtl.put("icon", rpcPoiBaseInfo.extend_info.bubbleTopLabel.icon);
                    jsonObject.put("bubble_top_label", jsonObjectBtl);
                } else {
                    jsonObject.put("bubble_top_label", "");
                }

                // start_bottom_side_desc and start_parking_property are likewise always present,
                // empty when missing. The other extend_info keys are left out entirely when their
                // source is absent.
                if (rpcPoiBaseInfo.extend_info != null && !TextUtils.isEmpty(rpcPoiBaseInfo.extend_info.start_bottom_side_desc)) {
                    jsonObject.put("start_bottom_side_desc", rpcPoiBaseInfo.extend_info.start_bottom_side_desc);
                } else {
                    jsonObject.put("start_bottom_side_desc", "");
                }

                if (rpcPoiBaseInfo.extend_info != null && !TextUtils.isEmpty(rpcPoiBaseInfo.extend_info.start_parking_property)) {
                    jsonObject.put("start_parking_property", rpcPoiBaseInfo.extend_info.start_parking_property);
                } else {
                    jsonObject.put("start_parking_property", "");
                }

                // Written whenever startBubbleInfo exists. It always holds bubble_icon, and holds
                // bubble_top and bubble_bottom only for the halves that are non-null.
                if (rpcPoiBaseInfo.extend_info != null && rpcPoiBaseInfo.extend_info.startBubbleInfo != null) {
                    JSONObject jsonObjectSti = new JSONObject();
                    StartBubbleInfo startBubbleInfo = rpcPoiBaseInfo.extend_info.startBubbleInfo;
                    jsonObjectSti.put("bubble_icon", startBubbleInfo.bubbleIcon);

                    if (startBubbleInfo.bubbleTop != null) {
                        JSONObject jsonObjectTop = new JSONObject();
                        jsonObjectTop.put("content", startBubbleInfo.bubbleTop.content);
                        jsonObjectTop.put("content_color", startBubbleInfo.bubbleTop.contentColor);
                        jsonObjectTop.put("background_color", startBubbleInfo.bubbleTop.backgroundColor);
                        jsonObjectSti.put("bubble_top", jsonObjectTop);
                    }

                    if (startBubbleInfo.bubbleBottom != null) {
                        JSONObject jsonObjectBom = new JSONObject();
                        jsonObjectBom.put("content", startBubbleInfo.bubbleBottom.content);
                        jsonObjectBom.put("content_color", startBubbleInfo.bubbleBottom.contentColor);
                        jsonObjectBom.put("background_color", startBubbleInfo.bubbleBottom.backgroundColor);
                        jsonObjectSti.put("bubble_bottom", jsonObjectBom);
                    }

                    jsonObject.put("start_bubble_info", jsonObjectSti);
                }

                if (rpcPoiBaseInfo.extend_info != null
                        && rpcPoiBaseInfo.extend_info.pickupGuideInfo != null) {
                    JSONObject jupjsonObject = new JSONObject();
                    jupjsonObject.put("bubble_profile", rpcPoiBaseInfo.extend_info.pickupGuideInfo.bubbleProfile);
                    jupjsonObject.put("jump_url", rpcPoiBaseInfo.extend_info.pickupGuideInfo.jumpUrl);
                    // pics is always written as an array. It is empty when the source list is null
                    // or has no items.
                    org.json.JSONArray juparray = new org.json.JSONArray();
                    if (rpcPoiBaseInfo.extend_info.pickupGuideInfo.pics != null && rpcPoiBaseInfo.extend_info.pickupGuideInfo.pics.size() > 0) {
                        for (PicsInfo info : rpcPoiBaseInfo.extend_info.pickupGuideInfo.pics) {
                            JSONObject picsjson = new JSONObject();
                            picsjson.put("uri", info.uri);
                            picsjson.put("poi_id", info.poiId);
                            juparray.put(picsjson);
                        }
                    }
                    jupjsonObject.put("pics", juparray);
                    jsonObject.put("pickup_guide_info", jupjsonObject);
                }

                if (rpcPoiBaseInfo.extend_info != null
                        && rpcPoiBaseInfo.extend_info.stationGuideinfo != null) {
                    JSONObject object = new JSONObject();
                    object.put("content", rpcPoiBaseInfo.extend_info.stationGuideinfo.guideContent);
                    object.put("content_color", rpcPoiBaseInfo.extend_info.stationGuideinfo.guideContentColor);
                    object.put("url", rpcPoiBaseInfo.extend_info.stationGuideinfo.guideUrl);
                    jsonObject.put("guide_info", object);
                }

                // esw_id is added only when non-empty.
                if (rpcPoiBaseInfo.base_info != null && !TextUtils.isEmpty(rpcPoiBaseInfo.base_info.esw_id)) {
                    jsonObject.put("esw_id", rpcPoiBaseInfo.base_info.esw_id);
                }

                // status_type and desc_label_type are checked independently; each is added only
                // when non-empty.
                if (rpcPoiBaseInfo.extend_info != null) {
                    if (!TextUtils.isEmpty(rpcPoiBaseInfo.extend_info.statusType)) {
                        jsonObject.put("status_type", rpcPoiBaseInfo.extend_info.statusType);
                    }
                    if (!TextUtils.isEmpty(rpcPoiBaseInfo.extend_info.descLabelType)) {
                        jsonObject.put("desc_label_type", rpcPoiBaseInfo.extend_info.descLabelType);
                    }
                }
                return jsonObject.toString();
            } else {
                return "NULL";
            }
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Collects the four point encodings and the driver JSON. Each point key is always present,
     * holding JSON, "NULL" or an empty string as produced by the helpers.
     */
    public HashMap<String, Object> buildPreChooseParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pre_choose_start_point", this.buildPoiJson(startPoint));
        params.put("pre_choose_destination_point", this.buildPoiBaseInfoJson(destPoint));

        params.put("pre_choose_order_start_point", this.buildPoiJson(orderStartPoint));
        params.put("pre_choose_order_destination_point", this.buildPoiBaseInfoJson(orderEndPoint));

        // The location session JSON is fetched first. It is sent only when
        // PoiBaseLibApolloUtil.isPickUpSessionEnabled() is true and the fetched string is
        // non-empty.
        String userSession = PoiBaseLibCommonUtil.getLocationJson();
        if (PoiBaseLibApolloUtil.isPickUpSessionEnabled() && !TextUtils.isEmpty(userSession)) {
            params.put("user_loc_session_list", userSession);
        }

        // extendParams is passed through as-is, and only when non-empty.
        if (!TextUtils.isEmpty(extendParams)) {
            params.put("extend_params", extendParams);
        }
        params.put("driver_info", this.buildDriverInfoJson());
        return params;
    }

    /**
     * Builds the common query map. Most optional keys are omitted when their field is empty, but
     * acc_key, user_id, caller_id and access_key_id always appear, falling back to a derived or
     * default value.
     */
    public HashMap<String, Object> buildRequestParams(Context appContext) {
        final String buildVersion = "1.0.3";
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", buildVersion);
        params.put("product_id", productid);
        if (TextUtils.isEmpty(acckey)) {
            params.put("acc_key", SidConverter.bizIdToAcckey(productid));
        } else {
            params.put("acc_key", acckey);
        }

        if (!TextUtils.isEmpty(networkyType)) {
            params.put("networky_type", networkyType);
        }

        // With a null context, the app_version and app_id keys are left out entirely.
        if (null != appContext) {
            params.put("app_version", WsgSecInfo.q(appContext.getApplicationContext()));
            params.put("app_id", WsgSecInfo.n0(appContext.getApplicationContext()));
        }

        if (!TextUtils.isEmpty(passengerType)) {
            params.put("passenger_type", passengerType);
        }

        params.put("platform", "2");
        params.put("map_type", mapSdkType);

        if (!TextUtils.isEmpty(coordinateType)) {
            // The fence test uses the user location, not the reverse point. Inside the fence,
            // coordinate_type is "wgs84" whatever coordinateType says.
            if (FenceUtil.isInFence(userLng, userLat)) {
                params.put("coordinate_type", "wgs84");
            } else {
                params.put("coordinate_type", coordinateType);
            }
        }

        if (!TextUtils.isEmpty(requsterType)) {
            params.put("requester_type", requsterType);
        }

        params.put("select_lng", reverseLng);
        params.put("select_lat", reverseLat);

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        // user_id falls back to passengerId, which may itself be null; the HashMap then stores
        // that null.
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        } else {
            params.put("user_id", passengerId);
        }

        params.put("lang", lang);

        // Example: with provider null and accuracy 0f, every user_loc_* key is skipped, even when
        // userLng and userLat are set. With provider "gps" or accuracy 5.0f, lng, lat, accuracy
        // and provider are all sent.
        if (!TextUtils.isEmpty(provider) || Float.compare(accuracy, 0) != 0) {
            params.put("user_loc_lng", userLng);
            params.put("user_loc_lat", userLat);
            params.put("user_loc_accuracy", accuracy);
            params.put("user_loc_provider", provider);
            if (userLocalTimestamp > 0) {
                params.put("user_loc_timestamp",
                        PoiBaseLibCommonUtil.formatTimestamp(userLocalTimestamp));
            }
        }

        params.put("filter_rec", filterRec);

        if (!TextUtils.isEmpty(passengerId)) {
            params.put("passenger_id", passengerId);
        }
        // departure_time is always sent, and is 0 when never set.
        params.put("departure_time", departureTime);

        if (!TextUtils.isEmpty(requestSrcType)) {
            params.put("request_source_type", requestSrcType);
        }

        // caller_id defaults to "map_default" when callerId is empty.
        if (!TextUtils.isEmpty(callerId)) {
            params.put("caller_id", callerId);
        } else {
            params.put("caller_id", "map_default");
        }

        // The channel comes from SystemUtil and is added only when non-empty.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }

        // This is the wall clock at build time, so two builds from the same object differ in this
        // key.
        params.put("local_time", System.currentTimeMillis());

        params.put("sub_app_version_60", "v1");

        params.put("sub_app_version", "app_version_6_0");

        if (!TextUtils.isEmpty(requestScene)) {
            params.put("request_scene", requestScene);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }

        // When accessKeyId is empty, the fixed value "2" is sent instead.
        if (!TextUtils.isEmpty(accessKeyId)) {
            params.put("access_key_id", accessKeyId);
        } else {
            params.put("access_key_id", "2");
        }
        return params;
    }

    /**
     * Prints only a subset of the fields. The POI objects, orderId, callerId, extendParams,
     * phoneNum and wifiInfor are not included.
     */
    @Override
    public String toString() {
        return "StartInfoParam{" +
                "productid=" + productid +
                ", acckey='" + acckey + '\'' +
                ", isPassenger=" + isPassenger +
                ", mapSdkType='" + mapSdkType + '\'' +
                ", coordinateType='" + coordinateType + '\'' +
                ", reverseLng=" + reverseLng +
                ", reverseLat=" + reverseLat +
                ", userLng=" + userLng +
                ", userLat=" + userLat +
                ", userId=" + userId +
                ", userLocalTimestamp=" + userLocalTimestamp +
                ", accuracy=" + accuracy +
                ", provider='" + provider + '\'' +
                ", passengerId='" + passengerId + '\'' +
                ", strategy=" + strategy +
                ", maplevel='" + maplevel + '\'' +
                ", token='" + token + '\'' +
                ", filterRec=" + filterRec +
                ", departureTime=" + departureTime +
                ", lang='" + lang + '\'' +
                ", requsterType='" + requsterType + '\'' +
                ", requestSrcType='" + requestSrcType + '\'' +
                ", driverId=" + driverId +
                ", driverLng=" + driverLng +
                ", driverLat=" + driverLat +
                ", accessKeyId=" + accessKeyId +
                '}';
    }
}
