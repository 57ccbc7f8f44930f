/*
 * Draws the user's own position on a Map as two stacked markers, an arrow below an avatar, plus an
 * accuracy circle whose radius follows the reported accuracy. The MarkerOptions and CircleOptions
 * hold the wanted state. The map objects are created lazily from them and refreshed by copying
 * fields across, and a null map object means it is not on the map. updatePostion is the main
 * entry: it stores the position, adds any missing marker and circle, then sizes the circle by the
 * default or the inaccurate rule and animates radius changes. The style and error methods swap
 * icons and circle colors; in the error state the circle is taken off and style changes only
 * record icon ids.
 */
package com.didi.sdk.map.common.base.location;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.util.ApolloUtils;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;

/**
 * 抽象我的位置的图标
 */
public class MyLocationMarker {

    /**
     * Tag used only when adding the arrow marker; the avatar marker is added without a tag.
     */
    public static final String MAP_LOCATION_TAG = "map_location_tag";
    public static final String TAG = "MyLocationMarker";
    /**
     * 外部未设置使用该
     */
    public static final int NOT_SET = -99;
    /**
     * 默认指示箭头
     */
    public static final int DEFAULT_ARROW_RES_ID = R.drawable.location_arrow;
    /**
     * 默认头像
     */
    public static final int DEFAULT_AVATAR_RES_ID = R.drawable.location_avator;
    /**
     * 默认边线颜色
     */
    public static final int DEFAULT_CIRCLE_STROKE_COLOR = Color.parseColor("#332FACFF");
    /**
     * 默认填充颜色
     */
    public static final int DEFAULT_CIRCLE_FILL_COLOR = Color.parseColor("#1A2FACFF");
    /**
     * 默认圆边框宽度
     */
    public static final int DEFAULT_CIRCLE_STROKE_WIDTH = 1;

    /**
     * 不准状态边线色
     */
    public static final int INACCURATE_CIRCLE_STROKE_COLOR = Color.parseColor("#33FF7F41");
    /**
     * 不准状态填充色
     */
    public static final int INACCURATE_CIRCLE_FILL_COLOR = Color.parseColor("#14FF7F41");
    /**
     * Used to load icon resources and to hand icons to the markers.
     */
    protected Context mContext;
    /**
     * Owns every marker and circle added here; all removals go through it.
     */
    private Map mMap;
    /**
     * Arrow marker on the map; null until added and set back to null when removed.
     */
    private Marker mArrowBase;

    private Marker mAvatarBase;
    /**
     * Null whenever no circle is on the map; many methods use this null check to decide whether to
     * add, size or remove it.
     */
    private Circle mCircle;
    /**
     * Source of the circle's center, stroke and fill; setCircleProp copies them onto the circle,
     * while the radius is set on the circle directly and the options keep the radius of 0.
     */
    private CircleOptions mCircleOptions;
    private MarkerOptions mArrowOptions;
    private MarkerOptions mAvatarOptions;
    /**
     * Read and reset only by clearAvatarIcon; while true, that method does nothing.
     */
    private boolean mUsingDefaultAvatarIcon = true;
    /**
     * Requested visibility, kept so that markers and circles created later still honour the last
     * setVisible call.
     */
    private boolean mVisibility = true;
    /**
     * Throttle window in milliseconds for isFastLoadAvatar, with lastLoadTime as the time of the
     * last accepted load.
     */
    private long delayTime = 1500;
    private long lastLoadTime;
    /**
     * Last good position from updatePostion; updateArrow, updateAvatar and addCircleIfNeed leave
     * the map untouched until it is set.
     */
    private LatLng lastLatlng;
    /**
     * Set by updatePostionInError and cleared by updatePostion; while true, style changes only
     * record ids and setVisibility will not add the circle.
     */
    private boolean mLocationError = false;
    private boolean mLocationCircleVisible = true;
    /**
     * Last radius applied after clamping; 0 means none yet, which makes the next sizing skip the
     * animation.
     */
    private int mPreAccuracy;
    private float accuracy;

    /**
     * 箭头 图标 id
     */
    private int mArrowResId = DEFAULT_ARROW_RES_ID;
    /**
     * 头像图标id
     */
    private int mAvatarResId = DEFAULT_AVATAR_RES_ID;

    /**
     * Leaves context, map and options null, so any method that reaches mMap or the options needs
     * the two-argument constructor.
     */
    public MyLocationMarker() {
    }

    public MyLocationMarker init(Context context, final Map map) {
        return this;
    }

    /**
     * Only builds the options; nothing appears on the map until addSelf or updatePostion. Both
     * markers are anchored at their centers, and the avatar gets the higher z-index so it is drawn
     * over the arrow.
     */
    public MyLocationMarker(Context context, final Map map) {

        mContext = context;
        mMap = map;
        mArrowOptions = new MarkerOptions();
        // Field initializers run before this body, so the arrow and avatar ids are the defaults
        // here unless set to NOT_SET.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), getMapPointLocationRegularBg());
        mArrowOptions.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        mArrowOptions.setAnchor(0.5f, 0.5f);
        mArrowOptions.setTitle("location");
        mArrowOptions.setZIndex(ZIndexUtil.getZIndex(1));

        mAvatarOptions = new MarkerOptions();
        Bitmap avBitmap = BitmapFactory.decodeResource(mContext.getResources(), getMapPointLocationRegularPic());
        mAvatarOptions.setIcon(BitmapDescriptorFactory.fromBitmap(avBitmap));
        mAvatarOptions.setAnchor(0.5f, 0.5f);
        mAvatarOptions.setTitle("location");
        mAvatarOptions.setZIndex(ZIndexUtil.getZIndex(2));

        mCircleOptions = new CircleOptions();
        mCircleOptions.setFillColor(DEFAULT_CIRCLE_FILL_COLOR);
        mCircleOptions.setStrokeWidth(DEFAULT_CIRCLE_STROKE_WIDTH);
        mCircleOptions.setStrokeColor(DEFAULT_CIRCLE_STROKE_COLOR);
        // The circle starts with radius 0 and no center; the center comes from updatePostion.
        mCircleOptions.setRadius(0);
    }

    /**
     * Adds each marker that is missing. The arrow is added even when the avatar options are
     * absent, and the early return when the avatar already exists means visibility is only
     * reapplied when the avatar is newly added.
     */
    public void addSelf() {
        if (mArrowOptions == null) {
            return;
        }
        if (mArrowBase == null) {
            mArrowBase = mMap.addMarker(MAP_LOCATION_TAG, mArrowOptions);
        }

        if (mAvatarOptions == null) {
            return;
        }
        if (mAvatarBase != null) {
            return;
        }
        mAvatarBase = mMap.addMarker(mAvatarOptions);
        // Applies the remembered visibility to the new markers and also adds or removes the circle
        // to match.
        setVisibility(mVisibility);
    }

    /**
     * 图标背景
     *
     * @return
     */
    public int getMapPointLocationRegularBg() {

        // NOT_SET is replaced by the default and written back, so later reads see a real id.
        if (mArrowResId == NOT_SET) {

            mArrowResId = DEFAULT_ARROW_RES_ID;
        }

        return mArrowResId;
    }

    /**
     * 图标
     *
     * @return
     */
    public int getMapPointLocationRegularPic() {
        if (mAvatarResId == NOT_SET) {
            mAvatarResId = DEFAULT_AVATAR_RES_ID;
        }
        return mAvatarResId;
    }

    /**
     * Always holds two entries, arrow first and avatar second; either can be null if that marker
     * is not on the map.
     */
    public ArrayList<Marker> getMarkers() {
        ArrayList<Marker> markers = new ArrayList<Marker>(2);
        markers.add(mArrowBase);
        markers.add(mAvatarBase);
        return markers;
    }

    /**
     * 隐藏infowindow
     */
    public void hideInfoWindow() {
        // Acts only when both markers exist; with just one on the map nothing changes. The other
        // info-window and click setters below follow the same rule.
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.hideInfoWindow();
            mArrowBase.setInfoWindowEnable(false);
            mAvatarBase.hideInfoWindow();
            mAvatarBase.setInfoWindowEnable(false);
        }
    }

    public boolean isVisible() {
        // False if either marker is missing, even when the other one is showing.
        return mArrowBase != null && mAvatarBase != null && mArrowBase.isVisible() && mAvatarBase.isVisible();
    }

    /**
     * Options, icon ids and lastLatlng are kept, so the next updatePostion re-creates all three
     * objects at the stored state.
     */
    public void removeSelf() {
        if (mArrowBase != null) {
            mMap.remove(mArrowBase);
            mArrowBase = null;
        }

        if (mAvatarBase != null) {
            mMap.remove(mAvatarBase);
            mAvatarBase = null;
        }

        if (mCircle != null) {
            mMap.remove(mCircle);
            mCircle = null;
        }

    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setInfoWindowAdapter(adapter);
            mAvatarBase.setInfoWindowAdapter(adapter);
        }
    }

    /**
     * Hiding removes the circle at once. Showing only records the flag; the circle comes back on a
     * later updatePostion or setVisible(true).
     */
    public void setLocationCircleVisible(boolean visible) {
        this.mLocationCircleVisible = visible;
        if (!mLocationCircleVisible && mCircle != null && mMap != null) {
            mMap.remove(mCircle);
            mCircle = null;
        }
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setOnInfoWindowClickListener(listener);
            mAvatarBase.setOnInfoWindowClickListener(listener);
        }
    }

    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setOnClickListener(listener);
            mAvatarBase.setOnClickListener(listener);
        }
    }

    /**
     * 设置箭头和图标是否可见
     *
     * @param visible
     */
    public void setVisible(boolean visible) {
        // Stored before applying so addSelf can reapply it to markers created later.
        mVisibility = visible;
        setVisibility(visible);
    }

    /**
     * 通过自定义的InfoWindowAdapterImpl将infowindow显示出来
     *
     * @param infoWindows infoWindow列表，如果存在两个元素，一个用于Normal状态，一个用于Pressed
     *                    状态
     */
    public void showInfoWindow(final View... infoWindows) {
        // The adapter is passed on before the check below, but setInfoWindowAdapter ignores it
        // unless both markers exist.
        setInfoWindowAdapter(new InfoWindowAdapterImpl(infoWindows));

        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setInfoWindowEnable(true);
            mArrowBase.showInfoWindow();
            mAvatarBase.setInfoWindowEnable(true);
            mAvatarBase.showInfoWindow();
        }
    }

    /**
     * 记录精度
     *
     * @param pos
     * @param accuracy
     */
    public void updateAccuracyView(LatLng pos, float accuracy) {
        // Stores the accuracy in the same field as setAccuracy; pos is not used.
        this.accuracy = accuracy;
    }

    /**
     * 描述：更新箭头图标
     *
     * @param arrowResId
     */
    public void updateArrow(@DrawableRes int arrowResId) {

        // The id is stored before the position check, so without a position yet the icon still
        // takes effect on the next updatePostion, which reads it through
        // getMapPointLocationRegularBg.
        this.mArrowResId = arrowResId;

        if (lastLatlng == null) {
            return;
        }

        if (mArrowOptions == null) {
            mArrowOptions = new MarkerOptions();
        }

        // An existing position is kept; lastLatlng only fills an empty one.
        if (mArrowOptions.getPosition() == null) {

            mArrowOptions.setPosition(lastLatlng);
        }

        mArrowOptions.setIcon(BitmapDescriptorFactory.fromResource(mContext, arrowResId));

        if (mArrowBase == null) {
            mArrowBase = mMap.addMarker(MAP_LOCATION_TAG, mArrowOptions);
        }
        // Pushes icon, position, rotation, anchor, alpha and the info-window flag from the options
        // onto the marker.
        updateArrowMarker();
    }

    /**
     * 刷新方向
     *
     * @param angle
     */
    public boolean updateArrowRotateAngle(float angle) {

        // Needs both a placed marker and a position; false tells the caller the angle was not
        // applied. The angle is kept in the options so later refreshes keep it.
        if (mArrowOptions == null || mArrowOptions.getPosition() == null || mArrowBase == null) {

            return false;
        }
        mArrowOptions.setRotation(angle);
        mArrowBase.setRotation(mArrowOptions.getRotation());
        mArrowBase.setInfoWindowEnable(mArrowOptions.isInfoWindowVisible());
        return true;
    }


    /**
     * 描述：头像图标
     *
     * @param avatarResId
     */
    public void updateAvatar(@DrawableRes int avatarResId) {
        // Same steps as updateArrow for the avatar, but the icon is loaded through the map's
        // context.
        mAvatarResId = avatarResId;

        if (lastLatlng == null) {
            return;
        }

        if (mAvatarOptions == null) {
            mAvatarOptions = new MarkerOptions();
        }

        if (mAvatarOptions.getPosition() == null) {
            mAvatarOptions.setPosition(lastLatlng);
        }

        mAvatarOptions.setIcon(BitmapDescriptorFactory.fromResource(mMap.getContext(), avatarResId));

        if (mAvatarBase == null) {
            mAvatarBase = mMap.addMarker(mAvatarOptions);
        }

        updateAvatarMarker();
    }

    /**
     * Copies icon, position, anchor and alpha; unlike the arrow refresh, it sets no rotation or
     * info-window flag.
     */
    public void updateAvatarMarker() {
        if (mAvatarBase == null) {
            return;
        }

        mAvatarBase.setIcon(mContext, mAvatarOptions.getIcon());
        mAvatarBase.setPosition(mAvatarOptions.getPosition());
        mAvatarBase.setAnchor(mAvatarOptions.getAnchorU(), mAvatarOptions.getAnchorV());
        mAvatarBase.setAlpha(mAvatarOptions.getAlpha());
    }

    /**
     * isInaccurateState is set by updateDefaultStyle and updateInaccurateStyle and picks the
     * sizing rule.
     */
    public void updateCircleMarker(float accuracy) {

        if (!isInaccurateState) {

            updateDefaultCircleMarker(accuracy);
        } else {

            updateExtendCircleMarker(accuracy);
        }
    }

    /**
     * 更新原有定义标准的的圈
     *
     * @param accuracy
     */
    public void updateDefaultCircleMarker(float accuracy) {

        // The default rule never creates the circle; it only sizes or removes an existing one.
        if (mCircle == null) {
            return;
        }

        //后台开关
        if (!ApolloUtils.isLocationAccuracyCircleEnable()) {
            removeCircle();
            return;
        }

        //apollo开关
        IToggle toggle = Apollo.getToggle("android_user_location_accuracy_circle");
        if (!toggle.allow()) {
            removeCircle();
            return;
        }
        // The is_show param must be the string "1"; its default of "0" hides the circle.
        if (!"1".equals(toggle.getExperiment().getParam("is_show", "0"))) {
            removeCircle();
            return;
        }
        //半径范围
        int minRadius = toggle.getExperiment().getParam("radius_min", 30).intValue();
        int maxRadius = toggle.getExperiment().getParam("radius_max", 400).intValue();

        // Truncates toward zero: with the default bounds, 25.9 becomes 25 and is removed below,
        // 120.7 becomes 120, and 650 becomes 400 after clamping.
        int accuracyInt = (int) accuracy;

        // Below the minimum the circle is removed rather than raised to it. These early returns
        // leave mPreAccuracy unchanged, so a circle shown later animates from the last applied
        // radius.
        if (accuracyInt < minRadius || !mLocationCircleVisible) {
            removeCircle();
            return;
        }

        accuracyInt = accuracyInt > maxRadius ? maxRadius : accuracyInt;

        int mCurrentAccuracy = accuracyInt;
        // Example: previous 120 and new 200 run a linear 500 ms animation from 120 to 200, calling
        // setCircleProp each frame. On the first sizing, when mPreAccuracy is 0, or when the value
        // is the same, the radius is set directly.
        if (mCurrentAccuracy != mPreAccuracy && mPreAccuracy != 0) {

            ValueAnimator vAnimator = ValueAnimator.ofInt(mPreAccuracy, mCurrentAccuracy);
            vAnimator.setInterpolator(new LinearInterpolator());
            vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();

                    setCircleProp(animatedValue);
                }
            });
            vAnimator.setDuration(500L);
            vAnimator.start();
        } else {
            setCircleProp(accuracyInt);
        }
        // Stores the target, not the animated value, so a call made during an animation starts the
        // next one from this target.
        mPreAccuracy = accuracyInt;
    }

    /**
     * In the error state only the ids and colors are recorded, and the next updatePostion shows
     * them through the id getters. Otherwise icons are swapped on the map right away and the
     * circle is redrawn at the last radius.
     */
    public void updateDefaultStyle() {

        isInaccurateState = false;

        if (mLocationError) {

            mArrowResId = R.drawable.location_arrow;
            mAvatarResId = R.drawable.location_avator;
            updateCircleOptions(DEFAULT_CIRCLE_STROKE_WIDTH, DEFAULT_CIRCLE_STROKE_COLOR, DEFAULT_CIRCLE_FILL_COLOR);
        } else {

            updateArrow(R.drawable.location_arrow);
            updateAvatar(R.drawable.location_avator);
            updateCircleOptions(DEFAULT_CIRCLE_STROKE_WIDTH, DEFAULT_CIRCLE_STROKE_COLOR, DEFAULT_CIRCLE_FILL_COLOR);
            updateDefaultCircleMarker(mPreAccuracy);

        }
    }

    /**
     * Picks the sizing rule in updateCircleMarker; set only by the two style methods.
     */
    private boolean isInaccurateState = false;

    /**
     * Unlike the default rule there is no toggle check, and values are clamped into 30 to 400
     * rather than removed: 12 becomes 30, 31 stays 31, and 999 becomes 400.
     */
    public void updateExtendCircleMarker(float accuracy) {

        if (!mLocationCircleVisible) {
            removeCircle();
            return;
        }

        int accuracyInt = (int) accuracy;

        //处理超出正常范围的情况,方式图标过大出界
        if (accuracyInt > 30) {
            accuracyInt = accuracyInt > 400 ? 400 : accuracyInt;
        } else {
            accuracyInt = 30;
        }

        int mCurrentAccuracy = accuracyInt;
        if (mCurrentAccuracy != mPreAccuracy && mPreAccuracy != 0) {

            ValueAnimator vAnimator = ValueAnimator.ofInt(mPreAccuracy, mCurrentAccuracy);
            vAnimator.setInterpolator(new LinearInterpolator());
            vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();

                    setCircleProp(animatedValue);
                }
            });
            vAnimator.setDuration(500L);
            vAnimator.start();
        } else {
            setCircleProp(accuracyInt);
        }
        mPreAccuracy = accuracyInt;
    }

    /**
     * 不准状态的样式
     */
    public void updateInaccurateStyle() {

        // In the error state only the ids and colors are recorded, like the default style.
        // Otherwise the circle is added before it is sized, because setCircleProp ignores calls
        // while no circle exists.
        isInaccurateState = true;

        if (mLocationError) {

            mArrowResId = R.drawable.location_inaccurate_arrow;
            mAvatarResId = R.drawable.location_inaccurate_avatar;

            updateCircleOptions(DEFAULT_CIRCLE_STROKE_WIDTH, INACCURATE_CIRCLE_STROKE_COLOR, INACCURATE_CIRCLE_FILL_COLOR);
        } else {

            updateArrow(R.drawable.location_inaccurate_arrow);
            updateAvatar(R.drawable.location_inaccurate_avatar);
            updateCircleOptions(DEFAULT_CIRCLE_STROKE_WIDTH, INACCURATE_CIRCLE_STROKE_COLOR, INACCURATE_CIRCLE_FILL_COLOR);
            //先addCircle
            addCircleIfNeed(lastLatlng);
            //判断 设置属性
            updateExtendCircleMarker(mPreAccuracy);

        }
    }

    /**
     * 描述：更新我的位置和圈圈
     *
     * @param pos
     * @param accuracy
     */
    public void updatePostion(LatLng pos, float accuracy) {
        // A null position is ignored and the previous markers and circle stay as they are. The
        // method uses the options with no null check, so it needs the two-argument constructor.
        if (pos == null) {
            return;
        }

        lastLatlng = pos;
        this.mLocationError = false;
        // Icons are rebuilt from the current ids on every call, so ids set earlier by updateArrow,
        // updateAvatar or a style change in the error state show up here.
        mAvatarOptions.setPosition(pos);
        mAvatarOptions.setIcon(BitmapDescriptorFactory
                .fromResource(mContext, getMapPointLocationRegularPic()));

        mArrowOptions.setPosition(pos);
        mArrowOptions.setIcon(BitmapDescriptorFactory.fromResource(mContext, getMapPointLocationRegularBg()));
        mCircleOptions.setCenter(pos);

        // addSelf skips any marker that already exists, so calling it a second time only
        // matters when the first call did not add both markers.
        if (mAvatarBase == null) {
            addSelf();
        }

        if (mArrowBase == null) {
            addSelf();
        }

        // ////////////////////// 精度框数据更新////////////////////////////////////////////

        if (mCircle == null && mVisibility) {
            // Added only when visible. It appears with the options' radius of 0 until
            // updateCircleMarker below sizes it.
            mCircle = mMap.addCircle(mCircleOptions);
        }
        // The options are fully set and the markers exist before these refreshes, which copy the
        // options onto the markers.
        updateArrowMarker();

        updateAvatarMarker();

        // Sizing comes last because it needs the circle created above.
        updateCircleMarker(accuracy);
    }

    /**
     * 定位失败时使用的marker
     *
     * @param pos
     */
    public void updatePostionInError(LatLng pos) {

        // A null position removes the markers and circle instead of showing an error marker.
        if (pos == null) {
            removeSelf();
            return;
        }
        this.mLocationError = true;

        if (mCircle != null) {

            mMap.remove(mCircle);
            mCircle = null;
        }

        // The error icons are set directly and mArrowResId and mAvatarResId are left alone, so the
        // next updatePostion brings back the regular icons.
        int errorArrowResId = R.drawable.location_arrow_error;
        int errorAvatarResId = R.drawable.location_avator_error;

        if (mArrowOptions == null) {
            mArrowOptions = new MarkerOptions();
        }

        // A position already in the options is kept. After updatePostion(A), a call with B leaves
        // the arrow at A; pos is used only when no position has been set.
        if (mArrowOptions.getPosition() == null) {

            mArrowOptions.setPosition(pos);
        }
        mArrowOptions.setIcon(BitmapDescriptorFactory.fromResource(mContext, errorArrowResId));

        if (mArrowBase == null) {
            mArrowBase = mMap.addMarker(MAP_LOCATION_TAG, mArrowOptions);
        }
        updateArrowMarker();


        if (mAvatarOptions == null) {
            mAvatarOptions = new MarkerOptions();
        }

        if (mAvatarOptions.getPosition() == null) {
            mAvatarOptions.setPosition(pos);
        }

        mAvatarOptions.setIcon(BitmapDescriptorFactory.fromResource(mMap.getContext(), errorAvatarResId));

        if (mAvatarBase == null) {
            mAvatarBase = mMap.addMarker(mAvatarOptions);
        }

        updateAvatarMarker();
    }

    /**
     * Markers are toggled only when both exist. Showing adds a circle unless in the error state;
     * it keeps the options' radius of 0 until the next sizing. Hiding removes the circle.
     */
    private void setVisibility(boolean visibility) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setVisible(visibility);
            mAvatarBase.setVisible(visibility);
        }

        if (visibility) {
            if (mCircle == null && !mLocationError) {
                mCircle = mMap.addCircle(mCircleOptions);
            }
        } else {
            if (mCircle != null) {
                mMap.remove(mCircle);
                mCircle = null;
            }
        }
    }

    private void updateArrowMarker() {

        if (mArrowBase == null || mArrowOptions == null) {
            return;
        }

        mArrowBase.setIcon(mContext, mArrowOptions.getIcon());
        mArrowBase.setPosition(mArrowOptions.getPosition());
        mArrowBase.setRotation(mArrowOptions.getRotation());
        mArrowBase.setAnchor(mArrowOptions.getAnchorU(), mArrowOptions.getAnchorV());
        mArrowBase.setAlpha(mArrowOptions.getAlpha());
        mArrowBase.setInfoWindowEnable(mArrowOptions.isInfoWindowVisible());
    }

    /**
     * The two color parameters take color ints, as their annotations say. Only the options change;
     * the circle picks them up on the next setCircleProp.
     */
    private void updateCircleOptions(int strokeHeight, @ColorInt int strokeColorRes, @ColorInt int fillColorRes) {

        if (mCircleOptions == null) {
            return;
        }
        mCircleOptions.setStrokeWidth(strokeHeight);
        mCircleOptions.setStrokeColor(strokeColorRes);
        mCircleOptions.setFillColor(fillColorRes);
    }

    /**
     * Center and styling are copied along with the radius on each call, so color and position
     * changes land together with animated radius frames.
     */
    private void setCircleProp(int radius) {
        if (mCircle == null || mCircleOptions == null) {
            return;
        }
        mCircle.setRadius(radius);
        mCircle.setCenter(mCircleOptions.getCenter());
        mCircle.setFillColor(mCircleOptions.getFillColor());
        mCircle.setStrokeColor(mCircleOptions.getStrokeColor());
        mCircle.setStrokeWidth(mCircleOptions.getStrokeWidth());

    }

    private void removeCircle() {
        if (mCircle != null) {
            mMap.remove(mCircle);
            mCircle = null;
        }
    }

    /**
     * Needs a position recorded by updatePostion; the center is filled only if empty, and nothing
     * is added while hidden.
     */
    private void addCircleIfNeed(LatLng latlng) {
        if (mCircle == null && mCircleOptions != null) {

            if (lastLatlng != null) {
                if (mCircleOptions.getCenter() == null) {
                    mCircleOptions.setCenter(latlng);
                }

                if (mVisibility) {
                    mCircle = mMap.addCircle(mCircleOptions);
                }
            }
        }
    }

    /**
     * 描述：释放引用的新用户图标
     */
    private void clearAvatarIcon() {
        // Decodes the current avatar id into a new bitmap and puts it on both the options and the
        // marker before marking the default icon as in use.
        if (mUsingDefaultAvatarIcon) {
            return;
        } else {

            if (mAvatarOptions == null || mAvatarBase == null) {
                return;
            }

            Bitmap newAvatarIcon = BitmapFactory.decodeResource(mContext.getResources(), getMapPointLocationRegularPic());
            mAvatarOptions.setIcon(BitmapDescriptorFactory.fromBitmap(newAvatarIcon));
            mAvatarBase.setIcon(mContext, mAvatarOptions.getIcon());
            mUsingDefaultAvatarIcon = true;
        }
    }

    /**
     * Returns true while less than delayTime has passed since the last accepted load, without
     * moving that time. Example: last load at 10000 and now 11000 gives a gap of 1000 and returns
     * true; at 12000 the gap is 2000, so it returns false and records 12000. A gap of zero or
     * below also counts as a new load.
     */
    private boolean isFastLoadAvatar() {
        long currentTime = System.currentTimeMillis();

        if (0 < currentTime - lastLoadTime && currentTime - lastLoadTime < delayTime) {

            return true;
        }
        lastLoadTime = currentTime;
        return false;
    }

    /**
     * 通过代码动态添加infowindow
     */
    public class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {

        /**
         * Views given to showInfoWindow; the first is the normal one and the second, if any, the
         * pressed one.
         */
        private View[] bubble;

        public InfoWindowAdapterImpl(View... infoWindow) {
            bubble = infoWindow;
        }

        @Override
        public View[] getInfoWindow(final Marker mark, Map.InfoWindowAdapter.Position position) {

            // One view fills both slots, two views give normal and pressed, and a null or empty
            // array gives two nulls.
            View normal = (null == bubble || bubble.length < 1) ? null : bubble[0];
            View pressed = (null == bubble) ? normal : bubble.length >= 2 ? bubble[1] : bubble.length >= 1 ? bubble[0] : null;

            // The normal view is returned in the first slot and the pressed view in the second.
            return new View[]{normal, pressed};
        }

        @Override
        public View getInfoContents(final Marker mark, Map.InfoWindowAdapter.Position position) {

            // 给定了地图，但是没有个性化InfoWindow或者是为了使用系统的InfoWindow风格，不设置即为使用系统风格
            return null;
        }
    }

}
