/*
 * Static helpers for a driver navigation screen: loading bitmaps, scaling them for screen density,
 * cutting them to a round shape and wrapping them as drawables, sorting error-code strings into
 * numbered categories, reflecting a point through a centre, and applying stored map settings to a
 * navigation presenter. scaleBitmapForDensity feeds scaleBitmapTo, which may recycle its input, so
 * a caller must stop using a bitmap it passed with clearSrc set. The one piece of shared state is
 * the static presenter: setNavigationPresenter stores it, and onStop turns off its wake-up,
 * releases it, clears the field and unregisters the receiver.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.UtilsFunction;

import java.io.InputStream;

public class DriverFunctions {
    public static Bitmap scaleBitmapForDensity(Context mContext, Bitmap bitmap) {
        if (bitmap == null || mContext == null) {
            return null;
        }
        // scale relative to a screen density of 3
        float density = mContext.getResources().getDisplayMetrics().density / 3.0F;
        if (density == 1.0F) {
            return bitmap;
        }
        // At density 2 the factor is about 0.667, so a 300×300 bitmap becomes 200×200. Because
        // clearSrc is true, the 300×300 bitmap is recycled once a new one is made. Equal aspect
        // ratios send CENTER_CROP down its width branch, so the factor applied is exactly this
        // density ratio.
        return scaleBitmapTo(bitmap, ((float) bitmap.getWidth()) * density, ((float) bitmap.getHeight()) * density, ImageView.ScaleType.CENTER_CROP, true);
    }

    /**
     * Decodes an asset by path. A missing asset or any other exception is printed and yields null,
     * and a stream that BitmapFactory cannot decode also gives null. context must not be null.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        AssetManager manager = context.getAssets();
        try {
            InputStream ips = manager.open(name);
            Bitmap image = BitmapFactory.decodeStream(ips);
            ips.close();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks one uniform factor: under CENTER_CROP it makes the bitmap cover width×height, and
     * under any other type it makes the bitmap fit inside. The result is only scaled, never
     * cropped to the target box. A null or recycled source gives null, and so does a failed
     * creation.
     */
    public static Bitmap scaleBitmapTo(Bitmap src, float width, float height, ImageView.ScaleType scaleType, boolean clearSrc) {
        if (src != null && !src.isRecycled()) {
            float widthSrc = src.getWidth();
            float heightSrc = src.getHeight();
            float scale;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // Example under CENTER_CROP: a 400×200 source into a 100×100 box has ratio 2 > 1,
                // so scale = 100/200 = 0.5. That gives 200×100, whose height matches and whose
                // width overflows.
                if ((widthSrc / heightSrc) > (width / height)) {
                    scale = height / heightSrc;
                } else {
                    scale = width / widthSrc;
                }
            } else {
                if ((widthSrc / heightSrc) < (width / height)) {
                    scale = height / heightSrc;
                } else {
                    scale = width / widthSrc;
                }
            }
            // A factor of exactly 1 returns the same instance, and that instance is not recycled
            // even when clearSrc is set.
            if (scale == 1.0) {
                return src;
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap resultBitmap = null;
            try {
                resultBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            } catch (IllegalArgumentException ex) {
                resultBitmap = null;
            } catch (OutOfMemoryError ex) {
                resultBitmap = null;
            }
            // With clearSrc the source is recycled whenever a different object is returned,
            // including null after a failed creation, so the caller then holds no usable bitmap.
            if (clearSrc) {
                if (src != resultBitmap) {
                    recycleBitmap(src);
                }
            }
            return resultBitmap;
        }
        return null;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * The corner radius is half the shorter side, so a square source gives a circle and a 200×100
     * source gives a pill with 50-pixel-radius ends. The SRC_IN paint keeps source pixels only
     * where the white shape was drawn. The source is not recycled, and any exception returns the
     * source itself unchanged.
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        try {
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
            Rect dstRect = new Rect(0, 0, source.getWidth(), source.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, source.getWidth(), source.getHeight()));
            int roundPx;
            if (source.getWidth() > source.getHeight()) {
                roundPx = source.getHeight();
            } else {
                roundPx = source.getWidth();
            }
            float roundX = roundPx / 2.0f;
            float roundY = roundX;
            // 抗锯齿
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFFFFFFFF);
            // 绘制圆形的矩形区域
            canvas.drawRoundRect(rectF, roundX, roundY, paint);
            // 设置相交模式
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // 绘制图片
            canvas.drawBitmap(source, srcRect, dstRect, paint);
            return output;
        } catch (Exception e) {
            return source;
        }
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(bitmap);
    }

    /**
     * Maps a code to 2, 1, 3 or 4 from fixed lists, then by numeric range. A null code makes the
     * string switch throw NullPointerException.
     */
    public static int classifyErrorCode(String code) {
        switch (code) {
            case "40001":
            case "30000":
            case "10001":
            case "30008":
            case "31003":
            case "10003":
                return 2;
            case "31005":
            case "31002":
            case "31004":
            case "31006":
            case "30012":
            case "31001":
            case "31010":
            case "31011":
            case "30007":
            case "30014":
            case "30030":
            case "40000":
            case "30040":
                return 1;

            case "30009": {
                return 3;
            }
            case "30011": {
                return 4;
            }
            default: {
                // codes in [20000, 30000) fall into category 1, anything else is unknown
                try {
                    // "25000" parses into the range and gives 1. "30001" parses but lies outside
                    // the range, and "abc" throws NumberFormatException, which is swallowed, so
                    // both give -1.
                    int intCode = Integer.valueOf(code);
                    if (intCode >= 20000 && intCode < 30000) {
                        return 1;
                    }
                } catch (Exception e) {
                }
                return -1;
            }
        }
    }

    /**
     * Reflects the point through the centre, component by component: centre (10, 20) and point
     * (11, 22) give (9, 18). Longitude is not wrapped, so a result near ±180 can fall outside the
     * usual range.
     */
    public static final LatLng mirrorLatLng(LatLng routeOffsetPoint, LatLng centerPoint) {
        return new LatLng(2 * centerPoint.latitude - routeOffsetPoint.latitude, 2 * centerPoint.longitude - routeOffsetPoint.longitude);
    }

    /**
     * Reads MapSettingManager on each call and pushes the values into the presenter in this order.
     * It then lets DriverSettingFunctions apply its settings and registers the one-key report
     * receiver.
     */
    public static void initNavigationSettings(Context context, DiDiNavigationContract.INavigationPresenter p, boolean isAssistantOpen, String driverState) {
        p.setEtaVisible(MapSettingManager.getInstance(context).getTrafficBreviary());
        // Heading-up follows the getIsAllowVoiceAssist value only while the assistant is open.
        // Otherwise heading-up is forced off and no icon report is sent.
        if (isAssistantOpen) {
            boolean headingUp = MapSettingManager.getInstance(context).getIsAllowVoiceAssist();
            p.setHeadingUp(headingUp);
            if (headingUp) {
                LatLng location = UtilsFunction.getCurrentLocationByMode(context);
                // With no current location the report still goes out, using (0, 0) as its
                // coordinates.
                if (location == null) {
                    location = new LatLng(0, 0);
                }
                AssistantOmegaReport.didiAssistantIconShow(driverState, location.latitude, location.longitude, "navi");
            }
        } else {
            p.setHeadingUp(false);
        }
        // Road conditions show only when the stored navigation direction equals 2.
        p.setRoadConditionVisible(MapSettingManager.getInstance(context).getNavigationDirection() == 2 ? true : false);
        DriverSettingFunctions.applyNavigationSettings(context, p);
        DriverReportFunctions.registerOneKeyReportReceiver(context);
    }

    public static void clearPresenterFlag(DiDiNavigationContract.INavigationPresenter p) {
        p.setWakeUpEnabled(false);
    }

    public static void reportDriverInfo(Context context) {
        DriverReportFunctions.unregisterReceiver2(context);
    }

    /** The page's navigation (an order page's, the self-navigation page's), kept from its map's start until the page stops. */
    private static DiDiNavigationContract.INavigationPresenter navigationPresenter;

    /**
     * Replaces any stored presenter without releasing it, so onStop releases only the last one
     * set.
     */
    public static void setNavigationPresenter(DiDiNavigationContract.INavigationPresenter p) {
        navigationPresenter = p;
    }

    /** The page stops: its navigation no longer wakes up and is released (guidance stops), and the report receiver goes. */
    public static void onStop(Context context) {
        // Clearing the field makes a second onStop skip the release. reportDriverInfo runs whether
        // or not a presenter was set.
        if (navigationPresenter != null) {
            clearPresenterFlag(navigationPresenter);
            navigationPresenter.releaseResources();
            navigationPresenter = null;
        }
        reportDriverInfo(context);
    }

}
