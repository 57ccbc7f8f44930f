/*
 * Builds the request parameter maps and request objects for road-event reporting, and creates RPC
 * services wrapped in a dynamic proxy. Each builder reads fixed client data (FixInfo), real-time
 * trip data (RealTimeInfo) or a dedicated parameter object, and adds most optional values only
 * when they are non-empty; most map builders then log the finished map through PoiBaseBamaiLog.
 * Several builders share resolveAccKey to derive the access key, and putNewFourDepartmentAcckey,
 * which they call after their other puts so that its fixed productid and acckey replace earlier
 * values. The report and update builders pass through
 * checkToReplaceWithSubTypeAndAddSpecialParameter, which may replace reporttype with a selected
 * sub-type and add extra keys. The class holds no state of its own; apart from the nested
 * ProxyLogService, whose only state is the wrapped service, every method is static.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceBubbleReport;
import com.didi.sdk.keyreport.tools.RpcServiceCarCircle;
import com.didi.sdk.keyreport.tools.RpcServiceComment;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceFetchConfig;
import com.didi.sdk.keyreport.tools.RpcServiceLiveViewReport;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.sdk.poibase.model.reversegeotop.ReverseParam;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkParameter {

    /**
     * 将接单传过来的extendValue扩展字段解析成上报接口Map
     *
     * @param extendValue 扩展字段
     */
    public static HashMap<String, Object> addParametersFromExtendvalue(HashMap params, String extendValue) {

        // Null or empty extendValue returns the caller's map untouched, so absent input never
        // reaches the JSON parser.
        if (TextUtils.isEmpty(extendValue)) {
            return params;
        }
        try {
            // Expects an object shaped like {"parameters":{...}}; each inner entry is copied into
            // params as a string because getString coerces numbers and booleans, e.g.
            // {"parameters":{"city":1}} adds city="1". A key already in params is overwritten.
            JSONObject param = new JSONObject(extendValue);
            JSONObject parameters = param.getJSONObject("parameters");
            Iterator keys = parameters.keys();
            while (keys.hasNext()) {
                String next = (String) keys.next();
                String value = parameters.getString(next);
                params.put(next, value);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "parameters" object lands here; entries copied before
            // the failure stay in params, and the map is still returned, so callers get a partial
            // map instead of an exception.
            e.printStackTrace();
        }
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "addParametersFromExtendvalue : %s", CommonUtil.getCurrentParam(params));
        // Returns the same map instance it received, mutated in place; callers may keep their
        // reference or reassign it.
        return params;
    }

    private static int convertBoolean(boolean b) {

        // Encodes a flag as 1 or 0 for the request map, e.g. true becomes 1.
        return b ? 1 : 0;
    }

    /**
     * 逆地理bamai上报参数
     */
    public static HashMap<String, Object> getReverseParameter(Context context, LatLng latLng, String userId) {
        ReverseParam reverseParam = getRevereParam(latLng, userId);
        HashMap<String, Object> map = new HashMap<>();
        if (reverseParam == null) {
            return map;
        }

        // getRevereParam fills only productid, reverseLat and reverseLng, so the other
        // ReverseParam fields read below carry whatever defaults ReverseParam declares.
        map.put("if_version", 1);
        map.put("productid", reverseParam.productid);
        map.put("datatype", reverseParam.isPassenger);
        map.put("maptype", reverseParam.mapType);
        map.put("from_lng", reverseParam.reverseLng);
        map.put("from_lat", reverseParam.reverseLat);
        map.put("plng", reverseParam.userLng);
        map.put("plat", reverseParam.userLat);
        map.put("is_history", convertBoolean(reverseParam.isHistory));
        map.put("is_filter_recom", convertBoolean(reverseParam.isFilterRecom));
        map.put("is_fence", convertBoolean(reverseParam.isFence));
        map.put("passengerid", reverseParam.passengerId);
        map.put("strategy", reverseParam.strategy);
        map.put("sdkmaptype", reverseParam.mapSdkType);
        // acckey is derived from the integer product id parsed by getRevereParam, not taken from
        // the caller.
        map.put("acckey", SidConverter.bizIdToAcckey(reverseParam.productid));
        map.put("datatype", "1");
        // model is added only when a context is supplied; a null context yields a map without that
        // key.
        if (context != null) {
            map.put("model", WsgSecInfo.getModel(context.getApplicationContext()));
        }
        final String maplevel = reverseParam.maplevel;
        // maplevel is sent only when non-empty; otherwise the key is absent instead of empty.
        if (maplevel != null && !TextUtils.isEmpty(maplevel)) {
            map.put("maplevel", reverseParam.maplevel);
        }

        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getReverseParameter: %s", CommonUtil.getCurrentParam(map));
        return map;
    }

    /**
     * 逆地理的参数项封装
     */
    private static ReverseParam getRevereParam(LatLng latLng, String productidStr) {
        // latLng must be non-null because both coordinates are read from it. Integer.parseInt
        // throws NumberFormatException for null as well as non-numeric text, so either case falls
        // back to product id 260.
        ReverseParam reverseParam = new ReverseParam();
        try {
            reverseParam.productid = Integer.parseInt(productidStr);
        }catch (NumberFormatException e){
            reverseParam.productid = 260;
        }
        reverseParam.reverseLat = latLng.latitude;
        reverseParam.reverseLng = latLng.longitude;
        return reverseParam;
    }

    /**
     * Copies a VerificationEventParam into a request map; param must be non-null. String fields go
     * in only when non-empty, except lang, which defaults to "zh-CN". usertype, mid, mresult,
     * route_id, duration, order_id and mtype are always put, so their keys are present even when
     * the values are null or zero.
     */
    public static HashMap<String, Object> getVerificationEventParam(VerificationEventParam param) {
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(param.productId)) {
            params.put("product_id", param.productId);
        }
        if (!TextUtils.isEmpty(param.accKey)) {
            params.put("acc_key", param.accKey);
        }
        if (!TextUtils.isEmpty(param.appVersion)) {
            params.put("app_version", param.appVersion);
        }
        if (!TextUtils.isEmpty(param.platform)) {
            params.put("platform", param.platform);
        }
        if (!TextUtils.isEmpty(param.appId)) {
            params.put("app_id", param.appId);
        }
        if (!TextUtils.isEmpty(param.requesterType)) {
            params.put("requester_type", param.requesterType);
        }
        if (!TextUtils.isEmpty(param.token)) {
            params.put("token", param.token);
        }
        if (!TextUtils.isEmpty(param.lang)) {
            params.put("lang", param.lang);
        } else {
            params.put("lang", "zh-CN");
        }
        if (!TextUtils.isEmpty(param.callerId)) {
            params.put("caller_id", param.callerId);
        }
        if (!TextUtils.isEmpty(param.extendParam)) {
            params.put("extend_param", param.extendParam);
        }
        if (!TextUtils.isEmpty(param.apiName)) {
            params.put("api_name", param.apiName);
        }
        if (!TextUtils.isEmpty(param.op)) {
            params.put("op", param.op);
        }

        if (!TextUtils.isEmpty(param.userId)) {
            params.put("userid", param.userId);
        }

        params.put("usertype", param.userType);
        params.put("mid", param.mid);
        params.put("mresult", param.result);
        params.put("route_id", param.route_id);

        if (!TextUtils.isEmpty(param.logid)) {
            params.put("logid", param.logid);
        }
        params.put("duration", param.duration);
        params.put("order_id", param.order_id);

        params.put("mtype", param.mType);

        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", " getVerificationEventParam: %s", CommonUtil.getCurrentParam(params));
        return params;
    }


    /**
     * 从Apollo获取当前用户的group_name
     */
    private static String getGroupName(boolean isDriver) {

        // The same "empty" fallback covers a missing toggle, a denied toggle and a toggle with no
        // experiment; only this fallback path is logged.
        String defaultGroupName = "empty";
        IToggle toggle;

        // Passengers and drivers read different toggles, so a user's group comes from exactly one
        // of them.
        if (!isDriver) {
            toggle = Apollo.getToggle("onekey_report_520_version_Android");
        } else {
            toggle = Apollo.getToggle("one_key_driver_512_version_Android");
        }
        if (null != toggle && toggle.allow()) {

            IExperiment experiment = toggle.getExperiment();

            if (null != experiment) {
                // The experiment's own group_name parameter also defaults to "empty", so callers
                // get "empty" rather than null in every branch.
                return experiment.getParam("group_name", "empty");
            }
        }

        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getGroupName %s", defaultGroupName);
        return defaultGroupName;
    }

    /**
     * A missing acc key is derived from the product id. Integer.valueOf throws
     * NumberFormatException when the acc key is empty and the product id is not numeric.
     */
    private static String resolveAccKey(FixInfo fixInfo) {
        String accKey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(accKey) && !TextUtils.isEmpty(fixInfo.getProductid())) {
            accKey = SidConverter.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        return accKey;
    }

    /**
     * 获取配置信息接口
     */
    public static HashMap getFetchConfigParameter(FixInfo fixInfo, RealTimeInfo realTimeInfo) {

        HashMap<String, Object> params = new HashMap<>();
        // urbo carries the city code; entrance_id carries the current page id without the
        // traffic-info override that getReportParameter applies.
        params.put("urbo", realTimeInfo.getCityCode());
        params.put("entrance_id", realTimeInfo.getCurrentPageId());
        // platform is fixed at 2 here, while the new protocol in getReportHistoryParameter sends
        // 1.
        params.put("platform", 2);
        params.put("requester_type", fixInfo.getRequesterType());
        // The product id goes under both product_id and productid, and the access key under both
        // acckey and acc_key below, so either spelling of each key is present.
        params.put("product_id", fixInfo.getProductid());
        params.put("productid", fixInfo.getProductid());
        // usertype rule: a driver client gets 1; otherwise subUserType "1" also gives 1, and
        // anything else, including null, gives 2.
        boolean isDriver = CommonUtil.isDriverClient(fixInfo);
        if (isDriver) {
            params.put("usertype", 1);
        } else {
            if ("1".equals(fixInfo.getSubUserType())) {
                params.put("usertype", 1);
            } else {
                params.put("usertype", 2);
            }
        }
        // Any NumberFormatException from resolveAccKey propagates out of this builder, and no map
        // is returned.
        String accKey = resolveAccKey(fixInfo);

        params.put("acckey", accKey);
        params.put("acc_key", accKey);
        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            params.put("token", fixInfo.getToken());
        }
        String orderStatus = realTimeInfo.getOrderStatus();
        // A missing order status is sent as "0" rather than omitted.
        if (TextUtils.isEmpty(orderStatus)) {
            params.put("order_status", "0");
        } else {
            params.put("order_status", orderStatus);
        }

        String orderType = realTimeInfo.getOrderType();
        if (!TextUtils.isEmpty(orderType)) {
            params.put("order_type", realTimeInfo.getOrderType());
        }

        String carpoolType = realTimeInfo.carpoolType();
        if (!TextUtils.isEmpty(carpoolType)) {
            params.put("carpool", carpoolType);
        }

        params.put("app_version", fixInfo.getAppver());
        // group_name picks the driver or passenger toggle from the same driver check used for
        // usertype.
        params.put("group_name", getGroupName(CommonUtil.isDriverClient(fixInfo)));
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getFetchConfigParameter %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 上报历史数量
     */
    public static HashMap<String,Object> getReportHistoryCountParameter(ReportHistoryParameter reportHistoryParameter) {

        HashMap<String,Object> params = new HashMap<>();
        //调用信息接口  op=getreportnumber&orderid=xxx&infotype=2
        params.put("op", "getreportnumber");
        // The count query is keyed by order id with infotype 2; these values are put without any
        // null check.
        params.put("orderid", reportHistoryParameter.orderId);
        params.put("infotype", 2);
        // Applies the fixed productid and acckey pair last, so nothing put before it can change
        // those two keys.
        putNewFourDepartmentAcckey(params);
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getReportHistoryCountParameter %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 上报历史列表
     */
    public static HashMap<String, Object> getReportHistoryParameter(ReportHistoryParameter reportHistoryParameter) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("op", "getreportinfo");
        // isNewAPiVersion selects the protocol: the new one identifies the user and merges keys
        // from extendValue, while the old one queries by order id and sends maxnum 50.
        if (CommonUtil.isNewAPiVersion(reportHistoryParameter)) {
            params.put("platform", 1);
            params.put("app_version", reportHistoryParameter.appVersion);
            params.put("user_id", reportHistoryParameter.userId);
            // extendValue is merged after platform, app_version and user_id, so a same-named key
            // in it overrides them, e.g. {"parameters":{"platform":"3"}} replaces 1 with "3"; the
            // acckey call follows so productid and acckey keep their fixed values.
            params = addParametersFromExtendvalue(params, reportHistoryParameter.extendValue);
            putNewFourDepartmentAcckey(params);
        } else {
            // 老协议
            params.put("maxnum", 50);
            params.put("orderid", reportHistoryParameter.orderId);
            params.put("infotype", 2);
            putNewFourDepartmentAcckey(params);
        }

        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getReportHistoryParameter : %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 上报参数
     *
     * @param context      Context
     * @param reportItem   上报获取的Item详情
     * @param realTimeInfo 实时参数
     * @param fixInfo      上报固定参数
     * @return 参数
     */
    public static HashMap getReportParameter(Context context, ReportItem reportItem, FixInfo fixInfo, RealTimeInfo realTimeInfo) {

        HashMap<String, Object> params = new HashMap<>();
        TrafficInfo trafficInfo = reportItem.trafficInfo;
        // entrance_id defaults to the current page id and is replaced by the traffic info's
        // entrance_id when that is non-empty.
        params.put("entrance_id", realTimeInfo.getCurrentPageId());
        if(trafficInfo != null){
            if(!TextUtils.isEmpty(trafficInfo.entrance_id)){
                params.put("entrance_id", trafficInfo.entrance_id);
            }
            // extend is a JSON object string holding only event_id from the traffic info's
            // MessageId; if building it throws, the extend key is simply left out.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id",trafficInfo.MessageId);
                params.put("extend",jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // extraInfo and showInfo are dereferenced without checks, so a ReportItem passed here must
        // have both set.
        params.put("op", reportItem.extraInfo.mOp);
        params.put("srcid", reportItem.extraInfo.mScId);
        params.put("platform", reportItem.extraInfo.mPlatform);
        params.put("reportmode", reportItem.showInfo.reportMode);
        // Same usertype rule as getFetchConfigParameter: driver 1, passenger sub-type "1" gives 1,
        // anything else 2.
        if (CommonUtil.isDriverClient(fixInfo)) {
            params.put("usertype", 1);
        } else {

            if ("1".equals(fixInfo.getSubUserType())) {
                params.put("usertype", 1);
            } else {
                params.put("usertype", 2);
            }
        }
        // map package
        MapParameter mapParameter = reportItem.mapParameter;
        if (mapParameter != null) {
            if (!TextUtils.isEmpty(mapParameter.address)) {

                if ("null".equals(reportItem.mapParameter.address)) {
                    // equal null string
                }
            }
            // The literal string "null" is treated like an empty value, so it is never sent as
            // poiname or poiid.
            if (!TextUtils.isEmpty(mapParameter.addressAmend) && !"null".equals(reportItem.mapParameter.addressAmend)) {
                params.put("poiname", reportItem.mapParameter.addressAmend);
            }
            if (!TextUtils.isEmpty(mapParameter.poiid) && !"null".equals(reportItem.mapParameter.poiid)) {
                params.put("poiid", reportItem.mapParameter.poiid);
            }
        }
        if (!TextUtils.isEmpty(fixInfo.getSdkver())) {
            params.put("sdkver", fixInfo.getSdkver());
        }
        // userid, appver and businessid are put even when null; businessid carries the product id.
        params.put("userid", fixInfo.getUserid());
        if (!TextUtils.isEmpty(fixInfo.getNickname())) {
            params.put("nickname", fixInfo.getNickname());
        }

        params.put("appver", fixInfo.getAppver());
        params.put("businessid", fixInfo.getProductid());
        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            params.put("token", fixInfo.getToken());
        }
        // Route, order, travel and direction keys are sent only when non-empty, so an absent value
        // drops the key instead of sending an empty string.
        if (!TextUtils.isEmpty(realTimeInfo.getRouteID())) {
            params.put("routeid", realTimeInfo.getRouteID());
        }
        if (!TextUtils.isEmpty(realTimeInfo.getOrderID())) {
            params.put("orderid", realTimeInfo.getOrderID());
        }
        if (!TextUtils.isEmpty(realTimeInfo.getTravelID())) {
            params.put("travelid", realTimeInfo.getTravelID());
        }
        if (!TextUtils.isEmpty(realTimeInfo.getDirection())) {
            params.put("direction", realTimeInfo.getDirection());
        }
        // reporttype starts as the item's own type and may then be replaced by a selected
        // sub-type; the same scan may add the selected item's parameter_name key.
        params.put("reporttype", reportItem.showInfo.report_type);
        checkToReplaceWithSubTypeAndAddSpecialParameter("reporttype", reportItem, params);
        // updateable mirrors driverNeedUpdateToast as 1 or 0.
        params.put("updateable", reportItem.extraInfo.driverNeedUpdateToast ? 1 : 0);
        if ((!TextUtils.isEmpty(reportItem.extraInfo.mDescription))) {
            params.put("description", reportItem.extraInfo.mDescription);
        }
        // Longitude goes to locationx and latitude to locationy; when no location is available
        // both keys are absent.
        DIDILocation location = CommonUtil.getLocation(context);
        if (null != location) {
            params.put("locationx", location.getLongitude());
            params.put("locationy", location.getLatitude());
        }
        // Runs after all item-derived keys, so productid and acckey end with the fixed values even
        // if a sub-type parameter used one of those names.
        putNewFourDepartmentAcckey(params);
        if (Constant.DEBUG_MODE) {
            // Only in debug mode is the map validated; there a null required value throws
            // ReportException out of this builder.
            checkParameter(reportItem, params, fixInfo);
        }
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getReportParameter: %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 检查有没有子类别，有的话，用子类别替换reporttype
     */
    private static boolean checkToReplaceWithSubTypeAndAddSpecialParameter(String key,
                                                                           ReportItem reportItem, HashMap<String, Object> params) {
        // A sub-type may replace the value under key only when multi-select is off and the item
        // has parallel groups; parallel_list must be non-null since isEmpty is called on it.
        // Returns true only when a non-empty sub-type ID was written.
        if (!Constant.SUPPORT_MULTI_SELECT && !reportItem.showInfo.parallel_list.isEmpty()) {

            String subTypeID = getSubTypeIDAndSpecialParameter(params, reportItem.showInfo.parallel_list);
            LogUtils.e("ReportJoey", "subReportType:" + subTypeID);
            // A null or empty sub-type ID leaves the original value under key untouched.
            if (!TextUtils.isEmpty(subTypeID)) {
                params.put(key, subTypeID);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理子类别，找出是否有选中的子类别的ID
     */
    private static String getSubTypeIDAndSpecialParameter(HashMap<String, Object> paramMap, ArrayList<ItemShowInfo.ParallelItemInfo> parallelItems) {
        // A null or empty list yields "", which the caller treats as no sub-type.
        if (parallelItems == null || parallelItems.isEmpty()) {
            LogUtils.e("ReportJoey", "Get sub item it error.");
            return "";
        }
        String returnValue = null;
        ItemShowInfo.EventItemInfo eventItem;
        ArrayList<ItemShowInfo.ParallelItemInfo> subParallelList;
        // Each parallel group is scanned for selected items; groups with a null or empty
        // report_list are skipped.
        for (ItemShowInfo.ParallelItemInfo info : parallelItems) {
            if (info.report_list == null || info.report_list.isEmpty()) {
                continue;
            }
            for (Iterator iterator = info.report_list.iterator(); iterator.hasNext(); ) {
                // In a group, the first selected leaf ends that group's scan with break; a
                // selected item with nested groups instead recurses into them, stores the
                // recursive result in returnValue (even null) and keeps scanning the same group.
                if ((eventItem = (ItemShowInfo.EventItemInfo) iterator.next()) != null && eventItem.is_selected) {
                    if ((subParallelList = eventItem.parallel_list) != null && !subParallelList.isEmpty()) {
                        returnValue = getSubTypeIDAndSpecialParameter(paramMap, eventItem.parallel_list);
                        continue;
                    }
                    // A selected leaf with parameter_name adds parameter_name mapped to
                    // sub_report_type to the map and leaves returnValue unchanged, e.g. name
                    // "speed" with sub type "5" adds speed="5". A leaf without a name sets
                    // returnValue to its sub_report_type inside the log call's argument list.
                    if (!TextUtils.isEmpty(eventItem.parameter_name)) {
                        paramMap.put(eventItem.parameter_name, eventItem.sub_report_type);
                        LogUtils.e("ReportJoey", "Get special parameter:%s, value:%s", eventItem.parameter_name, eventItem.sub_report_type);
                    } else {
                        LogUtils.e("ReportJoey", "Get parameter_name null title:%s, value:%s", eventItem.sub_report_title, returnValue = eventItem.sub_report_type);
                    }
                    break;
                }
            }
        }
        // Later groups overwrite earlier results, so the last assignment wins; if nothing assigns
        // returnValue, null is returned.
        return returnValue;
    }

    /**
     * 打印参数，并检查必填参数是否为空
     */
    private static void checkParameter(ReportItem reportItem, HashMap<String, Object> parameters, FixInfo fixInfo) {
        String key;
        Object value;
        // Logs the map size and every key/value pair before validating.
        LogUtils.d("ReportJoey", "Params size:%d", parameters.size());
        for (Map.Entry entry : parameters.entrySet()) {
            value = entry.getValue();
            key = (String) entry.getKey();
            if (Constant.DEBUG_MODE) {
                LogUtils.d("ReportJoey", "parameters:(" + key + ":" + value + ")");
            }
        }
        // Only keys present with a null value fail; a required key that was never put passes this
        // check.
        List list = Arrays.asList("imei", "reporttype", "orderid", "locationx", "locationy", "citycode");
        for (Map.Entry entry : parameters.entrySet()) {
            key = (String) entry.getKey();
            if (list.contains(key) && entry.getValue() == null) {
                // The first null required key met in HashMap iteration order throws, so which key
                // is named can vary when several are null.
                throw new ReportException(ReportException.ERROR_CODE_PARAMETER, key + " should not be null.");
            }
        }
    }

    /**
     * 提交上报
     *
     * @param context    Context
     * @param reportItem 上报获取的Item详情
     * @param reportId   上报返回的ID
     * @param eventTag   标签
     * @param eventValue 标签的值
     * @param mapParam   更新后地址params
     * @param token      token
     * @return 参数
     */
    public static HashMap<String, Object> getUpdateParameter(Context context, ReportItem reportItem,
                                             String reportId, String eventTag,
                                             String eventValue, MapParameter mapParam, String token) {
        HashMap<String, Object> params = new HashMap<>();
        // Builds an edit of the existing report reportId; eventValue becomes the description, and
        // mapParam must be non-null because it is dereferenced without a check.
        params.put("op", "didiappupdate");
        params.put("srcid", reportItem.extraInfo.mScId);
        params.put("description", eventValue);
        if (!TextUtils.isEmpty(mapParam.address)) {

            // A literal "null" address is skipped like an empty one, so the address key is sent
            // only for a real value.
            if ("null".equals(mapParam.address)) {
                // equal null string
            } else {
                params.put("address", mapParam.address);
            }
        }
        // poiname and the edited coordinates are put unconditionally, unlike address.
        params.put("poiname", mapParam.addressAmend);
        // 修改的经纬度
        params.put("locationx", mapParam.longitude);
        params.put("locationy", mapParam.latitude);
        params.put("reportid", reportId);
        params.put("token", token);
        LogUtils.e("ReportJoey", "address:%s, latitude:%s, longitude:%s",
                mapParam.address, mapParam.latitude, mapParam.longitude);
        // Same sub-type replacement as getReportParameter, so an edit carries the same reporttype
        // and special parameter as the original report would.
        params.put("reporttype", reportItem.showInfo.report_type);
        checkToReplaceWithSubTypeAndAddSpecialParameter("reporttype", reportItem, params);
        // Applied after the sub-type step so that a special parameter cannot override the fixed
        // productid and acckey.
        putNewFourDepartmentAcckey(params);
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getReportHistoryCountParameter %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 获取评论列表的Group ID
     * 通过group ID拉取评论详情，具体参见getFetchCommentParameter
     */
    public static HashMap<String, Object> getFetchGroupIdParameter() {
        HashMap<String, Object> params = new HashMap<>();
        // The request carries only this fixed allocation key and no user or token fields.
        params.put("alloc_key", "map_event_group");
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "======getFetchGroupIdParameter: %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 获取评论列表
     */
    public static HashMap<String, Object> getFetchCommentParameter(FixInfo fixInfo, long groupId, int requestType) {
        HashMap<String, Object> params = new HashMap<>();
        // The token is sent under ticket, and the key is present even when the token is null.
        params.put("ticket", fixInfo.getToken());
        params.put("id", groupId);
        // bizType carries requestType, and id carries the group id.
        params.put("bizType", requestType);
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "======getFetchCommentParameter: %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 获取理由列表
     */
    public static HashMap<String, Object> getFetchCommentConfigParameter(String ticket) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ticket", ticket);
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "======getFetchCommentConfigParameter: %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * GetEventDetail 获取事件详情
     */
    public static HashMap<String, Object> getEventDetailParameter(FixInfo fixInfo, String eventId, Context context) {
        // An empty op makes getFetchEventVoteParameter omit the op key, so detail and vote
        // requests differ only in op.
        return getFetchEventVoteParameter(fixInfo, eventId, "", context);
    }

    /**
     * GetEventDetail 获取事件详情
     */
    public static HashMap<String, Object> getEventDetailParameter(FixInfo fixInfo, String eventId) {
        // Without a context the app_id key is left out of the map.
        return getFetchEventVoteParameter(fixInfo, eventId, "", null);
    }

    /**
     * GetEventVoteResult 捕捉用户点赞操作
     */
    public static HashMap<String, Object> getEventVoteResultParameter(FixInfo fixInfo, String eventId, String op, Context context) {
        return getFetchEventVoteParameter(fixInfo, eventId, op, context);
    }

    /**
     * 事件详情更新参数
     */
    public static HashMap<String, Object> getEventUpdateParameter(FixInfo fixInfo, String reportId, String reportType, String updateCode, String description, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", fixInfo.getProductid());
        // May throw NumberFormatException through resolveAccKey before any request is built.
        String accKey = resolveAccKey(fixInfo);
        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            params.put("token", fixInfo.getToken());
        }
        params.put("acc_key", accKey);
        params.put("app_version", fixInfo.getAppver());
        // platform 2, lang "zh-CN", srcid 1 and op "detailupdate" are fixed; eventid carries
        // reportId and button_type carries updateCode.
        params.put("platform", 2);
        // app_id needs the application context, so a null context drops that key.
        if (null != context) {
            params.put("app_id", WsgSecInfo.getAppId(context.getApplicationContext()));
        }
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("description", description);
        params.put("lang", "zh-CN");
        params.put("eventid", reportId);
        params.put("srcid", 1);
        params.put("op", "detailupdate");
        params.put("report_type", reportType);
        params.put("button_type", updateCode);
        params.put("userid", fixInfo.getUserid());
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getEventUpdateParameter: %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * Shared builder for event detail and vote requests: eventid and op are put only when
     * non-empty, the product id goes under both product_id and productid, and app_id needs a
     * non-null context. Unlike the report builders, it does not apply the fixed productid and
     * acckey pair.
     */
    private static HashMap<String, Object> getFetchEventVoteParameter(FixInfo fixInfo, String reportId, String op, Context context) {
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(reportId)) {
            params.put("eventid", reportId);
        }

        if (!TextUtils.isEmpty(op)) {
            params.put("op", op);
        }

        params.put("userid", fixInfo.getUserid());
        params.put("product_id", fixInfo.getProductid());
        String accKey = resolveAccKey(fixInfo);
        params.put("acc_key", accKey);
        params.put("lang", "zh-CN");
        params.put("app_version", fixInfo.getAppver());
        params.put("platform", 2);
        if (null != context) {
            params.put("app_id", WsgSecInfo.getAppId(context.getApplicationContext()));
        }
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("productid", fixInfo.getProductid());
        // The token key is omitted when empty, rather than sent as an empty value.
        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            params.put("token", fixInfo.getToken());
        }
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "getEventDetailParameter: %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 事件点赞请求
     */
    public static ExpGreatRequest getAddGreatRequest(String entryId, int bizType, String userId) {

        ExpGreatRequest expGreatRequest = new ExpGreatRequest();
        expGreatRequest.setBiz_type(bizType);
        expGreatRequest.setEntry_id(entryId);
        expGreatRequest.setRelate_type(2);
        // Long.parseLong throws NumberFormatException for a null or non-numeric userId, so userId
        // must be a decimal number that fits in a long.
        expGreatRequest.setUid(Long.parseLong(userId));

        return expGreatRequest;
    }
    /**
     * 事件取消点赞请求
     */
    public static ExpGreatRequest getDelGreatRequest(String entryId, int bizType, String userId) {

        // Fills exactly the same fields as getAddGreatRequest, so the request object alone does
        // not distinguish an add from a delete.
        ExpGreatRequest expGreatRequest = new ExpGreatRequest();
        expGreatRequest.setBiz_type(bizType);
        expGreatRequest.setEntry_id(entryId);
        expGreatRequest.setRelate_type(2);
        // Same parse rule as the add request: a non-numeric userId throws before the object is
        // returned.
        expGreatRequest.setUid(Long.parseLong(userId));

        return expGreatRequest;
    }

    /**
     * 发布评论V2
     */
    public static ExpPostCommentRequest getPostCommentRequest(String commentText, long eventId, int bizType) {
        // Only biz type, event id and comment text are set; no user id is filled on this request.
        ExpPostCommentRequest expPostCommentRequest = new ExpPostCommentRequest();
        expPostCommentRequest.setBiz_type(bizType);
        expPostCommentRequest.setEvent_id(eventId);
        expPostCommentRequest.setContent_text(commentText);
        return expPostCommentRequest;
    }


    /**
     * Puts productid 30000 and the fixed acckey string into the given map, replacing any earlier
     * values; builders call it after their other puts so these two values win.
     */
    private static void putNewFourDepartmentAcckey(HashMap map) {
        map.put("productid", 30000);
        map.put("acckey", "YOUR_ACC_KEY");
    }

    /**
     * 创建带代理的配置服务
     */
    public static RpcServiceFetchConfig getRpcService(Context context, Class<? extends RpcService> serviceClass, String url) {
        // The factory creates the concrete service for serviceClass and url; the proxy implements
        // every interface of that concrete class and sends each call through ProxyLogService.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(serviceClass, url);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        // The cast throws ClassCastException unless the created class directly implements
        // RpcServiceFetchConfig, because getInterfaces lists only the interfaces declared on that
        // class itself.
        return (RpcServiceFetchConfig) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * 创建带代理的事件投票服务
     */
    public static RpcServiceEventVote getRpcService1(Context context, Class<? extends RpcService> serviceClass, String url) {
        // Same construction as getRpcService; the concrete class for serviceClass must directly
        // implement RpcServiceEventVote for the cast to succeed.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(serviceClass, url);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceEventVote) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * 创建带代理的上报服务
     */
    public static RpcServiceReport getRpcService(Context context, String url) {
        // Unlike the other factories, the service type is fixed to RpcServiceReport; each call
        // builds a new factory and a new proxy, and nothing is cached.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(RpcServiceReport.class, url);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceReport) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * 创建带代理的气泡上报服务
     */
    public static RpcServiceBubbleReport getRpcBubbleService(Context context, Class<? extends RpcService> serviceClass, String url) {
        // serviceClass must produce a class that directly implements RpcServiceBubbleReport, or
        // the cast below fails.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(serviceClass, url);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceBubbleReport) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * 创建带代理的实景上报服务
     */
    public static RpcServiceLiveViewReport getRpcLiveViewService(Context context, Class<? extends RpcService> serviceClass,
                                                                 String url) {
        // serviceClass must produce a class that directly implements RpcServiceLiveViewReport, or
        // the cast below fails.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(serviceClass, url);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceLiveViewReport) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * 创建带代理的车圈服务
     */
    public static RpcServiceCarCircle getCarCircleRpcService(Context context, Class<? extends RpcService> serviceClass, String url) {
        // serviceClass must produce a class that directly implements RpcServiceCarCircle, or the
        // cast below fails.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(serviceClass, url);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceCarCircle) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * 创建带代理的评论服务
     */
    public static RpcServiceComment getCommentRpcService(Context context, Class<? extends RpcService> serviceClass, String url) {
        // serviceClass must produce a class that directly implements RpcServiceComment, or the
        // cast below fails.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(serviceClass, url);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceComment) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * Invocation handler that forwards every proxied call, including toString, equals and
     * hashCode, to the wrapped service with the same arguments and returns its result.
     */
    public static class ProxyLogService implements InvocationHandler {
        /**
         * The real service that each proxied call is dispatched to; set once in the constructor.
         */
        private Object sub;

        public ProxyLogService(Object sub) {
            this.sub = sub;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException; the
            // original exception is rethrown so callers of the proxy see it.
            try {
                return method.invoke(sub, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() != null ? e.getCause() : e;
            }
        }

        /**
         * Serializes each argument with Gson, prefixed by "request:", the method name and "--",
         * skipping null arguments and RpcService.Callback arguments; a null method gives an empty
         * name.
         */
        private void showParamsLog(Method method, Object[] args) {
            String methodName = method == null ? "" : method.getName();
            int size = size(args);
            if (size > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    if (args[i] == null) {

                        continue;
                    }
                    if (args[i] instanceof RpcService.Callback) {

                        continue;
                    }
                    new StringBuilder().append("request:").append(methodName).append("--").append(gson.toJson(args[i]));
                }
            }
        }
    }

    /**
     * Null-safe argument count: a proxy passes args as null for methods without parameters, which
     * counts as 0 here.
     */
    private static int size(Object[] args) {
        return args == null ? 0 : args.length;
    }

}
