/*
 * Flattens a map SDK departure address into a plain POI model that is handed to script callbacks.
 * The static parse method copies the operation, the recommendation flag, the search id, the base
 * info fields and two extension fields. Each nested part is null-checked on its own, so a missing
 * address, POI, base info or extend info simply leaves the matching fields at their defaults.
 */
package com.didi.hummerx.internal.didimap.component.departure;

import com.didi.hummerx.internal.didimap.component.sug.HMXIRpcPoi;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

public class DeparturePOIModel extends HMXIRpcPoi {

    /**
     * @see DepartureAddress#getOperation()
     */
    public String moveReason = "default";
    public boolean recommendAbsorb;
    public ContentAndColor startTagRecommendInfo;


    /**
     * Never returns null. With a null address the result keeps moveReason "default",
     * recommendAbsorb false and every inherited field at its default.
     */
    public static DeparturePOIModel parse(DepartureAddress departureAddress) {
        DeparturePOIModel poiModel = new DeparturePOIModel();
        if (departureAddress != null) {
            // type is set to 1 only when an address is present, so a caller can tell a parsed
            // address from the empty fallback.
            poiModel.type = 1;
            poiModel.moveReason = departureAddress.getOperation();
            poiModel.recommendAbsorb = departureAddress.isRecommendPoi();

            // The coordinates, names and ids below come only from the RPC POI. If it is null, only
            // the operation and recommendation flag are filled in.
            RpcPoi poi = departureAddress.getAddress();
            if (poi != null) {
                poiModel.searchId = poi.searchId;
                RpcPoiBaseInfo baseInfo = poi.base_info;
                if (baseInfo != null) {
                    poiModel.countryId = baseInfo.countryId;
                    poiModel.countryCode = baseInfo.countryCode;
                    poiModel.poiId = baseInfo.poi_id;
                    poiModel.coordinateType = baseInfo.coordinate_type;
                    poiModel.cityId = baseInfo.city_id;
                    poiModel.cityName = baseInfo.city_name;
                    poiModel.address = baseInfo.address;
                    poiModel.displayName = baseInfo.displayname;
                    poiModel.addressAll = baseInfo.addressAll;
                    poiModel.lat = baseInfo.lat;
                    poiModel.lng = baseInfo.lng;
                }

                // Only distance and the start tag recommendation are taken from the extend info;
                // its bubble label fields are read elsewhere, when the bubble is built.
                RpcPoiExtendInfo extendInfo = poi.extend_info;
                if (extendInfo != null) {
                    poiModel.distance = extendInfo.distance;
                    poiModel.startTagRecommendInfo = extendInfo.startTagRecommendInfo;
                }

            }
        }
        return poiModel;
    }
}
