/*
 * Draws destination-area elements on the map from data read out of SearchLocationStore. These are
 * a no-parking line decoded from Base64, an image marker with a text label at a shifted endpoint,
 * and door markers placed in a collision group. addProhibitedMapElement first clears everything,
 * then adds the line, the image and label markers, and the door markers; the remove methods undo
 * each kind. Icons are fetched asynchronously with Glide, so markers appear only when a callback
 * fires. For the image and label markers, parkingLoadGeneration lets removeTipMarker cancel
 * callbacks that are still pending. Those two markers are shown only while the camera zoom is
 * above iconMinLevel.
 */
package com.didi.sdk.map.common.search.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.MapElementUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.common.search.SearchLocationStore;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.hummerx.internal.didimap.widget.StrokeTextView;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.endInfor.DestationParkInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制地图上的元素显示(禁停线、图片及文字标签Marker、门标记)
 */
public class SearchMapElementController {
    private final String TAG = SearchMapElementController.class.getSimpleName();

    /**
     * Tag passed to map.addMarker for both the image marker and the text label marker.
     */
    private static final String MARKER_TAG = "SearchMapElementController";

    /**
     * True when the map does not use 3x-resolution URLs; downloaded icons are then shrunk to two
     * thirds of their size.
     */
    private boolean isUse2X = false;

    private CommonSelectorParamConfig config;
    private Map map;
    private Context context;

    /**
     * Zoom threshold for the image and text markers, which are visible only strictly above it; a
     * nonzero server value replaces the default of 16.
     */
    private float iconMinLevel = 16;

    private Marker parkingTipMarker; // 文字Marker
    private Marker parkingImgMarker; // 图片Marker
    /**
     * Bumped by removeTipMarker; each image request records the value at start and drops its
     * result if the value has changed since.
     */
    private int parkingLoadGeneration = 0;

    protected float density;

    /**
     * Created lazily by the first door marker and then reused for every later one;
     * removeDoorMarker removes the markers but keeps the group.
     */
    CollisionGroup collisionGroup = null;
    /**
     * Holds every door marker added so that removeDoorMarker can take them off the map.
     */
    private final List<CollisionMarker> collisionMarkerArrayList = new ArrayList<>();

    /**
     * Context and map come from config and are dereferenced at once, so config must supply both.
     */
    public SearchMapElementController(@NonNull CommonSelectorParamConfig config) {
        this.context = config.getContext();
        this.config = config;
        density = context.getResources().getDisplayMetrics().density;
        map = config.getMap();
        isUse2X = !MapElementUtil.isUseResolution3xUrl(map.getContext());
    }

    /**
     * 封禁线、底图POI
     */
    public void addProhibitedMapElement() {
        // Clearing first keeps repeated calls from stacking duplicate lines and markers.
        removeAllProhibitedElements();

        DestationParkInfor parkingInfor = SearchLocationStore.getInstance().getParkingInfor();
        if (parkingInfor != null) {
            addParkingLine(parkingInfor.parkLineList);
            // Zero from the server means no value, so the default of 16 is kept. The new level is
            // set before the markers are added, so they are filtered against this level.
            if (parkingInfor.iconMinLevel != 0) {
                iconMinLevel = parkingInfor.iconMinLevel;
            }

            // The markers go on the shifted endpoint, and only when its base info is valid;
            // otherwise only the line and the door markers are drawn.
            if (parkingInfor.shiftedEndpoi != null) {
                if (parkingInfor.shiftedEndpoi.isBaseInfoValid()) {
                    LatLng latLng = new LatLng(parkingInfor.shiftedEndpoi.base_info.lat, parkingInfor.shiftedEndpoi.base_info.lng);
                    addImgAndTextMarker(latLng, parkingInfor.iconText, parkingInfor.iconUrl);
                }
            }
        }

        // Door markers are added even when there is no parking info.
        addDoorMarker();
    }

    /**
     * A null or empty string leaves the current line untouched, while a string that decodes to no
     * bytes clears the line. The decoded bytes and their length go straight to the map.
     */
    public void addParkingLine(String parkingPoint) {
        if (!TextUtils.isEmpty(parkingPoint)) {
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it.
            byte[] res = Base64.decode(parkingPoint.getBytes(), Base64.DEFAULT);
            if (!CollectionUtil.isEmpty(res)) {
                map.updateParkingLine(res, res.length);
            } else {
                map.updateParkingLine(null, 0);
            }
        }
    }

    /**
     * 添加文字标签Marker
     */
    private void addTipMarker(LatLng latLng, String iconMsg) {
        // Without text no label is drawn, so the image marker may stand alone.
        if (TextUtils.isEmpty(iconMsg)) {
            return;
        }
        // The layout is inflated without a parent only so it can be rendered to a bitmap for the
        // marker icon.
        View v = LayoutInflater.from(context).inflate(R.layout.destination_v_gray_poi_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.recommend_poi_name);
        tv.setText(iconMsg);

        Bitmap bmp = CommonPoiSelectUtil.convertViewToBitmap(v);
        if (bmp == null) {
            return;
        }

        MarkerOptions option = new MarkerOptions();
        option.setPosition(latLng).setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
        option.setZIndex(ZIndexUtil.getZIndex(ZIndexUtil.getZIndex(16)));
        // An anchor of (0, 1) puts the bitmap's bottom-left corner on the point, so the label
        // extends up and to the right.
        option.setAnchor(0, 1);

        if (map != null) {
            parkingTipMarker = map.addMarker(MARKER_TAG, option);
            // A zoom of 0 is treated as unknown. Otherwise visibility is applied at once, so a
            // label added below the threshold starts hidden.
            if (map.getCameraPosition() != null && map.getCameraPosition().zoom != 0) {
                allowShowTipAndTextMarker((float) map.getCameraPosition().zoom);
            }
        }
    }

    private void addImgAndTextMarker(final LatLng latLng, final String iconMsg, final String iconUrl) {
        // Without a URL, or without a position or map, only the text label is attempted; no image
        // request is made.
        if (latLng == null || map == null || TextUtils.isEmpty(iconUrl)) {
            addTipMarker(latLng, iconMsg);
            PoiBaseLog.log(TAG, "addImgAndTextMarker----return");
            return;
        }

        // The image is loaded asynchronously. The markers appear only when the callback fires,
        // unless removeTipMarker was called in between, in which case nothing is added.
        final int generation = parkingLoadGeneration;
        // Loading through the application context keeps the request from being tied to an
        // activity's lifecycle.
        Glide.with(map.getContext().getApplicationContext()).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (generation != parkingLoadGeneration) {
                    return;
                }
                if (map != null && map.getContext() != null) {
                    // On failure the bundled default icon is used instead, so the image marker and
                    // label still appear.
                    Bitmap bitmap = BitmapFactory.decodeResource(map.getContext().getResources(), R.drawable.dmk_no_stop_default);
                    BitmapDescriptor iconDescriptor= BitmapDescriptorFactory.fromBitmap(bitmap);
                    addImgAndTextMarker(latLng, iconMsg, iconDescriptor);
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (generation != parkingLoadGeneration) {
                    return;
                }
                if (isUse2X && resource.getWidth() > 0) {
                    // Integer arithmetic rounds down: a 100x50 bitmap becomes 66x33.
                    resource = MapElementUtil.zoomImage(resource, (resource.getWidth() * 2 / 3), (resource.getHeight() * 2 / 3));
                }

                BitmapDescriptor iconDescriptor=BitmapDescriptorFactory.fromBitmap(resource);
                addImgAndTextMarker(latLng, iconMsg, iconDescriptor);
            }
        });
    }

    /**
     * Adds the image marker when a descriptor exists, then always tries the text label at the same
     * point.
     */
    private void addImgAndTextMarker(LatLng latLng, String iconMsg, BitmapDescriptor iconDescriptor) {
        if (iconDescriptor != null) {
            MarkerOptions option = new MarkerOptions();
            option.setPosition(latLng);
            option.setIcon(iconDescriptor);
            // An anchor of (0.5, 1) puts the bottom-center of the image on the point.
            option.setAnchor(0.5f, 1f);

            if (map != null) {
                parkingImgMarker = map.addMarker(MARKER_TAG, option);
                if (map.getCameraPosition() != null && map.getCameraPosition().zoom != 0) {
                    allowShowTipAndTextMarker((float) map.getCameraPosition().zoom);
                }
            }
        }
        addTipMarker(latLng, iconMsg);
    }

    /**
     * The comparison is strict: with iconMinLevel 16, zoom 16.0 hides both markers and zoom 16.5
     * shows them. Either marker may be null and is then skipped.
     */
    public void allowShowTipAndTextMarker(float currentZoom) {
        if (parkingTipMarker != null) {
            // 当前缩放等级大于 iconMinLevel 时显示
            parkingTipMarker.setVisible(currentZoom > iconMinLevel );
        }

        if (parkingImgMarker != null) {
            // 当前缩放等级大于 iconMinLevel 时显示
            parkingImgMarker.setVisible(currentZoom > iconMinLevel );
        }
    }


    public void removeParkingLine() {
        if (map != null) {
            //删除禁停线
            map.updateParkingLine(null, 0);
        }
    }

    public void removeTipMarker() {
        // The counter is incremented before anything else, so pending image loads are invalidated
        // even when no marker exists yet.
        parkingLoadGeneration++;
        if (map != null &&  parkingTipMarker != null) {
            map.removeMarker(parkingTipMarker);
            parkingTipMarker = null;
        }

        if (map != null && parkingImgMarker != null) {
            map.removeMarker(parkingImgMarker);
            parkingImgMarker = null;
        }
    }

    /**
     * Currently the same as removing the prohibited elements: line, image and label markers, and
     * door markers.
     */
    public void removeAllElements() {
        removeAllProhibitedElements();
    }

    public void removeAllProhibitedElements() {
        removeParkingLine();
        removeTipMarker();
        removeDoorMarker();
    }

    private void addDoorMarker() {
        // Old door markers are removed synchronously. Their replacements arrive later and in
        // whatever order the downloads finish.
        removeDoorMarker();
        RpcPoi info = SearchLocationStore.getInstance().getRegoReultpoint();
        if (info != null && !CollectionUtil.isEmpty(info.sub_poi_list)) {
            for (final RpcPoi rpcPoi : info.sub_poi_list) {
                // Sub-POIs without an icon URL or a display name are skipped; each remaining one
                // starts its own download.
                if (map == null || rpcPoi == null || rpcPoi.base_info == null || rpcPoi.extend_info == null || TextUtils.isEmpty(rpcPoi.extend_info.poi_icon) || TextUtils.isEmpty(rpcPoi.base_info.displayname)) {
                    continue;
                }

                Glide.with(map.getContext().getApplicationContext()).asBitmap().load(rpcPoi.extend_info.poi_icon).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (isUse2X && resource.getWidth() > 0) {
                            resource = MapElementUtil.zoomImage(resource, (resource.getWidth() * 2 / 3), (resource.getHeight() * 2 / 3));
                        }
                        addDoorMarkerInner(resource, rpcPoi);
                    }
                });
            }
        }
    }

    /**
     * Builds the door layout from the POI's name and first tag, renders it to one bitmap, and adds
     * it to the collision group at the POI's coordinates.
     */
    private void addDoorMarkerInner(Bitmap bitmap, RpcPoi rpcPoiInfo) {
        if (map == null || bitmap == null || rpcPoiInfo == null || rpcPoiInfo.base_info == null || rpcPoiInfo.extend_info == null) {
            return;
        }
        View rootView = LayoutInflater.from(config.getContext()).inflate(R.layout.destination_door_marker_layout, null);
        ImageView rightArrow = (ImageView) rootView.findViewById(R.id.door_marker_icon);
        StrokeTextView titleView = (StrokeTextView) rootView.findViewById(R.id.door_marker_name);
        TextView tipView = (TextView) rootView.findViewById(R.id.door_marker_desc);

        rightArrow.setImageBitmap(bitmap);
        if (TextUtils.isEmpty(rpcPoiInfo.base_info.displayname)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(rpcPoiInfo.base_info.displayname);
            ContentAndColor contentAndColor = rpcPoiInfo.extend_info.displayname_style;
            if (contentAndColor != null && !TextUtils.isEmpty(contentAndColor.contentColor)) {
                // Color.parseColor throws IllegalArgumentException on an unparseable string;
                // catching it keeps the layout's default color.
                try {
                    titleView.setTextColor(Color.parseColor(contentAndColor.contentColor));
                } catch (Exception e) {
                }
            }
            if (contentAndColor != null && !TextUtils.isEmpty(contentAndColor.borderColor)) {
                try {
                    titleView.setStrokeColor(Color.parseColor(contentAndColor.borderColor));
                } catch (Exception e) {
                }
            }
        }

        if (!CollectionUtil.isEmpty(rpcPoiInfo.extend_info.tagList)) {
            tipView.setVisibility(View.VISIBLE);
            // Only the first tag is shown, however many the list holds.
            RpcPoiBaseInfoTag tag = rpcPoiInfo.extend_info.tagList.get(0);
            tipView.setText(tag.name);
            if (!TextUtils.isEmpty(tag.contentColor)) {
                try {
                    tipView.setTextColor(Color.parseColor(tag.contentColor));
                } catch (Exception e) {
                }
            }

            // The background is tinted only when it is a GradientDrawable, since that type is
            // needed for setColor.
            if (!TextUtils.isEmpty(tag.backgroundColor) && tipView.getBackground() != null && tipView.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) tipView.getBackground();
                try {
                    gradientDrawable.setColor(Color.parseColor(tag.backgroundColor));
                } catch (Exception e) {
                }
            }

            // The width is truncated, so 1.8 gives 1, and any value below 1 gives 0 and draws no
            // stroke.
            int strokeWidth = (int)tag.borderWidth;
            if (!TextUtils.isEmpty(tag.borderColor) && strokeWidth > 0 && tipView.getBackground() != null && tipView.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) tipView.getBackground();
                try {
                    gradientDrawable.setStroke(strokeWidth, Color.parseColor(tag.borderColor));
                } catch (Exception e) {
                }
            }
        } else {
            tipView.setVisibility(View.GONE);
        }

        // If rendering fails, no marker is added and no collision group is created.
        final Bitmap currentBitmap = MapUtils.captureViewBitmap(rootView);
        if (currentBitmap == null) {
            return;
        }

        // The icon is measured without constraints to get its natural height for the anchor
        // computation.
        rightArrow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int anchorHeight = rightArrow.getMeasuredHeight();
        int bitmapHeight = currentBitmap.getHeight();

        if (collisionGroup == null) {
            CollisionGroupOption collisionGroupOption = new CollisionGroupOption();
            collisionGroup = map.addCollisionGroup(collisionGroupOption);
        }

        CollisionMarkerOption markerOption = new CollisionMarkerOption(
                new LatLng(rpcPoiInfo.base_info.lat, rpcPoiInfo.base_info.lng));
        markerOption.type = 2;
        markerOption.setClickable(false);
        markerOption.setZIndex(ZIndexUtil.getZIndex(21));
        markerOption.setVisible(true);
        markerOption.setCollisionEnabled(true);
        markerOption.priority = 100;
        // 锚点纵向位置取图标高度占整个Marker高度的比例
        markerOption.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(currentBitmap),
                0.5f, (anchorHeight / 1.0f) / bitmapHeight));

        // The marker is kept in the list so it can be removed later.
        CollisionMarker collisionMarker = collisionGroup.addMarker(markerOption);
        collisionMarkerArrayList.add(collisionMarker);
    }

    /**
     * Removes every tracked door marker from the map and empties the list; the collision group
     * remains for reuse.
     */
    private void removeDoorMarker() {
        if (!CollectionUtil.isEmpty(collisionMarkerArrayList)) {
            for (CollisionMarker collisionMarker : collisionMarkerArrayList) {
                collisionMarker.remove();
            }
        }
        collisionMarkerArrayList.clear();
    }
}
