/*
 * Converts a map-picker departure result into the address module's DepartureAddress model.
 * convertDepartureAddress is the entry point: it rejects input lacking an address or base info,
 * builds the main Address with toAddress, maps each recommended destination through
 * toRecommendAddress, and adds boarding guidance through toAboardInfo when it is present. It then
 * adds a low-accuracy title, parking texts, station data, country fields and card visibility.
 * Along the way it reads the last device location and the DepartureDB tip setting, and sends an
 * Omega event.
 */
package com.sdk.address.address.model.old;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.util.CollectionUtil;
import com.didi.loc.business.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.R;
import com.sdk.address.address.confirm.departure.DepartureDB;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DepartureAddressConverter {

    /**
     * Holds the same 200 value that convertDepartureAddress compares the last location's accuracy
     * against.
     */
    public static final float lowAccuracyThreshold = 200f;

    /**
     * Copies base_info fields straight across, so getAddress() and base_info must be non-null;
     * convertDepartureAddress checks both before calling. isRecommendTag becomes 1 for a
     * recommended poi and 0 otherwise. rawtag is left unset when extend_info is null.
     */
    public static Address toAddress(com.didi.sdk.map.mappoiselect.model.DepartureAddress rpcPoi) {
        Address newAddr = new Address();
        newAddr.uid = rpcPoi.getAddress().base_info.poi_id;
        newAddr.displayName = rpcPoi.getAddress().base_info.displayname;
        newAddr.address = rpcPoi.getAddress().base_info.address;
        newAddr.fullName = rpcPoi.getAddress().base_info.addressAll;
        newAddr.latitude = rpcPoi.getAddress().base_info.lat;
        newAddr.longitude = rpcPoi.getAddress().base_info.lng;
        newAddr.srcTag = rpcPoi.getAddress().base_info.srctag;
        newAddr.isRecommendTag = rpcPoi.isRecommendPoi() ? 1 : 0;
        newAddr.cotype = PoiSelectorCommonUtil.getCoordinateCode(rpcPoi.getAddress()
                .base_info.coordinate_type);
        newAddr.weight = rpcPoi.getAddress().base_info.weight;
        newAddr.cityId = rpcPoi.getAddress().base_info.city_id;
        newAddr.cityName = rpcPoi.getAddress().base_info.city_name;
        newAddr.language = rpcPoi.getLanguage();
        newAddr.airportStr = rpcPoi.getAddress().specialPoiList;
        newAddr.searchId = rpcPoi.getAddress().searchId;
        newAddr.category = rpcPoi.getAddress().base_info.category;
        newAddr.categoryCode = rpcPoi.getAddress().base_info.categoryCode;
        if (rpcPoi.getAddress().extend_info != null) {
            newAddr.rawtag = rpcPoi.getAddress().extend_info.rawtag;
        }
        int[] geofence = rpcPoi.getAddress().geofence;
        // Copies element by element so the new Address does not share the source array; a null or
        // empty geofence leaves the field unset.
        if (geofence != null && !CollectionUtil.isIntArrayEmpty(geofence)) {
            int geofenceCount = geofence.length;
            int[] geofenceCopy = new int[geofenceCount];
            for (int i = 0; i < geofenceCount; i++) {
                geofenceCopy[i] = geofence[i];
            }
            newAddr.geofence = geofenceCopy;
        }
        return newAddr;
    }

    /**
     * Builds a recommended destination from a bare RpcPoi, so searchId and language come from the
     * parent departure result. isRecommendTag is always 1, and the geofence array is assigned by
     * reference rather than copied as in toAddress.
     */
    public static Address toRecommendAddress(RpcPoi rpcPoi, String searchid, String language) {
        Address newAddr = new Address();
        newAddr.uid = rpcPoi.base_info.poi_id;
        newAddr.displayName = rpcPoi.base_info.displayname;
        newAddr.address = rpcPoi.base_info.address;
        newAddr.fullName = rpcPoi.base_info.addressAll;
        newAddr.latitude = rpcPoi.base_info.lat;
        newAddr.longitude = rpcPoi.base_info.lng;
        newAddr.srcTag = rpcPoi.base_info.srctag;
        newAddr.cotype = PoiSelectorCommonUtil.getCoordinateCode(rpcPoi.base_info.coordinate_type);
        newAddr.weight = rpcPoi.base_info.weight;
        newAddr.cityId = rpcPoi.base_info.city_id;
        newAddr.cityName = rpcPoi.base_info.city_name;
        newAddr.language = language;
        newAddr.isRecommendTag = 1;
        newAddr.geofence = rpcPoi.geofence;
        newAddr.searchId = searchid;
        return newAddr;
    }

    /**
     * Requires getSpecialPoiGuidance() to be non-null; convertDepartureAddress calls this only
     * after checking that.
     */
    public static AboardInfo toAboardInfo(com.didi.sdk.map.mappoiselect.model.DepartureAddress rpcPoi) {
        AboardInfo aboardInfo = new AboardInfo();
        aboardInfo.type = rpcPoi.getSpecialPoiGuidance().type;
        aboardInfo.title = rpcPoi.getSpecialPoiGuidance().title;
        aboardInfo.icon = rpcPoi.getSpecialPoiGuidance().icon;
        aboardInfo.description = rpcPoi.getSpecialPoiGuidance().description;
        aboardInfo.guidance = rpcPoi.getSpecialPoiGuidance().guidance;
        return aboardInfo;
    }

    /**
     * Returns null when the result, its address or its base_info is missing, so callers must
     * handle null. Each optional part below is attached only when its source data is present and
     * non-empty.
     */
    public static DepartureAddress convertDepartureAddress(Context context, com.didi.sdk.map.mappoiselect.model.DepartureAddress rpcPoi) {
        if (rpcPoi == null) {
            return null;
        }
        if (rpcPoi.getAddress() == null) {
            return null;
        }
        if (rpcPoi.getAddress().base_info == null) {
            return null;
        }
        Address address = toAddress(rpcPoi);
        boolean isFixed = rpcPoi.isRecommendPoi();
        ArrayList<Address> recommendAddress = new ArrayList<>();
        // An empty or absent recommendation list leaves the list empty, and it is then never
        // assigned to addresses.
        if (!CollectionUtil.isCollectionEmpty(rpcPoi.getRecommendDestinations())) {
            for (RpcPoi recAddress : rpcPoi.getRecommendDestinations()) {
                recommendAddress.add(toRecommendAddress(recAddress, rpcPoi.getAddress().searchId, rpcPoi.getLanguage()));
            }
        }

        // Tags are copied into a new list so extraTags does not alias the source list.
        ArrayList<String> geofenceTag = new ArrayList<>();
        ArrayList<String> geofenceTags = rpcPoi.getGeofenceTags();
        if (!CollectionUtil.isCollectionEmpty(geofenceTags)) {
            geofenceTag.addAll(geofenceTags);
        }

        // isFixed is passed to the constructor twice and then written to the field directly, so
        // the field holds it whatever the constructor does.
        DepartureAddress departureAddress = new DepartureAddress(address, isFixed, isFixed, address.displayName, 1);
        departureAddress.isFixed = isFixed;
        if (!CollectionUtil.isCollectionEmpty(recommendAddress)) {
            departureAddress.addresses = recommendAddress;
        }
        if (!CollectionUtil.isCollectionEmpty(geofenceTag)) {
            departureAddress.extraTags = geofenceTag;
        }

        if (rpcPoi.getSpecialPoiGuidance() != null) {
            departureAddress.aboardInfo = toAboardInfo(rpcPoi);
        }

        // 定位精度较差时给出提示
        DIDILocation lastLocation = LocationHelper.getInstance(context).getLastLocation();
        // The tip needs a valid location, the tip not disabled in DepartureDB, and accuracy
        // strictly above 200; an accuracy of 250 sets the title, while exactly 200 does not.
        if (lastLocation != null && lastLocation.isValid() && !DepartureDB.getInstance().isLowAccuracyTipDisabled()
                && (lastLocation.getAccuracy() > 200f)) {
            departureAddress.title = context.getResources().getString(R.string.mfv_departure_lowaccuracy);
        }

        // 补充乘客端停车点信息
        RpcPoiExtendInfo extendInfo = rpcPoi.getAddress().extend_info;
        if (extendInfo != null) {

            // Each text replaces its field only when non-empty, so null or "" keeps whatever the
            // constructor set.
            if (!TextUtils.isEmpty(extendInfo.start_parking_property)) {
                departureAddress.subtitle = extendInfo.start_parking_property;
            }
            if (!TextUtils.isEmpty(extendInfo.bubble_desc)) {
                departureAddress.description = extendInfo.bubble_desc;
            }
            if (!TextUtils.isEmpty(extendInfo.start_right_side_desc)) {
                departureAddress.rightTitle = extendInfo.start_right_side_desc;
            }
            // Besides setting the text, this sends a "parking_violation" event with the search id
            // and the shown message each time a conversion carries this text.
            if (!TextUtils.isEmpty(extendInfo.start_bottom_side_desc)) {
                departureAddress.rightSubTitle = extendInfo.start_bottom_side_desc;
                Map<String, Object> params = new HashMap<>();
                params.put("from_searchid", departureAddress.address.searchId);
                params.put("show_msg", extendInfo.start_bottom_side_desc);
                Omega.trackEvent("parking_violation", params);
            }
        }

        // type is set first because the station info branch below copies it into showStationInfo.
        departureAddress.type = rpcPoi.getShowStationInfo();
        departureAddress.fenceInfo = rpcPoi.getFenceInfo();

        StationInfo stationInfo = rpcPoi.getStationInfo();
        // Station info is kept only when it has function areas. The object is the one returned by
        // rpcPoi, so setting showStationInfo also changes the source.
        if (stationInfo != null && !CollectionUtil.isCollectionEmpty(stationInfo.functionAreas)) {
            departureAddress.stationInfo = stationInfo;
            departureAddress.stationInfo.showStationInfo = departureAddress.type;
        } else {
            departureAddress.stationInfo = null;
        }

        StationV2Info stationv2Info = rpcPoi.getStationv2Info();
        // V2 data is kept only with a non-empty stationList and V3 data only with a non-empty
        // functionAreaList; otherwise each is explicitly cleared to null.
        if (stationv2Info != null && !CollectionUtil.isCollectionEmpty(stationv2Info.stationList)) {
            departureAddress.stationV2Info = rpcPoi.getStationv2Info();
        } else {
            departureAddress.stationV2Info = null;
        }

        StationV3Info stationv3Info = rpcPoi.getStationV3Info();
        if (stationv3Info != null && !CollectionUtil.isCollectionEmpty(stationv3Info.functionAreaList)) {
            departureAddress.stationV3Info = rpcPoi.getStationV3Info();
        } else {
            departureAddress.stationV3Info = null;
        }

        // Always true here because the method returned early otherwise; countryId goes into
        // sortOrder and countryCode into phone.
        if(rpcPoi.getAddress() != null && rpcPoi.getAddress().base_info != null) {
            departureAddress.sortOrder = rpcPoi.getAddress().base_info.countryId;
            departureAddress.phone = rpcPoi.getAddress().base_info.countryCode;
        }
        departureAddress.pickUpShiftBoxInfo = rpcPoi.getDepartureRecCardInfor();
        // The card counts as shown only when its info exists and isShowDeparureCard equals exactly
        // 1; null info or any other value gives false.
        boolean isShow = departureAddress.pickUpShiftBoxInfo != null
                && departureAddress.pickUpShiftBoxInfo.isShowDeparureCard == 1;
        departureAddress.checked = isShow;

        departureAddress.label = rpcPoi.getCarPoolExtraMsg();
        // Keeps the raw address object alongside the converted fields.
        departureAddress.poi = rpcPoi.getAddress();
        return departureAddress;
    }
}
