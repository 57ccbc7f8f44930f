/*
 * Static helpers for a navigation SDK. They cover screen size, display conversions, location
 * lookup and validation, planar distance, repeat-click guards, bitmap cropping and capture, and
 * Chinese time and distance text. Screen width and height are cached in static fields by
 * updateScreenSize and read back through getScreenWidth and getScreenHeight, which isLongPhone,
 * computeMapPadding and createScreenWidthBitmap build on. The click guards share the static
 * timestamps lastClickTime and lastFrequentClickTime and the key lastOperationType, so their
 * results depend on the order and timing of earlier calls from anywhere in the process. The text
 * helpers come in pairs, a value formatter and a unit getter, that must use the same thresholds so
 * a number and its unit agree.
 */
package com.didi.nav.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.ImageView;

import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.RomHelper;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用的工具函数以及常量
 */
public final class UtilsFunction {
    public static final String TAG = "UtilsFunction";

    public static final double PI = 3.141592653589793;
    public static final String UNIT_METER = "米";
    public static final String UNIT_KILOMETER = "公里";
    public static final String UNIT_HOUR = "小时";
    public static final String UNIT_MINUTE = "分钟";
    public static final String UNIT_MINUTE_SHORT = "分";
    /**
     * Shared by isFastClick (2000 ms window) and isRepeatedOperation (1000 ms window), so a call
     * to either moves the start of the other's window.
     */
    public static long lastClickTime;
    public static long lastFrequentClickTime;
    /**
     * Holds the int key last passed to isRepeatedOperation: 0 for isRepeatedClick or a null view,
     * otherwise a view's hashCode.
     */
    public static long lastOperationType;
    /**
     * Cached by updateScreenSize with width never greater than height, so it holds the short side
     * of the screen in pixels; 0 means not yet measured.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Shared formatter for formatArrivalTime, giving 24-hour text such as "08:05".
     */
    public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");

    /**
     * Returns null both for a null view and for a background that is not a BitmapDrawable, so
     * callers cannot tell the two cases apart.
     */
    public static BitmapDrawable getBitmapBackground(ImageView imageView) {
        BitmapDrawable drwBg = null;
        if (imageView == null) {
            return drwBg;
        }

        Drawable drawable = imageView.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            drwBg = (BitmapDrawable) drawable;
        }
        return drwBg;
    }

    /**
     * Unlike getCurrentLocationOld, the last fix is filtered by coordinate range through
     * isInvalidLatLng rather than by the location's isEffective flag; a (0,0) or out-of-range fix
     * gives null.
     */
    public static LatLng getLastValidLocation(Context context) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        DIDILocation lastLocation = locationManager.getLastLocation();
        if (lastLocation != null) {
            LatLng lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            if (!isInvalidLatLng(lastLatLng)) {
                return lastLatLng;
            }
        }

        return null;
    }
    
    public static String[] getArrivalTime(int min) {
        return formatArrivalTime("预计", min);
    }
    
    /**
     * Returns {prefix, "HH:mm"}, with the prefix extended by a day word when the arrival falls
     * after today's 23:59:59. For example, at 22:00 with min = 180 the arrival is 01:00, past
     * today but not past tomorrow's 23:59:59, so the result is {preFix + "明天", "01:00"}; arrivals
     * beyond tomorrow get the weekday name instead.
     */
    public static String[] formatArrivalTime(String preFix, int min) {
        String s[] = new String[] { preFix, null};
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.MINUTE, min);
        s[1] = hourMinuteFormat.format(instance.getTime());

        Calendar today = Calendar.getInstance();
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.HOUR_OF_DAY, 23);
        if (!instance.after(today)) {
            return s;
        }
        // After this shift, today marks 23:59:59 of the next day, the upper bound for the "明天"
        // case.
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (instance.after(today)) {
            switch (instance.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    s[0] = s[0] + "周一";
                    break;
                case Calendar.TUESDAY:
                    s[0] = s[0] + "周二";
                    break;
                case Calendar.WEDNESDAY:
                    s[0] = s[0] + "周三";
                    break;
                case Calendar.THURSDAY:
                    s[0] = s[0] + "周四";
                    break;
                case Calendar.FRIDAY:
                    s[0] = s[0] + "周五";
                    break;
                case Calendar.SATURDAY:
                    s[0] = s[0] + "周六";
                    break;
                case Calendar.SUNDAY:
                    s[0] = s[0] + "周日";
                    break;
            }
        } else {
            s[0] = s[0] + "明天";
        }
        return s;
    }

    /**
     * Uses the same 120-minute threshold as formatDuration, so the unit matches the number
     * formatDuration produces.
     */
    public static String getTimeUnit(int min) {
        return min <= 120 ? UNIT_MINUTE : UNIT_HOUR;
    }
    
    /**
     * Up to 120 the value is whole minutes, at least 1 (0 or negative gives "1"). Above it, 3
     * minutes are added before truncating to tenths of an hour: 130 becomes 133, 133/60*10 = 22.1,
     * so 22 and "2.2"; 177 becomes 180, giving 30 and "3" with no ".0".
     */
    public static String formatDuration(int min) {
        if (min <= 120) {
            // 120分钟以内的时间，显示分钟，精确到1
            min = min > 0 ? min : 1;
            return String.valueOf(min);
        } else {
            // 120分钟以上的时间，显示小时，精确到0.1
            min += 3;
            int i = (int) ((float) min / 60f * 10);
            // A zero tenth digit is dropped so whole hours print without a decimal point.
            int j = i % 10;
            return j > 0 ? i / 10 + "." + j : String.valueOf(i / 10);
        }
    }

    //时分分离
    /** Seconds as whole minutes, rounded to the nearest. */
    public static int formatMinutes(int seconds) {
        return Math.round(seconds / 60f);
    }

    /**
     * The zoom buttons' type on a road: 0 off the highway, 1 on it, 2 on it in fast navigation.
     */
    public static int isHighwayMode(boolean fastNavi, boolean onHighway) {
        return onHighway ? (fastNavi ? 2 : 1) : 0;
    }

    /**
     * Returns {hours, minutes}, for example 135 giving {2, 15}. Zero or negative input gives {0,
     * 1}, so at least one minute is shown.
     */
    public static int[] splitHoursMinutes(int min) {
        int[] info = new int[2];
        if (min > 0) {
            info[0] = min / 60;
            info[1] = min % 60;
        } else {
            info[1] = 1;
            return info;
        }
        return info;
    }

    /**
     * Builds a new formatter on each call with a fixed Chinese locale; the output looks like
     * "20240101 08:05:09" in shape.
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA).format(date);
    }

    public static DiDiTtsText createTtsText(String text) {
        return new DiDiTtsText(text);
    }

    public static DiDiTtsText createStartTtsText() {
        // Start prompt that plays the bundled wav asset, with a single space as its text.
        return new DiDiTtsText(0, " ", "navi/nav_start.wav", "");
    }

    // 获取屏幕高度
    public static int getScreenHeight(Context mContext) {
        // The cached value is re-measured on every call when RomHelper reports that one
        // manufacturer, and otherwise only while the cache is still 0. A null context skips
        // measuring and returns the cached value, possibly 0.
        if ((RomHelper.getManufacturer().equals("huawei") || screenHeight == 0) && mContext != null) {
            updateScreenSize(mContext);
        }
        return  screenHeight;
    }

    // 获取屏幕宽度
    public static int getScreenWidth(Context mContext) {
        if ((RomHelper.getManufacturer().equals("huawei") || screenWidth == 0) && mContext != null) {
            updateScreenSize(mContext);
        }
        return screenWidth;
    }

    /**
     * On an Activity it reads the full real screen size: maximum window metrics on API 31 and
     * later, real display metrics before that. Any other context falls back to resource display
     * metrics, which can exclude system bars. The context must be non-null here.
     */
    public static void updateScreenSize(Context mContext) {
        if (mContext instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                WindowMetrics metrics = ((Activity) mContext).getWindowManager().getMaximumWindowMetrics();
                screenWidth = metrics.getBounds().width();
                screenHeight = metrics.getBounds().height();
            } else {
                DisplayMetrics display = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getRealMetrics(display);
                // 获取屏幕宽度
                screenWidth = display.widthPixels;
                // 获取屏幕高度
                screenHeight = display.heightPixels;
            }
        } else {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            if (null != metrics) {
                // 获取屏幕宽度
                screenWidth = metrics.widthPixels;
                // 获取屏幕高度
                screenHeight = metrics.heightPixels;
            }
        }
        //横屏时交换宽高，保证宽不大于高
        if (screenWidth > screenHeight) {
            int t = screenWidth;
            screenWidth = screenHeight;
            screenHeight = t;
        }

    }

    /**
     *
     * 通用的防重复点击函数
     */

    public static boolean isRepeatedClick() {
        return isRepeatedOperation(0);
    }

    public static boolean isRepeatedViewClick(View view) {
        // A null view maps to key 0 and shares that key with isRepeatedClick.
        return isRepeatedOperation(view != null ? view.hashCode() : 0);
    }

    public static boolean isFastClick() {
        long curTime = SystemClock.elapsedRealtime();

        // 只认为两次点击在2s内才是快速点击
        if (curTime - lastClickTime > 2000) {
            lastClickTime = curTime;
            return false;
        } else {
            return true;
        }

    }

    public static boolean isFrequentClick() {
        long curTime = SystemClock.elapsedRealtime();

        // 8s内判定为频繁点击
        if (curTime - lastFrequentClickTime > 8000) {
            lastFrequentClickTime = curTime;
            return false;
        } else {
            return true;
        }

    }

    /**
     * A change of key always counts as a new click and restarts the 1000 ms window. For the same
     * key, a call within 1000 ms of the last accepted one returns true and leaves the timestamp
     * unchanged. Alternating two keys never reports a repeat.
     */
    public static boolean isRepeatedOperation(int type) {
        if (lastOperationType != type) {
            lastOperationType = type;
            // 操作对象变化时，认为本次点击有效
            lastClickTime = SystemClock.elapsedRealtime();
            return false;
        }

        long curTime = SystemClock.elapsedRealtime();
        if (curTime - lastClickTime > 1000) {
            lastClickTime = curTime;
            return false;
        } else {
            return true;
        }
    }




    /**
     *
     *  地图坐标系相关
     */
    public static boolean isValidLatLng(LatLng latlng) {
        // Exact (0,0) is treated as an unset position. A null argument throws
        // NullPointerException; use isValidLocation or isInvalidLatLng when null is possible.
        if (Double.compare(latlng.latitude, 0) == 0 && Double.compare(latlng.longitude, 0) == 0) {
            return false;
        }
        if (latlng.longitude > 180) {
            return false;
        }
        if (latlng.latitude > 90) {
            return false;
        }
        if (latlng.longitude < -180) {
            return false;
        }
        if (latlng.latitude < -90) {
            return false;
        }

        return true;
    }

    public static boolean isInvalidLatLng(LatLng latlng) {
        // Null-safe inverse of isValidCoordinate, so the origin test goes through
        // IMathUtil.approxEquals rather than the exact comparison in isValidLatLng.
        return latlng == null || !isValidCoordinate(latlng.latitude, latlng.longitude);
    }

    /**
     * 判别给定的经纬度是否有效
     */
    public static boolean isValidLocation(LatLng latlng) {
        if (latlng == null) {
            return false;
        }
        return isValidLatLng(latlng);
    }

    /**
     * 判断是否是长的手机
     * @param context 容器
     */
    public static boolean isLongPhone(Context context) {
        // Width over height below this ratio counts as long. For example, 1080x2340 gives 0.46,
        // which is long, while 1080x1920 gives 0.56, which is not. An unmeasured size of 0 returns
        // false.
        final float compareValue = 0.54f;
        float s = 0;
        int w = getScreenWidth(context);
        int h = getScreenHeight(context);
        if (w > 0 && h > 0) {
            s = w * 1.0f / h;
            MR2Log.d(TAG, "isLongPhone:w:" + w + ", h:" + h + ", s:" + s + "|" + compareValue);
            if (s < compareValue) {
                return true;
            }
        }
        return false;
    }

    public static boolean isToday(long timeStamp){
        Date date = new Date(timeStamp);
        Date currentDate = new Date();
        // The deprecated Date getters compare year, month and day in the device's default time
        // zone.
        return (date.getYear() == currentDate.getYear() && date.getMonth() == currentDate.getMonth() && date.getDate() == currentDate.getDate());
    }

    /**
     * 判别给定的经纬度是否有效
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        // Bounds are inclusive: latitude exactly ±90 and longitude exactly ±180 pass.
        if (IMathUtil.approxEquals(lat, 0) && IMathUtil.approxEquals(lng, 0)) {
            return false;
        }

        if (lng > 180) {
            return false;
        }
        if (lat > 90) {
            return false;
        }
        if (lng < -180) {
            return false;
        }
        if (lat < -90) {
            return false;
        }

        return true;
    }
    /**
     * 打开付款码
     */
    public static void openPaymentCode(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri
                .parse("unidriver://web?url=https://pay.example/qrcode/index.html?scene_id=S002&utmSource=driver_app&utmMedium=utmmedia_navmap&utmCampaign=paymentcode"));
        context.startActivity(intent);
    }


    /**
     * The listener is removed before it is registered with the updated option, so calling this
     * again with the same listener re-registers it with the new interval mode.
     */
    public static void startLocationUpdates(Context context, DIDILocationUpdateOption.IntervalMode mode, DIDILocationListener listener) {

        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        if (null != locationManager) {
            DIDILocationUpdateOption updateOption = locationManager.getUpdateOption();
            updateOption.setModuleKey("mapRouter.sdk");
            updateOption.setInterval(mode);
            locationManager.removeLocationUpdates(listener);
            locationManager.registerListenerWithOption(listener, updateOption);
        }
    }

    /*
     * 计算参考点到目标点的距离，这里默认传人的经纬度就是在同一个坐标系下的
     */
    public static double calculateDistanceMeters(double referenceLongitude, double referenceLatitude, double longitude, double latitude) {
        // A flat-earth approximation: longitude difference scaled by the cosine of the reference
        // latitude, latitude difference taken directly, then Pythagoras. It is suited to short
        // distances.
        double curLongitude = referenceLongitude * PI / 180;
        double curLatitude = referenceLatitude * PI / 180;

        double longitudeRadian = longitude * PI / 180;
        double latitudeRadian = latitude * PI / 180;

        // The radius shrinks linearly from 6378137 m at a reference latitude of 0 to 6356725 m at
        // 90. For example, two points on the equator 0.01° of longitude apart give 0.01 * π/180 *
        // 6378137 ≈ 1113 m.
        double radius = 6356725 + 21412*(90 - referenceLatitude)/90;

        double x = (longitudeRadian - curLongitude) * (radius * Math.cos(curLatitude));
        double y = (latitudeRadian - curLatitude) * radius;
        return Math.sqrt(x * x + y  * y);
    }

    /**
     * 回收ImageView背景中的Bitmap
     */
    public static void recycleBackgroundBitmap(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        Drawable drawable = imageView.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // The background is detached before recycling so the view does not draw a recycled
            // bitmap. The bitmap must not be used elsewhere after this call.
            imageView.setBackgroundDrawable(null);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
    
    /*
     * 计算参考点到目标点的距离，这里默认传人的经纬度就是在同一个坐标系下的
     */
    public static double calculateDistance(LatLng reference, LatLng target) {
        // Both arguments must be non-null, and the order of arguments passed to
        // calculateDistanceMeters is longitude first.
        return calculateDistanceMeters(reference.longitude, reference.latitude, target.longitude, target.latitude);
    }

    public static LatLng toLatLng(DIDILocation locationDidi) {
            // A non-null location is still rejected when isEffective is false.
            if (locationDidi != null && locationDidi.isEffective()) {
                return new LatLng(locationDidi.getLatitude(), locationDidi.getLongitude());
            } else {
                return null;
            }
    }

    public static Bitmap captureViewBitmap(View v) {

        // The view must already have a non-zero size, since Bitmap.createBitmap throws for a width
        // or height of 0.
        Bitmap b = Bitmap
                .createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas c = new Canvas(b);
        // Layout is re-run with the view's current bounds before drawing. The background, or white
        // when there is none, is painted first so transparent areas are filled.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        // Draw background
        Drawable d = v.getBackground();
        if (d != null) {
            d.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }
    
    /**
     * 结束定位
     * 
     */
    public static void stopLocationUpdates(Context context, DIDILocationListener listener) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        if (null != locationManager) {
            
            locationManager.removeLocationUpdates(listener);
            
        }
    }
    
    public static long getNowMillis() {
        long millis = System.currentTimeMillis();
        // A clock value below this bound is taken to be in seconds and is scaled by 1000 to
        // milliseconds.
        if (millis < 100000000000L) {
            millis *= 1000;
        }
        return millis;
    }

    /** A view whose content was swapped (the order page's navigation container) lays out and draws again. */
    public static void refreshView(View view) {
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    /**
     * Truncates instead of rounding: 7 dp at density 1.5 is 10.5, giving 10, where
     * ViewUtils.dpToPx gives 11.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    public static int dp2pxInt(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }
    
    /**
     * 计算两点间的近似距离
     */
    public static double calculateApproxDistance(LatLng reference, LatLng target) {
        // Same formula and radius as calculateDistanceMeters, converting with Math.toRadians
        // instead of the PI constant.
        double curLatitude = Math.toRadians(reference.latitude);
        double curLongitude = Math.toRadians(reference.longitude);

        double latitudeRadian = Math.toRadians(target.latitude);
        double longitudeRadian = Math.toRadians(target.longitude);

        double radius = 6356725 + 21412*(90 - reference.latitude)/90;

        double x = (longitudeRadian - curLongitude) * (radius * Math.cos(curLatitude));
        double y = (latitudeRadian - curLatitude) * radius;
        return Math.sqrt(x * x + y  * y);
    }

    /**
     * 将图片截取成圆角型
     */
    public static Bitmap roundCornerTopBitmap(Bitmap srcBitmap, int round) {

        // The black rounded rectangle acts as a mask; drawing the source with SRC_IN keeps source
        // pixels only where the mask is opaque.
        Bitmap output = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        RectF rectF = new RectF(new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()));
        canvas.drawRoundRect(rectF, round, round, paint);

        //set round just for top corner, below code should be added.
        Rect squareRect = new Rect(0, srcBitmap.getHeight() - round, srcBitmap.getWidth(), srcBitmap.getHeight());
        canvas.drawRect(squareRect, paint);

        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, rect, rect, paint);

        return output;
    }


    /**
     * 将图片截取成圆角型
     */
    public static Bitmap roundCornerBitmap(Bitmap srcBitmap, int round) {

        // The same mask technique as roundCornerTopBitmap without the bottom fill, so all four
        // corners are rounded.
        Bitmap output = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        RectF rectF = new RectF(new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()));
        canvas.drawRoundRect(rectF, round, round, paint);

        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, rect, rect, paint);

        return output;
    }

    /**
     * The bitmap is screen width by 197 dp high. The drawable's bounds are overwritten to fill it,
     * and a screen width of 0 makes createBitmap throw.
     */
    public static Bitmap createScreenWidthBitmap(Context context, Drawable gradientDrawable) {
        int width = getScreenWidth(context);
        int height = dp2pxInt(context, 197);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0, width, height) ;
        gradientDrawable.draw(canvas);
        return bitmap;
    }

    public static int millisToMinutesRounded(long durationInMillis) {
        // Negative input and the Integer.MAX_VALUE value both return 0.
        if (durationInMillis < 0 || durationInMillis == Integer.MAX_VALUE) {
            return 0;
        }

        // The cast to int applies before dividing. The value is divided by 60 and rounded half up:
        // 90 gives 1 remainder 30, so 2, while 89 gives 1.
        int qianTime = (int) durationInMillis / 60;
        int remainder = (int) (durationInMillis % 60);
        if (remainder >= 30) {
            qianTime++;
        }
        return qianTime;
    }

    /**
     * 强制刷新一次View
     * 解决一些地图内View重影，View消失的问题
     */
    public static void forceInvalidateView(final View view) {
        // Nothing happens unless isApolloOpen is true. In that case the view re-lays out and
        // redraws at once, and again after delayTimeInMills when that delay is positive; the
        // delayed pass is skipped if the view has been detached.
        if (view != null) {
            IToggle toggle = Apollo.o("gray_map_navi_fix_view_not_show");
            boolean isApolloOpen = toggle != null && toggle.a();
            long delayTimeInMills = 0;
            if (isApolloOpen) {
                delayTimeInMills = toggle.c().b("delayTimeInMills", 0).intValue();
            }
            MR2Log.d(TAG, "forceInvalidate view=" + view + " isApolloOpen=" + isApolloOpen + " delayTimeInMills=" + delayTimeInMills);
            if (isApolloOpen) {
                view.requestLayout();
                view.invalidate();

                if (delayTimeInMills > 0) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view == null) {
                                MR2Log.e(TAG, "forceInvalidate post delay VIEW IS NULL!!!");
                                return;
                            }

                            if (view.isAttachedToWindow()) {
                                view.requestLayout();
                                view.invalidate();
                            } else {
                                MR2Log.e(TAG, "forceInvalidate post delay but view is not attached");
                            }

                        }
                    }, delayTimeInMills);
                }
            }
        } else {
            MR2Log.e(TAG, "forceInvalidate BUT VIEW IS NULL!!!");
        }
    }

    public static String formatCurrentTime(String format) {
        return formatTime(getNowMillis(), format);
    }

    /**
     * An empty or null pattern returns an empty string. Each call builds its own formatter in the
     * default locale.
     */
    public static String formatTime(long time, String format) {
        if (TextUtils.isEmpty(format)) {
            return "";
        }

        Date date = new Date(time);
        return new SimpleDateFormat(format).format(date);
    }

    public static int computeMapPadding(Context context, float extractTop) {
        int screenWidth = getScreenWidth(context);
        // Screen width less 20 dp is divided by extractTop and rounded to nearest, then 56 dp is
        // added. For example, with a 1080 px width, 20 dp as 60 px and extractTop 2: (1020 / 2 +
        // 0.5) = 510, plus the 56 dp in pixels.
        int baseTextWidth = (int) ((screenWidth - DisplayUtils.dpToPx(context, 20)) / extractTop + 0.5F);
        return baseTextWidth + DisplayUtils.dpToPx(context, 56);
    }

    public static float getMapZoomFactorLarge(Context context) {
        return isLongPhone(context) ? 1.4F : 1.6F;
    }

    public static float getMapZoomFactorSmall(Context context) {
        return isLongPhone(context) ? 1.2F : 1.4F;
    }

    public static LatLng getCurrentLocationByMode(Context context) {
        if (MapNavApollo.isCurrentLocationNewEnabled()) {
            return getCurrentLocationNew(context);
        } else {
            return getCurrentLocationOld(context);
        }
    }

    //使用新的方法获取经纬度
    public static LatLng getCurrentLocationNew(Context context) {
        DIDILocation didiLocation = DIDILocBusinessHelper.getInstance().getLocationAt(0);
        if (didiLocation != null) {
            // A fix counts only if its local time is within getCurrentLocationTime() seconds of
            // now, converted to milliseconds. The provider is reported with "true" or "false"
            // accordingly, and a missing fix reports nothing and returns null.
            if (System.currentTimeMillis() - didiLocation.getLocalTime() <=
                    MapNavApollo.getCurrentLocationTime() * 1000) {
                NavigationOmegaReport.reportLocationProvider(didiLocation.getProvider(), "true");
                MR2Log.d(TAG, "getCurrentLocationNew location is effect:" + didiLocation);
                return new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
            } else {
                MR2Log.d(TAG, "getCurrentLocationNew location is not effect:" + didiLocation);
                NavigationOmegaReport.reportLocationProvider(didiLocation.getProvider(), "false");
            }
        }
        return null;
    }

    //使用旧的方法获取经纬度
    public static LatLng getCurrentLocationOld(Context context) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        DIDILocation didiLocation = locationManager.getLastLocation();
        MR2Log.d(TAG, "getCurrentLocationOld location:" + didiLocation);
        // A fix whose isEffective is false gives null through toLatLng.
        return toLatLng(didiLocation);
    }


    // 通用的距离单位函数
    public static String formatDistanceUnit(int meter) {
        // Uses the same 1000 m threshold as formatDistance. Negative input gives "米" here while
        // formatDistance shows "0".
        int curMeter = meter;

        if (curMeter < 1000) {
            return UNIT_METER;
        } else {
            return UNIT_KILOMETER;
        }
    }

    // 通用的距离格式化函数
    public static String formatDistance(int meter) {
        // Negative input and Integer.MAX_VALUE show as "0".
        int curMeter = meter;

        if (curMeter < 0 || curMeter == Integer.MAX_VALUE) {
            curMeter = 0;
        }

        if (curMeter < 1000) { // 米
            return String.valueOf(curMeter);
        } else { // 公里
            // 公里
            String distanceIntegerPart;
            String distanceDecimalPart;
            // Kilometres are truncated to tenths, not rounded: 1550 m becomes 15 and "1.5", 1590 m
            // also gives "1.5", and 1000 m gives "1".
            int distanceIThreeDigitM = curMeter / (100);
            int decimalPart = distanceIThreeDigitM % 10;
            if (decimalPart == 0) {
                distanceIntegerPart = "" + distanceIThreeDigitM / 10;
                distanceDecimalPart = "";
            } else {
                int integer = distanceIThreeDigitM / 10;
                // 三位数以上了，只取其整数部分
                if (integer >= 100) {
                    // Values of 100 km and more drop the tenth: 123456 m gives "123". Whole values
                    // such as 120000 m reach the branch above and give "120".
                    return "" + integer;
                }

                distanceIntegerPart = "" + integer;
                distanceDecimalPart = "" + decimalPart;
            }

            return distanceDecimalPart.length() > 0 ? distanceIntegerPart + "." + distanceDecimalPart : distanceIntegerPart;
        }
    }

    // 获取时间单位
    public static String getMinuteOrHourUnit(Context context, int min, boolean isRemain) {
        // Pairs with formatDurationValue: above 60 minutes, isRemain selects the minute unit for
        // the remainder and otherwise the hour unit. A null context falls back to the Chinese
        // constants.
        if (min > 60) { // 小时
            return isRemain ? ((context != null) ? context.getString(R.string.nav_common_minute) : UNIT_MINUTE)
                    : ((context != null) ? context.getString(R.string.nav_common_hour) : UNIT_HOUR);
        } else {
            return (context != null) ? context.getString(R.string.nav_common_minute) : UNIT_MINUTE;
        }
    }


    /**
     * Like getMinuteOrHourUnit, but the remainder unit is the single-character minute form, with
     * UNIT_MINUTE_SHORT as its fallback.
     */
    public static String getShortTimeUnit(Context context, int time, boolean isRemain) {
        if (time > 60) {
            return isRemain ? ((context == null) ? UNIT_MINUTE_SHORT : context.getString(R.string.nav_common_minute_single))
                    : ((context == null) ? UNIT_HOUR : context.getString(R.string.nav_common_hour));
        } else {
            return (context == null) ? UNIT_MINUTE : context.getString(R.string.nav_common_minute);
        }
    }

    // 格式化时间
    public static String formatDurationValue(int min, boolean formatForRemain) {
        // Above 60 minutes, one value is split into two parts by the flag: 135 gives "2" for hours
        // or "15" for the remainder. An exact multiple such as 120 gives a remainder of "0". At or
        // below 60, values under 1 show as "1".
        if (min > 60) { // 小时
            return formatForRemain ? String.valueOf(min % 60) : String.valueOf(min / 60);
        } else {
            // 分钟
            int value = min >= 1 ? min  : 1;
            return String.valueOf(value);
        }
    }

    /**
     * Chooses between entrance and exit icons by onIntersection, with the "_fast" variants when
     * iconEnabled is true.
     */
    public static int getHighwayIconRes(boolean iconEnabled, boolean onIntersection) {
        if (iconEnabled) {
            if  (onIntersection) {
                return R.drawable.nav_high_way_entrance_icon_fast;
            } else {
                return R.drawable.nav_high_way_exit_icon_fast;
            }
        } else {
            if  (onIntersection) {
                return R.drawable.nav_high_way_entrance_icon;
            } else {
                return R.drawable.nav_high_way_exit_icon;
            }
        }
    }
}
