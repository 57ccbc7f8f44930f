/*
 * Builds the URIs for report web pages and opens them. Each builder collects query values into a
 * HashMap from the page info, the FixInfo and, for passenger POI reports, the extra POI params.
 * appendQueryParameters then adds every non-empty value to a base URL along with an optional
 * fragment. The passenger add and modify URIs use a fixed base with "/new" or "/modify" as the
 * fragment. The two traffic-report builders instead split the fragment off the caller's URL.
 * goToWeb picks how to open the result from the host package name.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.web.KeyReportWebFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;

import java.util.HashMap;

public class KeyReportWebUtil {


    public static Uri appendQueryParameters(String url, String fragment, HashMap<String, String> params) {
        Uri.Builder builder
                = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(params.get(key))) {
                builder = builder.appendQueryParameter(key, params.get(key));
            }
        }
        if (!TextUtils.isEmpty(fragment)) {
            builder = builder.encodedFragment(fragment);
        }

        return builder.build();
    }

    /**
     * 新增文案反馈上的参数
     */
    public static Uri getPassengeAddNewUri(RealTimeInfo realtimeInfo, FixInfo fixInfo, ReportEntry.ExtraPoiParams extraPoiParams) {
        // Only userid, entrance_type and location_type come from the extra params here, on top of
        // the common set.
        HashMap<String, String> params = getPassengerReportParams(realtimeInfo, fixInfo, "50001");
        putExtParamForAddNew(extraPoiParams, params);
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "params of getPassengeAddNewUri: %s", CommonUtil.getCurrentParamOfparams(params));
        return appendQueryParameters("https://poi.report-host.example/sugreport", "/new", params);
    }

    /**
     * 纠错文案反馈上的参数
     */
    public static Uri getPassengeReportWrongUri(RealTimeInfo realtimeInfo, FixInfo fixInfo, ReportEntry.ExtraPoiParams extraPoiParams) {
        HashMap<String, String> params = getPassengerReportParams(realtimeInfo, fixInfo, "51001");
        // This runs after the FixInfo values are put, so non-null extra coordinates replace
        // FixInfo's locationx and locationy.
        putParamFromExtraPoiParams(extraPoiParams, params);
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "params of getPassengeReportWrongUri: %s", CommonUtil.getCurrentParamOfparams(params));
        return appendQueryParameters("https://poi.report-host.example/sugreport", "/modify", params);
    }

    @NonNull
    private static HashMap<String, String> getPassengerReportParams(RealTimeInfo realtimeInfo, FixInfo fixInfo, String reporttype) {
        HashMap<String, String> params = new HashMap<>();
        if (realtimeInfo != null) {
            params.put("entrance_id", realtimeInfo.getCurrentPageId());
        }
        putParamFromFixInfor(fixInfo, params);
        params.put("reporttype", reporttype);
        params.put("platform", "1");
        params.put("appid", WsgSecInfo.getAppId());
        params.put("appver", WsgSecInfo.getAppVersion());
        return params;
    }

    /**
     * 司机端组装参数
     */
    public static Uri getUriForDriverTrafficReport(String url, RealTimeInfo realtimeInfo, FixInfo fixInfo, String traceId, Context context) {
        // Writes the current location into the caller's FixInfo before its fields are read below.
        // If no location is available, the stored coordinates are kept.
        if (fixInfo != null) {
            LatLng latLng = CommonUtil.getRealLocation(context);
            if (latLng != null) {
                fixInfo.setLocationx(String.valueOf(latLng.longitude));
                fixInfo.setLocationy(String.valueOf(latLng.latitude));
            }
        }
        HashMap<String, String> params = new HashMap<>();
        if (realtimeInfo != null) {
            params.put("entrance_id", realtimeInfo.getCurrentPageId());
            params.put("orderid", realtimeInfo.getOrderID());
        }
        if (!TextUtils.isEmpty(traceId)) {
            params.put("report_trace_id", traceId);
        }
        putParamFromFixInfor(fixInfo, params);
        PoiBaseLog.logMapInfo("KeyReportWebUtil--", "getUriForDriverTrafficReport--params==" + params);
        int indexOfFragment = url.indexOf('#');
        String fragment = "";
        if (indexOfFragment > 0) {
            fragment = url.substring(indexOfFragment + 1);
            url = url.substring(0, indexOfFragment);
        }
        return appendQueryParameters(url, fragment, params);
    }

    /**
     * 乘客端组装参数
     */
    public static Uri getUriForPassengeTrafficReport(String url, RealTimeInfo realtimeInfo, FixInfo fixInfo, ReportItem reportItem, String traceId) {
        // Same assembly as the driver version, except the coordinates in fixInfo are used as
        // given.
        HashMap<String, String> params = new HashMap<>();
        if (realtimeInfo != null) {
            params.put("entrance_id", realtimeInfo.getCurrentPageId());
            params.put("orderid", realtimeInfo.getOrderID());
        }
        if (!TextUtils.isEmpty(traceId)) {
            params.put("report_trace_id", traceId);
        }
        putParamFromFixInfor(fixInfo, params);
        PoiBaseLog.logMapInfo("KeyReportWebUtil--", "getUriForPassengeTrafficReport--params==" + params);
        int indexOfFragment = url.indexOf('#');
        String fragment = "";
        if (indexOfFragment > 0) {
            fragment = url.substring(indexOfFragment + 1);
            url = url.substring(0, indexOfFragment);
        }
        return appendQueryParameters(url, fragment, params);
    }

    public static Intent getWebActivityIntent(Uri uri, Context context) {
        // The URI is passed as a string extra named "url". When a context is given, setPackage
        // limits delivery to the host app's own package.
        Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
        intent.putExtra("url", uri.toString());
        if (context != null) {
            intent.setPackage(WsgSecInfo.getPackageName(context.getApplicationContext()));
        }
        return intent;
    }

    /**
     * 乘客端打开内置网页，司机端交给外部网页容器
     */
    public static void goToWeb(Activity activity, Uri uri) {
        // A null activity or uri does nothing. A package outside both named pairs does nothing.
        // The second pair also needs a registered web container provider, otherwise nothing
        // happens.
        if (activity != null && uri != null) {
            String packageName = WsgSecInfo.getPackageName(activity.getApplicationContext());
            if ("com.sdu.didi.psnger".equalsIgnoreCase(packageName) || "com.didi.mini.passenger".equalsIgnoreCase(packageName)) {
                activity.startActivity(getWebActivityIntent(uri, activity));
            } else if (("com.sdu.didi.gsui".equalsIgnoreCase(packageName) || "com.didichuxing.supervise".equalsIgnoreCase(packageName))
                    && KeyReportWebFactory.getSingleton().getWebContainerProvider() != null) {
                KeyReportWebFactory.getSingleton().getWebContainerProvider().onGoToWeb(uri.toString());
            }
        }
    }


    private static void putExtParamForAddNew(ReportEntry.ExtraPoiParams extraPoiParams, HashMap<String, String> params) {
        // A null extraPoiParams adds nothing.
        if(extraPoiParams!=null) {
            params.put("userid", extraPoiParams.userid);
            params.put("entrance_type", extraPoiParams.entranceType);
            params.put("location_type", extraPoiParams.locationType);
        }
    }

    private static void putParamFromExtraPoiParams(ReportEntry.ExtraPoiParams extraPoiParams, HashMap<String, String> params) {
        if(extraPoiParams!=null) {
            params.put("address", extraPoiParams.address);
            params.put("poiid", extraPoiParams.poiid);
            params.put("poiname", extraPoiParams.displayname);
            params.put("userid", extraPoiParams.userid);
            params.put("entrance_type", extraPoiParams.entranceType);
            params.put("location_type", extraPoiParams.locationType);
            if(extraPoiParams.latlng!=null) {
                params.put("locationx", String.valueOf(extraPoiParams.latlng.longitude));
                params.put("locationy", String.valueOf(extraPoiParams.latlng.latitude));
            }
        }

    }

    private static void putParamFromFixInfor(FixInfo fixInfo, HashMap<String, String> params) {
        // Null getters are stored as null here and then dropped by appendQueryParameters.
        params.put("citycode", fixInfo.getCityCode());
        params.put("usertype", fixInfo.getUsertype());
        params.put("nickname", fixInfo.getNickname());

        params.put("sdkver", fixInfo.getSdkver());

        params.put("product_id", fixInfo.getProductid());
        params.put("query_text", fixInfo.getQueryText());
        params.put("locationx", fixInfo.getLocationx());
        params.put("locationy", fixInfo.getLocationy());

        params.put("page_type", fixInfo.getPageType());

    }


}
