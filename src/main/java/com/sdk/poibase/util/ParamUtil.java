/*
 * Copies request fields between the POI SDK's parameter types, so one caller-facing param can
 * drive batch-update, guess-destination and selection requests. Each to… converter creates a fresh
 * target and returns it empty, not null, when the source is null. Fields are copied by reference.
 * In the PoiSelectParam-based converters, the uid, token and phone number from getUserInfoCallback
 * take priority, and the param's own fields fill in any that come back empty.
 */
package com.sdk.poibase.util;

import android.text.TextUtils;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.homecompany.param.GuessDestSwitchParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;

public class ParamUtil {

    /**
     * Field names differ between the types, for example coordinate_type becomes coordinateType,
     * targetAddress becomes searchTargetAddress, and extendParams becomes extendParam. User
     * identity comes only from the callback. Without one, phoneNum, token and userId stay at
     * BatchUpdateParam's defaults, because AddressParam has no fallback read here.
     */
    static public BatchUpdateParam toBatchUpdateParamFromAddress(AddressParam param) {
        BatchUpdateParam batchParam = new BatchUpdateParam();
        if (param == null) {
            return batchParam;
        }
        batchParam.productid = param.productid;
        batchParam.accKey = param.accKey;
        batchParam.mapType = param.mapType;
        batchParam.coordinateType = param.coordinate_type;
        batchParam.requesterType = param.requester_type;
        batchParam.searchTargetAddress = param.targetAddress;
        batchParam.currentAddress = param.currentAddress;
        batchParam.callerId = param.callerId;
        batchParam.passengerType = param.passengerType;
        batchParam.extendParam = param.extendParams;
        batchParam.isGlobalRequest = param.isGlobalRequest;
        batchParam.lang = param.lang;
        batchParam.accessKeyId = param.accessKeyId;
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            batchParam.phoneNum = getUserInfoCallback.getPhoneNumber();
            batchParam.token = param.getUserInfoCallback.getToken();
            batchParam.userId = param.getUserInfoCallback.getUid();
        }
        batchParam.addressType = param.addressType;
        return batchParam;
    }

    /**
     * Unlike the address variant, this one first copies the param's own phoneNum and token, then
     * lets the callback overwrite userId, token and phone number.
     */
    static public BatchUpdateParam toBatchUpdateParamFromSelect(PoiSelectParam param) {
        BatchUpdateParam batchParam = new BatchUpdateParam();
        if (param == null) {
            return batchParam;
        }
        batchParam.productid = param.productid;
        batchParam.accKey = param.accKey;
        batchParam.mapType = param.mapType;
        batchParam.coordinateType = param.coordinateType;
        batchParam.requesterType = param.requesterType;
        batchParam.searchTargetAddress = param.searchTargetAddress;
        batchParam.currentAddress = param.currentAddress;
        batchParam.phoneNum = param.phoneNum;
        batchParam.token = param.token;
        batchParam.callerId = param.callerId;
        batchParam.passengerType = param.passengerType;
        batchParam.extendParam = param.extendParam;
        batchParam.isGlobalRequest = param.isGlobalRequest;
        batchParam.lang = param.lang;
        // The callback's values replace the ones copied above even when they are null or empty;
        // the checks below then restore the param's values.
        if (param.getUserInfoCallback != null) {
            batchParam.userId = param.getUserInfoCallback.getUid();
            batchParam.token = param.getUserInfoCallback.getToken();
            batchParam.phoneNum = param.getUserInfoCallback.getPhoneNumber();
        }

        // An empty callback value falls back to the param's field. For example, a callback uid of
        // "" with param.userId "42" yields "42". Without a callback, userId is set only here,
        // while the phone and token checks keep the values already copied.
        if (TextUtils.isEmpty(batchParam.userId)) {
            batchParam.userId = param.userId;
        }
        if (TextUtils.isEmpty(batchParam.phoneNum)) {
            batchParam.phoneNum = param.phoneNum;
        }
        if (TextUtils.isEmpty(batchParam.token)) {
            batchParam.token = param.token;
        }

        batchParam.accessKeyId = param.accessKeyId;
        batchParam.addressType = param.addressType;
        return batchParam;
    }

    /**
     * Scene params carry no callback, so userId, token and phoneNum come straight from the param.
     * addressType is not copied.
     */
    static public BatchUpdateParam toBatchUpdateParamFromScene(SceneInfoParam param) {
        BatchUpdateParam batchParam = new BatchUpdateParam();
        if (param == null) {
            return batchParam;
        }
        batchParam.productid = param.productid;
        batchParam.accKey = param.accKey;
        batchParam.mapType = param.mapType;
        batchParam.coordinateType = param.coordinateType;
        batchParam.requesterType = param.requesterType;
        batchParam.searchTargetAddress = param.searchTargetAddress;
        batchParam.currentAddress = param.currentAddress;
        batchParam.phoneNum = param.phoneNum;
        batchParam.token = param.token;
        batchParam.callerId = param.callerId;
        batchParam.passengerType = param.passengerType;
        batchParam.extendParam = param.extendParam;
        batchParam.isGlobalRequest = param.isGlobalRequest;
        batchParam.lang = param.lang;
        batchParam.userId = param.userId;
        batchParam.token = param.token;
        batchParam.phoneNum = param.phoneNum;
        batchParam.accessKeyId = param.accessKeyId;
        // An empty userId falls back to passengerId; for example, userId null and passengerId "7"
        // gives "7".
        if (TextUtils.isEmpty(batchParam.userId)) {
            batchParam.userId = param.passengerId;
        }
        return batchParam;
    }

    /**
     * Returns a new RpcPoiBaseInfo with ten fields copied: id, display name, address, coordinates,
     * source tag, coordinate type, city id and name, and category. It returns null when the input
     * is null or has an empty poi_id. All other fields of the copy keep their defaults.
     */
    static public RpcPoiBaseInfo copyPoiBaseInfo(RpcPoiBaseInfo poiBaseInfo) {
        if (poiBaseInfo != null && !TextUtils.isEmpty(poiBaseInfo.poi_id)) {
            RpcPoiBaseInfo copyPoi = new RpcPoiBaseInfo();
            copyPoi.poi_id = poiBaseInfo.poi_id;
            copyPoi.displayname = poiBaseInfo.displayname;
            copyPoi.address = poiBaseInfo.address;
            copyPoi.lng = poiBaseInfo.lng;
            copyPoi.lat = poiBaseInfo.lat;
            copyPoi.srctag = poiBaseInfo.srctag;
            copyPoi.coordinate_type = poiBaseInfo.coordinate_type;
            copyPoi.city_id = poiBaseInfo.city_id;
            copyPoi.city_name = poiBaseInfo.city_name;
            copyPoi.categoryCode = poiBaseInfo.categoryCode;
            return copyPoi;
        }
        return null;
    }

    /**
     * Uses the same identity rules as toBatchUpdateParamFromSelect: callback first, then the
     * param's fields when the callback's value is empty. It also copies the city id; addressType
     * is not carried over.
     */
    static public GuessDestSwitchParam toGuessDestSwitchParam(PoiSelectParam param) {
        GuessDestSwitchParam sendparam = new GuessDestSwitchParam();
        if (param == null) {
            return sendparam;
        }
        sendparam.productid = param.productid;
        sendparam.accKey = param.accKey;
        sendparam.mapType = param.mapType;
        sendparam.coordinateType = param.coordinateType;
        sendparam.requesterType = param.requesterType;
        sendparam.searchTargetAddress = param.searchTargetAddress;
        sendparam.currentAddress = param.currentAddress;
        sendparam.phoneNum = param.phoneNum;
        sendparam.token = param.token;
        sendparam.callerId = param.callerId;
        sendparam.passengerType = param.passengerType;
        sendparam.extendParam = param.extendParam;
        sendparam.isGlobalRequest = param.isGlobalRequest;
        sendparam.lang = param.lang;
        if (param.getUserInfoCallback != null) {
            sendparam.userId = param.getUserInfoCallback.getUid();
            sendparam.token = param.getUserInfoCallback.getToken();
            sendparam.phoneNum = param.getUserInfoCallback.getPhoneNumber();
        }
        if (TextUtils.isEmpty(sendparam.userId)) {
            sendparam.userId = param.userId;
        }
        if (TextUtils.isEmpty(sendparam.phoneNum)) {
            sendparam.phoneNum = param.phoneNum;
        }
        if (TextUtils.isEmpty(sendparam.token)) {
            sendparam.token = param.token;
        }

        sendparam.accessKeyId = param.accessKeyId;
        sendparam.cityId = param.city_id;
        return sendparam;
    }

    /**
     * Builds a selection request from address params. The target address is wrapped in an RpcPoi
     * and becomes the start point pair.
     */
    static public PoiSelectParam toPoiSelectParam(AddressParam param) {
        if (param == null) {
            return new PoiSelectParam();
        }
        PoiSelectParam request = new PoiSelectParam();
        request.city_id = param.city_id;
        request.departure_time = param.departure_time;
        request.query = param.query;
        request.order_type = param.order_type;
        request.assist = param.assist;
        request.mansearch = param.mansearch;
        request.is_no_cache = param.is_no_cache;
        request.is_test = param.is_test;
        request.productid = param.productid;
        request.accKey = param.accKey;
        request.mapType = param.mapType;
        request.coordinateType = param.coordinate_type;
        request.requesterType = param.requester_type;
        request.currentAddress = param.currentAddress;
        // param.targetAddress is passed to the RpcPoi constructor without a null check.
        RpcPoi poi = new RpcPoi(param.targetAddress);
        request.startPoiAddressPair = new PoiSelectPointPair(poi);
        //endPoiAddressPair 无需注入

        /* 选择型 */
        request.addressType = param.addressType;
        request.showSelectCity = param.showSelectCity;
        //是否显示【xx城市】我的地址
        request.canSelectCity = param.canSelectCity;
        request.isCrossCity = param.isCrossCity;
        request.showAllCity = param.showAllCity;
        //出发/目的地地址选择页字体放大
        request.fontScale = param.fontScale;
        //是否展示家和公司地址
        request.hideHomeCompany = param.hideHomeCompany;
        request.isGlobalRequest = param.isGlobalRequest;
        request.searchHint = param.searchHint;
        request.passengerType = param.passengerType;

        // Callbacks are shared by reference, so the new request calls the same manager and
        // user-info objects as the source.
        request.managerCallback = param.managerCallback;
        request.getUserInfoCallback = param.getUserInfoCallback;
        // Runs the request's own city list back through its setter after the city-related flags
        // above have been copied.
        request.setCities(request.getCities());

        request.isDisplayTrafficReport = param.isDisplayTrafficReport;
        request.lang = param.lang;
        return request;
    }
}
