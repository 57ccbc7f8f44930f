/*
 * Builds the inputs the key-report module needs and opens its detail page.
 * reportPoiDetailWithExtras copies user, app and location fields from a PoiSelectParam into a
 * FixInfo and maps addressType to a page-type string. It pairs the FixInfo with a RealTimeInfo
 * that reports only a page id, then passes the chosen POI and optional extras to
 * ReportEntry.showReportDetail. reportPoiDetail makes the same call without extras.
 */
package com.sdk.address.report;

import android.app.Activity;
import android.util.SparseArray;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * 把PoiSelectParam中的参数转成上报参数并打开上报详情页的辅助类
 */
public class SugReportPoiWrapper {


    public static final String TYPE_PICKUP = "pickup";
    public static final String TYPE_DROPOFF = "dropoff";
    public static final String TYPE_HOME = "home";
    public static final String TYPE_COMPANY = "company";
    public static final String TYPE_OTHER = "other";

    // 将AddressType地址类型转PageType
    public static final SparseArray<String> pageTypesByAddressType = new SparseArray<>(5);

    static {
        // Types 2 and 5 both map to dropoff; any other type falls back to TYPE_OTHER through the
        // default argument of SparseArray.get.
        pageTypesByAddressType.put(1, TYPE_PICKUP);
        pageTypesByAddressType.put(2, TYPE_DROPOFF);
        pageTypesByAddressType.put(3, TYPE_HOME);
        pageTypesByAddressType.put(4, TYPE_COMPANY);
        pageTypesByAddressType.put(5, TYPE_DROPOFF);
    }

    public static void reportPoiDetail(Activity activity, PoiSelectParam param, ReportEntry.DetailPageType pageType, @Nullable RpcPoiBaseInfo poi) {
        reportPoiDetailWithExtras(activity, param, pageType, poi, null);
    }

    public static void reportPoiDetailWithExtras(Activity activity, PoiSelectParam<?, ?> param, ReportEntry.DetailPageType pageType, @Nullable RpcPoiBaseInfo poi, @Nullable HashMap<String, String> extraParams) {
        // Without an activity or a param, nothing is reported and no page opens.
        if (activity == null || param == null) {
            return;
        }

        // User id and phone stay unset when there is no user-info callback; usertype is always
        // "2".
        FixInfo.Builder fixInfoBuilder = new FixInfo.Builder();
        if (param.getUserInfoCallback != null) {
            fixInfoBuilder.userid(param.getUserInfoCallback.getUid());
            fixInfoBuilder.phonenum(param.getUserInfoCallback.getPhoneNumber());
        }
        fixInfoBuilder.usertype("2");
        fixInfoBuilder.accKey(param.accKey);
        fixInfoBuilder.appver(WsgSecInfo.q(activity.getApplicationContext()));
        fixInfoBuilder.sdkver(SystemUtil.getVersion());
        fixInfoBuilder.productid(String.valueOf(param.productid));
        fixInfoBuilder.requesterType(param.requesterType);
        // A null query is sent as an empty string.
        fixInfoBuilder.queryText(param.query == null ? "" : param.query);

        // City and coordinates come from currentAddress, not from the reported POI, and stay unset
        // without it. Longitude goes to locationx and latitude to locationy.
        RpcPoiBaseInfo currentPoi = param.currentAddress;
        if (currentPoi != null) {
            fixInfoBuilder.cityCode(String.valueOf(currentPoi.city_id));
            // 添加经纬度
            fixInfoBuilder.locationx(String.valueOf(param.currentAddress.lng));
            fixInfoBuilder.locationy(String.valueOf(param.currentAddress.lat));
        }

        // Example: addressType 3 gives "home", while an unmapped value such as 7 gives "other".
        String pageTypeName = pageTypesByAddressType.get(param.addressType, TYPE_OTHER);
        fixInfoBuilder.pageType(pageTypeName);

        FixInfo fixInfo = new FixInfo(fixInfoBuilder);
        // Only getCurrentPageId returns a value ("6"); every other field is null.
        RealTimeInfo realTimeInfo = new RealTimeInfo() {
            @Override
            public String getLongitude() {
                return null;
            }

            @Override
            public String getLatitude() {
                return null;
            }

            @Override
            public String getOrderID() {
                return null;
            }

            @Override
            public String getOrderType() {
                return null;
            }

            @Override
            public String getTravelID() {
                return null;
            }

            @Override
            public String getOrderStatus() {
                return null;
            }

            @Override
            public String getRouteID() {
                return null;
            }

            @Override
            public String getCurrentPageId() {
                return "6";
            }

            @Override
            public String carpoolType() {
                return null;
            }

            @Override
            public String getDirection() {
                return null;
            }

            @Override
            public String getOrderAddressStart() {
                return null;
            }

            @Override
            public String getOrderAddressEnd() {
                return null;
            }

            @Override
            public String getCityCode() {
                return null;
            }
        };
        ReportEntry entry = new ReportEntry(activity, fixInfo, realTimeInfo);

        // Always non-null; with a null POI, as in the add-new case, it carries no POI fields.
        ReportEntry.ExtraPoiParams extraPoiParams = new ReportEntry.ExtraPoiParams();

        if (poi != null) {
            extraPoiParams = new ReportEntry.ExtraPoiParams();
            extraPoiParams.poiid = poi.poi_id;
            extraPoiParams.address = poi.address;
            extraPoiParams.displayname = poi.displayname;
            extraPoiParams.latlng = new LatLng(poi.lat, poi.lng);
        }

        // 设置location_type、entrance_type、userid
        if (extraParams != null) {
            // Only these three keys are read; a missing key leaves that field null.
            extraPoiParams.locationType = extraParams.get("location_type");
            extraPoiParams.entranceType = extraParams.get("entrance_type");
            extraPoiParams.userid = extraParams.get("userid");
        }

        entry.showReportDetail(pageType, extraPoiParams);
    }
}
