/*
 * Draws a recommended departure point on the map as a single marker. Its icon is a bitmap rendered
 * from an inflated left- or right-pointing layout that holds a pin image, the address name and an
 * optional tag. showMarker stores the position and its screen point, creating the marker on the
 * first call and only moving it after that. addMarker does the inflate, style, render and anchor
 * work, and setAddressNameVisible re-renders the kept view in place. As an ICommonSquare the
 * marker exposes a screen box (getX, getY, width, height) and a direction; handler records a new
 * direction and apply rebuilds the marker only when it differs from the one last drawn.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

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
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.common.base.recommend.entity.CommonPoiSensingCircles;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;

/**
 * Map marker showing a recommended departure point.
 */
public class RecommendDepartureMarker implements ICommonSquare, Map.OnMarkerClickListener {

    /**
     * Tag passed to map.addMarker for every marker this class creates.
     */
    private static final String RECOMMEND_MARKER_TAG = "recommend_marker_tag";
    /**
     * Distance in dp from the bitmap's pointed side to the icon tip; multiplied by density and
     * divided by bitmap width, it gives the horizontal anchor fraction.
     */
    protected final float BASE_MARGIN_LEFT = 4f;

    protected boolean isRecommendMarker;
    /**
     * Current direction, DIRECTION_LEFT or DIRECTION_RIGHT; prevDirection holds the direction the
     * marker was last drawn with, so apply can tell whether a rebuild is due.
     */
    protected int direction;
    protected int prevDirection;

    /**
     * view:recommend_departure_left
     */
    protected final static int DIRECTION_LEFT = 0;

    /**
     * view:recommend_departure_right
     */
    protected final static int DIRECTION_RIGHT = 1;

    protected Context context;
    protected Map map;

    protected Marker markerWrapper;

    /**
     * Projected screen point of latlng; null until showMarker runs, and while null getX and getY
     * return 0.
     */
    protected PointF screenLocation = null;
    /**
     * Pixel size of the last rendered bitmap, 0 until the first render; used for the anchors and
     * for the screen box.
     */
    protected float width = 0;
    protected float height = 0;

    protected boolean mInCenter;

    protected LatLng latlng;

    /**
     * Display density, read once in the constructor, converting the dp offsets used for anchors
     * into pixels.
     */
    protected float density;

    protected boolean clickEnable = true;

    protected RpcPoi address;
    protected String addressName;
    /**
     * Last inflated marker view, kept so setAddressNameVisible can change visibilities and
     * re-render without inflating again.
     */
    private View mCurrentView;

    /**
     * Passed to click tracking; removeMarker sets it to null, so it has to be set again after a
     * removal for later clicks to carry it.
     */
    private IConfigInfoProvider configInfoProvider;

    private String passenger_id;

    public void setConfigInfoProvider(IConfigInfoProvider configInfoProvider) {
        this.configInfoProvider = configInfoProvider;
    }

    public interface OnRDMarkClickListener {
        void onClick(RecommendDepartureMarker marker);
    }

    private OnRDMarkClickListener rdMarkClickListener;

    public void setRdMarkClickListener(OnRDMarkClickListener onRDMarkClickListener) {
        this.rdMarkClickListener = onRDMarkClickListener;
    }

    public OnRDMarkClickListener getRdMarkClickListener() {
        return rdMarkClickListener;
    }

    /**
     * Starts pointing right with prevDirection equal to direction, so apply does nothing until
     * handler changes the direction.
     */
    public RecommendDepartureMarker(Context context, Map map) {
        this.context = context;
        this.map = map;
        this.isRecommendMarker = true;
        this.direction = DIRECTION_RIGHT;
        this.prevDirection = direction;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }

    private String getPassenger_id() {
        return passenger_id;
    }

    /**
     * Inflates the layout for the current direction, styles the pin and text, renders the view to
     * a bitmap and adds it to the map with an anchor computed from the bitmap size, then shows or
     * removes the sensing circles per needShowCircles. Reads latlng, address, addressName,
     * nameVisable and isDepartureV8, so these should be set before calling; showMarker sets latlng
     * first. If the bitmap cannot be rendered it returns without creating a marker or touching the
     * circles.
     */
    public void addMarker() {
        final boolean directionLeft = (direction == DIRECTION_LEFT);
        View view = LayoutInflater.from(context).inflate(directionLeft
                ? R.layout.mappoiselect_v_recommend_departure_left :
                R.layout.mappoiselect_v_recommend_departure_right, null);
        // Stored before any early return, so setAddressNameVisible can reuse the view even when
        // rendering fails.
        mCurrentView = view;
        ImageView imageView = (ImageView) view
                .findViewById(R.id.recommend_departure_image);
        TextView textView = (TextView) view.findViewById(R.id.recommend_departure_name);
        // An address flagged invalid gets the invalid pin and text colour; the V8 flag only
        // switches which pin drawable is used.
        if (address != null && address.isInvalid()) {
            if (isDepartureV8) {
                imageView.setImageResource(R.drawable.map_poi_select_recommend_departure_80_invalid);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.mappoiselect_departure_recommend_invalid_color));
            } else {
                imageView.setImageResource(R.drawable.map_poiselect_recommend_departure_invalid);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.mappoiselect_departure_recommend_invalid_color));
            }
        } else {
            if (isDepartureV8) {
                imageView.setImageResource(R.drawable.mappoiselect_recommend_departure_80);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.mappoiselect_departure_recommend_color));
            } else {
                imageView.setImageResource(R.drawable.mappoiselect_recommend_departure);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.mappoiselect_departure_recommend_color));
            }
        }

        // Two text layouts: split with breakLine when the fold strategy is on or the language is
        // en-US, otherwise the rule function. With breakLine, a null result blanks the text and
        // one part fixes the width to 94 dp. With two parts the width is fixed unless the second
        // part equals "y". Only arr[0] is ever shown.
        if (DepartureApollo.roamRecommendTitleFoldStrategy() || LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            String[] arr = CommonRecommendMarkerTextRules.breakLine(addressName);
            if (arr == null) {
                textView.setText("");
            } else if (arr.length == 1) {
                textView.setWidth(CommonPoiSelectUtil.dip2px(textView.getContext(), 94));
                textView.setText(arr[0]);
                textView.setGravity(Gravity.LEFT);
            } else {
                if (arr[1].equals("y")) {
                    textView.setText(arr[0]);
                } else {
                    textView.setWidth(CommonPoiSelectUtil.dip2px(textView.getContext(), 94));
                    textView.setText(arr[0]);
                }
                textView.setGravity(Gravity.LEFT);
            }
        } else {
            // One-element array used as an out-parameter filled by rule; a value above 1
            // left-aligns the text, otherwise it is centred both ways.
            int[] i = new int[1];
            textView.setText(CommonRecommendMarkerTextRules.rule(addressName, i));
            if (i[0] > 1) {
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
        }

        if (nameVisable) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // The tag is shown only when the address carries start tag info with non-empty content.
        // tagTv1 sits beside the name; tagTv2 is the centred variant used when the name is hidden.
        boolean tagVisible;
        TextView tagTv1 = (TextView) view.findViewById(R.id.recommend_departure_tag);
        TextView tagTv2 = (TextView) view.findViewById(R.id.recommend_departure_tag_centered);
        if (address != null && address.extend_info != null && address.extend_info.startTagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.startTagRecommendInfo.content)) {
            tagVisible = true;
        } else {
            tagVisible = false;
        }

        if (tagVisible) {
            ContentAndColor startTagRecommendInfo = address.extend_info.startTagRecommendInfo;
            tagTv1.setText(startTagRecommendInfo.content);
            tagTv2.setText(startTagRecommendInfo.content);

            if (nameVisable) {
                tagTv1.setVisibility(View.VISIBLE);
                tagTv2.setVisibility(View.GONE);
            } else {
                tagTv1.setVisibility(View.GONE);
                tagTv2.setVisibility(View.VISIBLE);
            }

            // Each colour is applied only when matchColor accepts the string, so parseColor sees
            // only accepted input and the layout defaults stay in place otherwise.
            if (CommonPoiSelectUtil.matchColor(startTagRecommendInfo.contentColor)) {
                tagTv1.setTextColor(Color.parseColor(startTagRecommendInfo.contentColor));
                tagTv2.setTextColor(Color.parseColor(startTagRecommendInfo.contentColor));
            }

            // The cast relies on the tag views' backgrounds from the layout being GradientDrawable
            // shapes.
            if (CommonPoiSelectUtil.matchColor(startTagRecommendInfo.backgroundColor)) {
                ((GradientDrawable) tagTv1.getBackground()).setColor(Color.parseColor(startTagRecommendInfo.backgroundColor));
                ((GradientDrawable) tagTv2.getBackground()).setColor(Color.parseColor(startTagRecommendInfo.backgroundColor));
            }

            if (CommonPoiSelectUtil.matchColor(startTagRecommendInfo.borderColor)) {
                // Stroke width in pixels: 0 becomes 1, and anything that truncates below 1 is
                // raised to 1, e.g. 0.5 → 0 → 1, -2 → 1, while 3.7 → 3.
                int width = (startTagRecommendInfo.borderWidth != 0) ? (int) startTagRecommendInfo.borderWidth : 1;
                width = width < 1 ? 1 : width;
                ((GradientDrawable) tagTv1.getBackground()).setStroke(width, Color.parseColor(startTagRecommendInfo.borderColor));
                ((GradientDrawable) tagTv2.getBackground()).setStroke(width, Color.parseColor(startTagRecommendInfo.borderColor));
            }

        } else {
            tagTv1.setVisibility(View.GONE);
            tagTv2.setVisibility(View.GONE);
        }


        // Width and height come from the rendered bitmap rather than the view, so the anchors
        // match the icon actually drawn.
        Bitmap bitmap = DepartureUtil.convertViewToBitmap(view);
        if (bitmap == null) {
            return;
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // A visible centered tag anchors the marker at its horizontal middle
        final boolean centerLocated = (view.findViewById(R.id.recommend_departure_tag_centered).getVisibility() == View.VISIBLE);

        MarkerOptions options = new MarkerOptions();
        options.setClickable(false);
        options.setPosition(latlng)
                .setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));

        options.setZIndex(ZIndexUtil.getZIndex(6));

        // Anchor the bitmap so the icon's tip sits on the location
        if (isDepartureV8) {
            // Horizontal anchor: the tip is BASE_MARGIN_LEFT dp in from the pointed side, scaled
            // by 1.125 in V8. With density 3 and width 300, right gives 4*3/300 = 0.04 and left
            // 0.96, while V8 gives 0.045 and 0.955. The vertical anchor is 7.7 dp (V8) or 7.2 dp
            // from the top over the height, e.g. 7.2*3/180 = 0.12.
            if (directionLeft) {
                marginPercent = 1 - BASE_MARGIN_LEFT * 1.125f * density / width;
            } else {
                marginPercent = BASE_MARGIN_LEFT * 1.125f * density / width;
            }
            final float anchorY = 7.7f * density / height;
            options.setAnchor(marginPercent, anchorY);

            // A visible centred tag overrides the horizontal anchor with 0.5 and keeps the same
            // vertical anchor.
            if (centerLocated) {
                marginPercent = 0.5f;
                options.setAnchor(marginPercent, 7.7f * density / height);
            }
        } else {
            if (directionLeft) {
                marginPercent = 1 - BASE_MARGIN_LEFT * density / width;
            } else {
                marginPercent = BASE_MARGIN_LEFT * density / width;
            }
            final float anchorY = 7.2f * density / height;
            options.setAnchor(marginPercent, anchorY);

            if (centerLocated) {
                marginPercent = 0.5f;
                options.setAnchor(marginPercent, 7.2f * density / height);
            }
        }

        // With no map, or when addMarker returns null, markerWrapper stays null and isShowMarker
        // reports false.
        if (null != map) {
            markerWrapper = map.addMarker(RECOMMEND_MARKER_TAG, options);
            if (markerWrapper != null) {
                markerWrapper.setOnClickListener(this);
                markerWrapper.hideInfoWindow();
            }
        }

        // The circles follow the showCircles flag on every rebuild, so setShowCircles takes effect
        // at the next addMarker.
        if (needShowCircles()) {
            showCircles(latlng);
        } else {
            removeCircles();
        }
    }

    /**
     * Whether the name text is shown. It is read by addMarker and set by setAddressNameVisible, so
     * setting it before the marker exists affects the first render.
     */
    private boolean nameVisable = true;

    /**
     * Changes name and tag visibility on the kept view, re-renders it and replaces the icon and
     * anchor of the existing marker without moving it. With no marker yet, only the flag is
     * stored. Unlike addMarker, the centred tag is shown here only when showCircle is also true;
     * otherwise a hidden name hides the tag entirely.
     */
    public void setAddressNameVisible(boolean visible, boolean showCircle) {
        nameVisable = visible;
        if (null == markerWrapper) {
            return;
        }
        if (mCurrentView != null) {
            TextView nameView = mCurrentView.findViewById(R.id.recommend_departure_name);

            TextView tagTv1 = (TextView) mCurrentView.findViewById(R.id.recommend_departure_tag);
            TextView tagTv2 = (TextView) mCurrentView.findViewById(R.id.recommend_departure_tag_centered);

            boolean tagVisible;
            if (address != null && address.extend_info != null && address.extend_info.startTagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.startTagRecommendInfo.content)) {
                tagVisible = true;
            } else {
                tagVisible = false;
            }

            if (tagVisible) {
                ContentAndColor startTagRecommendInfo = address.extend_info.startTagRecommendInfo;
                tagTv1.setText(startTagRecommendInfo.content);
                tagTv2.setText(startTagRecommendInfo.content);

                if (nameVisable) {
                    tagTv1.setVisibility(View.VISIBLE);
                    tagTv2.setVisibility(View.GONE);
                } else {
                    tagTv1.setVisibility(View.GONE);
                    tagTv2.setVisibility(View.VISIBLE);
                }

                if (CommonPoiSelectUtil.matchColor(startTagRecommendInfo.contentColor)) {
                    tagTv1.setTextColor(Color.parseColor(startTagRecommendInfo.contentColor));
                    tagTv2.setTextColor(Color.parseColor(startTagRecommendInfo.contentColor));
                }

                if (CommonPoiSelectUtil.matchColor(startTagRecommendInfo.backgroundColor)) {
                    ((GradientDrawable) tagTv1.getBackground()).setColor(Color.parseColor(startTagRecommendInfo.backgroundColor));
                    ((GradientDrawable) tagTv2.getBackground()).setColor(Color.parseColor(startTagRecommendInfo.backgroundColor));
                }

                if (CommonPoiSelectUtil.matchColor(startTagRecommendInfo.borderColor)) {
                    int width = (startTagRecommendInfo.borderWidth != 0) ? (int) startTagRecommendInfo.borderWidth : 1;
                    width = width < 1 ? 1 : width;
                    ((GradientDrawable) tagTv1.getBackground()).setStroke(width, Color.parseColor(startTagRecommendInfo.borderColor));
                    ((GradientDrawable) tagTv2.getBackground()).setStroke(width, Color.parseColor(startTagRecommendInfo.borderColor));
                }
            } else {
                tagTv1.setVisibility(View.GONE);
                tagTv2.setVisibility(View.GONE);
            }

            // All re-rendering happens inside this check, so a view without a name TextView keeps
            // its old icon.
            if (nameView != null) {
                if (visible) {
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                }

                // This block overrides the tag visibilities set above; the earlier branch still
                // supplies the tag text and colours.
                if (nameVisable && tagVisible) {
                    tagTv2.setVisibility(View.GONE);
                    tagTv1.setVisibility(View.VISIBLE);
                } else if (!nameVisable && tagVisible && showCircle) {
                    tagTv1.setVisibility(View.GONE);
                    tagTv2.setVisibility(View.VISIBLE);
                } else {
                    tagTv1.setVisibility(View.GONE);
                    tagTv2.setVisibility(View.GONE);
                }

                // A failed render leaves the old icon and anchor on the marker, and width and
                // height keep their previous values.
                Bitmap bitmap = DepartureUtil.convertViewToBitmap(mCurrentView);
                if (bitmap == null) {
                    return;
                }

                width = bitmap.getWidth();
                height = bitmap.getHeight();
                // A visible centered tag anchors the marker at its horizontal middle
                final boolean centerLocated = (mCurrentView.findViewById(R.id.recommend_departure_tag_centered).getVisibility() == View.VISIBLE);

                // Anchor the bitmap so the icon's tip sits on the location
                if (isDepartureV8) {
                    // Same anchor rules as addMarker, applied to the live marker instead of to
                    // MarkerOptions.
                    if (direction == DIRECTION_LEFT) {
                        marginPercent = 1 - BASE_MARGIN_LEFT * 1.125f * density / width;
                    } else {
                        marginPercent = BASE_MARGIN_LEFT * 1.125f * density / width;
                    }
                    final float anchorY = 7.7f * density / height;
                    markerWrapper.setAnchor(marginPercent, anchorY);

                    if (centerLocated) {
                        marginPercent = 0.5f;
                        markerWrapper.setAnchor(marginPercent, 7.7f * density / height);
                    }
                } else {
                    if (direction == DIRECTION_LEFT) {
                        marginPercent = 1 - BASE_MARGIN_LEFT * density / width;
                    } else {
                        marginPercent = BASE_MARGIN_LEFT * density / width;
                    }
                    final float anchorY = 7.2f * density / height;
                    markerWrapper.setAnchor(marginPercent, anchorY);

                    if (centerLocated) {
                        marginPercent = 0.5f;
                        markerWrapper.setAnchor(marginPercent, 7.2f * density / height);
                    }
                }

                markerWrapper.setIcon(nameView.getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    /**
     * Rebuilds only when handler has changed the direction since the last draw; otherwise the
     * existing marker is kept. prevDirection is updated after the rebuild.
     */
    @Override
    public void apply() {
        if (prevDirection == direction) {
            return;
        }

        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    /**
     * Left edge of the screen box. A left-pointing marker extends left of its point, so its box
     * starts width pixels before it; e.g. x 500 and width 300 give 200 when pointing left and 500
     * otherwise.
     */
    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0;
        }

        if (direction == DIRECTION_LEFT) {
            return screenLocation.x - width;
        } else if (direction == DIRECTION_RIGHT) {
            return screenLocation.x;
        } else {
            return screenLocation.x;
        }
    }

    /**
     * Screen y plus half the bitmap height, e.g. y 800 and height 180 give 890; 0 before
     * showMarker.
     */
    @Override
    public double getY() {
        if (screenLocation == null) {
            return 0;
        }

        return screenLocation.y + height / 2.0f;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    /**
     * Both coordinate getters return 0 until a position is set.
     */
    public double getLatitude() {
        if (null != latlng) {
            return latlng.latitude;
        } else {
            return 0;
        }
    }

    public double getLongitude() {
        if (null != latlng) {
            return latlng.longitude;
        } else {
            return 0;
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    /**
     * Null when no marker is on the map.
     */
    public Rect getMarkerScreenRect() {
        if (null != markerWrapper) {
            return markerWrapper.getScreenRect();
        } else {
            return null;
        }
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    public boolean isShowMarker() {
        return null != markerWrapper;
    }

    /**
     * Sets the position and projects it to the screen; without a map the screen point is (0,0).
     * Creates the marker on the first call and otherwise only moves it, keeping the current icon
     * even if the direction changed. Setting prevDirection here means a following apply will not
     * rebuild.
     */
    public void showMarker(double latitude, double longitude) {
        latlng = new LatLng(latitude, longitude);
        if (map == null) {
            screenLocation = new PointF();
        } else {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
        if (null == markerWrapper) {
            addMarker();
        } else {
            markerWrapper.setPosition(latlng);
        }
        prevDirection = direction;
    }

    /**
     * Each call builds a one-off circle object that is not stored, so removeCircles does not
     * affect it; does nothing without a position.
     */
    public void showTransientCircles() {
        if (latlng == null) {
            return;
        }
        new CommonPoiSensingCircles(context, map, R.color.mappoiselect_departure_sensing_circle, CommonPoiSensingCircles.TIME_TRANSIEN_PERIOD, 48).showTransientCircles(latlng);
    }

    protected CommonPoiSensingCircles mCircles;

    /**
     * Hides any current circles first, so the set held in mCircles is the only live one.
     */
    public void showCircles(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        removeCircles();
        mCircles = new CommonPoiSensingCircles(context, map);
        mCircles.show(latLng);
    }

    /**
     * Hides the circles only if they are showing, and drops the reference in either case.
     */
    public void removeCircles() {
        if (mCircles != null && mCircles.isShow()) {
            mCircles.hide();
        }
        mCircles = null;
    }

    /**
     * Removes the marker from the map, clears the config provider and removes the circles; with no
     * marker it still clears the provider and circles.
     */
    public void removeMarker() {
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
            }
            markerWrapper = null;
        }
        configInfoProvider = null;
        removeCircles();
    }

    /**
     * Removes only the marker, leaving the config provider and circles in place.
     */
    public void removeMarker_test() {
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
            }
            markerWrapper = null;
        }
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    /**
     * Horizontal anchor of the marker bitmap, as a fraction of its width.
     */
    protected float marginPercent = 0;

    /**
     * Consumes every click by returning true. If the camera target equals this marker's position
     * exactly (Double.compare), nothing else happens. Otherwise the listener is called and the
     * click is tracked twice with the current address. Reads latlng, which showMarker sets before
     * the marker exists.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            if (position != null) {
                LatLng latLng = position.target;
                if (null != latLng) {
                    if (Double.compare(latLng.latitude, latlng.latitude) == 0 &&
                            Double.compare(latLng.longitude, latlng.longitude) == 0) {
                        return true;
                    }

                    if (null != rdMarkClickListener) {
                        rdMarkClickListener.onClick(this);
                    }

                    DepartureTrack.trackRecommendClick(getAddress());
                    DepartureTrack.trackRecommend60Clicked(configInfoProvider, getAddress());
                }
            }
        }

        return true;
    }

    public boolean isInCenter() {
        return mInCenter;
    }

    public void setInCenter(boolean inCenter) {
        this.mInCenter = inCenter;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    protected boolean showCircles;

    /**
     * Read only by addMarker, so a change applies at the next rebuild.
     */
    public boolean needShowCircles() {
        return showCircles;
    }

    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    /**
     * Records the new direction without redrawing; apply performs the rebuild.
     */
    @Override
    public void handler(int direction) {
        this.direction = direction;
    }

    /**
     * Unlike handler, this rebuilds at once when the direction changes. The rebuild goes through
     * removeMarker, so it also drops the circles and the config provider before addMarker runs.
     */
    @Override
    public void setDirection(int direction) {
        if (this.direction == direction) {
            return;
        }

        this.direction = direction;
        removeMarker();
        addMarker();
    }

    /**
     * Orders markers by left screen edge; the same instance, null, or another ICommonSquare type
     * compares as 0.
     */
    @Override
    public int compareTo(ICommonSquare square) {
        if (this == square || square == null) {
            return 0;
        }

        if (!(square instanceof RecommendDepartureMarker)) {
            return 0;
        }

        // Markers with equal X compare as equal.
        return Double.compare(this.getX(), square.getX());

    }

    /**
     * Has no effect before the marker exists.
     */
    public void setVisible(boolean visible) {
        if (markerWrapper != null) {
            markerWrapper.setVisible(visible);
        }
    }

    private boolean isDepartureV8 = false;

    public void setDepartureV8(boolean departureV8) {
        isDepartureV8 = departureV8;
    }

    public boolean isDepartureV8() {
        return isDepartureV8;
    }

    /**
     * Re-projects the stored position with the map's current projection, which getX and getY then
     * use; does nothing before a position is set.
     */
    public void updateScreenLocation() {
        if (latlng != null) {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
    }
}
