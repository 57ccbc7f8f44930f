/*
 * Provides standalone helpers for the POI selector, including: copying RpcPoi values; converting
 * between cities and POI base info; finding start and destination pairs in a point list;
 * converting between dp and px; showing and hiding the keyboard; and checking the screen. It also
 * builds coloured text from per-range attributes. The one piece of shared state is lastClickTime,
 * which only isFastClick reads and updates, throttling taps across all callers.
 */
package com.sdk.address.util;

import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSelectUtils {
    /**
     * Elapsed-realtime milliseconds of the last click that isFastClick let through; starts at 0.
     */
    public static long lastClickTime = 0;

    public static RpcPoi copyPoi(RpcPoi poi) {
        // Returns a new RpcPoi holding copies of selected fields, or null for null input. Fields
        // not listed here keep whatever a freshly created object holds.
        if (poi != null) {
            RpcPoi newPoi = new RpcPoi();
            // 基本信息的复制
            if (poi.isBaseInfoValid()) {
                RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                baseInfo.poi_id = poi.base_info.poi_id;
                baseInfo.address = poi.base_info.address;
                baseInfo.displayname = poi.base_info.displayname;
                baseInfo.poi_source = poi.base_info.poi_source;
                baseInfo.addressAll = poi.base_info.addressAll;
                baseInfo.fullname = poi.base_info.fullname;
                baseInfo.lat = poi.base_info.lat;
                baseInfo.lng = poi.base_info.lng;
                baseInfo.srctag = poi.base_info.srctag;
                baseInfo.searchId = poi.base_info.searchId;
                baseInfo.city_id = poi.base_info.city_id;
                baseInfo.city_name = poi.base_info.city_name;
                baseInfo.coordinate_type = poi.base_info.coordinate_type;
                baseInfo.countryId = poi.base_info.countryId;
                baseInfo.countryCode = poi.base_info.countryCode;
                baseInfo.categoryCode = poi.base_info.categoryCode;
                newPoi.base_info = baseInfo;
            }
            // 扩展信息复制

            if (poi.extend_info != null) {
                RpcPoiExtendInfo extendInfo = new RpcPoiExtendInfo();
                if (!TextUtils.isEmpty(poi.extend_info.minibusStationToken))
                    extendInfo.minibusStationToken = poi.extend_info.minibusStationToken;
                if (!TextUtils.isEmpty(poi.extend_info.minibusStationIconUrl))
                    extendInfo.minibusStationIconUrl = poi.extend_info.minibusStationIconUrl;
                if (!TextUtils.isEmpty(poi.extend_info.minibusAddressDesc))
                    extendInfo.minibusAddressDesc = poi.extend_info.minibusAddressDesc;

                // 拷贝起点停车位属性
                if (!TextUtils.isEmpty(poi.extend_info.start_parking_property)) {
                    extendInfo.start_parking_property = poi.extend_info.start_parking_property;
                }
                //特殊上车点图标
                if (!TextUtils.isEmpty(poi.extend_info.minibusStationIconUrl))
                    extendInfo.minibusStationIconUrl = poi.extend_info.minibusStationIconUrl;
                //特殊站名描述
                if (!TextUtils.isEmpty(poi.extend_info.minibusAddressDesc))
                    extendInfo.minibusAddressDesc = poi.extend_info.minibusAddressDesc;

                newPoi.extend_info = extendInfo;
            }
            return newPoi;
        } else {
            return null;
        }
    }

    /**
     * dp转换成px
     */
    public static int dp2px(Context ctx, float dp) {
        float v = ctx.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.75, 10dp
        // gives 27.5 + 0.5 = 28.
        return (int) (v * dp + 0.5f);
    }

    /**
     * 城市对象转换成poi基本信息
     */
    public static RpcPoiBaseInfo cityToBaseInfo(RpcCity c, Context ctx) {
        RpcPoiBaseInfo info = null;

        // Returns null for a null city. Otherwise ctx must be non-null, because removeCitySuffix
        // reads its resources for any non-empty name.
        if (c != null) {
            info = new RpcPoiBaseInfo();
            info.city_name = removeCitySuffix(ctx, c.name);
            info.city_id = c.cityId;
            info.lat = c.lat;
            info.lng = c.lng;
        }

        return info;
    }

    public static String getEmptyText() {
        return "";
    }

    /**
     * 去掉城市名的"市"后缀（长度大于2时）
     */
    public static String removeCitySuffix(Context ctx, CharSequence src) {
        String ret = "";

        if (!TextUtils.isEmpty(src)) {
            ret = src.toString();
            // Compares only the last character with the poi_one_address_city string resource. It
            // is removed only when the name is longer than 2, so a two-character name keeps it.
            // Null or empty input gives "".
            CharSequence lastChars = src.subSequence(src.length() - 1, src.length());

            if (ctx.getResources().getString(R.string.poi_one_address_city).equals(lastChars)) {
                if (src.length() > 2) {
                    ret = src.subSequence(0, src.length() - 1).toString();
                }
            }
        }

        return ret;
    }

    /**
     * 根据入口页面类型得到入口页面名称
     */
    public static String getEntrancePage(PoiSelectParam poiSelectParam) {
        // Same type-to-name mapping as PoiPageId.getEntrancePageName; unknown types return
        // confirmEntrancePage.
        String result = poiSelectParam.confirmEntrancePage;

        switch (poiSelectParam.entranceDepartureConfirmPageType) {
            case 1:
                result = "startdestination";
                break;
            case 2:
                result = "checkpage";
                break;
            case 3:
                result = "orderblock";
                break;
            case 4:
                result = "airportpage";
                break;
        }

        return result;
    }

    /**
     * wifi信息 -》 json
     */
    public static String wifiInfoToJson(LocDataDef.LocWifiInfo wifiInfo) {
        JSONObject json = new JSONObject();

        // A JSONException is swallowed, so the result holds whatever keys were added before it.
        try {
            json.put("level", wifiInfo.level);
            json.put("time_diff", wifiInfo.time_diff);
        } catch (JSONException e) {
        }

        return json.toString();
    }

    /**
     * base poi info 转 city
     */
    public static RpcCity baseInfoToCity(RpcPoiBaseInfo baseInfo){

        if(baseInfo == null){
            return null;
        }
        RpcCity city = null;

        // A city is built only when city_name is non-empty and city_id is non-zero; otherwise the
        // result is null. lat and lng are cast to float.
        if(!TextUtils.isEmpty(baseInfo.city_name) && baseInfo.city_id != 0){

            city  = new RpcCity();
            city.cityId = baseInfo.city_id;
            city.name = baseInfo.city_name;
            city.lat = (float)baseInfo.lat;
            city.lng = (float)baseInfo.lng;
        }

        return city;
    }

    /**
     * 寻找始发点 addressType == 1
     */
    public static PoiSelectPointPair findStartPointPair(ArrayList<PoiSelectPointPair> list) {
        // Returns the first entry whose addressType is 1 and whose rpcPoi is non-null. Null
        // entries are skipped, and no match gives null.
        for (int i = 0; i < list.size(); ++i) {
            final PoiSelectPointPair pointPair = list.get(i);

            if (pointPair != null && pointPair.addressType == 1 && pointPair.rpcPoi != null) {
                return pointPair;
            }
        }

        return null;
    }

    public static String joinWayPointPairs(ArrayList<WayPointDataPair> pairList)
    {
        String joined = "";

        if (!CollectionUtil.isEmpty(pairList)) {
            for (WayPointDataPair pair : pairList) {
                if (pair != null) {
                    // Each non-null pair's toString is wrapped in eight dashes on both sides and
                    // appended; an empty list yields "".
                    joined += "--------" + pair.toString() + "--------";
                }
            }
        }

        return joined;
    }

    public static void hideSoftInput(Context context, View view) {
        // Does nothing when either argument is null.
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isFastClick() {
        boolean flag = true;
        long currentTime = SystemClock.elapsedRealtime();
        // A click within 1000 ms of the last accepted one (1000 included) returns true. Only a
        // false result updates lastClickTime, so a burst of fast taps does not extend the window.
        // With lastClickTime at 5000, a call at 5600 returns true, and a call at 6100 returns
        // false and stores 6100.
        if (currentTime - lastClickTime > 1000) {
            flag = false;
            lastClickTime = currentTime;
        }
        return flag;
    }

    /**
     * 寻找终点 addressType == 2
     */
    public static boolean hasDestinationPair(ArrayList<PoiSelectPointPair> list) {
        for (int i = 0; i < list.size(); ++i) {
            final PoiSelectPointPair pointPair = list.get(i);

            // Same scan as findStartPointPair, but looks for addressType 2 and only reports
            // whether such an entry exists.
            if (pointPair != null && pointPair.addressType == 2 && pointPair.rpcPoi != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否网络错误
     */
    public static boolean isNetworkError(Throwable error) {
        // Only these three exception types count, tested on the error itself and not on its cause.
        // Null gives false.
        return error != null && (error instanceof ConnectException || error instanceof SocketTimeoutException
                || error instanceof UnknownHostException);
    }

    /**
     * 是否同一个城市
     */
    public static boolean isSameCity(RpcCity city, RpcCity city1) {
        boolean ret = false;

        // Two nulls count as the same city and one null as different. Otherwise both cityId and
        // name, compared ignoring case, must match.
        if ((city != null && city1 != null)) {
            ret = city.cityId == city1.cityId && city.name.equalsIgnoreCase(city1.name);
        } else if (city == null && city1 == null) {
            ret = true;
        }

        return ret;
    }

    /**
     * The body is empty, so calls such as the one in isScreenOn produce no output.
     */
    public static void logDebug(String tag, String msg){
    }

    public static SpannableString buildColoredSpannable(ContentAndColor coloredString) {
        // Null input or null content gives an empty SpannableString.
        if (coloredString != null && coloredString.content != null) {
            String orignalString = coloredString.content;
            List<AddressAttribute> list = coloredString.contentattribute;
            SpannableString spanString = new SpannableString(orignalString);
            // Each attribute colours (when isValidColor accepts its colour) and, with font_type 1,
            // bolds the range from location to location + length. Any exception, such as a range
            // past the text or a null attribute list, ends the loop but keeps the spans already
            // set.
            try {
                for (AddressAttribute addressAttribute : list) {
                    if (addressAttribute == null) {
                        continue;
                    }
                    if (KtPoiUtilsKt.isValidColor(addressAttribute.color)) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(addressAttribute.color));
                        spanString.setSpan(colorSpan, addressAttribute.location, addressAttribute.location + addressAttribute.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (addressAttribute != null && addressAttribute.font_type == 1) {
                        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                        spanString.setSpan(styleSpan, addressAttribute.location, addressAttribute.location + addressAttribute.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
            } catch (Exception e) {
            }
            return spanString;
        }
        return new SpannableString("");
    }

    public static int px2dp(Context ctx, float pxValue)
    {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Truncates instead of rounding, so it is not an exact inverse of dp2px: 28px at density
        // 2.75 is 10.18, returned as 10.
        return (int) (pxValue / scale);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        logDebug("dev2033", "powerManager.isScreenOn()==" + pm.isScreenOn());
        return pm.isScreenOn();
    }


    public static boolean isLargeScreen(Context context)
    {
        if(context == null)
        {
            return false;
        }

        boolean isLargeSC = false;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        manager.getDefaultDisplay().getMetrics(displayMetrics);

        // Both bounds are strict, so a height of exactly 1000 or a width of exactly 750 pixels is
        // not counted as large.
        if(displayMetrics.heightPixels > 1000 && displayMetrics.widthPixels > 750)
        {
            isLargeSC = true;
        }
        return isLargeSC;
    }

    public static void showSoftInputAndFocus(Context context, EditText focusView)
    {
        // Acts only when the view has a parent. The cursor and focus are set before the keyboard
        // is asked to show for the view.
        if(context != null && focusView != null && focusView.getParent() != null)
        {
            focusView.setCursorVisible(true);
            focusView.requestFocus();//获取焦点
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusView, 0);
        }
    }

    public static void showSoftInput2(Context context, View focusView)
    {
        // Same checks as showSoftInputAndFocus, but leaves the cursor and focus as they are.
        if(context != null && focusView != null && focusView.getParent() != null)
        {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusView, 0);
        }
    }
}
