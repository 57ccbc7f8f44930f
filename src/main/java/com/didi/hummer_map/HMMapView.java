/*
 * Exposes a map view to JS as a component. Properties and methods reach it through the invoker,
 * and each one is forwarded either to the map object or to a delegate that wraps it. Both exist
 * only after createViewInstance has started an asynchronous map load and onMapReady has run, so
 * most calls made earlier are silently dropped. Only event listeners and the user-location config
 * are held and applied once the map is ready. Map elements are passed in as HMBase components and
 * routed by their concrete type, and host lifecycle events are forwarded to the MapView.
 */
package com.didi.hummer_map;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.IFullLifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer_map.delegate.CommonDelegate;
import com.didi.hummer_map.delegate.HMMapDelegate;
import com.didi.hummer_map.delegate.IMapInterface;
import com.didi.hummer_map.element.HMCircle;
import com.didi.hummer_map.element.HMPolygon;
import com.didi.hummer_map.element.HMPolyline;
import com.didi.hummer_map.element.location.HMLocationViewConfig;
import com.didi.hummer_map.element.marker.BaseMarker;
import com.didi.hummer_map.element.marker.HMMarker;
import com.didi.hummer_map.element.marker.HMTextMarker;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMPadding;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图
 */
@Component("HMMapView")
public class HMMapView extends HMBase<MapView> implements IFullLifeCycle, IMapViewInterface {
    /**
     * Set by createViewInstance. It is null before that, and the lifecycle callbacks then do
     * nothing.
     */
    private MapView mMapView;
    /**
     * The loaded map, assigned in onMapReady; calls that need it are ignored while it is null.
     */
    private DidiMap mMap;
    /**
     * Created together with mMap when the map is ready; calls that go through it are dropped
     * silently until then, except event listeners, which are forwarded once it exists.
     */
    private IMapInterface mHMMapDelegate;
    /**
     * The boolean, center and lang property fields hold the last value set from JS. Their setters
     * update them even before the map is ready, but onMapReady does not re-apply them.
     */
    @JsProperty("trafficEnable")
    private boolean trafficEnable;
    @JsProperty("center")
    private HMLatLng center;
    @JsProperty("zoom")
    private double zoom;
    @JsProperty("scrollEnable")
    private boolean scrollEnable;
    @JsProperty("zoomEnable")
    private boolean zoomEnable;
    @JsProperty("rotateEnable")
    private boolean rotateEnable;
    @JsProperty("skewEnable")
    private boolean skewEnable;
    @JsProperty("centerZoomEnable")
    private boolean centerZoomEnable;
    @JsProperty("lang")
    private int lang;

    /**
     * The optional JS function from the constructor, called once after the map is ready.
     */
    private JSCallback mapReadyCallback = null;
    private Handler mHandler;
    /**
     * Created by the first showUserLocation call, and bound to the map by whichever of that call
     * and onMapReady runs second.
     */
    private HMLocationViewConfig hmLocationViewConfig;
    /**
     * Event listeners registered before the delegate exists, kept in registration order. It is
     * null when there are none or once they have been forwarded.
     */
    private List<Pair<String, JSCallback>> mPendingMapListeners;

    /**
     * Each construction evaluates JS that defines the HMLatLng, HMPoint, HMLineItem and HMPadding
     * classes, whose HMPadding constructor takes top, left, bottom and right in that order. The
     * texture setters are static, so they apply to all polylines and not only to this view's.
     */
    public HMMapView(HummerContext context, JSValue jsValue, JSCallback mapReadyCallback) {
        super(context, jsValue, null);
        // The handler targets the main looper, so the ready callback is posted to the main thread.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mapReadyCallback = mapReadyCallback;
        // 注入JS对象：点和线的封装定义
        getHummerContext().evaluateJavaScript(ALL_PRECOMPILE_DES4JS);

        //设置多彩线的贴图
        PolylineOptions.setDefaultColorTexture(HMPolyline.MULTICOLOR_LINE_TEXTURE_NAME);
        //设置箭头贴图
        PolylineOptions.setDefaultArrowTexture("color_arrow_texture_didi.png");
    }

    @Override
    public MapView createViewInstance(Context context) {
        mMapView = new MapView(context);
        // Loading is asynchronous: this method returns the view at once, and everything that needs
        // the map waits for onMapReady.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                mMap = didiMap;
                // The delegate must be created before the pending listeners are forwarded, because
                // forwarding goes through it.
                mHMMapDelegate = new HMMapDelegate(mMap, HMMapView.this.getHummerContext());
                if (mPendingMapListeners != null) {
                    for (Pair<String, JSCallback> p : mPendingMapListeners) {
                        mHMMapDelegate.addMapEventListener(HMMapView.this, p.first, p.second);
                    }
                    // Clearing the list means later addEventListener calls go straight to the
                    // delegate.
                    mPendingMapListeners = null;
                }
                if (hmLocationViewConfig != null) {
                    hmLocationViewConfig.initMarker(mMap);
                }
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                // Posting runs the JS callback after onMapReady has finished, so the delegate, the
                // listeners and the location marker are already set up when JS reacts.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mapReadyCallback != null) {
                            mapReadyCallback.call();
                        }
                    }
                });
            }
        });
        return mMapView;
    }

    public void setCenterZoomEnable(boolean centerZoomEnable) {
        this.centerZoomEnable = centerZoomEnable;
    }

    public boolean isCenterZoomEnable() {
        return this.centerZoomEnable;
    }


    /**
     * The listener is always recorded on the base view, but it is forwarded to the map only when
     * the delegate exists; one added before the map is ready is kept and forwarded once it is ready.
     */
    @Override
    public void addEventListener(String type, JSCallback jsCallback) {
        super.addEventListener(type, jsCallback);
        if (mHMMapDelegate != null) {
            mHMMapDelegate.addMapEventListener(this, type, jsCallback);
        } else {
            if (mPendingMapListeners == null) {
                mPendingMapListeners = new ArrayList<>();
            }
            mPendingMapListeners.add(new Pair<>(type, jsCallback));
        }
    }

    @Override
    public void removeEventListener(String type, JSCallback jsCallback) {
        super.removeEventListener(type, jsCallback);
        if (mHMMapDelegate != null) {
            mHMMapDelegate.removeMapEventListener(this, type, jsCallback);
        } else if (mPendingMapListeners != null) {
            // Pair equality compares both members with equals, so this removes a pending entry
            // only when the same type and callback were added; if nothing matches, nothing
            // happens.
            mPendingMapListeners.remove(new Pair<>(type, jsCallback));
        }
    }

    @JsMethod("setInfoWindowUnique")
    public void setInfoWindowUnique(boolean unique) {
        if (mMap != null) {
            // This goes to the map directly, so a call made before the map is ready has no effect.
            mMap.setInfoWindowUnique(unique);
        }
    }

    @JsMethod("addMarker")
    public void addMarker(HMBase hmMarker) {
        if (mHMMapDelegate != null) {
            // HMMarker and HMTextMarker go to different delegate methods; any other HMBase, or
            // null, is ignored.
            if (hmMarker instanceof HMMarker) {
                mHMMapDelegate.addMarker2((HMMarker) hmMarker);
            } else if (hmMarker instanceof HMTextMarker) {
                mHMMapDelegate.addTextMarker((HMTextMarker) hmMarker);
            }
        }
    }

    @JsMethod("removeMarker")
    public void removeMarker(HMBase hmBase) {
        // Removal only checks for BaseMarker and uses the generic removeElement.
        if (hmBase instanceof BaseMarker && mHMMapDelegate != null) {
            mHMMapDelegate.removeElement((BaseMarker) hmBase);
        }
    }

    @JsMethod("addCircle")
    public void addCircle(HMBase hmBase) {
        // Only an HMCircle is accepted, and null or another component type is ignored; the polygon
        // and polyline methods below follow the same rule.
        if (mHMMapDelegate != null && hmBase != null && hmBase instanceof HMCircle) {
            mHMMapDelegate.addCircle((HMCircle) hmBase);
        }
    }

    @JsMethod("removeCircle")
    public void removeCircle(HMBase hmBase) {
        if (mHMMapDelegate != null && hmBase != null && hmBase instanceof HMCircle) {
            mHMMapDelegate.removeElement((HMCircle) hmBase);
        }
    }

    @JsMethod("addPolygon")
    public void addPolygon(HMBase hmBase) {
        if (mHMMapDelegate != null && hmBase != null && hmBase instanceof HMPolygon) {
            mHMMapDelegate.addPolygon((HMPolygon) hmBase);
        }
    }

    @JsMethod("removePolygon")
    public void removePolygon(HMBase hmBase) {
        if (mHMMapDelegate != null && hmBase != null && hmBase instanceof HMPolygon) {
            mHMMapDelegate.removeElement((HMPolygon) hmBase);
        }
    }

    @JsMethod("addPolyline")
    public void addPolyline(HMBase hmBase) {
        if (mHMMapDelegate != null && hmBase != null && hmBase instanceof HMPolyline) {
            mHMMapDelegate.addPolyline((HMPolyline) hmBase);
        }
    }

    @JsMethod("removePolyline")
    public void removePolyline(HMBase hmBase) {
        if (mHMMapDelegate != null && hmBase != null && hmBase instanceof HMPolyline) {
            mHMMapDelegate.removeElement((HMPolyline) hmBase);
        }
    }

    @JsMethod("setCenterZoom")
    public void setCenterZoom(HMLatLng hmLatLng, double zoom, boolean animate) {
        // A null position is ignored; zoom and the animate flag pass through unchanged.
        if (hmLatLng != null && mHMMapDelegate != null) {
            mHMMapDelegate.moveToLocation(hmLatLng, zoom, animate);
        }
    }

    @JsMethod("zoomIn")
    public void zoomIn() {
        if (mHMMapDelegate != null) {
            mHMMapDelegate.zoomIn();
        }
    }

    @JsMethod("zoomOut")
    public void zoomOut() {
        if (mHMMapDelegate != null) {
            mHMMapDelegate.zoomOut();
        }
    }

    @JsMethod("showUserLocation")
    public void showUserLocation(boolean isShow) {
        // The config is bound to mMap the first time this runs; if that happens before the map is
        // ready, it is bound once the map is ready.
        if (hmLocationViewConfig == null) {
            hmLocationViewConfig = new HMLocationViewConfig(getContext());
            if (mMap != null) {
                hmLocationViewConfig.initMarker(mMap);
            }
        }
        // Turning off both stops updates and removes the marker, while turning on only starts
        // updates on the existing config.
        if (isShow) {
            hmLocationViewConfig.startLocationUpdates();
        } else {
            hmLocationViewConfig.stopLocationUpdates();
            hmLocationViewConfig.removeMarker();
        }
    }

    @JsMethod("setFitView")
    public void setFitView(List<Object> list, HMPadding padding, HMLatLng center, boolean animate) {
        // Padding is in density-independent units and defaults to zero on every side.
        if (padding == null) {
            padding = new HMPadding(0, 0, 0, 0);
        }
        // Nothing happens for a null or empty list or before the map is ready. A non-null mMap
        // also means the delegate exists, since onMapReady sets both.
        if (!CollectionUtil.isEmpty(list) && mMap != null) {
            List<IMapElement> mapElementList = new ArrayList<>();
            for (Object o : list) {
                // Gson's generic parsing yields a LinkedTreeMap for each JSON object; other
                // entries, such as bare numbers or strings, are skipped.
                if (o instanceof LinkedTreeMap) {
                    String _hmId = (String) ((LinkedTreeMap)o).get("_hmId");
                    // This cast assumes the delegate is a CommonDelegate; an element with that id
                    // that is not an HMMarker is skipped.
                    Object element = ((CommonDelegate) mHMMapDelegate).getElementById(_hmId);
                    if (element instanceof HMMarker) {
                        // Only HMMarker elements add their map marker, so a list that holds only
                        // other elements gives an empty span list.
                        mapElementList.add(((HMMarker) element).getMarker());
                    }
                }
            }
            // 计算保存整个路径所需的缩放级别
            CameraPosition cameraPosition = mMap.calculateZoomToSpanLevel(mapElementList, null,
                    (int) (Resources.getSystem().getDisplayMetrics().density * padding.getLeft()),
                    (int) (Resources.getSystem().getDisplayMetrics().density * padding.getRight()),
                    (int) (Resources.getSystem().getDisplayMetrics().density * padding.getTop()),
                    (int) (Resources.getSystem().getDisplayMetrics().density * padding.getBottom()));
            // Padding was scaled from dp to pixels by the system display density and then
            // truncated. For example, with density 2.75 and left padding 10, the left inset is
            // (int) 27.5, which is 27 pixels.
            if (cameraPosition != null) {
                LatLng target = cameraPosition.target;
                if (target != null) {
                    // The computed centre and zoom are applied through the delegate, the same path
                    // that setCenterZoom uses.
                    mHMMapDelegate.moveToLocation(new HMLatLng(target.latitude, target.longitude), cameraPosition.zoom, animate);
                }
            }
        }
    }


    public void setZoom(float zoom) {
        if (mHMMapDelegate != null) {
            mHMMapDelegate.setZoom(zoom);
        }
    }

    public float getZoom() {
        if (mHMMapDelegate != null) {
            return mHMMapDelegate.getZoom();
        }
        // -1 is returned before the map is ready.
        return -1;
    }

    public void setCenter(HMLatLng hmLatLng) {
        // The centre is stored even when the map is not ready, but the camera moves, without
        // animation, only when mMap exists.
        center = hmLatLng;
        if (hmLatLng != null && mMap != null) {
            CameraUpdate cameraUpdate1 = CameraUpdateFactory.newLatLng(new LatLng(hmLatLng.getLat(), hmLatLng.getLng()));
            if (mMap != null) {
                mMap.moveCamera(cameraUpdate1);
            }
        }
    }

    public HMLatLng getCenter() {
        // Returns null before the map is ready or when the delegate has no centre.
        if (mHMMapDelegate != null) {
            LatLng position = mHMMapDelegate.getCenter();
            if (position != null) {
                new StringBuilder().append("getCenter()").append(position);
                return new HMLatLng(position.latitude, position.longitude);
            }
        }
        return null;
    }

    public void setZoomEnable(boolean e) {
        // The field is updated first, so the getter reflects the request even before the map is
        // ready.
        zoomEnable = e;
        if (mHMMapDelegate != null) {
            mHMMapDelegate.setZoomControlsEnabled2(e);
        }
    }

    public boolean isZoomEnable() {
        return this.zoomEnable;
    }

    public void setRotateEnable(boolean rotateEnable) {
        this.rotateEnable = rotateEnable;
        if (mHMMapDelegate != null) {
            mHMMapDelegate.setRotateGesturesEnabled2(rotateEnable);
        }
    }

    public boolean isRotateEnable() {
        return this.rotateEnable;
    }

    public void setSkewEnable(boolean skewEnable) {
        this.skewEnable = skewEnable;
    }

    public boolean isSkewEnable() {
        return this.skewEnable;
    }

    public void setTrafficEnable(boolean trafficEnable) {
        this.trafficEnable = trafficEnable;
        if (mHMMapDelegate != null) {
            mHMMapDelegate.setTrafficEnabled(trafficEnable);
        }
    }

    public boolean isTrafficEnable() {
        return this.trafficEnable;
    }


    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
        if (mHMMapDelegate != null) {
            mHMMapDelegate.setScrollGesturesEnabled2(scrollEnable);
        }
    }

    public boolean isScrollEnable() {
        return this.scrollEnable;
    }

    public void setLang(int lang) {
        this.lang = lang;
        if (mMap != null) {
            // 仅支持0、1、2，其他值按0处理
            int type = 0;
            // Only 0, 1 and 2 reach the map unchanged. For example, setLang(5) stores 5, so
            // getLang returns 5, while the map gets 0.
            switch (lang) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
            }
            mMap.setLanguage(type);
        }
    }

    public int getLang() {
        return this.lang;
    }

    @Override
    public void onStart() {
        // Lifecycle calls made before createViewInstance find no view and do nothing.
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Location updates are stopped whether or not they were started, and then the MapView is
        // destroyed.
        super.onDestroy();
        if (hmLocationViewConfig != null) {
            hmLocationViewConfig.stopLocationUpdates();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }


    // JS对象：点和线的封装定义
    private static final String ALL_PRECOMPILE_DES4JS = "" +
            "class HMLatLng {" +
            "constructor(lat,lng) {" +
            "this.lat=lat;  this.lng=lng;" +
            "}" +
            "}" +
            "class HMPoint {" +
            "constructor(x,y) {" +
            "this.x=x;  this.y=y;" +
            "}" +
            "}" +

            "class HMLineItem {" +
            "constructor(startIndex,colorIndex) {" +
            "this.startIndex=startIndex;  this.colorIndex=colorIndex;" +
            "}" +
            "}" +
            "class HMPadding {" +
            "constructor(top,left,bottom,right) {" +
            "this.top=top;this.left=left;this.bottom=bottom;this.right=right;" +
            "}" +
            "}";
}
