/*
 * Builds shared request parameters and checks that an AddressParam or PoiSelectParam is complete
 * before an address operation runs. buildCommonParams adds common fields to an outgoing parameter
 * map. Each check method tests its conditions in a fixed order and throws an AddressException with
 * a message for the first one that fails. A check that returns normally therefore means every
 * listed condition held. The only shared state is channelId, which is read once when the class is
 * initialised and reused by every buildCommonParams call.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;

/**
 * 参数检查工具类
 */
public class ParamUtil {

    /**
     * Set once in the static initialiser. Because it is public and non-final, any assignment
     * changes the channel sent by all later buildCommonParams calls.
     */
    public static String channelId = SystemUtil.getChannelId();

    // 构造公共参数
    public static HashMap<String, Object> buildCommonParams(Context context, HashMap<String, Object> params) {
        // A null map is replaced by a new one. Otherwise the caller's own map is filled and
        // returned, so existing entries under these five keys are overwritten.
        if (null == params) {
            params = new HashMap<String, Object>();
        }

        // appversion is left out when context is null; channel, datatype, time and lang are set in
        // every case.
        if (null != context) {
            params.put("appversion", WsgSecInfo.q(context.getApplicationContext()));
        }
        params.put("channel", channelId);
        params.put("datatype", 1);
        // time is the wall-clock milliseconds at the moment of the call, so a map reused for a
        // later request keeps the old value unless this method runs again.
        params.put("time", System.currentTimeMillis());
        params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        return params;
    }

    public static void checkTargetAddress(AddressParam param) throws AddressException {
        // The null check comes first so that reading targetAddress never dereferences a null
        // param.
        if (null == param) {
            throw new AddressException("AddressParam is null");
        }

        if (null == param.targetAddress) {
            throw new AddressException("AddressParam.targetAddress is null");
        }
    }

    /**
     * The commute settings entry's check: CheckParamUtil.checkAddressParam's first failure (no
     * param, no current address, no target address) is thrown as an AddressException.
     */
    public static void checkAddressParam(AddressParam param) throws AddressException {
        // Only result codes 2, 5 and 8 throw. Any other code falls through the empty default and
        // the check passes.
        switch (CheckParamUtil.checkAddressParam(param).code) {
            case 2:
                throw new AddressException("AddressParam is null");
            case 5:
                throw new AddressException("AddressParam.currentAddress is null");
            case 8:
                throw new AddressException("AddressParam.targetAddress is null");
            default:
        }
    }

    public static void checkParamNotNull(AddressParam param) throws AddressException {
        if (null == param) {
            throw new AddressException("AddressParam is null");
        }
    }

    public static void checkTokenAndAddressName(AddressParam param, String addressName) throws AddressException {
        // Checks run in the order param, token, addressName. TextUtils.isEmpty treats null and ""
        // alike, so an empty token or name fails the same way as a missing one.
        if (null == param) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
            throw new AddressException("AddressParam.token is null");
        }

        if (TextUtils.isEmpty(addressName)) {
            throw new AddressException("addressName is null");
        }
    }

    public static void checkTokenAndMapType(AddressParam param) throws AddressException {
        // Checks run in the order param, token, mapType, and the first failure wins.
        if (null == param) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
            throw new AddressException("AddressParam.token is null");
        }

        if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }
    }

    public static void checkStartPoiPair(PoiSelectParam param) throws AddressException {
        if (null == param) {
            throw new AddressException("PoiSelectParam is null");
        }

        // Whatever isStartPoiValid rejects is reported as a missing start pair.
        if (!param.isStartPoiValid()) {
            throw new AddressException("PPoiSelectParam.startPoiAddressPair is null!");
        }
    }

    /**
     * 检查参数，和检查Poi对象
     *
     * @param param AddressParam
     * @param poi Poi节点
     * @throws AddressException
     */
    public static void checkHomeOrCompanyParam(AddressParam param, RpcPoi poi) throws AddressException {
        // Checks run in the order param, token, mapType, addressType, poi. For example, a request
        // with addressType 3, an empty mapType and a null poi fails on mapType.
        if (null == param) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
            throw new AddressException("AddressParam.token is null");
        }
        if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }
        // 只允许家(3)或公司(4)
        if (param.addressType != 3 && param.addressType != 4) {
            throw new AddressException("AddressParam.addressType illegal(AddressParam.ADDRESS_TYPE_HOME or AddressParam.ADDRESS_TYPE_COMPANY)");
        }

        if (null == poi) {
            throw new AddressException("Address is null");
        }
    }


    /**
     * Keeps only characters from 32 to 126 (the printable ASCII range). It copies them into a
     * buffer as long as the input and cuts the result to the kept count p. For "a", tab (9), "b",
     * the tab is dropped and "ab" is returned. A null input throws NullPointerException from
     * toCharArray.
     */
    public static String filterPrintableChars(String from) {
        char[] ca = from.toCharArray();
        char[] cout = new char[ca.length];
        int p = 0;
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] > 31 && ca[i] < 127) {
                cout[p] = ca[i];
                p++;
            }
        }
        return new String(cout, 0, p);
    }

    public static void checkSdkMapTypeAndTarget(AddressParam param) throws AddressException {
        // Requires, in order: a non-null param, a non-empty sdkMapType, a non-empty mapType, then
        // a non-null targetAddress.
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }
        if (TextUtils.isEmpty(param.sdkMapType)) {
            throw new AddressException("AddressParam.sdkMapType is null");
        }
        if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }
        if (param.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }
    }

}
