/*
 * Renders one POI as a map marker and keeps it in step with direction, name visibility and an
 * optional tag. addMarker inflates a left- or right-facing layout with an icon, a name text and a
 * tag, draws it into a bitmap, and adds it to the map with an anchor offset near one corner.
 * Callers set the address and name first, then call showMarker, which stores the position and
 * builds the marker or moves the existing one. A direction change rebuilds the marker, either at
 * once through setDirection or through handler then apply. The cached screen point and bitmap size
 * feed getX, getY and compareTo so markers can be measured and ordered.
 */
package com.didi.sdk.map.common.base.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;

public class CommonRecommendPoiMarker implements ICommonSquare, Map.OnMarkerClickListener {

    private static final String RECOMMEND_MARKER_TAG = "recommend_marker_tag";
    protected final float BASE_MARGIN_LEFT = 9.0f;
    protected final float BASE_MARGIN_TOP = 10.0f;
    protected RpcPoi address;
    protected String addressName;
    protected Context context;
    protected Map map;
    /**
     * Null until showMarker runs; getX and getY return 0 while it is null.
     */
    protected PointF screenLocation = null;
    /**
     * Width and height are the rendered bitmap size in pixels and stay 0 until the first
     * successful render.
     */
    protected float width = 0f;
    protected float height = 0f;
    protected LatLng latlng;
    protected CommonPoiSensingCircles mCircles;
    protected boolean clickEnable = true;
    protected boolean isRecommendMarker;
    /**
     * Horizontal anchor fraction of the last render, kept in step with the anchor set on the
     * marker.
     */
    protected float marginPercent = 0;
    /**
     * A value of 0 selects the left-facing layout and anchors from the right edge; any other value
     * selects the right-facing layout.
     */
    protected int direction;
    /**
     * Direction of the last applied render; apply compares it to direction to decide whether to
     * rebuild.
     */
    protected int prevDirection;
    protected float density;
    protected boolean showCircles = false;
    protected Marker markerWrapper;
    protected boolean mInCenter;
    private String poiConfirmMode;
    private boolean nameVisible = true;
    private OnRDMarkClickListener rdMarkClickListener;
    /**
     * The last inflated view, kept so setAddressNameVisible can change it and render it again
     * without inflating.
     */
    private View mCurrentView;

    public CommonRecommendPoiMarker(Context context, Map map, String poiConfirmMode) {
        this.context = context;
        this.map = map;
        this.poiConfirmMode = poiConfirmMode;
        isRecommendMarker = true;
        // Both start at 1, so the first render uses the right-facing layout and apply does nothing
        // until handler changes direction.
        direction = 1;
        prevDirection = 1;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void addMarker() {
        boolean isLeft = direction == 0;
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = isLeft ? R.layout.common_poi_select_v_recommend_left2
                : R.layout.common_poi_select_v_recommend_right2;
        View itemView = inflater.inflate(layoutId, null);
        LinearLayout rootView = itemView.findViewById(R.id.recommend_layout);

        mCurrentView = itemView;

        ImageView imageView = itemView.findViewById(R.id.recommend_poi_image);
        TextView centeredTagView = itemView.findViewById(R.id.recommend_departure_tag_centered);
        TextView nameText = itemView.findViewById(R.id.recommend_poi_name);
        TextView labelText = itemView.findViewById(R.id.recommend_poi_label);
        //设置poi中间的点
        imageView.setImageResource(SkinProvider.getRecommendPoiIcon(poiConfirmMode));
        nameText.setTextColor(SkinProvider.getRecommendPoiNameColor(poiConfirmMode));

        // The line-break rules are used when the fold strategy is on or the current language is
        // exactly "en-US"; otherwise the rule method wraps the text.
        if (CommonPoiSelectApollo.roamRecommendTitleFoldStrategy() || LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            String[] result = CommonRecommendMarkerTextRules.breakLine(addressName);
            // A null result gives an empty name, and one line gets a fixed 94 dp width. With more
            // elements the width is fixed unless the second element equals "y".
            if (result == null) {
                nameText.setText("");
            } else if (result.length == 1) {
                nameText.setWidth(CommonPoiSelectUtil.dip2px(nameText.getContext(), 94f));
                nameText.setText(result[0]);
                nameText.setGravity(Gravity.LEFT);
            } else {
                if (!result[1].equals("y")) {
                    nameText.setWidth(CommonPoiSelectUtil.dip2px(nameText.getContext(), 94f));
                    nameText.setText(result[0]);
                } else {
                    nameText.setText(result[0]);
                }
                nameText.setGravity(Gravity.LEFT);
            }
        } else {
            // One-element array used as an out parameter; rule writes the line count into it.
            int[] resultLines = new int[1];
            String text = CommonRecommendMarkerTextRules.rule(addressName, resultLines);
            // 单行时居中显示，多行时居左显示
            nameText.setText(text);
            if (resultLines[0] <= 1) {
                nameText.setGravity(Gravity.CENTER);
            } else {
                nameText.setGravity(Gravity.LEFT);
            }
        }
        //设置name是否显示
        if (nameVisible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
        //设置特殊tag
        ContentAndColor ctColor = null;
        boolean isLabelExist = false;
        // The tag source depends on the mode: "order_after_start_poi_confirm" reads
        // startTagRecommendInfo and any other mode reads tagRecommendInfo. A tag counts only when
        // its content is non-empty.
        if (TextUtils.equals("order_after_start_poi_confirm", poiConfirmMode)) {
            isLabelExist = address != null && address.extend_info != null && address.extend_info.startTagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.startTagRecommendInfo.content);
            if (isLabelExist) {
                ctColor = address.extend_info.startTagRecommendInfo;
            }
        } else {
            isLabelExist = address != null && address.extend_info != null && address.extend_info.tagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.tagRecommendInfo.content);
            if (isLabelExist) {
                ctColor = address.extend_info.tagRecommendInfo;
            }
        }

        if (isLabelExist) {
            labelText.setText(ctColor.content);
            centeredTagView.setText(ctColor.content);
            // With the name shown, the tag sits beside it as the label. With the name hidden, only
            // the centered tag view is shown.
            if (nameVisible) {
                labelText.setVisibility(View.VISIBLE);
                centeredTagView.setVisibility(View.GONE);
            } else {
                labelText.setVisibility(View.GONE);
                centeredTagView.setVisibility(View.VISIBLE);
            }
            // Each color is applied only when matchColor accepts it; otherwise the layout's own
            // color stays. The casts need both tag backgrounds to be GradientDrawable instances.
            if (CommonPoiSelectUtil.matchColor(ctColor.contentColor)) {
                labelText.setTextColor(Color.parseColor(ctColor.contentColor));
                centeredTagView.setTextColor(Color.parseColor(ctColor.contentColor));
            }
            if (CommonPoiSelectUtil.matchColor(ctColor.backgroundColor)) {
                ((GradientDrawable) labelText.getBackground()).setColor(Color.parseColor(ctColor.backgroundColor));
                ((GradientDrawable) centeredTagView.getBackground()).setColor(Color.parseColor(ctColor.backgroundColor));
            }
            if (CommonPoiSelectUtil.matchColor(ctColor.borderColor)) {
                ((GradientDrawable) labelText.getBackground()).setStroke(1, Color.parseColor(ctColor.borderColor));
                ((GradientDrawable) centeredTagView.getBackground()).setStroke(1, Color.parseColor(ctColor.borderColor));
            }
        } else {
            labelText.setVisibility(View.GONE);
            centeredTagView.setVisibility(View.GONE);
        }
        // If the view cannot be drawn, no marker is added and width, height and the circles stay
        // as they were.
        Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(itemView);
        if (bitmap == null) {
            return;
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        MarkerOptions options = new MarkerOptions();
        options.setClickable(false);
        options.setPosition(latlng)
                .setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));

        options.setZIndex(ZIndexUtil.getZIndex(6));

        // The anchor puts a fixed dp offset at the marker position. Example: density 3 and width
        // 270 give 3*9/270 = 0.1, which becomes 0.9 for direction 0. Height 150 gives 3*10/150 =
        // 0.2.
        marginPercent = density * BASE_MARGIN_LEFT / width;
        float marginTopPercent = density * BASE_MARGIN_TOP / height;

        if (direction == 0) {
            marginPercent = 1.0f - marginPercent;
        }
        options.setAnchor(marginPercent, marginTopPercent);
        //如果为出发点则居中
        if (itemView.findViewById(R.id.recommend_departure_tag_centered).getVisibility() == View.VISIBLE) {
            marginPercent = 0.5f;
            options.setAnchor(marginPercent, marginTopPercent);
        }

        if (map != null) {
            // With a null map, markerWrapper stays null and isShowMarker reports false.
            markerWrapper = map.addMarker(RECOMMEND_MARKER_TAG, options);
            if (markerWrapper != null) {
                markerWrapper.setOnClickListener(this);
                markerWrapper.hideInfoWindow();
            }

        }
        // Circles are shown or removed on every rebuild according to the showCircles flag.
        if (showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }
    }

    @Override
    public void apply() {
        // Rebuilds only when handler has changed direction since the last render, then records the
        // new direction.
        if (prevDirection == direction) {
            return;
        }

        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public String getAddressName() {
        return addressName;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public double getLatitude() {
        // Both coordinates read 0 before showMarker has set a position.
        return latlng != null ? latlng.latitude : 0d;
    }

    public double getLongitude() {
        return latlng != null ? latlng.longitude : 0d;
    }

    public Rect getMarkerScreenRect() {
        // Null when no marker is on the map.
        return markerWrapper != null ? markerWrapper.getScreenRect() : null;
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    public OnRDMarkClickListener getRdMarkClickListener() {
        return rdMarkClickListener;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0;
        }
        // For direction 0 the bitmap lies left of the point, so its left edge is x minus width.
        // Example: x 500 and width 270 give 230.
        return direction == 0 ? screenLocation.x - width : screenLocation.x;
    }

    @Override
    public double getY() {
        if (screenLocation == null) {
            return 0;
        }
        // Returns the screen y plus half the bitmap height; y 400 and height 150 give 475.
        return screenLocation.y + height / 2;
    }

    @Override
    public void handler(int direction) {
        // Stores the direction only; apply must follow to rebuild the marker.
        this.direction = direction;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public boolean isInCenter() {
        return mInCenter;
    }

    public boolean isShowMarker() {
        return !(markerWrapper == null);
    }

    public boolean needShowCircles() {
        return showCircles;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            CameraPosition cp = map.getCameraPosition();
            if (cp != null && cp.target != null) {
                //判断点击的气泡是否在地图中心
                if (Double.compare(cp.target.latitude, latlng.latitude) == 0
                        && Double.compare(cp.target.longitude, latlng.longitude) == 0) {
                    return true;
                } else {
                    //非中心点的气泡交给监听处理
                    if (rdMarkClickListener != null) {
                        rdMarkClickListener.onClick(this);
                    }
                    return true;
                }
            }
        }
        return true;
    }

    public void removeCircles() {
        // Hides the circles only when they are showing, but always drops the reference so the next
        // show makes new ones.
        if (mCircles != null && mCircles.isShow()) {
            mCircles.hide();
        }
        mCircles = null;
    }

    public void removeMarker() {
        if (markerWrapper != null) {
            if (map != null) {
                // The reference is cleared even when map is null, so a later showMarker builds a
                // new marker.
                map.remove(markerWrapper);
            }
            markerWrapper = null;
        }
        removeCircles();
    }

    /**
     * Removes the map marker like removeMarker but leaves any circles in place.
     */
    public void removeMarker_test() {
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
            }
            markerWrapper = null;
        }
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAddressNameVisible(boolean value) {
        // The flag is always stored for the next addMarker. The view is changed and rendered again
        // only when a marker and an inflated view both exist.
        nameVisible = value;

        if (markerWrapper != null && mCurrentView != null) {
            LinearLayout name_layout = mCurrentView.findViewById(R.id.recommend_layout);
            TextView labelText = mCurrentView.findViewById(R.id.recommend_poi_label);
            TextView centeredTagView = mCurrentView.findViewById(R.id.recommend_departure_tag_centered);
            //设置特殊tag
            ContentAndColor ctColor = null;
            boolean isLabelExist = false;
            // Same tag selection and styling as in addMarker, repeated on the kept view so the
            // rendered bitmap matches the new visibility.
            if (TextUtils.equals("order_after_start_poi_confirm", poiConfirmMode)) {
                isLabelExist = address != null && address.extend_info != null && address.extend_info.startTagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.startTagRecommendInfo.content);
                if (isLabelExist) {
                    ctColor = address.extend_info.startTagRecommendInfo;
                }
            } else {
                isLabelExist = address != null && address.extend_info != null && address.extend_info.tagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.tagRecommendInfo.content);
                if (isLabelExist) {
                    ctColor = address.extend_info.tagRecommendInfo;
                }
            }
            if (isLabelExist) {
                labelText.setText(ctColor.content);
                centeredTagView.setText(ctColor.content);
                if (nameVisible) {
                    labelText.setVisibility(View.VISIBLE);
                    centeredTagView.setVisibility(View.GONE);
                } else {
                    labelText.setVisibility(View.GONE);
                    centeredTagView.setVisibility(View.VISIBLE);
                }
                if (CommonPoiSelectUtil.matchColor(ctColor.contentColor)) {
                    labelText.setTextColor(Color.parseColor(ctColor.contentColor));
                    centeredTagView.setTextColor(Color.parseColor(ctColor.contentColor));
                }
                if (CommonPoiSelectUtil.matchColor(ctColor.backgroundColor)) {
                    ((GradientDrawable) labelText.getBackground()).setColor(Color.parseColor(ctColor.backgroundColor));
                    ((GradientDrawable) centeredTagView.getBackground()).setColor(Color.parseColor(ctColor.backgroundColor));
                }
                if (CommonPoiSelectUtil.matchColor(ctColor.borderColor)) {
                    ((GradientDrawable) labelText.getBackground()).setStroke(1, Color.parseColor(ctColor.borderColor));
                    ((GradientDrawable) centeredTagView.getBackground()).setStroke(1, Color.parseColor(ctColor.borderColor));
                }
            } else {
                labelText.setVisibility(View.GONE);
                centeredTagView.setVisibility(View.GONE);
            }
            // The tag visibility is final here. When the name is hidden, only the centered tag can
            // be visible, and the centered check below then picks 0.5.
            if (name_layout != null) {
                // Visibility is set before rendering so the bitmap and the new width and height
                // reflect it.
                name_layout.setVisibility(value ? View.VISIBLE : View.GONE);
                Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(mCurrentView);
                if (bitmap == null) {
                    // If rendering fails, the marker keeps its old icon and anchor while
                    // nameVisible already holds the new value.
                    return;
                }
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                marginPercent = density * BASE_MARGIN_LEFT / width;
                float marginTopPercent = density * BASE_MARGIN_TOP / height;

                if (direction == 0) {
                    marginPercent = 1.0f - marginPercent;
                }
                markerWrapper.setAnchor(marginPercent, marginTopPercent);
                if (mCurrentView.findViewById(R.id.recommend_departure_tag_centered).getVisibility() == View.VISIBLE) {
                    marginPercent = 0.5f;
                    markerWrapper.setAnchor(marginPercent, marginTopPercent);
                }
                // The icon is replaced on the existing marker rather than removing and adding it
                // again, so the listener and marker identity are kept.
                markerWrapper.setIcon(name_layout.getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    public void setClickEnable(boolean value) {
        clickEnable = value;
    }

    @Override
    public void setDirection(int value) {
        // Unlike apply, this path leaves prevDirection unchanged, so a later apply with the same
        // direction still rebuilds once.
        if (direction == value) {
            return;
        }
        this.direction = value;
        removeMarker();
        addMarker();
    }

    public void setInCenter(boolean inCenter) {
        mInCenter = inCenter;
    }

    public void setRdMarkClickListener(OnRDMarkClickListener rdMarkClickListener) {
        this.rdMarkClickListener = rdMarkClickListener;
    }

    public void setShowCircles(boolean value) {
        showCircles = value;
    }

    public void setVisible(boolean value) {
        // Does nothing before a marker exists, and the value is not kept for a later addMarker.
        if (markerWrapper != null) {
            markerWrapper.setVisible(value);
        }
    }

    public void showCircles(LatLng center) {
        // A null center is ignored. Otherwise any existing circles are replaced.
        if (center == null) {
            return;
        }
        removeCircles();
        mCircles = new CommonPoiSensingCircles(context, map);
        mCircles.show(center);
    }

    public void showMarker(double latitude, double longitude) {
        latlng = new LatLng(latitude, longitude);
        if (map == null) {
            // Without a map the screen point defaults to (0, 0), so getX and getY work from the
            // origin.
            screenLocation = new PointF();
        } else {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }

        // An existing marker is only moved. Name, address or tag changes show only after a rebuild
        // through setDirection or removeMarker then showMarker.
        if (markerWrapper == null) {
            addMarker();
        } else {
            markerWrapper.setPosition(latlng);
        }
        // Syncs prevDirection so a following apply does not rebuild for a direction already
        // rendered.
        prevDirection = direction;
    }

    public void showTransientCircles() {
        // Does nothing before showMarker has set a position.
        if (latlng == null) {
            return;
        }
        // This instance is not stored, so removeCircles and removeMarker do not affect it.
        CommonPoiSensingCircles circles = new CommonPoiSensingCircles(context, map,
                R.color.destination_sensing_circle,
                CommonPoiSensingCircles.TIME_TRANSIEN_PERIOD,
                48f);
        circles.showTransientCircles(latlng);
    }

    public void updateScreenLocation() {
        // The screen point is cached, so this must be called after the camera moves for getX, getY
        // and compareTo to be current. It needs a non-null map once a position is set.
        if (latlng != null) {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
    }

    /**
     * This orders markers by x only. Markers with equal x compare as equal. Objects of other types
     * compare as equal.
     */
    @Override
    public int compareTo(ICommonSquare o) {
        if (this == o || o == null) {
            return 0;
        }
        if (!(o instanceof CommonRecommendPoiMarker)) {
            return 0;
        }
        // The order uses getX, which depends on direction, width and the cached screen point, so
        // both markers should have been rendered and updated first.
        return Double.compare(getX(), o.getX());
    }

    /**
     * Called with the marker when it is tapped while the camera target is not exactly at its
     * position.
     */
    public interface OnRDMarkClickListener {
        void onClick(CommonRecommendPoiMarker m);
    }
}
