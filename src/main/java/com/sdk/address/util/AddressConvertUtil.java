/*
 * Converts point records between the RpcCommonPoi and RpcPoi shapes by copying fields one by one,
 * and builds an RpcCommon list holding the home and company points of an RpcRecSug. The two list
 * builders share one path: each point is converted with toRpcCommonPoi, skipped when that returns
 * null, labelled from a string resource, stamped with the search id and appended. They differ only
 * in whether the label comes from a Context or an IView. Neither conversion copies the name field,
 * so callers set it.
 */
package com.sdk.address.util;

import android.content.Context;

import com.sdk.address.R;
import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

/**
 * 转换使用的工具类
 **/
public class AddressConvertUtil {

    /**
     * Returns null for null input. Otherwise it always creates a fresh RpcPoiBaseInfo, so the
     * result never shares base info with anything else.
     */
    public static RpcPoi convertToRpcPoi(RpcCommonPoi commonPoi) {
        if (commonPoi == null) {
            return null;
        }
        RpcPoi rpcPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        rpcPoi.base_info = baseInfo;
        baseInfo.displayname = commonPoi.displayName;
        baseInfo.address = commonPoi.address;
        baseInfo.addressAll = commonPoi.addressDetail;
        baseInfo.lat = commonPoi.latitude;
        baseInfo.lng = commonPoi.longitude;
        baseInfo.city_name = commonPoi.cityName;
        baseInfo.city_id = commonPoi.cityId;
        baseInfo.poi_id = commonPoi.poi_id;
        baseInfo.countryId = commonPoi.countryID;
        baseInfo.countryCode = commonPoi.countryCode;
        rpcPoi.searchId = commonPoi.searchId;
        baseInfo.srctag = commonPoi.srcTag;
        baseInfo.specialPoiTag = commonPoi.specialPoiTag;
        // Flags the result as built from a common address. toRpcCommonPoi does not carry this flag
        // back, and this method does not carry isLocal forward, so a round trip changes those
        // fields.
        baseInfo.isFromCommon = 1;
        return rpcPoi;
    }

    /**
     * recSug must be non-null. errno is set to 0 even when neither point is present, giving an
     * empty list. When both are present, home is added before company.
     */
    public static RpcCommon getCommonAddressesWithContext(Context context, RpcRecSug recSug) {
        RpcCommon commonList = new RpcCommon();
        commonList.errno = 0;
        commonList.commonAddresses = new ArrayList<>();
        // This is null when home_poi or its base_info is missing, and the home entry is then left
        // out.
        RpcCommonPoi homeAddress = AddressConvertUtil.toRpcCommonPoi(recSug.home_poi);
        if (homeAddress != null) {
            homeAddress.name = context.getString(R.string.poi_one_address_home_param);
            homeAddress.searchId = recSug.search_id;
            commonList.commonAddresses.add(homeAddress);
        }
        RpcCommonPoi companyAddress = AddressConvertUtil.toRpcCommonPoi(recSug.company_poi);
        if (companyAddress != null) {
            companyAddress.name = context.getString(R.string.poi_one_address_company_param);
            companyAddress.searchId = recSug.search_id;
            commonList.commonAddresses.add(companyAddress);
        }
        return commonList;
    }

    /**
     * Same steps as getCommonAddressesWithContext, but the labels come from view.getString.
     */
    public static RpcCommon getCommonAddressesForView(IView view, RpcRecSug recSug) {
        RpcCommon commonList = new RpcCommon();
        commonList.errno = 0;
        commonList.commonAddresses = new ArrayList<>();
        RpcCommonPoi homeAddress = AddressConvertUtil.toRpcCommonPoi(recSug.home_poi);
        if (homeAddress != null) {
            homeAddress.name = view.getString(R.string.poi_one_address_home_param);
            homeAddress.searchId = recSug.search_id;
            commonList.commonAddresses.add(homeAddress);
        }
        RpcCommonPoi companyAddress = AddressConvertUtil.toRpcCommonPoi(recSug.company_poi);
        if (companyAddress != null) {
            companyAddress.name = view.getString(R.string.poi_one_address_company_param);
            companyAddress.searchId = recSug.search_id;
            commonList.commonAddresses.add(companyAddress);
        }
        return commonList;
    }

    /**
     * Returns a point only when both the RpcPoi and its base_info are non-null, and null
     * otherwise. The name field is left unset.
     */
    public static RpcCommonPoi toRpcCommonPoi(RpcPoi rpcPoi) {
        if (rpcPoi != null && rpcPoi.base_info != null) {
            RpcCommonPoi poi = new RpcCommonPoi();
            RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
            poi.displayName = baseInfo.displayname;
            poi.address = baseInfo.address;
            poi.addressDetail = baseInfo.addressAll;
            poi.latitude = baseInfo.lat;
            poi.longitude = baseInfo.lng;
            poi.cityId = baseInfo.city_id;
            poi.cityName = baseInfo.city_name;
            poi.poi_id = baseInfo.poi_id;
            poi.countryID = baseInfo.countryId;
            poi.countryCode = baseInfo.countryCode;
            // searchId and isLocal are read from the outer RpcPoi, not from its base info.
            poi.searchId = rpcPoi.searchId;
            poi.srcTag = baseInfo.srctag;
            poi.specialPoiTag = baseInfo.specialPoiTag;
            poi.isLocal = rpcPoi.isLocal;
            return poi;
        }
        return null;
    }
}
