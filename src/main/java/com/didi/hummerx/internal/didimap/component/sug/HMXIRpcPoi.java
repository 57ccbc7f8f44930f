/*
 * Holds a Serializable, flattened copy of a poibase RpcPoi and converts it in both directions. The
 * two parse methods read a WayPointDataPair or an AddressResult into the fields. They also keep
 * the whole RpcPoi as JSON in extData.poi, together with a source type and a move reason.
 * newRpcPoi prefers that JSON, so a point parsed from the SDK round-trips in full, while a point
 * without stored JSON is rebuilt from the flat fields. newPoiSelectPair and newWayPointDataPair
 * both go through newRpcPoi.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import android.text.TextUtils;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummerx.internal.didimap.core.Location;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import java.io.Serializable;

public class HMXIRpcPoi implements Serializable {

    /**
     * Serializable, so an HMXIRpcPoi whose extData is non-null can be serialized.
     */
    public static class HMXIPOIExtData implements Serializable {
        /**
         * Holds one of the SOURCE_TYPE_ constants, and stays 0 (SOURCE_TYPE_UNKNOWN) when
         * adjustSourceTypeAndOperation matches no case.
         */
        public int sourceType;
        public String moveReason;
        /**
         * JSON of the RpcPoi this point was parsed from; when it is non-empty, newRpcPoi
         * deserializes it instead of using the outer object's fields.
         */
        public String poi;
    }

    public static final int SOURCE_TYPE_UNKNOWN = 0;        // 默认值
    public static final int SOURCE_TYPE_LOCATION = 1;       // 定位、当前位置
    public static final int SOURCE_TYPE_REC = 2;            // 推荐点
    public static final int SOURCE_TYPE_SUG = 3;            // sug搜索点
    public static final int SOURCE_TYPE_ON_MAP = 4;         // 拖动地图描点
    public static final int SOURCE_TYPE_CITY_CENTER = 5;    // 城市中心点
    public static final int SOURCE_TYPE_SEARCH = 6;         // 搜索结果

    /**
     * Used only when nothing overwrites them; a parse that finds base_info replaces them, even
     * with null values.
     */
    protected String poiId = "default";
    protected String coordinateType = "gcj02";

    protected int cityId;
    protected String cityName;
    protected String address;
    protected String displayName;
    protected String addressAll;
    protected double lat;
    protected double lng;
    protected String countryCode;
    protected String countryName;
    protected String distance;

    protected int type;
    protected String searchId;
    /**
     * HMXIPoiSelectParam passes this as the pass flag of newWayPointDataPair, where true also
     * disables editing.
     */
    protected boolean hasPass;
    protected int countryId;

    protected HMXIPOIExtData extData;

    /**
     * rec_poi with the REC source type gives moveReason rec_poi and type 2, and with the SUG
     * source type gives sug_poi and type 3. drag_map gives drag_map and type 4. Any other
     * combination returns extData with type 0 and a null reason.
     */
    private static HMXIPOIExtData adjustSourceTypeAndOperation(String sourceType, String op) {
        HMXIPOIExtData extData = new HMXIPOIExtData();
        if ("rec_poi".equals(op)) {
            if (WayPointDataPair.REC_SOURCE_TYPE.equals(sourceType)) {
                extData.moveReason = "rec_poi";
                extData.sourceType = SOURCE_TYPE_REC;
            } else if (WayPointDataPair.SUG_SOURCE_TYPE.equals(sourceType)) {
                extData.moveReason = "sug_poi";
                extData.sourceType = SOURCE_TYPE_SUG;
            }
        } else if ("drag_map".equals(op)) {
            extData.moveReason = op;
            extData.sourceType = SOURCE_TYPE_ON_MAP;
        }
        return extData;
    }

    /**
     * A null dataPair yields a bare point with default fields and null extData. Otherwise extData
     * is always set, even when rpcPoi is null, in which case its poi stays null.
     */
    public static HMXIRpcPoi parse(WayPointDataPair dataPair) {
        HMXIRpcPoi poi = new HMXIRpcPoi();
        if (dataPair != null) {
            poi.type = dataPair.addressType;
            RpcPoi rpcPoi = dataPair.rpcPoi;
            if (rpcPoi != null) {
                poi.searchId = rpcPoi.searchId;
                RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                if (baseInfo != null) {
                    poi.countryId = baseInfo.countryId;
                    poi.countryCode = baseInfo.countryCode;
                    poi.poiId = baseInfo.poi_id;
                    poi.coordinateType = baseInfo.coordinate_type;
                    poi.cityId = baseInfo.city_id;
                    poi.cityName = baseInfo.city_name;
                    poi.address = baseInfo.address;
                    poi.displayName = baseInfo.displayname;
                    poi.addressAll = baseInfo.addressAll;
                    poi.lat = baseInfo.lat;
                    poi.lng = baseInfo.lng;
                }
                RpcPoiExtendInfo extInfo = rpcPoi.extend_info;
                if (extInfo != null) {
                    poi.distance = extInfo.distance;
                }
            }

            HMXIPOIExtData extData = adjustSourceTypeAndOperation(dataPair.sourceType, dataPair.op);
            poi.extData = extData;
            if (rpcPoi != null) {
                // Storing the full RpcPoi lets newRpcPoi return every field, including ones this
                // class does not copy.
                extData.poi = HMGsonUtil.toJson(rpcPoi);
            }
        }
        return poi;
    }

    /**
     * Copies the same fields as the WayPointDataPair parse, but the source depends only on isRec:
     * true gives type 2 and rec_poi, false gives type 3 and sug_poi.
     */
    public static HMXIRpcPoi parse(AddressResult addressResult) {
        HMXIRpcPoi poi = new HMXIRpcPoi();

        if (addressResult != null) {
            poi.type = addressResult.type;

            RpcPoi rpcPoi = addressResult.address;
            if (rpcPoi != null) {
                poi.searchId = rpcPoi.searchId;
                RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                if (baseInfo != null) {
                    poi.countryId = baseInfo.countryId;
                    poi.countryCode = baseInfo.countryCode;
                    poi.poiId = baseInfo.poi_id;
                    poi.coordinateType = baseInfo.coordinate_type;
                    poi.cityId = baseInfo.city_id;
                    poi.cityName = baseInfo.city_name;
                    poi.address = baseInfo.address;
                    poi.displayName = baseInfo.displayname;
                    poi.addressAll = baseInfo.addressAll;
                    poi.lat = baseInfo.lat;
                    poi.lng = baseInfo.lng;
                }
                RpcPoiExtendInfo extInfo = rpcPoi.extend_info;
                if (extInfo != null) {
                    poi.distance = extInfo.distance;
                }
            }

            HMXIPOIExtData extData = new HMXIPOIExtData();
            poi.extData = extData;
            extData.sourceType = addressResult.isRec ? SOURCE_TYPE_REC : SOURCE_TYPE_SUG;
            extData.moveReason = addressResult.isRec ? "rec_poi" : "sug_poi";
            if (rpcPoi != null) {
                extData.poi = HMGsonUtil.toJson(rpcPoi);
            }
        }

        return poi;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public HMXIPOIExtData getExtData() {
        return extData;
    }

    public Location getLocation() {
        return new Location(lat, lng);
    }

    public PoiSelectPointPair newPoiSelectPair() {
        return new PoiSelectPointPair(newRpcPoi());
    }

    /**
     * Returns a new object on each call, either deserialized from extData.poi or built from the
     * fields. While that JSON is present, edits to the flat fields of a parsed point do not appear
     * in the result.
     */
    public RpcPoi newRpcPoi() {
        if (extData == null || TextUtils.isEmpty(extData.poi)) {
            RpcPoi rpcPoi = new RpcPoi();
            rpcPoi.searchId = searchId;
            rpcPoi.base_info = newRpcPoiBase();
            rpcPoi.extend_info = newRpcPoiExtend();
            return rpcPoi;
        }
        return HMGsonUtil.fromJson(extData.poi, RpcPoi.class);
    }

    /**
     * Copies only the flat fields; countryId and countryCode, which parse reads, are not set here.
     */
    public RpcPoiBaseInfo newRpcPoiBase() {
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.poi_id = poiId;
        baseInfo.coordinate_type = coordinateType;
        baseInfo.lat = lat;
        baseInfo.lng = lng;
        baseInfo.city_id = cityId;
        baseInfo.city_name = cityName;
        baseInfo.address = address;
        baseInfo.displayname = displayName;
        baseInfo.addressAll = addressAll;
        return baseInfo;
    }

    public RpcPoiExtendInfo newRpcPoiExtend() {
        RpcPoiExtendInfo extendInfo = new RpcPoiExtendInfo();
        extendInfo.distance = distance;
        return extendInfo;
    }

    /**
     * isEnableEdit is the opposite of pass, so a passed point cannot be edited.
     */
    public WayPointDataPair newWayPointDataPair(int source, boolean pass) {
        WayPointDataPair dataPair = new WayPointDataPair(source, pass, newRpcPoi());
        dataPair.isEnableEdit = !pass;
        return dataPair;
    }

    @Override
    public String toString() {
        // Lists only the flat fields; hasPass and extData are left out.
        return "HMXIRpcPoi{" +
                "poiId='" + poiId + '\'' +
                ", coordinateType='" + coordinateType + '\'' +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", address='" + address + '\'' +
                ", displayName='" + displayName + '\'' +
                ", addressAll='" + addressAll + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", type=" + type +
                ", searchId='" + searchId + '\'' +
                ", countryId=" + countryId +
                ", countryCode='" + countryCode + '\'' +
                ", countryName='" + countryName + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
