/*
 * Renders the bitmaps used for real-picture and pickup-guide map bubbles, opens the pickup guide
 * as a web page or as a photo gallery, and reports picture clicks and switches to Omega. The
 * bitmap helpers inflate a layout and render it through BitmapUtil.convertViewToBitmap. Some also
 * mask the result to a circle or a rounded rectangle with SRC_IN compositing. The static
 * lastClickTime and debounceInterval fields are shared by every caller of isRapidClick, including
 * trackPickupPicSwitch, so one caller's click moves the debounce window for all others.
 */
package com.sdk.address.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.map.util.CollectionUtil;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.R;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.scene.PicsInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 真实图片 bubble
 */
public class RealPicUtil {

    /**
     * 图片类型
     */
    public enum BubbleIconType {
        DEFAULT, PARKING, REAL_PICS
    }

    /**
     * 创建圆形图片bubble
     */
    public static Bitmap buildBubbleBitmap(Context context, Bitmap mainBubbleBitmap) {
        // Returns null when either input is null or when the inflated view cannot be rendered;
        // otherwise the result is the rendered layout cropped to a circle.
        if (mainBubbleBitmap == null || context == null) {
            return null;
        }
        Bitmap bubbleBitmap;

        // The layout is inflated with the application context and no parent, so it is never
        // attached to a window; BitmapUtil renders it off screen.
        View realPicBubbleView = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.real_picture_bubble_back, null);
        final ImageView mainPicView = (ImageView) realPicBubbleView.findViewById(R.id.real_pic_bubble_image);
        mainPicView.setImageBitmap(mainBubbleBitmap);
        bubbleBitmap = BitmapUtil.convertViewToBitmap(realPicBubbleView);
        if (bubbleBitmap == null) {
            return null;
        }
        return toCircleBitmap(bubbleBitmap);
    }

    /**
     * 创建加载中样式图片
     */
    public static Bitmap createLoadingBitmap(Context context) {
        if (context == null) return null;
        // Draws the loading background stretched over a 34x34 dp ARGB_8888 bitmap; the drawable's
        // own size is ignored because setBounds covers the whole canvas.
        Drawable drawable = context.getResources().getDrawable(R.drawable.real_pic_loading_back);
        int w = PoiSelectUtils.dp2px(context, 34.0F);
        int h = PoiSelectUtils.dp2px(context, 34.0F);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将bitmap转为圆形图片
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The output is a square as wide as the shorter side, and the source is drawn at (0,0)
        // rather than centred. For a 120x80 bitmap the result is 80x80 and keeps only the left 80
        // columns inside a circle of radius 40.
        int min = Math.min(w, h);
        Bitmap newBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        int r = min / 2;
        c.drawCircle(r, r, r, paint);
        // SRC_IN keeps source pixels only where the circle was already painted, so everything
        // outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(bitmap, 0, 0, paint);
        return newBitmap;
    }

    /**
     * Masks bitmap to a rounded rectangle of the same size, using roundPy pixels as both corner
     * radii. bitmap must be non-null because its size is read before any check.
     */
    public static Bitmap toRoundCornerBitmap(Bitmap bitmap, int roundPy) {
        Bitmap output = Bitmap.createBitmap(bitmap
                .getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The grey is only a mask: any opaque colour gives the same result because SRC_IN later
        // uses only its alpha.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so the area outside the rounded corners stays
        // empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPy, roundPy, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Opens pickupGuideInfo.jumpUrl in the web activity, launched from the Activity that hosts
     * targetView. It does nothing when an argument is null, no Activity is found or the URL is
     * empty.
     */
    public static void openPickupGuideUrl(Context context, View targetView, RpcPoi poi) {
        if (context == null || targetView == null || poi == null) {
            return;
        }
        Activity activity = MapElementCommonUtil.getActivityFromView(targetView);
        if (activity == null) {
            return;
        }
        if (poi != null && poi.extend_info != null
                && poi.extend_info.pickupGuideInfo != null && !TextUtils.isEmpty(poi.extend_info.pickupGuideInfo.jumpUrl)) {
            activity.startActivity(MapElementCommonUtil.getWebActivityIntent(Uri.parse(poi.extend_info.pickupGuideInfo.jumpUrl), targetView.getContext()));
        }
    }

    /**
     * Fixed product id and access key copied into every LiveViewParams built by
     * openPickupGuidePics.
     */
    private static final String PROUDUCT_ID = "260";
    private static final String ACC_KEY = "YOUR_ACC_KEY";

    /**
     * Starts LiveViewGalleryActivity with the poi's pickup guide pictures, returning early unless
     * pickupGuideInfo has at least one picture. param and poi.base_info are read without null
     * checks, so callers must supply both.
     */
    public static void openPickupGuidePics(Context context, final RpcPoi poi, ImageDetailPageParam param) {
        if (context == null || poi == null || poi.extend_info == null || poi.extend_info.pickupGuideInfo == null) {
            return;
        }
        if (CollectionUtil.isCollectionEmpty(poi.extend_info.pickupGuideInfo.pics)) {
            return;
        }

        LiveViewParams liveViewParams = new LiveViewParams();
        // isNight is set only when a last known location exists, taking the value
        // DayNightManager.isDaytime returns for that point; without a location it keeps the
        // LiveViewParams default.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
        if (location != null) {
            liveViewParams.isNight = DayNightManager.isDaytime(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        liveViewParams.mDriverId = param.driverId;
        liveViewParams.mToken = param.token;
        liveViewParams.mRequesterType = param.requesterType;
        liveViewParams.mOrderId = "";
        liveViewParams.mStartPointName = poi.base_info.displayname;
        // The reminder text comes from the start bubble's bottom line and is left unset when that
        // line is missing.
        if (poi.extend_info.startBubbleInfo != null
                && poi.extend_info.startBubbleInfo.bubbleBottom != null) {
            liveViewParams.mRemindMsg = poi.extend_info.startBubbleInfo.bubbleBottom.content;
        }
        List<String> urlList = new ArrayList<>();
        // URLs keep the order of pickupGuideInfo.pics, one per entry, with empty or null uris
        // added as they are.
        for (PicsInfo picsInfo : poi.extend_info.pickupGuideInfo.pics) {
            urlList.add(picsInfo.uri);
        }
        liveViewParams.lastPageId = param.lastPageId;
        liveViewParams.mRequestScene = "pickup_guide_pic";
        liveViewParams.mProductId = PROUDUCT_ID;
        liveViewParams.mAccKey = ACC_KEY;
        liveViewParams.mPhotoUrls = urlList;
        liveViewParams.mPicPoiId = poi.base_info.poi_id;

        Intent intent = new Intent(context, LiveViewGalleryActivity.class);
        intent.putExtra("LiveViewParams", liveViewParams);
        // FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context such as the application
        // context; without it Android refuses startActivity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 防抖间隔（默认500ms）
     */
    public static long debounceInterval = 500;
    /**
     * 上次点击时间
     */
    public static long lastClickTime;

    /**
     * Returns true when less than debounceInterval ms have passed since the previous call, e.g.
     * calls at 1000 and 1300 ms give 300 < 500, so true. lastClickTime is updated on every call,
     * rapid or not, so taps every 300 ms stay rapid indefinitely. The first call compares against
     * 0 and returns false.
     */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        boolean result = (now - lastClickTime) < debounceInterval;
        lastClickTime = now;
        return result;
    }

    /**
     * Caller-side values copied as they are into LiveViewParams by openPickupGuidePics.
     */
    public static class ImageDetailPageParam {
        public String token;
        public String driverId;
        public String lastPageId;
        public String requesterType;
    }

    /**
     * Renders the pickup marker layout with pickupPicBmp in its picture view and a label
     * background chosen by type. Types other than PIC_GUIDE and REAL_PIC keep the layout's own
     * label background. context must be non-null, and the result is whatever
     * BitmapUtil.convertViewToBitmap returns.
     */
    public static Bitmap createPickupMarkerBitmap(Context context, Bitmap pickupPicBmp, NewCommonBubbleRealPicLabelType type) {
        View pickupBubble = LayoutInflater.from(context)
                .inflate(R.layout.real_picture_pickup_marker, null);

        ImageView pickupPicIV = pickupBubble.findViewById(R.id.real_picture_pickup_guide_zoomed_pic);
        ImageView labelIV = pickupBubble.findViewById(R.id.iv_real_picture_label);
        pickupPicIV.setImageBitmap(pickupPicBmp);
        if (type == NewCommonBubbleRealPicLabelType.PIC_GUIDE) {
            labelIV.setBackgroundResource(R.drawable.poi_real_pic_guide_label);
        } else if (type == NewCommonBubbleRealPicLabelType.REAL_PIC) {
            labelIV.setBackgroundResource(R.drawable.poi_real_real_pic_label);
        }
        return BitmapUtil.convertViewToBitmap(pickupBubble);
    }

    /**
     * Sends the map_starting_bub_pic_ck event. Null or empty strings are left out of the map,
     * while pickpic_type is always sent.
     */
    public static void trackPickupPicClick(String pageId, String poiId, String pickupPicUrl, int pickpicNumber) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            params.put("page_id", pageId);
        }
        if (!TextUtils.isEmpty(poiId)) {
            params.put("poi_id", poiId);
        }
        if (!TextUtils.isEmpty(pickupPicUrl)) {
            params.put("pic_url", pickupPicUrl);
        }
        params.put("pickpic_type", pickpicNumber);
        Omega.trackEvent("map_starting_bub_pic_ck", params);
    }

    public static void trackPickupPicSwitch(String pageId, String poiId, int pickpicNumber) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            params.put("page_id", pageId);
        }
        if (!TextUtils.isEmpty(poiId)) {
            params.put("poi_id", poiId);
        }
        params.put("pickpic_type", pickpicNumber);
        // Switch events are dropped while isRapidClick reports a rapid call, and this check itself
        // resets the shared lastClickTime.
        if (!RealPicUtil.isRapidClick()) {
            Omega.trackEvent("map_starting_bub_pic_sw", params);
        }
    }
}
