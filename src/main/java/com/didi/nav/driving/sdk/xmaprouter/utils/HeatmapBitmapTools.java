/*
 * Renders heat cells into one bitmap to lay over the map, together with the lat/lng bounds and the
 * centre it covers. Each cell is a polygon of lat/lng vertices with its own colour and
 * transparency for a light or a dark theme. createHeatmapBitmap first scans every vertex for the
 * minimum and maximum latitude and longitude, then maps each vertex linearly to pixels and fills
 * each polygon. It then flips the image vertically, because pixel y grows downward while latitude
 * grows northward. The static currentWidth and currentPadding are reset at the start of each call
 * and halved for wide areas. blurBitmap blurs a bitmap with RenderScript, and memory or
 * RenderScript failures are logged and reported as tracking events.
 */
package com.didi.nav.driving.sdk.xmaprouter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatInfoResult;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavOmega;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: generate heatmap bitmap tools
 */
public class HeatmapBitmapTools {

    public static final String TAG = "HeatmapBitmapTools";

    /**
     * 默认宽度和padding
     */
    public static final int DEFAULT_WIDTH = 600;
    /**
     * DEFAULT_WIDTH is pixels per degree of span, and DEFAULT_PADDING is extra pixels per degree
     * added on each side; 90/600 is the same 15% as PADDING_RATIO, so the pixel margin lines up
     * with the padded bounds.
     */
    public static final int DEFAULT_PADDING = 90;
    // 经纬度边界向外扩展的比例
    public static final float PADDING_RATIO = 0.15f;
    /**
     * 动态width 和padding
     */
    public static int currentWidth = DEFAULT_WIDTH;
    /**
     * Shared across calls: reset to the defaults at the start of createHeatmapBitmap, possibly
     * halved during it, and left holding the last call's values afterwards.
     */
    public static int currentPadding = DEFAULT_PADDING;

    /**
     * 生成bitmap
     *
     * @param context   上下文
     * @param list      数据源
     * @param alpha     热力值透明度
     * @param themeFlag 0:浅色地图，1:深色地图
     */
    public static BitmapWithBounds createHeatmapBitmap(Context context, List<HeatInfoResult.HeatCell> list, double alpha, int themeFlag) {
        // An empty list gets past this check; it is caught by the equal-bounds test below.
        if (context == null || list == null) {
            MR2Log.e(TAG, "createBitmapFromHeatData failed");
            return null;
        }
        final boolean isNightMode = (themeFlag == 1);
        currentWidth = DEFAULT_WIDTH;
        currentPadding = DEFAULT_PADDING;
        // Despite the names, the EastWest pair holds latitudes and the NorthSouth pair holds
        // longitudes.
        double minEerieEastWest = 0;
        double maxEerieEastWest = 0;
        double minEerieNorthSouth = 0;
        double maxEerieNorthSouth = 0;
        boolean isValid = false;
        // Only used to gate the halving below and for its log line.
        int screenWidth = FullscreenUtils.getScreenWidth(context);
        int width = 0;
        int height = 0;
        try {
            // 获取热力图覆盖的四个边界点
            for (HeatInfoResult.HeatCell polygonGeoColumn : list) {
                if (polygonGeoColumn == null || polygonGeoColumn.vertex == null || polygonGeoColumn.vertex.isEmpty()) {
                    continue;
                }
                // 遍历顶点数据
                for (HeatInfoResult.HeatLatLng apolloHeatPoint : polygonGeoColumn.vertex) {
                    LatLng point = new LatLng(apolloHeatPoint.lat, apolloHeatPoint.lng);
                    // The first valid vertex seeds all four extremes, so the bounds never start at
                    // 0 when real data exists.
                    if (!isValid) {
                        minEerieEastWest = point.latitude;
                        maxEerieEastWest = point.latitude;
                        minEerieNorthSouth = point.longitude;
                        maxEerieNorthSouth = point.longitude;
                        isValid = true;
                    } else {
                        if (point.latitude > maxEerieEastWest) {
                            maxEerieEastWest = point.latitude;
                        }
                        if (point.latitude < minEerieEastWest) {
                            minEerieEastWest = point.latitude;
                        }
                        if (point.longitude < minEerieNorthSouth) {
                            minEerieNorthSouth = point.longitude;
                        }
                        if (point.longitude > maxEerieNorthSouth) {
                            maxEerieNorthSouth = point.longitude;
                        }
                    }
                }
            }

            // eastWest is the longitude span and northSouth the latitude span; both are at least 0
            // because each max is never below its min.
            double eastWest = maxEerieNorthSouth - minEerieNorthSouth;
            double northSouth = maxEerieEastWest - minEerieEastWest;
            // 如果返回的数据表示的是一个无效区域, 那么不再显示
            if (Double.compare(maxEerieEastWest, minEerieEastWest) == 0 || Double.compare(maxEerieNorthSouth, minEerieNorthSouth) == 0) {
                // Also reached for an empty list or when every cell is skipped, since all four
                // extremes stay 0; isValid rejects this result because its bitmap is null.
                return new BitmapWithBounds(null, null, null);
            }

            double absEastWest = Math.abs(eastWest);
            double absNorthSouth = Math.abs(northSouth);
            // 保存padding的纬度
            double paddingLat = PADDING_RATIO * absNorthSouth;
            // 保存padding的经度
            double paddingLng = PADDING_RATIO * absEastWest;
            MR2Log.d(TAG, "absEastWest=" + absEastWest + " absNorthSouth=" + absNorthSouth);

            // Bounds grow by 15% of each span on every side, e.g. latitudes 30.0 to 30.2 give
            // 29.97 to 30.23.
            LatLng sw = new LatLng(minEerieEastWest - paddingLat, minEerieNorthSouth - paddingLng);
            LatLng ne = new LatLng(maxEerieEastWest + paddingLat, maxEerieNorthSouth + paddingLng);
            final LatLngBounds latLngBounds = new LatLngBounds(sw, ne);

            // Example: a longitude span of 0.1 degrees gives 60px plus 9px of padding on each
            // side, 78px wide.
            int currentScale = currentWidth;
            int paddingXLng = (int) (absEastWest * currentPadding);
            int paddingYLat = (int) (absNorthSouth * currentPadding);
            int realWidth = (int) (absEastWest * currentScale) + paddingXLng * 2;
            int realHeight = (int) (absNorthSouth * currentScale) + paddingYLat * 2;
            // 经纬度跨度超过3度时尺寸缩小一半，溢出屏幕的部分用bound边界适配
            if (screenWidth > 0 && (absEastWest > 3 || absNorthSouth > 3)) {
                MR2Log.e(TAG, "realWidth =" + realWidth + " is too big than screenWidth =" + screenWidth);
                // The scale is halved before drawing, so the vertex mapping below uses the same
                // scale as the halved size; e.g. a 4-degree span gives 2400 + 2 x 360 = 3120px,
                // then 1560px.
                currentWidth = currentWidth / 2;
                currentPadding = currentPadding / 2;
                realWidth = (int) (realWidth * 0.5);
                realHeight = (int) (realHeight * 0.5);
                paddingYLat = (int) (paddingYLat * 0.5);
                paddingXLng = (int) (paddingXLng * 0.5);
            }
            // Math.max keeps a tiny span from asking for a 0-pixel side, which Bitmap.createBitmap
            // rejects; ARGB_4444 stores 2 bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(realWidth, 1), Math.max(realHeight, 1), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            for (HeatInfoResult.HeatCell polygonGeoColumn : list) {
                if (polygonGeoColumn == null || polygonGeoColumn.vertex == null || polygonGeoColumn.vertex.isEmpty()) {
                    continue;
                }
                List<LatLng> points = new ArrayList<>();
                // 遍历顶点数据
                for (HeatInfoResult.HeatLatLng apolloHeatPoint : polygonGeoColumn.vertex) {
                    points.add(new LatLng(apolloHeatPoint.lat, apolloHeatPoint.lng));
                }
                Path path = new Path();
                for (LatLng point : points) {
                    // Longitude maps to x and latitude to y, both offset from the minimum; e.g.
                    // with a minimum longitude of 116.0, a vertex at 116.05 with the scale 600 and
                    // padding 9 lands at x = 39.
                    double x = (point.longitude - minEerieNorthSouth) * currentWidth + paddingXLng;
                    double y = (point.latitude - minEerieEastWest) * currentWidth + paddingYLat;
                    // The first vertex starts the outline and each later vertex adds an edge;
                    // close below joins the last vertex back to the first.
                    if (path.isEmpty()) {
                        path.moveTo((float) x, (float) y);
                    } else {
                        path.lineTo((float) x, (float) y);
                    }
                }

                path.close();

                paint.setStyle(Paint.Style.FILL);
                int withTransparencyColor;
                try {
                    // themeFlag 1 selects the dark-theme colour and transparency fields.
                    String color = isNightMode ? polygonGeoColumn.color_dark : polygonGeoColumn.color;
                    double transparency = isNightMode ? polygonGeoColumn.transparency_dark : polygonGeoColumn.transparency;
                    // Any exception fails the parse, for example a null or malformed colour
                    // string.
                    withTransparencyColor = parseHeatColor(color, transparency, alpha);
                } catch (Exception e) {
                    MR2Log.e(TAG, "createBitmapFromHeatData: can not parse color " + polygonGeoColumn.color);
                    // 解析失败时取-1，下面不会修改画笔颜色
                    withTransparencyColor = Color.WHITE;
                }
                // Color.WHITE is the int -1, so after a failed parse the cell is filled with the
                // previous cell's colour, or with the Paint default for the first cell.
                if (withTransparencyColor != -1) {
                    paint.setColor(withTransparencyColor);
                }
                canvas.drawPath(path, paint);
            }
            Matrix matrix = new Matrix();
            // Mirrors rows so that higher latitudes, drawn at larger y, end up at the top of the
            // image.
            matrix.setScale(1, -1);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // Midpoint of the unpadded extremes, which is also the centre of the padded bounds
            // because the padding is symmetric.
            LatLng centPoint = new LatLng((maxEerieEastWest + minEerieEastWest) / 2, (minEerieNorthSouth + maxEerieNorthSouth) / 2);
            return new BitmapWithBounds(dst, latLngBounds, centPoint);
        } catch (OutOfMemoryError exception) {
            MR2Log.e(TAG, "createBitmapFromHeatData failed for oom");
            SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
            if (provider != null) {
                MapNavOmega.newEvent("tech_xmap_heatinfo_oom").addAttr("driverid",
                        provider.getUserId()).addAttr("width", String.valueOf(width)).addAttr(
                        "height", String.valueOf(height)).addAttr("reason", "genbitmapoom").track();
            }

            return null;
        }
    }

    /**
     * Expects color as "#RRGGBB". Example: "#FF0000" with transparency 0.8 and alpha 0.75 gives
     * 0.8 x 255 x 0.75 = 153, hex 99, so "#99FF0000".
     */
    public static int parseHeatColor(String color, double transparency, double alpha) {
        String targetColor = applyTransparency(color, transparency, alpha);
        return Color.parseColor(targetColor);
    }

    /**
     * Inserts the alpha byte right after the leading character; it stays a two-digit byte only
     * while transparency times alpha lies between 0 and 1.
     */
    public static String applyTransparency(String color, double transparency, double alpha) {
        // 两位16进制， 0-255
        String transparencyHexString = Integer.toHexString((int) Math.round(transparency * 255 * alpha));
        // Pads single-digit values, e.g. 0.02 x 255 x 0.75 rounds to 4, giving "04".
        if (transparencyHexString.length() < 2) {
            transparencyHexString = "0" + transparencyHexString;
        }
        StringBuffer colorBuffer = new StringBuffer(color);
        colorBuffer.insert(1, transparencyHexString);
        return colorBuffer.toString();
    }

    /**
     * Result of createHeatmapBitmap; all three fields are null when the data covers no area.
     */
    public static class BitmapWithBounds {
        public Bitmap bitmap;
        public LatLngBounds bounds;
        public LatLng center; // 中心点

        /**
         * CreateBitmapResult
         *
         * @param bitmap         bitmap
         * @param latLngBounds   经纬度边界
         * @param centPoint      中心点
         */
        public BitmapWithBounds(Bitmap bitmap, LatLngBounds latLngBounds, LatLng centPoint) {
            this.bitmap = bitmap;
            bounds = latLngBounds;
            center = centPoint;
        }
    }

    /**
     * True only when the bitmap, bounds and centre are all non-null.
     */
    public static boolean isValid(BitmapWithBounds bitmapWithBounds) {
        if (bitmapWithBounds == null) {
            MR2Log.e(TAG, "isValid return false for bitmapWithBounds is null");
            return false;
        }
        if (bitmapWithBounds.bitmap == null) {
            MR2Log.e(TAG, "isValid return false for bitmap is null");
            return false;
        }
        if (bitmapWithBounds.bounds == null) {
            MR2Log.e(TAG, "isValid return false for bounds is null");
            return false;
        }
        if (bitmapWithBounds.center == null) {
            MR2Log.e(TAG, "isValid return false for latlng is null");
            return false;
        }
        return true;
    }

    /**
     * 对bitmap进行rs 高斯模糊
     *
     * @param context   上下文
     * @param bitmap    bitmap
     * @param blurRadio 高斯模糊的值
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadio) {
        // Blurs in place: the result is copied back into the given bitmap, and that same object is
        // returned.
        if (bitmap == null) {
            MR2Log.e(TAG, "illegal args for source Bitmap is null");
            return null;
        }
        if (context == null) {
            MR2Log.e(TAG, "illegal args for context is null");
            return null;
        }
        RenderScript rs = null;
        Allocation overlayAlloc = null;
        Allocation outPut = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
            outPut = Allocation.createTyped(rs, overlayAlloc.getType());
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(overlayAlloc);
            // RenderScript accepts a radius above 0 and up to 25; outside that range it throws a
            // subtype of RSRuntimeException, which ends in the first catch and returns null.
            blur.setRadius(blurRadio);
            blur.forEach(outPut);
            outPut.copyTo(bitmap);

            return bitmap;
            // 抓取到oom 选择忽略不抛异常
        } catch (RSRuntimeException e) {
            MR2Log.e(TAG, "rsBlur failed for RSRuntimeException : " + e);
            SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
            if (provider != null) {
                MapNavOmega.newEvent("tech_xmap_heatinfo_oom").addAttr("driverid",
                        provider.getUserId()).addAttr("width", "-1").addAttr(
                        "height", "-1").addAttr("reason", "rserror").track();
            }

            return null;
        } catch (OutOfMemoryError e) {
            MR2Log.e(TAG, "rsBlur failed for oom");
            SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
            if (provider != null) {
                MapNavOmega.newEvent("tech_xmap_heatinfo_oom").addAttr("driverid",
                        provider.getUserId()).addAttr("width", "-1").addAttr(
                        "height", "-1").addAttr("reason", "bluroom").track();
            }

            return null;
        } catch (ExceptionInInitializerError e) {
            MR2Log.e(TAG, "rsBlur failed for UnsatisfiedLinkError");
            SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
            if (provider != null) {
                MapNavOmega.newEvent("tech_xmap_heatinfo_oom").addAttr("driverid",
                        provider.getUserId()).addAttr("width", "-1").addAttr(
                        "height", "-1").addAttr("reason", "initerror").track();
            }

            return bitmap;
        } catch (NoClassDefFoundError e) {
            MR2Log.e(TAG, "rsBlur failed for NoClassDefFoundError");
            SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
            if (provider != null) {
                MapNavOmega.newEvent("tech_xmap_heatinfo_oom").addAttr("driverid",
                        provider.getUserId()).addAttr("width", "-1").addAttr(
                        "height", "-1").addAttr("reason", "noclassdef").track();
            }

            return bitmap;
        } finally {
            if (blur != null) {
                blur.destroy();
            }
            if (outPut != null) {
                outPut.destroy();
            }
            if (overlayAlloc != null) {
                overlayAlloc.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
        }
    }

}
