/*
 * Stateless static helpers for the multi-route map code. They cover coordinate-system and
 * map-vendor codes, unit and pixel conversions, geographic distance and offset math,
 * screen-projection helpers, bitmap capture and scaling, and SharedPreferences-backed limits on
 * how often route tips show. The preference helpers keep state across calls: one records the last
 * day a setting tip was shown, and the others count displays per key and stop allowing them at
 * three. Several methods return a fallback value on a null Context, but the dp/sp conversions,
 * metersPerPixel and getLatLngByOffset need non-null arguments.
 */
package com.didi.hummerx.internal.didimap.multiroute.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Padding;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DJUtils {

    /**
     * Preferences file name for the setting tip; the next constant is the key inside it that holds
     * the last shown day.
     */
    private static final String MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP               = "MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP";
    private static final String MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP_SHOW_DAY      = "MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP_SHOW_DAY";
    /**
     * Preferences file shared by the tip counters; each of the four keys below counts one kind of
     * tip.
     */
    private static final String MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM                  = "MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM";
    private static final String MFV_LAST_CENTER_POINT                           = "MFV_LAST_CENTER_POINT";
    private static final String ROUTE_TIPS_NUM_RESTRICT                         = "route_tips_num_restrict";
    private static final String ROUTE_TIPS_NUM_JAM                              = "route_tips_num_jam";
    private static final String ROUTE_TIPS_NUM_CLOSE                            = "route_tips_num_close";
    private static final String CARPOOL_MULTI_ROUTE_TIPS_NUM                    = "carpool_multi_route_tips_num";

    /**
     * Throws NullPointerException with the given message when reference is null; otherwise returns
     * it unchanged so the check can wrap an expression inline.
     */
    public static <T> T checkNotNull(@Nullable T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        } else {
            return reference;
        }
    }

    /**
     * Only MapVendor.GOOGLE maps to "wgs84"; every other vendor, and null, gives "gcj02".
     */
    public static String convert2CooradinateType(MapVendor mapVendor) {
        if (mapVendor == MapVendor.GOOGLE) {
            return "wgs84";
        }
        return "gcj02";
    }

    /**
     * Code 3 gives "wgs84"; 2 and any other value, including 0 or negatives, fall back to "gcj02".
     */
    public static String convert2Coordinatetype(int type) {
        if (type == 2) {
            return "gcj02";
        } else if (type == 3) {
            return "wgs84";
        }
        return "gcj02";
    }

    /**
     * Null, empty or unknown strings all map to 2, the code for "gcj02", so a round trip through
     * convert2Coordinatetype always yields one of the two known strings.
     */
    public static int convert2Cotype(String coordinatetype) {
        if (TextUtils.isEmpty(coordinatetype)) {
            return 2;
        }
        switch (coordinatetype) {
            case "gcj02":
                return 2;
            case "wgs84":
                return 3;
            default:
                break;
        }
        return 2;
    }

    /**
     * A null vendor throws NullPointerException from the enum switch; vendors not listed leave the
     * result as the empty string.
     */
    public static String convert2MapType(MapVendor vendor) {
        String mapType = "";
        switch (vendor) {
            case AMAP:
                mapType = "amap";
                break;
            case DIDI:
                mapType = "dmap";
                break;
            case TENCENT:
                mapType = "tmap";
                break;
            case GOOGLE:
                mapType = "gmap";
                break;
        }
        return mapType;
    }

    /**
     * Rounds up to whole minutes: 125 s gives 2 with remainder 5, so 3; exactly 120 s gives 2; 0
     * gives 0. A negative input never has a positive remainder, so -30 gives 0.
     */
    public static int convertSecondsToMinutes(int seconds) {
        int m = seconds / 60;
        int s = seconds % 60;
        return s > 0 ? m + 1 : m;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
     * + 0.5, giving 28 px. Context must be non-null.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5F);
    }

    /**
     * A null context gives a fixed 50-pixel padding. Otherwise left and right are 15, and top and
     * bottom are 12% of the screen height left after removing paddingParam's top and bottom, with
     * a floor of 30. For example, a 2000-pixel screen less 100 and 100 leaves 1800, giving 216,
     * while a remainder of 200 gives 24, raised to 30. A null paddingParam counts as zero.
     */
    public static Padding getBestPadding(Context context, Padding paddingParam) {
        if (context == null) {
            return new Padding(50, 50, 50, 50);
        }
        if (paddingParam == null) {
            paddingParam = new Padding(0, 0, 0, 0);
        }
        int width = SystemUtil.getScreenWidth();
        int height = SystemUtil.getScreenHeight();
        Padding padding = new Padding();
        height -= paddingParam.top + paddingParam.bottom;
        padding.left = 15;
        padding.right = 15;
        padding.top = (int)(0.12 * height);
        if (padding.top < 30) {
            padding.top = 30;
        }
        padding.bottom = padding.top;
        return padding;
    }

    /**
     * Returns true only on the first call of a calendar day, using the date formatted in the
     * device's default time zone, and records that day so later calls that day return false. A
     * null context or missing preferences returns false.
     */
    public static boolean checkRouteSettingTipTodayHasShown(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String showedDay = sharedPreferences.getString(MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP_SHOW_DAY, "");
            String currentDay = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
            if (!currentDay.equals(showedDay)) {
                // apply() persists in the background but updates the in-memory value at once, so
                // an immediate second call already sees today's date.
                sharedPreferences.edit().putString(MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP_SHOW_DAY, currentDay).apply();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the center of the bounding box of all points, not their average; a single point
     * returns itself, and null or empty input returns null.
     */
    public static LatLng getCenterByList(List<LatLng> latlngSet) {
        if (!CollectionUtil.isEmpty(latlngSet)) {
            LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
            latLngBoundsBuilder.include(latlngSet);
            LatLngBounds latLngBounds = latLngBoundsBuilder.build();
            return latLngBounds.getCenter();
        }
        return null;
    }

    /**
     * degree goes straight to sin and cos, so it is in radians. lat is in degrees and is
     * converted to radians for the cosine, and length is in meters.
     */
    public static LatLng getLatLngByDistance(double lat, double lng, double degree, double length) {
        // Example: degree 0 and length 111,201 m give y = 111201 / (6371393 × π / 180) ≈ 1.0, one
        // degree north with no east shift; at latitude 60 the east denominator is about 55,600 m
        // per degree.
        double x = Math.sin(degree) * length / (6371393.00d * 2 * Math.PI * Math.cos(Math.toRadians(lat)) / 360);
        double y = Math.cos(degree) * length / (6371393.00d * Math.PI / 180);
        return new LatLng(lat + y, lng + x);
    }

    /**
     * Moves a point by a screen-pixel offset: it projects the point to the screen, shifts it by
     * xOffset and yOffset, then projects back. map must be non-null; a null projection or base
     * point, or a failed or null screen projection, returns baseLatLng unchanged.
     */
    public static LatLng getLatLngByOffset(Map map, LatLng baseLatLng, float xOffset, float yOffset) {
        Projection projection = map.getProjection();
        if (projection == null || baseLatLng == null) {
            return baseLatLng;
        }
        PointF pointF = null;
        try {
            pointF = projection.toScreenLocation(baseLatLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pointF == null) {
            return baseLatLng;
        }
        pointF.offset(xOffset, yOffset);
        return projection.fromScreenLocation(pointF);
    }

    /**
     * Distance in meters from Location.distanceBetween, widened from float; both points must be
     * non-null.
     */
    public static double getLocDistance(LatLng latLng1, LatLng latLng2) {
        float[] results = new float[1];
        Location.distanceBetween(latLng1.latitude, latLng1.longitude,
                latLng2.latitude, latLng2.longitude,
                results);
        return results[0];
    }

    /**
     * Returns the empty string for a null context; otherwise passes through what WsgSecInfo.q
     * returns for it.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        return WsgSecInfo.q(context);
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its own preferred size, lays it out at the
     * origin at that size, then builds and returns its drawing cache. Any exception is printed and
     * null is returned.
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = null;
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Carpool tip counter: returns true while the stored count is below 3 and, when increase is
     * set, bumps the count. With increase true, the first three calls see 0, 1 and 2, return true
     * and store 1, 2 and 3; from the fourth call on it returns false and writes nothing. A null
     * context returns false.
     */
    public static boolean isBubblePageCarpoolMultiRouteTipsNumLegal(Context context, boolean increase) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM, Context.MODE_PRIVATE);
        String key;
        key = CARPOOL_MULTI_ROUTE_TIPS_NUM;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int num = preferences.getInt(key, 0);
        boolean isLegal = (num < 3);
        if (increase && isLegal) {
            preferences.edit().putInt(key, num + 1).apply();
        }
        return isLegal;
    }

    /**
     * Same three-show limit, counted separately for the Restrict, Jam and Close icon types in the
     * shared file. Any other type, or a null context or type, returns false without touching
     * preferences. With increase false the count is checked but not changed.
     */
    public static boolean isBubblePageRouteTipsNumLegal(Context context, IconType type, boolean increase) {
        if (context == null || type == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM, Context.MODE_PRIVATE);
        String key;
        switch (type) {
            case Restrict:
                key = ROUTE_TIPS_NUM_RESTRICT;
                break;
            case Jam:
                key = ROUTE_TIPS_NUM_JAM;
                break;
            case Close:
                key = ROUTE_TIPS_NUM_CLOSE;
                break;
            default:
                key = "";
                break;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int num = preferences.getInt(key, 0);
        boolean isLegal = (num < 3);
        if (isLegal) {
            if (increase) {
                preferences.edit().putInt(key, num + 1).apply();
            }
            return true;
        }
        return false;
    }

    /**
     * True only for an exact "zh-CN" match; other Chinese variants and a null language give false.
     */
    public static boolean isLanguageZhCN() {
        String lang = LocaleCodeHolder.getInstance().getCurrentLang();
        return "zh-CN".equals(lang);
    }

    /**
     * Seeds with the first value, so at least one argument is required, and an empty call throws
     * ArrayIndexOutOfBoundsException. A later NaN never replaces the current value because
     * comparisons with it are false, but a leading NaN is returned as is.
     */
    public static double max(double... values) {
        double temp = values[0];
        for (double tmpValue : values) {
            if (tmpValue > temp) {
                temp = tmpValue;
            }
        }
        return temp;
    }

    /**
     * Returns 0 when the map has no projection; map itself must be non-null.
     */
    public static double metersPerPixel(Map map, double latitude) {
        if (map.getProjection() != null) {
            return map.getProjection().getMetersPerPixel(latitude);
        }
        return 0d;
    }

    /**
     * Same seeding, empty-argument and NaN behavior as max, keeping the smaller value.
     */
    public static double min(double... values) {
        double temp = values[0];
        for (double tmpValue : values) {
            if (tmpValue < temp) {
                temp = tmpValue;
            }
        }
        return temp;
    }

    /**
     * Truncates instead of rounding: 28 px at density 2.75 is 10.18, giving 10, so this and dip2px
     * are not exact inverses.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * Scales each axis by the target size over the source size through a Matrix and creates a
     * filtered bitmap from the whole source; 100×50 to 200×100 scales both axes by 2.
     */
    public static Bitmap zoomImage(Bitmap bgImage, double newWidth, double newHeight) {
        float width = bgImage.getWidth();
        float height = bgImage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgImage, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Same nearest-pixel rounding as dip2px, but uses scaledDensity, so the user's font-size
     * setting also applies.
     */
    public static  int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Computes a screen-pixel offset that places a description bitmap beside position, pushed away
     * from the screen center horizontally. The vertical offset is always half the bitmap height
     * plus 8, e.g. 48 for an 80-pixel bitmap. Any null argument or a missing projection returns
     * null, and a null map padding counts as zero.
     */
    public static PointF getRouteDescriptionOffset(Context context, Map map, Bitmap bitmap, LatLng position) {
        if (context == null || map == null || bitmap == null || position == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Padding padding = map.getPadding();
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }
        Projection projection = map.getProjection();
        if (projection != null) {
            PointF startPoint = projection.toScreenLocation(position);
            // offsetX holds the screen center x here only for the comparison below; each branch
            // then overwrites it with the actual offset.
            int offsetX = SystemUtil.getScreenWidth() / 2;
            height = height / 2 + 8;
            if (offsetX > startPoint.x) {
                // Point left of center: shift right by half the width plus 30. On a 1080-pixel
                // screen with width 200 and x 100 this gives 130. With width 1200 and x 500 the
                // shift of 630 would reach 1130, so the offset becomes 540 - 500 = 40.
                offsetX = width / 2 + 30;
                // Shift back toward the screen center when the label would pass the right edge
                if (startPoint.x + offsetX > SystemUtil.getScreenWidth() - padding.right) {
                    offsetX = (int) (SystemUtil.getScreenWidth() / 2 - startPoint.x);
                }
            } else if (offsetX < startPoint.x) {
                // Point right of center: shift left by half the width plus 30, e.g. -130 for width
                // 200.
                offsetX = -width / 2 - 30;
                // Shift back toward the screen center when the label would pass the left edge
                if (startPoint.x + offsetX < padding.left) {
                    offsetX = (int) (SystemUtil.getScreenWidth() / 2 - startPoint.x);
                }
            } else {
                // A point exactly at the screen center gets no horizontal shift.
                offsetX = 0;
            }
            return new PointF(offsetX, height);
        }
        return null;
    }
}
