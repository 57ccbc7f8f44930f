/*
 * Draws the user's position on the map as three overlays: an arrow marker, an avatar marker and an
 * accuracy circle. Each overlay has an options object holding the wanted state. The live map
 * objects are created lazily by addSelf or updatePosition and then overwritten from the options by
 * the update methods. Whether the circle shows depends on mVisibility, mLocationError,
 * mLocationCircleVisible and a remote toggle, and updatePositionInError swaps both markers to
 * error icons and drops the circle. removeSelf takes everything off the map, and a later
 * updatePosition adds it again.
 */
package com.didi.hummerx.internal.didimap.location;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.hummerx.internal.didimap.R;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;

/**
 * 用户当前位置相关的marker.
 */
public class MyLocationMarker {

    public static final String TAG = "MyLocationMarker";
    public static final String MAP_LOCATION_TAG = "map_location_tag";
    private long delayTime = 1500;// 两次加载间隔小于delayTime视为快速加载
    protected Context mContext;
    private long lastLoadTime;

    private Map mMap;
    private MarkerOptions mArrowOptions;
    private MarkerOptions mAvatarOptions;
    private CircleOptions mCircleOptions;
    private float accuracy;
    /**
     * Circle radius last applied by updateCircleMarker, as a whole number. 0 means none yet, so
     * the first radius is set without animation.
     */
    private int mPreAccuracy;

    private Marker mArrowBase;
    private Marker mAvatarBase;
    private Circle mCircle;
    private boolean mUsingDefaultAvatarIcon = true;
    private boolean mVisibility = true;
    /**
     * Set by updatePositionInError and cleared by updatePosition. While it is set, setVisibility
     * does not re-add the circle.
     */
    private boolean mLocationError = false;
    private boolean mLocationCircleVisible = true;

    private void clearAvatarIcon() {

        // Nothing is restored while the default icon is already in use or the avatar is not on the
        // map. Otherwise the regular avatar picture is decoded and pushed to both the options and
        // the live marker, and the flag is set back.
        if (mUsingDefaultAvatarIcon || mAvatarOptions == null
                || null == mAvatarBase) {
            return;
        }

        Bitmap iconAvatar = BitmapFactory.decodeResource(mContext.getResources(),
                getMapPointLocationRegularPic());
        mAvatarOptions.setIcon(BitmapDescriptorFactory.fromBitmap(iconAvatar));
        mAvatarBase.setIcon(mContext, mAvatarOptions.getIcon());

        mUsingDefaultAvatarIcon = true;
    }

    private boolean isFastLoadAvatar() {
        // Returns true when the last recorded load was less than delayTime ago, and then leaves
        // lastLoadTime as is. For example, last 10000 and now 11000 gives a gap of 1000 and true;
        // now 12000 gives 2000, returns false and records 12000. A gap of zero or less counts as
        // not fast.
        long crtTime = System.currentTimeMillis();
        if (0 < crtTime - lastLoadTime
                && crtTime - lastLoadTime < delayTime) {
            return true;
        }
        lastLoadTime = crtTime;
        return false;
    }

    private void setCircleProp(int radius) {
        // The radius comes from the caller; centre, colours and stroke are copied again from the options
        // each time.
        if (null == mCircle || null == mCircleOptions) {
            return;
        }
        mCircle.setRadius(radius);
        mCircle.setCenter(mCircleOptions.getCenter());
        mCircle.setFillColor(mCircleOptions.getFillColor());
        mCircle.setStrokeColor(mCircleOptions.getStrokeColor());
        mCircle.setStrokeWidth(mCircleOptions.getStrokeWidth());

    }

    private void setVisibility(boolean isVisible) {
        // Markers are toggled only when both exist. Showing re-adds a removed circle from
        // mCircleOptions unless the location is in error. Hiding removes the circle from the map
        // instead of hiding it.
        if (null != mArrowBase && null != mAvatarBase) {
            mArrowBase.setVisible(isVisible);
            mAvatarBase.setVisible(isVisible);
        }
        if (isVisible) {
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
        if (null == mArrowBase || null == mArrowOptions) {
            return;
        }
        // Copies every tracked option, icon included, onto the live arrow, so changes made to
        // mArrowOptions show only after this call.
        mArrowBase.setIcon(mContext, mArrowOptions.getIcon());
        mArrowBase.setPosition(mArrowOptions.getPosition());
        mArrowBase.setRotation(mArrowOptions.getRotation());
        mArrowBase.setAnchor(mArrowOptions.getAnchorU(), mArrowOptions.getAnchorV());
        mArrowBase.setAlpha(mArrowOptions.getAlpha());
        mArrowBase.setInfoWindowEnable(mArrowOptions.getInfoWindowOptions().isVisible2());
    }

    public void addSelf() {
        // The avatar is added only in the same call that adds the arrow. Visibility is applied
        // right after, so a marker hidden earlier stays hidden.
        if (null != mArrowOptions && null == mArrowBase) {
            mArrowBase = mMap.addMarker(MAP_LOCATION_TAG, mArrowOptions);
            if (null != mAvatarOptions && null == mAvatarBase) {
                mAvatarBase = mMap.addMarker(mAvatarOptions);
                setVisibility(mVisibility);
            }
        }
    }

    public int getMapPointLocationRegularBg() {
        return R.drawable.djmap_location_arrow;
    }

    public int getMapPointLocationRegularPic() {
        return R.drawable.djmap_location_avator;
    }

    public ArrayList<Marker> getMarkers() {
        // Always holds two entries, arrow then avatar, and either may be null when not on the map.
        ArrayList<Marker> markerList = new ArrayList<Marker>(2);
        markerList.add(mArrowBase);
        markerList.add(mAvatarBase);
        return markerList;

    }

    public void hideInfoWindow() {
        if (null != mArrowBase && null != mAvatarBase) {
            mArrowBase.hideInfoWindow();
            mArrowBase.setInfoWindowEnable(false);

            mAvatarBase.hideInfoWindow();
            mAvatarBase.setInfoWindowEnable(false);
        }
    }

    public boolean isVisible() {
        return (mArrowBase != null && mAvatarBase != null && mArrowBase
                .isVisible() && mAvatarBase.isVisible());
    }

    public void removeSelf() {
        if (null != mArrowBase) {
            mMap.remove(mArrowBase);
            mArrowBase = null;
        }
        if (null != mAvatarBase) {
            mMap.remove(mAvatarBase);
            mAvatarBase = null;
        }
        if (null != mCircle) {
            mMap.remove(mCircle);
            mCircle = null;

        }
    }

    public void setAccuracy(float acc) {
        this.accuracy = acc;
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        if (null != mArrowBase && null != mAvatarBase) {
            mArrowBase.setInfoWindowAdapter(adapter);
            mAvatarBase.setInfoWindowAdapter(adapter);
        }
    }

    public void setLocationCircleVisible(boolean state) {
        this.mLocationCircleVisible = state;
        // Turning the circle off removes it at once. Turning it on adds nothing here: the circle
        // returns through updatePosition or setVisibility, and while this flag is false and the
        // toggle allows the circle, updateCircleMarker removes it again.
        if (!mLocationCircleVisible) {
            if (mCircle != null && mMap != null) {
                mMap.remove(mCircle);
                mCircle = null;
            }
        }
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        if (null != mArrowBase && null != mAvatarBase) {
            mArrowBase.setOnInfoWindowClickListener(listener);
            mAvatarBase.setOnInfoWindowClickListener(listener);
        }
    }

    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        if (null != mArrowBase && null != mAvatarBase) {
            mArrowBase.setOnClickListener(listener);
            mAvatarBase.setOnClickListener(listener);
        }
    }

    public void setVisible(boolean isVisible) {
        mVisibility = isVisible;
        this.setVisibility(mVisibility);
    }

    public void showInfoWindow(View... views) {
        // The adapter is installed first so both markers draw the given views when their windows
        // open. With no markers on the map, nothing is shown.
        setInfoWindowAdapter(this.new InfoWindowAdapterImpl(views));
        if (null != mArrowBase && null != mAvatarBase) {
            mArrowBase.setInfoWindowEnable(true);
            mArrowBase.showInfoWindow();

            mAvatarBase.setInfoWindowEnable(true);
            mAvatarBase.showInfoWindow();
        }
    }

    public void updateAccuracyView(LatLng latlng, float accuracy) {
        // Only stores the value; the circle radius changes through updateCircleMarker.
        this.accuracy = accuracy;
    }

    public boolean updateArrowRotateAngle(float rotateAngle) {
        // Returns false when the arrow has no position or is not on the map, which lets the caller
        // keep its previous angle. Otherwise the angle is stored in the options and applied to the
        // live marker.
        if (null == mArrowOptions || null == mArrowOptions.getPosition()
                || null == mArrowBase) {
            return false;
        }
        mArrowOptions.setRotation(rotateAngle);

        mArrowBase.setRotation(mArrowOptions.getRotation());
        mArrowBase.setInfoWindowEnable(mArrowOptions.getInfoWindowOptions().isVisible2());
        return true;
    }

    public void updateAvatarMarker() {
        // Reads mAvatarOptions without a null check and relies on the avatar having been added
        // from those options.
        if (null != mAvatarBase) {
            mAvatarBase.setIcon(mContext, mAvatarOptions.getIcon());
            mAvatarBase.setPosition(mAvatarOptions.getPosition());
            mAvatarBase.setAnchor(mAvatarOptions.getAnchorU(), mAvatarOptions.getAnchorV());
            mAvatarBase.setAlpha(mAvatarOptions.getAlpha());
        }
    }

    public void updateCircleMarker(float radius) {
        if (mCircle == null) {
            return;
        }
        // The circle is resized only when the toggle's a() is true and its is_show value is "1".
        // The minimum and maximum radius are read from it, with 30 and 400 passed along. Otherwise
        // the circle keeps its current radius.
        IToggle toggle = Apollo.o("android_user_location_accuracy_circle");
        if (toggle.a()) {
            if ("1".equals(toggle.c().b("is_show", "0"))) {

                int minRadius = toggle.c().b("radius_min", 30);
                int maxRadius = toggle.c().b("radius_max", 400);

                // Example with bounds 30 and 400: 20.9 truncates to 20 and removes the circle, and
                // 500 is clamped to 400. A radius of 250 after a previous 100 animates from 100 to
                // 250 linearly over 500 ms. The first radius (mPreAccuracy 0), or an unchanged
                // one, is set directly.
                final int currentRadius = (int) radius;
                if (currentRadius < minRadius || !mLocationCircleVisible) {
                    if (mCircle != null) {
                        mMap.remove(mCircle);
                        mCircle = null;
                    }
                } else {
                    final int dstRadius = currentRadius > maxRadius ? maxRadius : currentRadius;
                    if (dstRadius != mPreAccuracy && mPreAccuracy != 0) {
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(mPreAccuracy, dstRadius);
                        valueAnimator.setInterpolator(new LinearInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int animatedValue = (Integer) valueAnimator.getAnimatedValue();
                                setCircleProp(animatedValue);
                            }
                        });
                        valueAnimator.setDuration(500);
                        valueAnimator.start();
                    } else {
                        setCircleProp(dstRadius);
                    }
                    // Recorded even while an animation runs, so the next call starts from this
                    // target and not from the frame on screen.
                    mPreAccuracy = dstRadius;

                }
            }
        }

    }

    public void updatePosition(LatLng latlng, float acc) {
        if (latlng != null) {
            // Requires the options built by the two-argument constructor. Each fix restores the
            // regular icons, which undoes any error icons, clears the error flag and moves all
            // three options before the live objects are created or updated.
            mLocationError = false;
            mAvatarOptions.setPosition(latlng);
            mAvatarOptions.setIcon(BitmapDescriptorFactory.fromResource(
                    mContext, getMapPointLocationRegularPic()));

            mArrowOptions.setPosition(latlng);
            mArrowOptions.setIcon(BitmapDescriptorFactory.fromResource(
                    mContext, getMapPointLocationRegularBg()));

            mCircleOptions.setCenter(latlng);

            // addSelf adds the arrow and, in the same call, the avatar, so the second call does
            // nothing when the first one added both.
            if (mAvatarBase == null) {
                this.addSelf();
            }
            if (mArrowBase == null) {
                this.addSelf();
            }
            // The circle is added only while the markers are meant to be visible.
            // updateCircleMarker then sets its real radius, since the options start at 0.
            if (mCircle == null && mVisibility) {
                mCircle = mMap.addCircle(mCircleOptions);
            }

            this.updateArrowMarker();
            this.updateAvatarMarker();
            updateCircleMarker(acc);
        }
    }

    public void updatePositionInError(LatLng latlng) {
        // A null position takes every overlay off the map. Otherwise the error flag is set at
        // once, but the icons and circle change only under the same toggle condition that
        // updateCircleMarker checks.
        if (latlng == null) {
            removeSelf();
        } else {
            mLocationError = true;
            IToggle toggle = Apollo.o("android_user_location_accuracy_circle");
            if (toggle.a()) {
                if ("1".equals(toggle.c().b("is_show", "0"))) {
                    int arrowErrorIcon = R.drawable.djmap_location_arrow_error;
                    int iconError = R.drawable.djmap_location_avator_error;
                    if (mCircle != null) {
                        mMap.remove(mCircle);
                        mCircle = null;
                    }
                    if (mArrowOptions == null) {
                        mArrowOptions = new MarkerOptions();
                    }
                    // A position already held is kept, so the markers stay at the last good fix.
                    // The given point is used only when no position was set before, and the avatar
                    // below follows the same rule.
                    if (mArrowOptions.getPosition() == null) {
                        mArrowOptions.setPosition(latlng);
                    }
                    mArrowOptions.setIcon(BitmapDescriptorFactory.fromResource(mContext, arrowErrorIcon));

                    if (mArrowBase == null) {
                        mArrowBase = mMap.addMarker(MAP_LOCATION_TAG, mArrowOptions);
                    }
                    updateArrowMarker();

                    if (mAvatarOptions == null) {
                        mAvatarOptions = new MarkerOptions();
                    }
                    if (mAvatarOptions.getPosition() == null) {
                        mAvatarOptions.setPosition(latlng);
                    }
                    mAvatarOptions.setIcon(BitmapDescriptorFactory.fromResource(mMap.getContext(), iconError));

                    if (mAvatarBase == null) {
                        mAvatarBase = mMap.addMarker(mAvatarOptions);
                    }
                    updateAvatarMarker();
                }
            }
        }
    }


    public class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {
        private View[] bubble;

        public InfoWindowAdapterImpl(View... view) {
            this.bubble = view;
        }

        @Override
        public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
            View view1 = null, view2 = null;
            // One view fills both slots, two or more views give the first two, and a null or empty
            // array gives two nulls.
            if (null != bubble && bubble.length >= 1) {
                view1 = bubble[0];
            }
            if (null != bubble) {
                if (bubble.length >= 2) {
                    view2 = bubble[1];
                } else if (bubble.length >= 1) {
                    view2 = bubble[0];
                }
            }
            return new View[]{view1, view2};
        }

        @Override
        public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
            return null;

        }

    }

    public MyLocationMarker() {
    }

    public MyLocationMarker(Context context, Map map) {
        mContext = context;
        mMap = map;
        mArrowOptions = new MarkerOptions();
        // Both markers are anchored at their centre so the icon sits on the point. The arrow gets
        // ZIndexUtil level 1 and the avatar level 2.
        Bitmap arrow = BitmapFactory.decodeResource(mContext.getResources(),
                getMapPointLocationRegularBg());
        mArrowOptions.setIcon(BitmapDescriptorFactory.fromBitmap(arrow));
        mArrowOptions.setAnchor(0.5f, 0.5f);
        mArrowOptions.setTitle("location");
        mArrowOptions.setZIndex(ZIndexUtil.getZIndex(1));
        mAvatarOptions = new MarkerOptions();
        Bitmap iconAvatar = BitmapFactory.decodeResource(mContext.getResources(),
                getMapPointLocationRegularPic());
        mAvatarOptions.setIcon(BitmapDescriptorFactory.fromBitmap(iconAvatar));
        mAvatarOptions.setAnchor(0.5f, 0.5f);
        mAvatarOptions.setTitle("location");
        mAvatarOptions.setZIndex(ZIndexUtil.getZIndex(2));

        mCircleOptions = new CircleOptions();
        mCircleOptions.setFillColor(Color.parseColor("#1A2FACFF"));
        mCircleOptions.setStrokeWidth(1.0f);
        mCircleOptions.setStrokeColor(Color.parseColor("#332FACFF"));
        // 初始半径为0，有定位点时再设置
        mCircleOptions.setRadius(0.0);
    }

    public MyLocationMarker init(Context context, Map map) {
        return this;
    }
}
