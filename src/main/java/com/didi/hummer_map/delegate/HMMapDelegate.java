/*
 * Draws polylines, markers, text markers, circles and polygons on a DidiMap and controls its
 * camera, zoom, traffic layer and gestures. Each add method turns an element's properties into the
 * map's options object, hands it to the map, stores the resulting native object on the element,
 * and registers the element by id through the inherited element map. Text markers are drawn by
 * rendering a TextView to a bitmap, while image markers are added only once their icon has loaded.
 * Script callbacks for camera events are kept in per-event sets, and a single camera listener
 * compares each new camera position with the last one to decide which sets to call.
 */
package com.didi.hummer_map.delegate;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer_map.HMMapView;
import com.didi.hummer_map.element.CommonElement;
import com.didi.hummer_map.element.HMCircle;
import com.didi.hummer_map.element.HMPolygon;
import com.didi.hummer_map.element.HMPolyline;
import com.didi.hummer_map.element.marker.HMMarker;
import com.didi.hummer_map.element.marker.HMTextMarker;
import com.didi.hummer_map.model.HMICon;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMLineItem;
import com.didi.hummer_map.model.HMPadding;
import com.didi.hummer_map.util.BitmapUtil;
import com.didi.hummer_map.util.OnGetBitmapDescriptorListener;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HMMapDelegate extends CommonDelegate implements IMapInterface {

    /**
     * Most methods return early when this is null, but a few use it without checking.
     */
    public DidiMap map;
    public HummerContext hummerContext;

    /**
     * Copy-on-write sets ignore a callback that is added twice, and they let a callback add or
     * remove listeners while a loop over the set is running without a
     * ConcurrentModificationException.
     */
    public final Set<JSCallback> regionChangeCallbacks = new CopyOnWriteArraySet<>();
    public final Set<JSCallback> centerChangeCallbacks = new CopyOnWriteArraySet<>();
    public final Set<JSCallback> zoomChangeCallbacks = new CopyOnWriteArraySet<>();
    public final Set<JSCallback> headingChangeCallbacks = new CopyOnWriteArraySet<>();
    public final Set<JSCallback> pitchChangeCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Baseline that onCameraChanged compares against, replaced at the end of each camera change.
     */
    public CameraPosition lastCameraPosition;
    /**
     * Stays null until the first addMapEventListener call, so at most one listener is installed on
     * the map.
     */
    public DidiMap.OnCameraChangeListener cameraChangeListener;

    public HMMapDelegate(DidiMap map, HummerContext hummerContext) {
        this.map = map;
        this.hummerContext = hummerContext;
    }

    /**
     * Lets the marker-loading callback read the map as it is when the icon arrives, not when
     * loading started.
     */
    public static DidiMap getMap(HMMapDelegate delegate) {
        return delegate.map;
    }

    @Override
    public void zoomToMarkers(List<HMMarker> hmMarkers, HMPadding paddings, HMLatLng limitLatLng, boolean animate) {
    }

    @Override
    public LatLng getCenter() {
        CameraPosition cameraPosition = map.getCameraPosition();
        if (cameraPosition != null && cameraPosition.target != null) {
            LatLng latLng = cameraPosition.target;
            return new LatLng(latLng.latitude, latLng.longitude);
        }
        return null;
    }

    /**
     * Returns -1 when there is no map or no camera position, so callers must treat a negative
     * value as unknown.
     */
    @Override
    public float getZoom() {
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            if (position != null) {
                return position.zoom;
            }
        }
        return -1;
    }

    @Override
    public void setZoom(float zoom) {
        // A zoom of zero or less is ignored, so the camera never moves in that case.
        if (map != null && zoom > 0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
            map.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void zoomIn() {
        CameraUpdate update = CameraUpdateFactory.zoomIn();
        if (map != null) {
            map.animateCamera(update);
        }
    }

    @Override
    public void zoomOut() {
        CameraUpdate update = CameraUpdateFactory.zoomOut();
        if (map != null) {
            map.animateCamera(update);
        }
    }

    @Override
    public void moveToLocation(HMLatLng hmLatLng, double zoom, boolean cancelable) {
        if (hmLatLng == null) {
            return;
        }
        CameraUpdate cameraUpdate;
        // A zoom of zero or less keeps the current zoom and only recenters, for example
        // moveToLocation(p, 0, false) moves to p at the same zoom level.
        if (zoom > 0) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(hmLatLng.toLatLng(), (float) zoom);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLng(hmLatLng.toLatLng());
        }
        // A cancelable move animates the camera and an uncancelable one jumps straight to the
        // target.
        if (cancelable) {
            map.animateCamera(cameraUpdate);
        } else {
            map.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void setTrafficEnabled(boolean trafficEnabled) {
        if (map != null) {
            map.setTrafficEnabled(trafficEnabled);
        }
    }

    @Override
    public void setRotateGesturesEnabled2(boolean rotateGesturesEnabled) {
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setRotateGesturesEnabled(rotateGesturesEnabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled2(boolean scrollGesturesEnabled) {
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScrollGesturesEnabled(scrollGesturesEnabled);
        }
    }

    @Override
    public void setZoomControlsEnabled2(boolean zoomControlsEnabled) {
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setZoomControlsEnabled(zoomControlsEnabled);
        }
    }

    @Override
    public void addPolyline(HMPolyline hmPolyline) {
        // Nothing is drawn or registered when there is no point, so the element cannot be found by
        // id afterwards.
        if (map == null || hmPolyline == null || CollectionUtil.isEmpty(hmPolyline.getPoints())) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.arrowTextureName("color_arrow_texture_didi.png");
        polylineOptions.setLineType(hmPolyline.getDrawType());
        polylineOptions.setLatLngs(hmPolyline.geRealLatLngList());
        polylineOptions.setMainRoute(hmPolyline.isSelected());
        if (hmPolyline.getLineWidth() > 0) {
            polylineOptions.width(hmPolyline.getLineWidth());
        }
        // draw types 2 and 5 use a dotted point texture chosen by the dotted resource type
        if (hmPolyline.getDrawType() == 2 || hmPolyline.getDrawType() == 5) {
            if (hmPolyline.getDrawType() == 5) {
                polylineOptions.setLineType(4);
            } else {
                polylineOptions.setLineType(2);
            }
            switch (hmPolyline.getDottedResType()) {
                case 1:
                    polylineOptions.setColorTexture("color_point_texture_for_walk_blue_didi.png", "", 1);
                    break;
                case 2:
                    polylineOptions.setColorTexture("color_point_texture_for_walk_gray_didi.png", "", 1);
                    break;
                default:
                    polylineOptions.setColorTexture("color_point_texture_didi.png", "", 1);

            }
        } else if (hmPolyline.getDrawType() == 1) {
            polylineOptions.setLineType(2);
            polylineOptions.setColorTexture("color_point_texture_didi.png", "", 1);
        } else {
            // Every other draw type, such as 0 or 3, becomes a solid lineType 0 with the
            // multicolor texture and 12 as the last texture argument.
            polylineOptions.setLineType(0);
            polylineOptions.setColorTexture(HMPolyline.MULTICOLOR_LINE_TEXTURE_NAME, "", 12);
        }
        if (hmPolyline.getColor() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would stop the polyline from being added.
            polylineOptions.color(Color.parseColor(hmPolyline.getColor()));
        }
        // Each item becomes one entry in two parallel arrays, for example items (color 3, start 0)
        // and (color 1, start 5) give colors [3, 1] and startPoints [0, 5], so index i of one
        // array belongs with index i of the other.
        if (!CollectionUtil.isEmpty(hmPolyline.getItems())) {
            List<HMLineItem> items = hmPolyline.getItems();
            int[] colors = new int[items.size()];
            int[] startPoints = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                colors[i] = items.get(i).getColorIndex();
                startPoints[i] = items.get(i).getStartIndex();
            }
            polylineOptions.setColors(colors, startPoints);
        }
        polylineOptions.alpha(hmPolyline.getAlpha());
        polylineOptions.visible(hmPolyline.isVisible());
        polylineOptions.arrow(hmPolyline.isDrawArrow());
        // The native polyline is stored on the element before it is registered, so removeElement
        // can later take it off the map.
        hmPolyline.polyline = map.addPolyline(polylineOptions);
        putElement(hmPolyline.getHmId(), hmPolyline);
    }

    @Override
    public void addMarker2(HMMarker hmMarker) {
        // The icon is cast to HMICon, so an icon of any other type throws ClassCastException here.
        if (map == null || hmMarker == null || hmMarker.getIcon() == null || TextUtils.isEmpty(((HMICon) hmMarker.getIcon()).getImage()) || hmMarker.getRealLatLng() == null) {
            return;
        }
        // Loading is asynchronous: the marker is added to the map and registered only when the
        // descriptor is ready, so hasElement can return false for a short time after this method
        // returns.
        BitmapUtil.loadMarkerIcon(hmMarker, hummerContext, new OnGetBitmapDescriptorListener() {
            @Override
            public void onBitmapDescriptorReady(BitmapDescriptor bitmapDescriptor) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions
                        .position(new LatLng(hmMarker.getRealLatLng()))
                        .icon(bitmapDescriptor)
                        .zIndex(hmMarker.getZLevel())
                        .alpha(hmMarker.getAlpha())
                        .visible(hmMarker.isVisible());
                if (hmMarker.getAnchor() != null) {
                    markerOptions.anchor(hmMarker.getAnchor().getX(), hmMarker.getAnchor().getY());
                }
                Marker marker = getMap(HMMapDelegate.this).addMarker(markerOptions);
                hmMarker.setMarker(marker);
                putElement(hmMarker.getHmId(), hmMarker);
            }
        });
    }

    @Override
    public void addTextMarker(HMTextMarker hmTextMarker) {
        if (map == null || hummerContext == null || hmTextMarker == null || TextUtils.isEmpty(hmTextMarker.getText()) || hmTextMarker.getRealLatLng() == null) {
            return;
        }
        // The text view needs the Hummer context as its Android context, which is why a null
        // context makes the method return early.
        TextView textView = new TextView(hummerContext);
        textView.setText(hmTextMarker.getText());
        if (!TextUtils.isEmpty(hmTextMarker.getTextColor())) {
            textView.setTextColor(Color.parseColor(hmTextMarker.getTextColor()));
        }
        // The size from HummerStyleUtils.g is used in raw
        // pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HummerStyleUtils.g(hmTextMarker.getFontSize()));
        if (!TextUtils.isEmpty(hmTextMarker.getBackgroundColor())) {
            textView.setBackgroundColor(Color.parseColor(hmTextMarker.getBackgroundColor()));
        }
        // Width and height are applied only when they come out positive, so a zero or negative
        // size lets the TextView size itself to the text.
        int width = (int) HummerStyleUtils.g(hmTextMarker.getWidth());
        int height = (int) HummerStyleUtils.g(hmTextMarker.getHeight());
        if (width > 0) {
            textView.setWidth((int) HummerStyleUtils.g(hmTextMarker.getWidth()));
        }
        if (height > 0) {
            textView.setHeight((int) HummerStyleUtils.g(hmTextMarker.getHeight()));
        }
        // Any alignment other than left, right or center keeps the TextView's default gravity.
        if (!TextUtils.isEmpty(hmTextMarker.getTextAlign())) {
            switch (hmTextMarker.getTextAlign()) {
                case "left":
                    textView.setGravity(Gravity.LEFT);
                    break;
                case "right":
                    textView.setGravity(Gravity.RIGHT);
                    break;
                case "center":
                    textView.setGravity(Gravity.CENTER);
                    break;
            }
        }
        // The rendered view becomes a static icon, so changing the text later needs a new bitmap
        // to show on the map.
        Bitmap bitmap = BitmapUtil.viewToBitmap(textView);
        if (bitmap == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions
                .position(new LatLng(hmTextMarker.getRealLatLng()))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .alpha(hmTextMarker.getAlpha())
                .visible(hmTextMarker.isVisible());
        if (hmTextMarker.getAnchor() != null) {
            markerOptions.anchor(hmTextMarker.getAnchor().getX(), hmTextMarker.getAnchor().getY());
        }
        // Unlike image markers, which always set zIndex, a text marker keeps the map's default
        // z-index unless the level is above zero.
        if (hmTextMarker.getZLevel() > 0) {
            markerOptions.zIndex(hmTextMarker.getZLevel());
        }
        Marker marker = map.addMarker(markerOptions);
        hmTextMarker.setMarker(marker);
        // The TextView is kept on the element together with its marker.
        hmTextMarker.setTextView(textView);
        putElement(hmTextMarker.getHmId(), hmTextMarker);
    }

    @Override
    public void addCircle(HMCircle hmCircle) {
        // A radius of zero or less, or a missing center, means nothing is drawn or registered.
        if (map == null || hmCircle == null || hmCircle.getRealLatLng() == null || hmCircle.getRadius() <= 0) {
            return;
        }
        CircleOptions options = new CircleOptions();
        options.center(hmCircle.getRealLatLng());
        if (!TextUtils.isEmpty(hmCircle.getFillColor())) {
            options.fillColor(Color.parseColor(hmCircle.getFillColor()));
        }
        if (!TextUtils.isEmpty(hmCircle.getStrokeColor())) {
            options.strokeColor(Color.parseColor(hmCircle.getStrokeColor()));
        }
        if (hmCircle.getLineWidth() > 0) {
            options.strokeWidth(hmCircle.getLineWidth());
        }
        options.visible(hmCircle.isVisible());
        options.mask(hmCircle.isMask());
        options.radius(hmCircle.getRadius());
        hmCircle.circle = map.addCircle(options);
        putElement(hmCircle.getHmId(), hmCircle);
    }

    @Override
    public void addPolygon(HMPolygon hmPolygon) {
        if (hmPolygon == null || CollectionUtil.isEmpty(hmPolygon.getPoints())) {
            return;
        }
        PolygonOptions options = new PolygonOptions();
        options.add(hmPolygon.getRealLatLng());
        if (!TextUtils.isEmpty(hmPolygon.getFillColor())) {
            options.fillColor(Color.parseColor(hmPolygon.getFillColor()));
        }
        if (!TextUtils.isEmpty(hmPolygon.getStrokeColor())) {
            options.strokeColor(Color.parseColor(hmPolygon.getStrokeColor()));
        }
        if (hmPolygon.getLineWidth() > 0) {
            options.strokeWidth(hmPolygon.getLineWidth());
        }
        options.visible(hmPolygon.isVisible());
        hmPolygon.polygon = map.addPolygon(options);
        putElement(hmPolygon.getHmId(), hmPolygon);
    }

    /**
     * The element is unregistered first and then removes its own native map object, so a null
     * element does nothing and an element that was never registered is still told to remove
     * itself.
     */
    @Override
    public void removeElement(CommonElement commonElement) {
        if (commonElement != null) {
            removeElementById(commonElement.getHmId());
            commonElement.remove();
        }
    }

    @Override
    public void addMapEventListener(HMMapView view, String type, JSCallback callback) {
        if (map == null || view == null) {
            return;
        }
        // Type must not be null, because a switch on a null String throws NullPointerException,
        // and an unknown type adds no callback but still installs the camera listener below.
        switch (type) {
            case "regionchange":
                regionChangeCallbacks.add(callback);
                break;
            case "centerchange":
                centerChangeCallbacks.add(callback);
                break;
            case "zoomchange":
                zoomChangeCallbacks.add(callback);
                break;
            case "headingchange":
                headingChangeCallbacks.add(callback);
                break;
            case "pitchchange":
                pitchChangeCallbacks.add(callback);
                break;
        }
        // The current camera position is saved before the listener is set, so the first change is
        // compared with a real baseline and not skipped.
        if (cameraChangeListener == null) {
            lastCameraPosition = map.getCameraPosition();
            cameraChangeListener = position -> onCameraChanged(position);
            map.setOnCameraChangeListener(cameraChangeListener);
        }
    }

    @Override
    public void removeMapEventListener(HMMapView view, String type, JSCallback callback) {
        if (map == null) {
            return;
        }
        // Removing the last callback does not detach the camera listener, which keeps running and
        // simply finds empty sets.
        switch (type) {
            case "regionchange":
                regionChangeCallbacks.remove(callback);
                break;
            case "centerchange":
                centerChangeCallbacks.remove(callback);
                break;
            case "zoomchange":
                zoomChangeCallbacks.remove(callback);
                break;
            case "headingchange":
                headingChangeCallbacks.remove(callback);
                break;
            case "pitchchange":
                pitchChangeCallbacks.remove(callback);
                break;
        }
    }

    /**
     * Region callbacks run on every camera change, while the other sets run only when their own
     * field differs from the saved position, for example a zoom from 15 to 16 with the same center
     * calls only the region and zoom callbacks.
     */
    public final void onCameraChanged(CameraPosition cameraPosition) {
        // 地图区域变化
        for (JSCallback cb : regionChangeCallbacks) {
            cb.call();
        }
        // Without a baseline nothing can be compared, so this change only seeds lastCameraPosition
        // and fires region callbacks.
        if (lastCameraPosition == null) {
            lastCameraPosition = cameraPosition;
            return;
        }
        // 中心点坐标变化
        if (cameraPosition.target != null && lastCameraPosition.target != null && !cameraPosition.target.equals(lastCameraPosition.target)) {
            for (JSCallback cb : centerChangeCallbacks) {
                cb.call();
            }
        }
        // 缩放级别变化
        if (lastCameraPosition.zoom != cameraPosition.zoom) {
            for (JSCallback cb : zoomChangeCallbacks) {
                cb.call();
            }
        }
        // 旋转角度变化
        if (lastCameraPosition.bearing != cameraPosition.bearing) {
            for (JSCallback cb : headingChangeCallbacks) {
                cb.call();
            }
        }
        // 倾斜角度变化
        if (lastCameraPosition.tilt != cameraPosition.tilt) {
            for (JSCallback cb : pitchChangeCallbacks) {
                cb.call();
            }
        }
        // The baseline is updated after every comparison so that each later change is compared
        // with the one just before it.
        lastCameraPosition = cameraPosition;
    }

}
