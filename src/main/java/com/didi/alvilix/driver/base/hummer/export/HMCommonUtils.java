/*
 * Static helpers exposed to Hummer JS under the component name "HMCommonUtils". They add an alpha
 * channel to a colour string, work out the centre of a set of map points, and measure the
 * flat-earth distance between two points. They also forward a few queries and actions to app
 * services: the speech flag, a health exam, background, network and lock-screen state, finishing
 * the page, and opening a browser. Geometry works on HMLatLng values, which are converted to AMap
 * LatLng when a bounding box is needed. The generated invoker calls these methods through an
 * instance even though every one of them is static.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.common.PageTrackHelper;
import com.didi.alvilix.driver.base.module.health.HealthExamManager;
import com.didi.alvilix.driver.base.module.health.HealthExamResult;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Component("HMCommonUtils")
@KeepClassMember
public class HMCommonUtils {

    /**
     * Earth's equatorial radius in metres, the WGS-84 value.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * A latitude/longitude pair in degrees. Its public fields let Gson fill it from JS JSON using
     * the keys "lat" and "lng".
     */
    public static class HMLatLng implements Serializable {
        public HMLatLng(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double lat;
        public double lng;
    }

    /**
     * 根据颜色值和透明度值，计算新的颜色值
     */
    @JsMethod("calculateAlphaColor")
    public static String calculateAlphaColor(String color, double alpha) {
        // Alpha is expected in 0..1 and is scaled to 0..255 with truncation. For example, 0.5
        // gives 127, which is "7f", and 0.02 gives 5, which is padded to "05".
        int alphaInt = (int)(alpha * 255);
        String alphaStr = Integer.toHexString(alphaInt);
        if (alphaStr.length() == 1) {
            alphaStr = "0" + alphaStr;
        }
        StringBuilder colorBuilder = new StringBuilder(color);
        // The alpha hex is inserted right after '#', so "#FF0000" with alpha 0.5 becomes
        // "#7fFF0000", an ARGB string. Without a '#', indexOf returns -1 and the alpha is inserted
        // at index 0.
        return colorBuilder.insert(color.indexOf("#") + 1, alphaStr).toString();
    }

    /**
     * 根据经纬度点，计算中心点
     */
    @JsMethod("calculateCenter")
    public static HMLatLng calculateCenter(List<HMLatLng> hmLatLngList) {
        List<LatLng> latLngList = convertLatLngList(hmLatLngList);
        // An empty input list yields null instead of a centre point.
        if (latLngList == null || latLngList.isEmpty()) {
            return null;
        }
        // The loop collects both coordinate sums for a mean and a bounding box. The box midpoint
        // is preferred. For example, points (30,120), (32,121) and (31,124) give a box from
        // (30,120) to (32,124), so the centre is (31,122), whereas the mean would be (31,121.67).
        LatLngBounds.Builder builder = LatLngBounds.builder();
        double tLat = 0.0, tLng = 0.0;
        Iterator iterator = latLngList.iterator();
        while (iterator.hasNext()) {
            LatLng latlng = (LatLng) iterator.next();
            tLat += latlng.latitude;
            tLng += latlng.longitude;
            builder.include(latlng);
        }
        LatLngBounds bounds = builder.build();
        LatLng target;
        if (bounds == null || bounds.southwest == null
                || bounds.northeast == null) {
            // This fallback is the arithmetic mean of all the points, used only when the bounds
            // lack a corner.
            target = new LatLng(tLat / latLngList.size(), tLng
                    / latLngList.size());
        } else {
            target = new LatLng(
                    (bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        }
        return new HMLatLng(target.latitude, target.longitude);
    }

    /**
     * 计算两个经纬度点之间的距离
     */
    @JsMethod("calculateDistance")
    public static double calculateDistance(HMLatLng p1, HMLatLng p2) {
        // A missing point gives a distance of 0 rather than an error.
        if (p1 == null || p2 == null) {
            return 0;
        }
        return distance(p1.lat, p1.lng, p2.lat, p2.lng);
    }


    /**
     * Copies each HMLatLng into an AMap LatLng in the same order, so that LatLngBounds can use
     * them.
     */
    private static List<LatLng> convertLatLngList(List<HMLatLng> hmLatLngList) {
        List<LatLng> latLngList = new ArrayList<>();
        for (HMLatLng hmLatLng : hmLatLngList) {
            latLngList.add(new LatLng(hmLatLng.lat, hmLatLng.lng));
        }
        return latLngList;
    }

    /**
     * 计算两个经纬度点之间的直线距离
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        // Identical coordinates return exactly 0 without running the trigonometry.
        int comLat = Double.compare(lat1, lat2);
        int comLon = Double.compare(lon1, lon2);
        if (comLat == 0 && comLon == 0) {
            return 0.0D;
        } else {
            // This is an equirectangular approximation. The longitude difference, scaled by the
            // cosine of the mean latitude and by the radius, gives the east-west metres, and the
            // latitude difference times the radius gives the north-south metres. The result is
            // their hypotenuse in metres. For example, (0,0) to (0,1) gives x ≈ 0.017453 × 6378137
            // ≈ 111319 m. The "rad" variables hold degrees until Math.toRadians converts them.
            double radLat1 = lat1 - lat2;
            double radLat2 = (lat1 + lat2) / 2.0D;
            double radLon = lon1 - lon2;
            double _radLon1 = Math.toRadians(radLon);
            double _radLat2 = Math.toRadians(radLat2);
            double x = _radLon1 * 6378137.0D * Math.cos(_radLat2);
            double y = Math.toRadians(radLat1) * 6378137.0D;
            return Math.sqrt(x * x + y * y);
        }
    }

    /**
     * 开启进入后台提示语音
     */
    @JsMethod("enableEnterBackgroundRemindTts")
    public static void enableEnterBackgroundRemindTts(HummerContext context, boolean enable) {
        // The Hummer context is not used; the only effect is setting the flag on the shared
        // PageTrackHelper.
        PageTrackHelper.getInstance().setSpeechEnabled(enable);
    }


    /**
     * 执行健康检查并以 JSON 返回结果
     */
    @JsMethod("healthDetectParams")
    public static String healthDetectParams(Context context) {
        // Runs the exam on the calling thread and returns the result serialised to JSON by Gson.
        HealthExamResult healthExamResult = HealthExamManager.invokeExam(context);
        return new Gson().toJson(healthExamResult);
    }

    /**
     * 判断app是否在后台运行
     */
    @JsMethod("isBackgroundRunning")
    public static boolean isBackgroundRunning(){
        return BaseApplication.isBackgroundRunning();
    }

    /**
     * 检测网络是否可用
     */
    @JsMethod("isNetworkAvailable")
    public static Boolean isNetworkAvailable() {
        // Checks through the application context, not the calling page's context.
        return CommonUtils.isNetworkAvailable(BaseApplication.getApplication());
    }

    /**
     * 检测屏幕是否锁屏
     */
    @JsMethod("isScreenLocked")
    public static boolean isScreenLocked(HummerContext context){
        return CommonUtils.isScreenLocked(context.getContext());
    }

    /**
     * 关闭页面
     */
    @JsMethod("killApplication")
    public static void killApplication(HummerContext context) {
        // Finishes the hosting Activity only when the Hummer context wraps one; otherwise it does
        // nothing. The process itself is not ended.
        if (context.getContext() instanceof Activity) {
            ((Activity)context.getContext()).finish();
        }
    }

    /**
     * 用浏览器打开指定url
     */
    @JsMethod("openBrowser")
    public static void openBrowser(HummerContext context, String url) {
        //使用浏览器打开指定的url链接
        final Intent intent = new Intent();
        // Builds an ACTION_VIEW intent for the parsed URL.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        //检测系统中是否存在浏览器应用
        if (null != intent.resolveActivity(context.getPackageManager())) {
            // Shows a chooser titled from a string resource, so the user picks which browser to
            // use.
            context.startActivity(Intent.createChooser(intent, context.getContext().getString(R.string.choose_browser)));
        } else {
            // When no app can handle the URL, a short toast tells the user instead.
            Toast.makeText(context.getApplicationContext(),context.getContext().getString(R.string.please_download_browser) , Toast.LENGTH_SHORT).show();
        }
    }
}
