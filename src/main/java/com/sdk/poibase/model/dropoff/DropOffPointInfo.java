/*
 * Holds a drop-off point response: recommended end points, reverse-geocoding results, fence and
 * geofence data, a search id, and location fields such as country and city. The methods write
 * searchId onto the points they return, so a caller reading points through them sees the
 * response's search id on each point. country_id and city_id default to -1.
 */
package com.sdk.poibase.model.dropoff;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DropOffPointInfo extends HttpResultBase {

    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;

    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    @SerializedName("hit_end_fence_info")
    public FenceInfo dropOffFenceInfoArray;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("geofence")
    public GeoFence geoFence;

    @SerializedName("global_recommend_absorb")
    public int globalRecommendAbsorb;

    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;

    // 国家 id
    @SerializedName("country_id")
    public int countryId = -1;

    // 城市 id
    @SerializedName("city_id")
    public int cityId = -1;

    // 城市名
    @SerializedName("city")
    public String city;

    // 国家code
    @SerializedName("country_code")
    public String countryCode;

    // lang
    @SerializedName("lang")
    public String language;

    /**
     * 获取终点
     *
     * @return 优先取推荐点中推荐吸附的点，否则取逆地理结果首项，均无则为 null
     */
    public RpcPoi pickEndPoint() {
        // The first recommended point whose base info has is_recommend_absorb equal to 1 wins.
        // Each point visited up to and including that one gets searchId written, and points after
        // the break are left untouched. For example, [A(0), B(1), C] stamps A and B and returns B.
        RpcPoi targetPoi = null;

        if (!CollectionUtil.isEmpty(recEndPoints)) {
            for (RpcPoi recPoi : recEndPoints) {
                recPoi.searchId = searchId;
                if (recPoi.hasBaseInfo()) {
                    recPoi.base_info.searchId = searchId;
                }

                if (recPoi.hasBaseInfo() && recPoi.base_info.is_recommend_absorb == 1) {
                    targetPoi = recPoi;
                    break;
                }
            }
        }

        // If no recommended point is absorbing, the first reverse-geocoding result is used; only
        // its own searchId is set here, not the one in its base info.
        if (targetPoi == null && !CollectionUtil.isEmpty(result)) {
            targetPoi = result.get(0);
        }
        if (targetPoi != null) {
            targetPoi.searchId = searchId;
        }
        return targetPoi;
    }

    /**
     * 返回推荐点列表，并为每个点写入 searchId
     */
    public ArrayList<RpcPoi> getRecEndPoints() {
        // A null or empty list comes back unchanged. Each call rewrites searchId on the same point
        // objects that the field holds.
        if (CollectionUtil.isEmpty(recEndPoints)) {
            return recEndPoints;
        }
        for (RpcPoi recPoi : recEndPoints) {
            recPoi.searchId = searchId;
            if (recPoi.hasBaseInfo()) {
                recPoi.base_info.searchId = searchId;
            }
        }

        return recEndPoints;
    }

    /**
     * 返回逆地理结果列表，并为每个点写入 searchId
     */
    public ArrayList<RpcPoi> getResult() {
        // Same stamping as getRecEndPoints, applied to the reverse-geocoding list.
        if (CollectionUtil.isEmpty(result)) {
            return result;
        }
        for (RpcPoi recPoi : result) {
            recPoi.searchId = searchId;
            if (recPoi.hasBaseInfo()) {
                recPoi.base_info.searchId = searchId;
            }
        }

        return result;
    }

}
