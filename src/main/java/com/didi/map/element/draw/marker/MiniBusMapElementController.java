/*
 * Draws and removes mini-bus elements on a map: a willing-go circle, station markers, and an
 * end-point name marker with an icon marker. Text and name markers go into one collision group
 * that the constructor creates when a map is given. Icon markers are plain map markers placed at
 * the same coordinates. addWillGoCircle always leaves the circle hidden, and showWillGoCircle
 * reveals it, with or without a grow-and-fade-in animation. removeAllElements can fade stations
 * and circle out before deleting them, and the two zoom calculators fit the stored circle outline
 * and the station markers on screen.
 */
package com.didi.map.element.draw.marker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.animation.Interpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.PolygonConverterUtils;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.element.draw.R;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理小巴起终点车站以及包车范围显示的绘制
 */
public class MiniBusMapElementController {
    private static final String TAG = "MiniBusMapElementContro";

    //z-index
    private static final int ZINDEX_MINIBUS_CIRCLE = 50;
    /**
     * Larger values draw above smaller ones, so the circle at 50 stays beneath every marker, and
     * each icon sits above its own name marker (end 521 over 511, start 544 over 514).
     */
    public static final int ZINDEX_MINIBUS_STATION_MARKER = 60;
    public static final int ZINDEX_MINIBUS_SD = 70;
    public static final int ZINDEX_MINIBUS_END_NAME_MARKER = 511;
    public static final int ZINDEX_MINIBUS_END_MARKER = 521;
    public static final int ZINDEX_MINIBUS_START_NAME_MARKER = 514;
    public static final int ZINDEX_MINIBUS_START_MARKER = 544;

    //起点信息窗的zindex，保证始终在最上层
    public static final int ZINDEX_MINIBUS_START_INFO_WINDOW = 99999;

    /**
     * addStationMarkers gives every station wrapper this end-station pair: 530 for icons and 511
     * for names, which puts station icons above the end-point icon at 521.
     */
    public static final int ZINDEX_MINIBUS_END_STATION_MARKER = 530;
    public static final int ZINDEX_MINIBUS_START_STATION_MARKER = 550;
    public static final int ZINDEX_MINIBUS_END_STATION_NAME_MARKER = 511;
    public static final int ZINDEX_MINIBUS_START_STATION_NAME_MARKER = 514;

    /**
     * The fill strings carry an explicit alpha byte, while the stroke strings give only six
     * digits, which Color.parseColor treats as fully opaque.
     */
    @ColorInt
    public static final int DEPARTURE_WILLING_GO_FILL_COLOR = Color.parseColor("#2600CFFF");
    @ColorInt
    public static final int DESTINATION_WILLING_GO_FILL_COLOR = Color.parseColor("#26FF6600");
    @ColorInt
    public static final int DEPARTURE_WILLING_GO_STROKE_COLOR = Color.parseColor("#00CFFF");
    @ColorInt
    public static final int DESTINATION_WILLING_GO_STROKE_COLOR = Color.parseColor("#FF6600");

    private static final float CIRCLE_STROKE_WIDTH = 7.5f;
    /**
     * The circle's fade-in and radius growth both last 500 ms, and the same 500 is the base value
     * handed to each station icon in addStationMarkers; the fade-out in removeAllElements lasts
     * 300 ms.
     */
    private static final long CIRCLE_ANIM_DURATION_IN = 500; // 包车圆动画耗时
    private static final long CIRCLE_ANIM_DURATION_OUT = 300; // 包车圆动画消失耗时

    /**
     * Holds one wrapper per valid station poi. addStationMarkers appends here and to
     * mStationInfoWindowMarker in the same iteration, so the two lists stay index-aligned until
     * removeStationMarkers clears both.
     */
    private final List<MiniBusStationMarkerWrapper> mStationMarker = new ArrayList<>();

    private List<Marker> mStationInfoWindowMarker = new ArrayList<>();

    /**
     * Name marker and icon marker for the end point, both at the poi's coordinates; addEndMarker
     * replaces this pair on each call.
     */
    private CollisionMarker mEndMarker;
    private Marker mEndInfoWindowMarker;

    /**
     * Center and radius of the last circle passed to addWillGoCircle. They outlive the circle
     * itself, but getCircleLatLngList only reads them while mWillingGoCircle is non-null.
     */
    @Nullable
    private LatLng circleCenter;
    private float circleRadius;

    /**
     * Created once in the constructor when a map is supplied; every add method returns early
     * without it.
     */
    @Nullable
    private CollisionGroup mCollisionGroup;

    private Context mContext;

    @Nullable
    private final Map mMap;

    /**
     * Appear animation from showWillGoCircle; its end listener resets this field to null.
     */
    @Nullable
    private AnimatorSet circleAnimatorIn;

    /**
     * Fade-out animation started by removeAllElements(true); its end listener removes the stations
     * and the circle.
     */
    @Nullable
    private AnimatorSet circleAnimatorOut;

    /**
     * 包车范围
     */
    @Nullable
    private Circle mWillingGoCircle;

    /**
     * With a null map the controller stays inert: no collision group is made, and the add and show
     * methods return without drawing.
     */
    public MiniBusMapElementController(Context context, @Nullable Map map) {
        this.mContext = context;
        this.mMap = map;

        if (mMap != null) {
            mCollisionGroup = mMap.addCollisionGroup(new CollisionGroupOption());
        }
    }

    /**
     * Update step for a float animator running from 0 to 1. The animated value scales each maximum
     * alpha fraction, and makeAlpha replaces the colors' own alpha. Example: value 0.5 with
     * maxFillAlpha 0.2 gives the fill an alpha of (int)(255 × 0.1) = 25.
     */
    public static void applyWillGoCircleAlpha(Circle circle, int fillColor, float maxFillAlpha,
            int strokeColor, float maxStrokeAlpha, ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        circle.setFillColor(makeAlpha(fillColor, fraction * (maxFillAlpha)));
        circle.setStrokeColor(makeAlpha(strokeColor, fraction * (maxStrokeAlpha)));
    }

    /**
     * 添加一份小巴包车范围Circle数据。
     * 如果已经存在一份circle数据，则进行覆盖。不然每次只能显示一份小巴包车范围的数据。
     *
     * @param centerkPoint        Circle中心点
     * @param radius              Circle半径
     * @param inSideColor         Circle里层颜色
     * @param exSideColor       Circle外层颜色
     */
    private void addWillGoCircle(LatLng centerkPoint, float radius, @ColorInt int inSideColor, @ColorInt int exSideColor) {
        if (mMap == null) {
            return;
        }

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.setCenter(centerkPoint)
                .setFillColor(inSideColor)
                .setStrokeColor(exSideColor)
                .setRadius(radius)
                .setStrokeWidth(CIRCLE_STROKE_WIDTH);

        circleOptions.setZIndex(ZINDEX_MINIBUS_CIRCLE);
        // The circle is created hidden so that showWillGoCircle decides when it appears, either at
        // once or when its appear animation starts from radius 0.
        circleOptions.setVisible(false);
        // Reusing an existing circle through setOptions keeps a single circle on the map; the new
        // options also hide it again.
        if (mWillingGoCircle != null) {
            mWillingGoCircle.setOptions(circleOptions);
        } else {
            mWillingGoCircle = mMap.addCircle(circleOptions);
        }
        // Kept for getCircleLatLngList and the zoom methods, which rebuild the outline from these
        // values rather than from the circle's current, possibly animating, radius.
        circleCenter = centerkPoint;
        circleRadius = radius;
    }

    /**
     * 创建信息窗图标marker的配置。
     *
     * @param context        用于读取图标资源
     * @param latLng         poi坐标
     * @param iconRes        图标资源
     * @param zindex         zindex
     * @param alpha          alpha
     */
    private MarkerOptions createInfoWindowMarker(Context context, LatLng latLng, @DrawableRes int iconRes, int zindex, float alpha) {
        // The marker is anchored at its center and is not clickable. Callers pass alpha 1 for the
        // visible end-point icon and 0 for the companion marker of each station.
        MarkerOptions markerInfoWindowEndOption = new MarkerOptions();
        markerInfoWindowEndOption.setPosition(latLng)
                .setAnchor(0.5f, 0.5f)
                .setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes)))
                .setAlpha(alpha)
                .setMarkerClickable(false)
                .q(false)
                .X(true)
                .setZIndex(zindex);
        return markerInfoWindowEndOption;
    }

    /**
     * 给颜色值根据指定比例添加一个基本的透明度。附和带动画的Circle的使用场景。
     *
     * @param color        颜色值
     * @param fraction     要应用的透明度（如果带动画，即使用动画产生的比例值）
     */
    @ColorInt
    private static int makeAlpha(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float fraction) {
        // The color's own alpha is dropped and replaced by 255 × fraction, truncated; fraction
        // 0.15 gives alpha 38. Red, green and blue are kept.
        return Color.argb((int) (255f * fraction), Color.red(color), Color.green(color), Color.blue(color));
    }


    /**
     * 添加小巴终点的文字marker和图标marker
     *
     * @param rpcPoi 小巴poi
     */
    public void addEndMarker(@NonNull RpcPoi rpcPoi) {
        // rpcPoi is checked despite @NonNull because base_info supplies the display name and the
        // coordinates used below.
        if (mCollisionGroup == null || mContext == null || mMap == null || rpcPoi == null || rpcPoi.base_info == null) {
            L.warn(TAG, "addEndMarker context or mCollisionGroup is null");
            return;
        }
        // Clears any previous end-point pair first, so repeated calls leave a single end marker on
        // the map.
        removeEndMarker();

        // The display name and the your-destination string become a collision marker at z-index
        // 511. If genMarkerOption returns null, only the icon marker below is added.
        CollisionMarkerOption endMarkerOption =
                MiniBusPoiTextMarker.genMarkerOption(mContext, PoiType.EndPoi, rpcPoi.base_info.displayname,
                        mContext.getString(R.string.your_destination),
                        new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng),
                        ZINDEX_MINIBUS_END_NAME_MARKER, -1, -1, false);
        if (endMarkerOption != null) {
            mEndMarker = mCollisionGroup.addMarker(endMarkerOption);
        }

        // The icon is a plain map marker at the same coordinates, fully opaque at z-index 521, so
        // it sits above the name marker.
        MarkerOptions markerInfoWindowEndOption = createInfoWindowMarker(mContext,
                new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng),
                PoiType.EndPoi.getResId(), ZINDEX_MINIBUS_END_MARKER, 1f);
        mEndInfoWindowMarker = mMap.addMarker(markerInfoWindowEndOption);
    }


    /**
     * 添加小巴车站marker
     *
     * @param rpcPoiList 小巴poi数组
     * @param isAnim     是否有入场动画
     */
    public void addStationMarkers(List<RpcPoi> rpcPoiList, final boolean isAnim) {
        // Uses the default mini-bus station drawable.
        addStationMarkers(rpcPoiList, isAnim, R.drawable.map_minibus_station_icon);
    }

    /**
     * 计算包含所有小巴marker和包车范围的最合适的缩放比例
     */
    public float calculateBestViewZoomLevel(float defaultValue) {
        if (mMap == null) {
            return defaultValue;
        }

        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        //是否已经加入了坐标点
        boolean hasPointA = false;

        //附近包车范围
        List<LatLng> willGoPointList = getCircleLatLngList();
        // A non-null list means a circle exists. Its sampled outline stretches the bounds to cover
        // the whole circle, not just its center.
        if (willGoPointList != null) {
            boundsBuilder.include(willGoPointList);
            hasPointA = true;
        }

        //附近车站的marker
        List<CollisionMarker> stationMarker = getStationMarker();
        // getStationMarker yields icon and text markers in pairs, so each station contributes its
        // position twice; null entries are skipped.
        if (stationMarker != null) {
            for (CollisionMarker marker : stationMarker) {
                if (marker != null) {
                    LatLng pointA = marker.getPosition();
                    boundsBuilder.include(pointA);
                    hasPointA = true;
                }
            }
        }

        LatLngBounds bounds = boundsBuilder.build();
        // The northwest and southeast corners are passed as the two points to fit. Example:
        // southwest (30.0, 120.0) and northeast (30.2, 120.3) give start (30.2, 120.0) and end
        // (30.0, 120.3).
        LatLng startPoint = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng endPoint = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);

        // Top and bottom come from the map's current padding object, while left and right are
        // overwritten on that same object with 35 dp converted to pixels.
        Padding padding = mMap.getPadding();
        if (padding == null) {
            padding = new Padding();
        }
        padding.left = MapElementCommonUtil.dip2px(mContext, 35);
        padding.right = MapElementCommonUtil.dip2px(mContext, 35);

        float bestViewZoomLevel = mMap.getBestZoomLevel(padding.left, padding.right, padding
                .top, padding.bottom, startPoint, endPoint);

        // The zoom is computed even when nothing was included, but it is returned only if at least
        // one point went in; otherwise defaultValue is returned.
        if (hasPointA) {
            return bestViewZoomLevel;
        } else {
            return defaultValue;
        }
    }

    /**
     * 计算包含所有小巴marker和包车范围的最合适的缩放比例
     */
    public float calculateBestViewZoomLevelWithMarker(float defaultValue) {
        if (mMap == null) {
            return defaultValue;
        }

        float bestFocusZoomLevel;

        //附近包车范围
        List<LatLng> willGoPointList = getCircleLatLngList();

        //附近车站的marker
        List<IMapElement> stationIConMarker = new ArrayList<>();
        // Unlike calculateBestViewZoomLevel, this method hands the map the marker elements
        // themselves (icon and text per station) rather than their positions. The circle outline
        // goes in too and is null when no circle exists.
        for (MiniBusStationMarkerWrapper wrapper : mStationMarker) {
            stationIConMarker.add(wrapper.iconMarker);
            stationIConMarker.add(wrapper.textMarker);
        }

        Padding padding = mMap.getPadding();
        if (padding == null) {
            padding = new Padding();
        }
        padding.left = MapElementCommonUtil.dip2px(mContext, 35);
        padding.right = MapElementCommonUtil.dip2px(mContext, 35);

        CameraPosition cameraPosition = mMap.calculateZoomToSpanLevel(stationIConMarker, willGoPointList,
                padding.left, padding.right, padding.top, padding.bottom);

        // A null camera position from the map falls back to defaultValue; empty station and circle
        // inputs are passed through unchecked.
        if (cameraPosition != null) {
            bestFocusZoomLevel = (float) cameraPosition.zoom;
        } else {
            bestFocusZoomLevel = defaultValue;
        }

        return bestFocusZoomLevel;
    }

    /**
     * 隐藏或显示包车范围
     */
    public void setCircleVisibility(boolean isVisible) {
        // Does nothing until addWillGoCircle has created a circle.
        if (mWillingGoCircle != null) {
            mWillingGoCircle.setVisible(isVisible);
        }
    }

    /*
     * 显示指定的附近包车范围
     * @param center 包车范围的中心点
     * @param radius 包车范围的半径
     * @param departureFillColor         包车范围的圆内部填充色
     * @param destinationFillColor       包车范围的圆边框颜色
     * @param needAnim 是否带出现的动画
     */
    public void showWillGoCircle(LatLng center, float radius, @ColorInt int departureFillColor,
                                 @ColorInt int destinationFillColor, boolean needAnim) {
        // AnimatorSet.cancel still invokes onAnimationEnd. Cancelling a pending fade-out here
        // therefore removes the old circle and stations now, instead of letting the fade delete
        // the circle created just below once it finishes.
        if (circleAnimatorOut != null && (circleAnimatorOut.isStarted() || circleAnimatorOut.isRunning())) {
            circleAnimatorOut.cancel();
        }
        // The circle comes back hidden; the branches below are what make it visible.
        addWillGoCircle(center, radius, departureFillColor, destinationFillColor);
        final Circle circle = mWillingGoCircle;
        // The circle is null only when there is no map.
        if (circle == null) {
            return;
        }
        if (needAnim) {
            // Cancelling a running appear animation fires its end listener, which sets the radius
            // on the circle and clears circleAnimatorIn before the new set replaces it.
            if (circleAnimatorIn != null && (circleAnimatorIn.isStarted() || circleAnimatorIn.isRunning())) {
                circleAnimatorIn.cancel();
            }
            ValueAnimator fillAlphaInAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
            fillAlphaInAnim.setDuration(CIRCLE_ANIM_DURATION_IN);
            // Each maximum fraction comes from the caller's own alpha byte, so alpha 51 gives 0.2.
            // A fully transparent fill falls back to 0.15, and a fully transparent stroke falls
            // back to 1.
            int fillMaxAlpha = Color.alpha(departureFillColor);
            int strokeMaxAlpha = Color.alpha(destinationFillColor);
            float fillMaxAlphaFraction = fillMaxAlpha == 0 ? 0.15f : (fillMaxAlpha / 255f);
            float strokeMaxAlphaFraction = strokeMaxAlpha == 0 ? 1f : (strokeMaxAlpha / 255f);
            // The color fade is delegated to CircleAnimationUpdateListener, which receives both
            // colors and their maximum fractions.
            fillAlphaInAnim.addUpdateListener(new CircleAnimationUpdateListener(circle,
                    departureFillColor, fillMaxAlphaFraction, destinationFillColor, strokeMaxAlphaFraction));

            // The radius grows from 0 to the target over the same 500 ms. It follows a
            // cubic-bezier ease-out with control points (0, 0) and (0.58, 1), so most of the
            // growth happens early.
            ValueAnimator circleInAnim = ValueAnimator.ofFloat(0, radius);
            circleInAnim.setDuration(CIRCLE_ANIM_DURATION_IN);
            final Interpolator circleInInterpolator = PathInterpolatorCompat.create(0f, 0, 0.58f, 1);
            circleInAnim.setInterpolator(circleInInterpolator);
            circleInAnim.addUpdateListener(animation -> {
                final float fraction = (Float) animation.getAnimatedValue();
                circle.setRadius(fraction);
            });

            circleAnimatorIn = new AnimatorSet();
            circleAnimatorIn.playTogether(fillAlphaInAnim, circleInAnim);
            circleAnimatorIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Radius 0 is set before the circle becomes visible, because addWillGoCircle
                    // created it at full radius.
                    circle.setRadius(0);
                    circle.setVisible(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Snaps to the exact target radius, also after a cancel, and clears the field
                    // so later calls see no running animation.
                    circle.setRadius((double) radius);
                    circleAnimatorIn = null;
                }
            });
            circleAnimatorIn.start();
        } else {
            // Without animation the circle appears at once with the given colors and radius.
            circle.setVisible(true);
        }

    }

    /**
     * 更新车站marker的描述文字
     *
     * @param stationMarkerWrapper 要更新的站点
     * @param desc                 描述
     */
    public void updateStationMarkerDesc(@NonNull MiniBusStationMarkerWrapper stationMarkerWrapper, String desc) {
        stationMarkerWrapper.setDesc(desc);
        stationMarkerWrapper.updateTextMarker();
    }

    /**
     * @param rpcPoiList 小巴poi数组
     * @param isAnim     是否有入场动画
     * @param iconRes    车站图标
     */
    public void addStationMarkers(List<RpcPoi> rpcPoiList, final boolean isAnim, @DrawableRes int iconRes) {
        if (mCollisionGroup == null || mContext == null || mMap == null) {
            L.warn(TAG, "addStationMarkers context or mCollisionGroup is null");
            return;
        }

        // Cancelling a running fade-out fires its end listener now. Its removeStationMarkers call
        // then clears the old stations before the new ones are added, rather than after.
        if (circleAnimatorOut != null && (circleAnimatorOut.isStarted() || circleAnimatorOut.isRunning())) {
            circleAnimatorOut.cancel();
        }
        if (rpcPoiList != null && !rpcPoiList.isEmpty()) {
            // Markers from earlier calls are kept; this loop only appends.
            for (int i = 0; i < rpcPoiList.size(); i++) {
                RpcPoi stationRpcPoi = rpcPoiList.get(i);
                // Entries without base_info are skipped, but i still counts them, so later
                // stations get a larger animation value.
                if (stationRpcPoi == null || stationRpcPoi.base_info == null) {
                    L.warn(TAG, "rpcPoi is null or rpcPoi.base_info is null" + stationRpcPoi);
                    continue;
                }

                MiniBusStationMarkerWrapper stationMarkerWrapper = new MiniBusStationMarkerWrapper(mContext,
                        mCollisionGroup, ZINDEX_MINIBUS_END_STATION_MARKER, ZINDEX_MINIBUS_END_STATION_NAME_MARKER);
                stationMarkerWrapper.setLatLng(new LatLng(stationRpcPoi.base_info.lat, stationRpcPoi.base_info.lng));
                stationMarkerWrapper.setAddressName(stationRpcPoi.base_info.displayname);
                // When extend_info is null, no description is set on the wrapper.
                if (stationRpcPoi.extend_info != null) {
                    stationMarkerWrapper.setDesc(stationRpcPoi.extend_info.minibusAddressDesc);
                }
                // The text marker is shown before the icon marker.
                stationMarkerWrapper.showTextMarker();

                if (isAnim) {
                    // The long value is 500 plus 100 per list index, so i = 2 gives 700 and each
                    // later station gets a larger value.
                    stationMarkerWrapper.showIconMarker(isAnim, CIRCLE_ANIM_DURATION_IN + i * 100, iconRes);
                } else {
                    //去掉iconMarker出现动画
                    stationMarkerWrapper.showIconMarker(isAnim, 0, iconRes);
                }
                mStationMarker.add(stationMarkerWrapper);

                // A second marker with the same icon is placed at the station at alpha 0 and kept
                // in mStationInfoWindowMarker, one per wrapper.
                MarkerOptions markerInfoWindowEndOption = createInfoWindowMarker(mContext,
                        new LatLng(stationRpcPoi.base_info.lat, stationRpcPoi.base_info.lng),
                        iconRes, ZINDEX_MINIBUS_END_STATION_MARKER, 0f);

                Marker marker = mMap.addMarker(markerInfoWindowEndOption);
                mStationInfoWindowMarker.add(marker);
            }
        }
    }

    /**
     * 移除小巴所有相关内容（不带退出动画）
     * 包括：1. 包车范围圆
     * 2. 所有车站marker
     * 3. 终点marker和终点名称的marker
     */
    public void removeAllElements() {
        removeAllElements(false);
    }

    /**
     * 移除终点名称和图标marker。
     */
    public void removeEndMarker() {
        // The collision marker is removed through its own remove call, so this step runs even
        // without a map.
        if (mEndMarker != null) {
            mEndMarker.remove();
        }
        if (mMap == null) {
            return;
        }
        // The icon marker is removed through the map and its reference cleared.
        if (mEndInfoWindowMarker != null) {
            mMap.remove(mEndInfoWindowMarker);
            mEndInfoWindowMarker = null;
        }
    }

    /**
     * 移除所有车站marker。
     */
    public void removeStationMarkers() {
        // With no map nothing is removed, and both lists keep their contents.
        if (mMap == null) {
            return;
        }
        // Each wrapper removes its own markers before the list is cleared; the transparent
        // companion markers are then removed from the map.
        for (MiniBusStationMarkerWrapper wrapper : mStationMarker) {
            wrapper.removeMarker();
        }
        mStationMarker.clear();

        for (Marker marker : mStationInfoWindowMarker) {
            mMap.remove(marker);
        }
        mStationInfoWindowMarker.clear();
    }

    /**
     * 移除包车范围圆。
     */
    public void removeWillGoCircle(boolean isAnim) {
        // The circle is removed at once. circleCenter and circleRadius keep their last values, but
        // getCircleLatLngList returns null once the field is cleared.
        if (mMap == null) {
            return;
        }
        mMap.remove(mWillingGoCircle);
        mWillingGoCircle = null;
    }

    /**
     * 移除所有相关内容，也可以选择是否带退出动画。
     *
     * @param isAnim 是否需要退出动画
     */
    public void removeAllElements(boolean isAnim) {
        if (mMap == null) {
            return;
        }

        if (isAnim) {
            // Cancelling a fade already under way runs its end listener immediately and removes
            // stations and circle, so the new fade may find no circle.
            if (circleAnimatorOut != null && (circleAnimatorOut.isStarted() || circleAnimatorOut.isRunning())) {
                circleAnimatorOut.cancel();
            }
            circleAnimatorOut = new AnimatorSet();

            // These defaults apply when there is no circle; in that case only the station markers
            // fade.
            float fillAlphaFraction = 1.0f;
            float strokeMaxAlphaFraction = 1.0f;


            ValueAnimator fillAlphaAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
            int fillMaxAlpha = -1;
            int strokeMaxAlpha = -1;
            if (mWillingGoCircle != null) {
                // The maximum fractions come from the circle's current colors (a fill alpha of 51
                // gives 0.2), with the same zero-alpha fallbacks as showWillGoCircle.
                fillMaxAlpha = mWillingGoCircle.getFillColor();
                strokeMaxAlpha = mWillingGoCircle.getStrokeColor();
                int fillMaxAlphaInt = Color.alpha(fillMaxAlpha);
                int strokeMaxAlphaInt = Color.alpha(strokeMaxAlpha);
                fillAlphaFraction = fillMaxAlphaInt == 0 ? 0.15f : (fillMaxAlphaInt / 255f);
                strokeMaxAlphaFraction = strokeMaxAlphaInt == 0 ? 1f : (strokeMaxAlphaInt / 255f);
            } else {
                //没有包车范围圆时使用默认颜色
                fillMaxAlpha = DEPARTURE_WILLING_GO_FILL_COLOR;
                strokeMaxAlpha = DEPARTURE_WILLING_GO_STROKE_COLOR;
            }
            fillAlphaAnim.setDuration(CIRCLE_ANIM_DURATION_OUT);
            final float fillAlphaFractionFinal = fillAlphaFraction;
            final float strokeMaxAlphaFractionFinal = strokeMaxAlphaFraction;
            final int fillMaxAlphaFinal = fillMaxAlpha;
            final int strokeMaxAlphaFinal = strokeMaxAlpha;
            // On each frame, the value falling from 1 to 0 scales the circle's fill and stroke
            // alpha and is set directly as every station wrapper's alpha. The field is re-read
            // each frame, so a circle removed in the meantime is skipped.
            fillAlphaAnim.addUpdateListener(animation -> {
                final float fraction = (Float) animation.getAnimatedValue();
                if (mWillingGoCircle != null) {
                    mWillingGoCircle.setFillColor(makeAlpha(fillMaxAlphaFinal, fraction * (fillAlphaFractionFinal)));
                    mWillingGoCircle.setStrokeColor(makeAlpha(strokeMaxAlphaFinal, fraction * (strokeMaxAlphaFractionFinal)));
                }
                for (MiniBusStationMarkerWrapper wrapper : mStationMarker) {
                    wrapper.setMarkerAlpha(fraction);
                }

            });

            circleAnimatorOut.play(fillAlphaAnim);
            circleAnimatorOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeStationMarkers();
                    mMap.remove(mWillingGoCircle);
                    mWillingGoCircle = null;
                }
            });

            circleAnimatorOut.start();
        } else {
            removeStationMarkers();
            mMap.remove(mWillingGoCircle);
            mWillingGoCircle = null;
        }
        // The end-point markers are not part of the fade; they are removed right away in both
        // branches.
        removeEndMarker();
    }


    /**
     * Returns the live list, so outside changes affect what removeStationMarkers removes.
     */
    public List<Marker> getStationInfoWindowMarker() {
        return mStationInfoWindowMarker;
    }

    public List<MiniBusStationMarkerWrapper> getStationMarkers() {
        return mStationMarker;
    }

    @Nullable
    public List<CollisionMarker> getStationMarker() {
        // Builds a fresh list holding each station's icon marker followed by its text marker: two
        // entries per station, and never null.
        List<CollisionMarker> markerList = new ArrayList<>();
        for (MiniBusStationMarkerWrapper wrapper : mStationMarker) {
            markerList.add(wrapper.iconMarker);
            markerList.add(wrapper.textMarker);
        }
        return markerList;
    }

    public CollisionMarker getEndMarker() {
        return mEndMarker;
    }

    public Marker getEndInfoWindowMarker() {
        return mEndInfoWindowMarker;
    }

    /**
     * 返回包容圆的中心点。
     *
     * @return 中心点。
     */
    @Nullable
    public LatLng getCircleCenter() {
        return circleCenter;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    /**
     * 返回包容圆的Poinlist。
     *
     * @return 圆上的点list。
     */
    @Nullable
    public List<LatLng> getCircleLatLngList() {
        // Samples the stored center and radius into outline points. Returns null when there is no
        // circle or no center, which the zoom methods treat as having no circle.
        List<LatLng> pointList = null;
        if (mWillingGoCircle != null && circleCenter != null) {
            pointList = PolygonConverterUtils.createCirclePoints(circleCenter, circleRadius);
        }
        return pointList;
    }

    @Nullable
    public Circle getWillingGoCircle() {
        return mWillingGoCircle;
    }

}
