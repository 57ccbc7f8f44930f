/*
 * Builds the report dialog configuration (DialogInfo) and reads Apollo toggle values for the
 * report feature. fetchItemsConfig sends request parameters to a remote config service. On a good
 * response it parses the returned JSON through jasonParser and hands the result to a
 * FetchConfigCallback. The getDialogInfo overloads instead parse a config string from an Apollo
 * experiment, and load a JSON file from the app assets when that string is empty, unparsable or
 * yields no groups. jasonParser reads the header fields, walks menu_item_group, and descends per
 * item through parserParallelList and parserEventList, which call each other to follow nested
 * arrays.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.Preferences;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ItemConfigs;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloUtil {

    public static String ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE = "onekeyreport_yesorno";//实验了路况开关的开关名称
    public static String ROAD_CONTROL_USEFUL_EXPIRMENT_PARM = "useful";//实验了路况开关的实验参数 -- 有用
    public static String ROAD_CONTROL_USELESS_EXPIRMENT_PARM = "useless";//实验了路况开关的实验参数 -- 无用

    /**
     * Asynchronous: it returns once the request is issued, and the callback runs later.
     * fetchCallback is invoked only when the response has errno 0 and non-null data that parses.
     * Every failure path only records tracking events and logs, so fetchCallback never hears about
     * errors. fixInfo and realTimeInfo are read inside the callbacks and must be non-null.
     */
    public static void fetchItemsConfig(final Context context, final FixInfo fixInfo, final RealTimeInfo realTimeInfo, final boolean isHalfScreen,
                                        final FetchConfigCallback fetchCallback) {
        RpcServiceFetchConfig fetchConfigService = NetworkParameter.getRpcService(context,RpcServiceFetchConfig.class, "https://erc.map.example");

        // Request start time; both callbacks subtract it to report response time in milliseconds.
        final long start = System.currentTimeMillis();
        RpcService.Callback<ItemConfigs> callback = new RpcService.Callback<ItemConfigs>() {
            @Override
            public void onSuccess(ItemConfigs itemConfigsResult) {
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "apolloutil  fetchItemsConfig success", itemConfigsResult == null ? "result is empty" : itemConfigsResult);

                long duration = System.currentTimeMillis() - start;
                // Bucket passed to the timing event: 2 when the response took over 1000 ms (e.g.
                // 1500 ms gives 2), 3 otherwise; the failure path passes 1 instead.
                int interval = duration > 1000 ? 2 : 3;
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId(), duration, interval, fixInfo);
                LogUtils.e("devuser", "onSuccess(ApolloUtil.java:218) :" + itemConfigsResult);
                // A missing body, missing data or non-zero errno is tracked as a return-code
                // failure and ends here without calling fetchCallback.
                if (itemConfigsResult == null || itemConfigsResult.data == null || itemConfigsResult.errno != 0) {
                    HttpOmega.trackMapHttpResRetFail(HttpOmega.NET_REPORT_CONFIG);
                } else {
                    // lastmodify is stored before parsing, so it is saved even when the data then
                    // fails to parse.
                    Preferences.setLastModifyConfigTime(context,itemConfigsResult.lastmodify);
                    String result = itemConfigsResult.data;
                    try {
                        DialogInfo dialogInfo = ApolloUtil.jasonParser(result, CommonUtil.isDriverClient(fixInfo), isHalfScreen,
                                fixInfo.isNightMode());
                        if (fetchCallback != null) {
                            fetchCallback.onLoadDataFinish(dialogInfo);
                        }
                    } catch (JSONException e) {
                        // A parse error only prints the stack trace; fetchCallback is not invoked.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(IOException failException) {

                // Tracked as a network failure when the exception looks like a connect, timeout or
                // unknown-host error, otherwise as a parser failure.
                HttpOmega.trackMapHttpResException(HttpOmega.NET_REPORT_CONFIG,failException);
                CommonUtil.trackEvent1("map_report_mis_response_time",realTimeInfo.getOrderStatus(),realTimeInfo.getCurrentPageId(), System.currentTimeMillis()-start, 1, fixInfo);
                LogUtils.e("ReportSam", failException, "Response failure in fetchItemsConfig.");
            }

        };
        HashMap<String, Object> parameterMap = NetworkParameter.getFetchConfigParameter(fixInfo, realTimeInfo);

        LogUtils.e("devuser", "fetchItemsConfig(ApolloUtil.java:251) params:" + parameterMap);

        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", " params of fetchItemsConfig: %s", CommonUtil.getCurrentParam(parameterMap));

        fetchConfigService.fetchConfig(parameterMap, callback);
    }

    /**
     * Resolution order: parse config, and load the asset chosen by apolloKey, role and screen mode
     * if config is empty, throws on parse or yields no groups. Returns null when the asset
     * fallback also fails, so callers must handle null.
     */
    private static DialogInfo getDialogInfo(Context context, String apolloKey, boolean isDriver, String config, boolean isHalfScreen, boolean isNightMode) {
        DialogInfo dialogInfo;
        if (!TextUtils.isEmpty(config)) {
            try {
                dialogInfo = jasonParser(config, isDriver, isHalfScreen, isNightMode);

                // 兼容异常的配置
                if (nothingInJSON(dialogInfo)) {
                    dialogInfo = tryGetLocalConfig(context, isDriver, apolloKey, isHalfScreen, isNightMode);
                }
            } catch (JSONException e) {
                dialogInfo = tryGetLocalConfig(context, isDriver, apolloKey, isHalfScreen, isNightMode);
            }
        } else {
            dialogInfo = tryGetLocalConfig(context, isDriver, apolloKey, isHalfScreen, isNightMode);
        }
        return dialogInfo;
    }

    public static String getExpirmentValue(String experimentName,String variableName, String defaultValue){
        IToggle toggle = Apollo.getToggle(experimentName);
        // The experiment parameter is read only when the toggle is allowed; otherwise defaultValue
        // is returned unchanged.
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            return experiment.getParam(variableName,defaultValue);
        }

        return defaultValue;
    }

    public static boolean getOneKeyApolloExperimentReadyOrNot(String apolloKey, boolean isDriver) {
        String experimentName = apolloKey;
        // An empty apolloKey selects a default toggle name by role, driver or passenger; a
        // non-empty key is checked as given.
        if(TextUtils.isEmpty(experimentName)){
            if (isDriver) {
                experimentName = "onekey_report_driver_5012_version";
            }else{
                experimentName = "onekey_report";
            }
        }

        IToggle toggle = Apollo.getToggle(experimentName);

        return toggle.allow();
    }

    public static List<String> getTextureViewPhoneModels() {
        List<String> list = new ArrayList<>();
        String models = getExpirmentValue("gray_dolphin_event_video_use_textureview", "os_models", "");
        try{
            if(TextUtils.isEmpty(models)){
                return list;
            }
            // Comma-separated list, e.g. "a,b," gives [a, b] because String.split drops trailing
            // empty strings. Entries are not trimmed, so "a, b" gives "a" and " b".
            String[] modes = models.split(",");
            Collections.addAll(list, modes);
        }catch(Exception e){
            PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "get Apollo gray_dolphin_event_video_use_textureview failed, value = "+models+", e = "+e);
        }
        return list;
    }

    public static int getWindowAutoCloseVideoTime(){
        // 5 is returned both when the toggle is missing or not allowed and as the parameter's
        // default.
        IToggle toggle = Apollo.getToggle("dolphin_report_windowbubble");
        if (toggle != null) {
            if (toggle.allow()) {
                IExperiment experiment = toggle.getExperiment();
                return experiment.getParam("window_video_autoclose_time", 5);
            }
        }
        return 5;
    }

    public static boolean isAllowNativePlayer(){
        IToggle toggle = Apollo.getToggle("map_native_video_player_toggle");
        if (toggle != null) {
            // True only when the toggle exists and is allowed.
            if (toggle.allow()) {
                return true;
            }
        }
        return false;
    }

    public static DialogInfo getDialogInfo(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo, boolean isHalfScreen) {
        // Takes the Apollo key, driver flag and night mode from fixInfo, which must be non-null.
        return getDialogInfo(activity, fixInfo.getApolloKey(), CommonUtil.isDriverClient(fixInfo), isHalfScreen, fixInfo.isNightMode());
    }

    public static IExperiment getOneKeyApolloExperiment(String apolloKey, boolean isDriver) {
        return null;
    }

    public static DialogInfo getDialogInfo(Context context, String apolloKey, boolean isDriver, boolean isHalfScreen, boolean isNightMode) {
        String result = "";
        DialogInfo dialogInfo;
        IExperiment experiment = getOneKeyApolloExperiment(apolloKey, isDriver);
        // When an experiment is returned, its report_config parameter becomes the config string.
        // Otherwise the string stays empty, which sends the private overload straight to the asset
        // fallback.
        if (experiment != null) {
            result = experiment.getParam("report_config", "");
        }
        dialogInfo = getDialogInfo(context, apolloKey, isDriver, result, isHalfScreen, isNightMode);
        return dialogInfo;
    }

    /**
     * Throws JSONException when the text is not a JSON object, or lacks report_more,
     * report_more.detail or menu_item_group; callers rely on that exception to fall back. Missing
     * string fields only become "" through getStringFromJSONObject.
     */
    public static DialogInfo jasonParser(String result, boolean isDriver, boolean isHalfScreen,
                                         boolean isNightMode) throws JSONException {
        DialogInfo moreReportItemInfo = new DialogInfo();
        JSONObject jsonObject = new JSONObject(result);
        // 解析 上报弹窗的标题与提示
        moreReportItemInfo.report_dialog_title = ApolloUtil.getStringFromJSONObject(jsonObject, "report_dialog_title");
        moreReportItemInfo.report_success_tips = ApolloUtil.getStringFromJSONObject(jsonObject, "report_success_tips");
        moreReportItemInfo.report_failed_tips = ApolloUtil.getStringFromJSONObject(jsonObject, "report_failed_tips");
        // 解析 更多上报 的弹窗
        JSONObject moreReportObject = jsonObject.getJSONObject("report_more");
        JSONObject moreReportDetailObject = moreReportObject.getJSONObject("detail");
        moreReportItemInfo.moreInfo.detail.title = ApolloUtil.getStringFromJSONObject(moreReportDetailObject, "title");
        moreReportItemInfo.moreInfo.detail.tips = ApolloUtil.getStringFromJSONObject(moreReportDetailObject, "tips");
        moreReportItemInfo.moreInfo.detail.description = ApolloUtil.getStringFromJSONObject(moreReportDetailObject, "description");
        moreReportItemInfo.moreInfo.detail.button_desc = ApolloUtil.getStringFromJSONObject(moreReportDetailObject, "button_desc");

        // 解析 图标列表
        JSONArray reportArray = jsonObject.getJSONArray("menu_item_group");
        // Each menu_item_group entry becomes a group keyed by group_name, holding its items in
        // source order.
        for (int i = 0; i < reportArray.length(); i++) {
            JSONObject oo = reportArray.getJSONObject(i);
            LinkedHashSet<ItemShowInfo> reportItems = new LinkedHashSet<>();
            String groupName = ApolloUtil.getStringFromJSONObject(oo, "group_name");
            JSONArray groupArray = oo.getJSONArray("item_list");
            // The set is registered before it is filled; items added below go into this same set
            // instance.
            moreReportItemInfo.groups.put(groupName, reportItems);

            for (int j = 0; j < groupArray.length(); j++) {
                JSONObject o = groupArray.getJSONObject(j);
                ItemShowInfo info = new ItemShowInfo();
                // Fallback icon resource: the driver day or night variant by night mode, or the
                // single passenger icon.
                info.mDefaultIconResId = isDriver ? (isNightMode ? R.drawable.driver_report_default_icon_night : R.drawable.driver_report_default_icon_day)
                                                  : R.drawable.report_item_default_icon_passenger;
                info.report_icon =   ApolloUtil.getStringFromJSONObject(o, "report_icon");
                info.webUrl = ApolloUtil.getStringFromJSONObject(o, "h5_url");
                // Half-screen night mode uses a night variant of the icon name, e.g. "jam" becomes
                // "jam_night"; an empty name becomes "_night".
                if (isHalfScreen && isNightMode) {
                    info.report_icon = info.report_icon + "_night";
                }
                info.report_list_icon = ApolloUtil.getStringFromJSONObject(o, "report_list_icon");
                info.screen_shot_type = ApolloUtil.getStringFromJSONObject(o, "screen_shot_type");
                info.update_type = ApolloUtil.getStringFromJSONObject(o, "update_type");
                info.need_description = ApolloUtil.getStringFromJSONObject(o, "need_description");
                info.report_type = ApolloUtil.getStringFromJSONObject(o, "report_type");
                info.report_title = ApolloUtil.getStringFromJSONObject(o, "report_title");
                info.hint_text = ApolloUtil.getStringFromJSONObject(o, "hint_text");

                // parallel_list is optional. If it is missing, the exception is logged, the item
                // keeps its default parallel_list, and the item is still added.
                try {
                    JSONArray reportListArray = o.getJSONArray("parallel_list");
                    info.parallel_list = ApolloUtil.parserParallelList(reportListArray);
                } catch (JSONException e) {
                    LogUtils.w("ReportSam", e.toString());
                }


                reportItems.add(info);
            }
        }
        return moreReportItemInfo;
    }

    /**
     * Builds one ParallelItemInfo per element; null input gives an empty list. With
     * parserEventList it recurses through alternating parallel_list and report_list arrays until
     * one is absent, so nesting depth is set only by the JSON.
     */
    public static ArrayList<ItemShowInfo.ParallelItemInfo> parserParallelList(JSONArray reportList) throws JSONException {
        ArrayList<ItemShowInfo.ParallelItemInfo> itemList = new ArrayList<ItemShowInfo.ParallelItemInfo>();
        if (reportList == null) {
            return itemList;
        }

        for (int i = 0; i < reportList.length(); i++) {
            JSONObject itemObj = reportList.getJSONObject(i);

            String title = ApolloUtil.getStringFromJSONObject(itemObj, "title");
            String required = ApolloUtil.getStringFromJSONObject(itemObj, "required");
            ArrayList<ItemShowInfo.EventItemInfo> eventItemList = new ArrayList<ItemShowInfo.EventItemInfo>();
            // A missing report_list leaves this entry with an empty event list instead of failing
            // the whole parse.
            try {
                JSONArray eventList = itemObj.getJSONArray("report_list");
                eventItemList = parserEventList(eventList);
            } catch (JSONException e) {
                LogUtils.w("ReportSam", e.toString());
            }
            itemList.add(new ItemShowInfo.ParallelItemInfo(title,required,eventItemList));

        }
        return itemList;
    }

    /**
     * Each EventItemInfo gets its parameter name, type and title, plus its own nested
     * parallel_list, which is empty when absent; a missing report_list is handled the same way in
     * parserParallelList.
     */
    private static ArrayList<ItemShowInfo.EventItemInfo> parserEventList(JSONArray eventList) throws JSONException {
        ArrayList<ItemShowInfo.EventItemInfo> eventItemList = new ArrayList<ItemShowInfo.EventItemInfo>();
        if (eventList == null) {
            return eventItemList;
        }

        for (int i = 0; i < eventList.length(); i++) {

            JSONObject itemObj = eventList.getJSONObject(i);

            String sub_report_title = ApolloUtil.getStringFromJSONObject(itemObj, "sub_report_title");
            String sub_report_type = ApolloUtil.getStringFromJSONObject(itemObj, "sub_report_type");
            String parameter_name =  ApolloUtil.getStringFromJSONObject(itemObj, "parameter_name");
            ArrayList<ItemShowInfo.ParallelItemInfo> parallelItemList = new ArrayList<ItemShowInfo.ParallelItemInfo>();
            try {
                JSONArray reportList = itemObj.getJSONArray("parallel_list");
                parallelItemList = parserParallelList(reportList);
            } catch (JSONException e) {
                LogUtils.w("ReportSam", e.toString());
            }

            eventItemList.add(new ItemShowInfo.EventItemInfo(parameter_name, sub_report_type, sub_report_title,parallelItemList));
        }
        return eventItemList;

    }

    private static boolean nothingInJSON(DialogInfo dialogInfo) {
        // A result with no groups counts as unusable, which triggers the asset fallback even when
        // the JSON itself was valid.
        return dialogInfo.groups == null || dialogInfo.groups.isEmpty();
    }

    /**
     * Asset choice: the key sofa_onekey_report_driver takes the driver half-screen file; otherwise
     * drivers get the half-screen or full-screen file by isHalfScreen, and passengers get one
     * file. Returns null if the asset cannot be opened or parsed.
     */
    private static DialogInfo tryGetLocalConfig(Context context, boolean isDriver, String apolloKey, boolean isHalfScreen,
                                                boolean isNightMode) {
        DialogInfo moreReportItemInfo = null;
        String groupName;
        InputStream resource = null;
        try {
            AssetManager assets = context.getAssets();
            if ("sofa_onekey_report_driver".equals(apolloKey)) {
                groupName = "default_popup_item_config_driver.json";
            }
            else {
                if (isDriver) {
                    if (isHalfScreen) {
                        groupName = "default_popup_item_config_driver.json";
                    } else {
                        groupName = "default_popup_item_config_driver_full_screen.json";
                    }

                } else {
                    groupName = "default_popup_item_config_passenger.json";
                }
            }

            resource = assets.open(groupName);

            moreReportItemInfo = jasonParser(readInputStream(resource), isDriver, isHalfScreen, isNightMode);

            LogUtils.w("ReportSam", "tryGetLocalConfig with dialog..");
        } catch (IOException ex) {
            LogUtils.w("ReportSam", ex, "tryGetLocalConfig with IOException.");
        } catch (JSONException e) {
            LogUtils.w("ReportSam", e.toString());
        } finally {
            // The stream is closed on every path, including parse failures.
            if (resource != null) {
                try {
                    resource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return moreReportItemInfo;
    }

    /**
     * Joins lines without separators; JSON stays valid because JSON strings cannot hold raw line
     * breaks. Uses the platform default charset.
     */
    private static String readInputStream(InputStream resource) throws IOException {

        InputStreamReader inputStreamReader = new InputStreamReader(resource);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                reader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" for a null object, an empty key or a missing key. A missing key is logged, not
     * thrown, so one absent field never aborts a parse.
     */
    public static String getStringFromJSONObject(JSONObject oo, String key) {
        String value = "";
        if (oo == null || TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            value = (oo.getString(key));
        } catch (JSONException e) {
            LogUtils.w("ReportSam", e.toString());
        }

        return value;
    }

    /**
     * Receives the parsed config from fetchItemsConfig; it is called only after a fully successful
     * fetch and parse.
     */
    public interface FetchConfigCallback {
        void onLoadDataFinish(DialogInfo info);
    }

    public interface FetchEventVoteDetailCallback {
        void onFail(String errorMsg);

        void onSuccess(EventVoteDetail eventDetail);
    }

}
