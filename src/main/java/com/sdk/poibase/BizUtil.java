/*
 * Static helpers around two parameter objects. They convert in each direction between
 * PoiSelectParam and AddressParam by copying a fixed set of location, request and display fields,
 * classify home and company address types, and stamp country id, country code and language onto
 * lists of RpcPoi. The converters build fresh objects, but copied values such as POIs, callbacks
 * and the cities list are shared by reference.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;

public class BizUtil {

	/**
	 * Null input gives null. Fields that are not copied keep the AddressParam defaults; for
	 * example, searchType stays default and wayPointDataPairList stays empty.
	 */
	public static AddressParam toAddressParam(PoiSelectParam poiSelectParam) {
		if (poiSelectParam == null) {
			return null;
		}
		AddressParam addressParam = new AddressParam();
		// 业务方定位信息
		addressParam.city_id = poiSelectParam.city_id;
		addressParam.departure_time = poiSelectParam.departure_time;
		addressParam.query = poiSelectParam.query;
		addressParam.order_type = poiSelectParam.order_type;
		addressParam.assist = poiSelectParam.assist;
		addressParam.mansearch = poiSelectParam.mansearch;
		addressParam.is_no_cache = poiSelectParam.is_no_cache;
		addressParam.is_test = poiSelectParam.is_test;
		// 逆地址解析
		addressParam.productid = poiSelectParam.productid;
		addressParam.accKey = poiSelectParam.accKey;
		addressParam.mapType = poiSelectParam.mapType;
		addressParam.coordinate_type = poiSelectParam.coordinateType;
		addressParam.requester_type = poiSelectParam.requesterType;
		addressParam.currentAddress = poiSelectParam.currentAddress;
		// targetAddress is filled from the start POI only when isStartPoiValid holds; otherwise it
		// stays null.
		if (poiSelectParam.isStartPoiValid()) {
			addressParam.targetAddress = poiSelectParam.startPoiAddressPair.rpcPoi.base_info;
		}
		// 公共字段
		addressParam.addressType = poiSelectParam.addressType;
		addressParam.showSelectCity = poiSelectParam.showSelectCity;
		addressParam.canSelectCity = poiSelectParam.canSelectCity;
		addressParam.isCrossCity = poiSelectParam.isCrossCity;
		addressParam.showAllCity = poiSelectParam.showAllCity;
		addressParam.fontScale = poiSelectParam.fontScale;
		addressParam.hideHomeCompany = poiSelectParam.hideHomeCompany;
		addressParam.isGlobalRequest = poiSelectParam.isGlobalRequest;
		addressParam.searchHint = poiSelectParam.searchHint;
		addressParam.passengerType = poiSelectParam.passengerType;
		addressParam.managerCallback = poiSelectParam.managerCallback;
		addressParam.getUserInfoCallback = poiSelectParam.getUserInfoCallback;
		addressParam.isDisplayTrafficReport = poiSelectParam.isDisplayTrafficReport;
		addressParam.setCities(poiSelectParam.getCities());

		addressParam.isSendLocalBroadcast = poiSelectParam.isSendLocalBroadcast;

		addressParam.isHomeAndCompanyMore = poiSelectParam.isHomeAndCompanyMore;

		return addressParam;
	}

	/**
	 * Null input gives null; fields that are not copied keep whatever the PoiSelectParam
	 * constructor sets.
	 */
	public static PoiSelectParam toPoiSelectParam(AddressParam addressParam) {
		if (addressParam == null) {
			return null;
		}
		PoiSelectParam poiSelectParam = new PoiSelectParam();
		// 业务方定位信息
		poiSelectParam.city_id = addressParam.city_id;
		poiSelectParam.departure_time = addressParam.departure_time;
		poiSelectParam.query = addressParam.query;
		poiSelectParam.order_type = addressParam.order_type;
		poiSelectParam.assist = addressParam.assist;
		poiSelectParam.mansearch = addressParam.mansearch;
		poiSelectParam.is_no_cache = addressParam.is_no_cache;
		poiSelectParam.is_test = addressParam.is_test;
		// 逆地址解析
		poiSelectParam.productid = addressParam.productid;
		poiSelectParam.accKey = addressParam.accKey;
		poiSelectParam.mapType = addressParam.mapType;
		poiSelectParam.coordinateType = addressParam.coordinate_type;
		poiSelectParam.requesterType = addressParam.requester_type;
		poiSelectParam.currentAddress = addressParam.currentAddress;
		// Unlike the other direction, the start pair is always built, wrapping targetAddress even
		// when that is null.
		RpcPoi rpcPoi = new RpcPoi(addressParam.targetAddress);
		poiSelectParam.startPoiAddressPair = new PoiSelectPointPair(rpcPoi);

		// 公共字段
		poiSelectParam.addressType = addressParam.addressType;
		poiSelectParam.showSelectCity = addressParam.showSelectCity;
		poiSelectParam.canSelectCity = addressParam.canSelectCity;
		poiSelectParam.isCrossCity = addressParam.isCrossCity;
		poiSelectParam.showAllCity = addressParam.showAllCity;
		poiSelectParam.fontScale = addressParam.fontScale;
		poiSelectParam.hideHomeCompany = addressParam.hideHomeCompany;
		poiSelectParam.isGlobalRequest = addressParam.isGlobalRequest;
		poiSelectParam.searchHint = addressParam.searchHint;
		poiSelectParam.passengerType = addressParam.passengerType;
		poiSelectParam.managerCallback = addressParam.managerCallback;
		poiSelectParam.getUserInfoCallback = addressParam.getUserInfoCallback;
		poiSelectParam.isDisplayTrafficReport = addressParam.isDisplayTrafficReport;
		poiSelectParam.setCities(addressParam.getCities());

		poiSelectParam.isSendLocalBroadcast = addressParam.isSendLocalBroadcast;

		poiSelectParam.isHomeAndCompanyMore = addressParam.isHomeAndCompanyMore;

		return poiSelectParam;
	}

	/**
	 * 判断回家公司地址的类型，不是回家或者公司则返回-1
	 *
	 * @return 1回家 2公司 -1默认
	 */
	public static int getHomeCompanyType(AddressParam poiSelectParam) {
		// poiSelectParam must be non-null. Example: addressType 4 (TYPE_COMPANY) gives 2, and
		// TYPE_FROM (1) gives -1.
		if (poiSelectParam.addressType == AddressParam.TYPE_HOME) {
			return 1;
		} else if (poiSelectParam.addressType == AddressParam.TYPE_COMPANY) {
			return 2;
		}
		return -1;
	}

	/**
	 * 判断回家公司地址的类型，不是回家或者公司则返回-1
	 *
	 * @return 1回家 2公司 -1默认
	 */
	public static int getSelectType(PoiSelectParam poiSelectParam) {
	    // Same mapping as getHomeCompanyType, read from a PoiSelectParam: TYPE_HOME gives 1,
	    // TYPE_COMPANY gives 2, and anything else gives -1.
	    int mType = -1;
		if (poiSelectParam.addressType == AddressParam.TYPE_HOME) {
            mType = 1;
		} else if (poiSelectParam.addressType == AddressParam.TYPE_COMPANY) {
			mType = 2;
		}
		return mType;
	}

	/** The business line of the selection: its product id (the id that SidConverter turns into an acc key). */
	public static int getBizType(PoiSelectParam poiSelectParam) {
		return poiSelectParam.productid;
	}

	/**
	 * 设置国家信息
	 */
	public static void setCountryInfo(int countryId, String countryCode, ArrayList<RpcPoi>... lists) {
		// Overwrites countryId and countryCode in place on each POI's base_info across all the
		// given lists; a null array or null list is skipped, and POIs without base_info are left
		// unchanged.
		if (lists == null) {
			return;
		}

		for (ArrayList<RpcPoi> list : lists) {
			if (list == null) {
				continue;
			}
			for (RpcPoi poi : list) {
				RpcPoiBaseInfo baseInfo = poi.base_info;
				if (baseInfo != null) {
					baseInfo.countryId = countryId;
					baseInfo.countryCode = countryCode;
				}
			}
		}
	}

	/**
	 * Same as setCountryInfo, but it also sets lang on every POI, including those whose base_info
	 * is null and so get no country data.
	 */
	public static void setCountryInfoWithLang(int countryId, String countryCode, String lang, ArrayList<RpcPoi>... lists) {
		if (lists == null) {
			return;
		}

		for (ArrayList<RpcPoi> list : lists) {
			if (list == null) {
				continue;
			}
			for (RpcPoi poi : list) {
				RpcPoiBaseInfo baseInfo = poi.base_info;
				if (baseInfo != null) {
					baseInfo.countryId = countryId;
					baseInfo.countryCode = countryCode;
				}
				poi.lang = lang;
			}
		}
	}

}
