/*
 * Static helpers shared by navigation code: screen-density scale factors held in static fields,
 * bitmap resizing driven by those factors, an event-report wrapper, and converters that build
 * NavigationGpsDescriptor objects from map coordinates or location fixes. initScreenScale must run
 * with a Context before the scale methods change anything, because both factors start at 1.0f and
 * each scaling method returns the bitmap unchanged while its factor is exactly 1.0f. Neither
 * converter returns null; a null input yields a descriptor that keeps its default field values.
 */
package com.didi.hawiinav.outer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.HashMap;
import java.util.Map;

public class NaviUtil {

    /**
     * Divisor for bitmap sizes; it stays 1.0f, which means no scaling, until initScreenScale sets
     * it to 320 / densityDpi.
     */
    public static float smallScreenScale = 1.0f;
    /**
     * Works like smallScreenScale, but initScreenScale sets it to 480 / densityDpi.
     */
    public static float largeScreenScale = 1.0f;
    public static int maxZoomLevel = 19;
    /**
     * Chosen once, at class load, from the remote-config flag: 15 when the flag is on, otherwise
     * 16.
     */
    public static int defaultZoomLevel = ApolloHawaii.isBestView15MinScale() ? 15 : 16;

    /**
     * Omega埋点接口
     *
     * @param eventId   事件ID
     * @param tabName   操作名
     * @param operation 操作具体事件
     */
    public static void reportEvent(String eventId, String tabName, String operation) {

        // A null event id falls back to a generic id, but a null tab name drops the report
        // entirely, so tabName is the only argument the report cannot do without.
        if (eventId == null) {
            eventId = "HAWII_PARAMS_OP";
        }

        if (tabName == null) {
            return;
        }

        // Any Exception or Error thrown while building or sending the event is printed and
        // swallowed, so reporting never throws to the caller; the event is simply lost.
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("map_name", tabName);
            if (operation != null) {
                params.put("map_detail", operation);
            }
            params.put("platform", "Android");

            OmegaUtils.trackEvent(eventId, params);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据大屏缩放比率缩小Bitmap宽高
     *
     * @param bitmap 需要修改大小的Bitmap对象
     * @return 修改之后的Bitmap对象
     */
    public static Bitmap scaleBitmapByLargeScale(Bitmap bitmap) {
        // Dividing by the factor shrinks the bitmap when the factor is above 1. At densityDpi 320
        // the factor is 480/320 = 1.5, so a 150x90 bitmap becomes 100x60. At 480 dpi the factor is
        // exactly 1.0f, and the same instance is returned.
        if (bitmap != null && NaviUtil.largeScreenScale != 1.0f) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                (int) ((float) bitmap.getWidth() / largeScreenScale),
                (int) ((float) bitmap.getHeight() / largeScreenScale), true);
        }
        return bitmap;
    }

    /**
     * 根据小屏缩放比率缩小Bitmap宽高
     *
     * @param bitmap 需要修改大小的Bitmap对象
     * @return 修改之后的Bitmap对象
     */
    public static Bitmap scaleBitmapBySmallScale(Bitmap bitmap) {
        // Zero-sized bitmaps are returned as they are. A factor below 1 enlarges the bitmap: at
        // 640 dpi the factor is 0.5, so a width of 100 becomes 200. The int cast truncates any
        // fraction.
        if (bitmap != null && NaviUtil.smallScreenScale != 1.0f && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                (int) ((float) bitmap.getWidth() / smallScreenScale),
                (int) ((float) bitmap.getHeight() / smallScreenScale), true);
        }
        return bitmap;
    }

    /**
     * 根据小屏缩放比率缩小Bitmap宽高
     *
     * @param bitmap 需要修改大小的Bitmap对象
     * @return 修改之后的Bitmap对象
     */
    public static Bitmap scaleBitmapByDensity(Bitmap bitmap) {
        // Divides by smallScreenScale, as scaleBitmapBySmallScale does; the extra division by 1.0
        // only moves the arithmetic to double before the int cast.
        if (bitmap != null && NaviUtil.smallScreenScale != 1.0f) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) ((float) bitmap.getWidth() / smallScreenScale / 1.0),
                    (int) ((float) bitmap.getHeight() / smallScreenScale / 1.0), true);
        }
        return bitmap;
    }

    /** The screen's density (pixels per dp). */
    public static float getDensity() {
        // Reads the system Resources, so it needs no Context and reports the device display's
        // density.
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 获取小屏缩放比例
     *
     * @return 小屏缩放比例
     */
    public static float getSmallScreenScale() {
        return smallScreenScale;
    }

    /**
     * 获取大屏缩放比例
     *
     * @return 大屏缩放比例
     */
    public static float getLargeScreenScale() {
        return largeScreenScale;
    }

    public static void initScreenScale(Context cxt) {
        // A factor is computed only while it still equals 1.0f, so later calls keep the first
        // value. At 160 dpi the small factor becomes 2.0 and the large factor 3.0, so scaled
        // bitmaps shrink to a half or a third.
        if (smallScreenScale == 1.0f) {
            smallScreenScale = 320f / cxt.getResources().getDisplayMetrics().densityDpi;
        }
        if (largeScreenScale == 1.0f) {
            largeScreenScale = 480f / cxt.getResources().getDisplayMetrics().densityDpi;
        }
    }

    /**
     * 将LatLng转成NavigationGpsDescriptor对象
     *
     * @param latlng 地图坐标
     * @return gps导航坐标
     */
    public static NavigationGpsDescriptor toGpsDescriptorFromLatLng(LatLng latlng) {
        // Only longitude and latitude are copied; every other field keeps its default.
        NavigationGpsDescriptor navigationGpsDescriptor = new NavigationGpsDescriptor();

        if (latlng != null) {
            navigationGpsDescriptor.longitude = latlng.longitude;
            navigationGpsDescriptor.latitude = latlng.latitude;
        }

        return navigationGpsDescriptor;
    }

    /**
     * 将DIDILocation对象转成NavigationGpsDescriptor对象
     *
     * @param didiLocation 定位坐标
     * @return gps导航坐标
     */
    public static NavigationGpsDescriptor toGpsDescriptorFromLocation(DIDILocation didiLocation) {
        NavigationGpsDescriptor navigationGpsDescriptor = new NavigationGpsDescriptor();
        if (didiLocation != null) {

            //坐标
            navigationGpsDescriptor.longitude = didiLocation.getLongitude();
            navigationGpsDescriptor.latitude = didiLocation.getLatitude();

            //收到GPS的时间
            navigationGpsDescriptor.receiveTime = didiLocation.getLocalTime();

            //速度
            navigationGpsDescriptor.speed = didiLocation.getSpeed();

            //已行驶距离
            navigationGpsDescriptor.distanceTraveled = didiLocation.getDistanceTraveled();

            //海拔
            navigationGpsDescriptor.altitude = didiLocation.getAltitude();

            //gps精度
            navigationGpsDescriptor.accuracy = didiLocation.getAccuracy();

            //数据来源
            navigationGpsDescriptor.provider = didiLocation.getProvider();

            //行进方向
            navigationGpsDescriptor.heading = didiLocation.getBearing();

            //gps数据时间
            navigationGpsDescriptor.time = didiLocation.getTime();

            //补点标识
            navigationGpsDescriptor.locationType = didiLocation.getSource();

            //Bundle中的参数
            Bundle bundle = didiLocation.getExtras();
            // The Bundle is optional; without it the extra fields below keep their defaults. When
            // a key is absent, each read returns its own default: -1 for the two floats, the
            // static-status int and the satellite count, 0 for the source type, and an empty
            // string for the strategy value, which is stored in roadName.
            if (bundle != null) {
                float nvdrDirection = bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING", -1.0f);
                float nvdrDistance = bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING_CONFIDENCE", -1.0f);
                int floor = bundle.getInt("EXTRA_KEY_FLP_STATIC_STATUS", -1);
                int hikm4Source = bundle.getInt(
                        "com.didichuxing.bigdata.dp.locsdk.DIDILocation.EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE", 0);
                String roadName = bundle.getString("EXTRA_KEY_FLP_STRATEGY", "");
                int satellites = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
                navigationGpsDescriptor.roadName = roadName;
                navigationGpsDescriptor.satelliteCount = satellites;
                navigationGpsDescriptor.setNvdrDirection(nvdrDirection);
                navigationGpsDescriptor.setNvdrDistance(nvdrDistance);
                navigationGpsDescriptor.setFloor(floor);
                navigationGpsDescriptor.setSourceType(hikm4Source);
            }

        }
        return navigationGpsDescriptor;
    }
}
