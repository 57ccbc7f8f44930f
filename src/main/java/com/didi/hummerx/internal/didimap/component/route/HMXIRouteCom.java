/*
 * Binds a route component to a map view and exposes it to scripts. The constructor wires the
 * component's click and calculation-finished callbacks to JS listeners. It also supplies request
 * parameters by calling a JS listener whenever the component asks for them. Because the callbacks
 * read the listener fields when they fire, listeners can be set at any time after construction.
 * onDestroy releases the component and the view's JS value that the constructor protected.
 */
package com.didi.hummerx.internal.didimap.component.route;

import android.content.Context;

import com.didi.common.map.internal.IMapElement;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.ILifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.HMXIDiDiMapView;
import com.didi.hummerx.internal.didimap.core.MapElementList;
import com.didi.hummerx.internal.didimap.core.Padding;
import com.didi.hummerx.internal.didimap.multiroute.DJRouteComponent;
import com.didi.hummerx.internal.didimap.multiroute.Interfaces.IDJRouteCallback;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRoute;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRouteResult;

import java.util.List;

@Component("HMXIRouteCom")
public class HMXIRouteCom implements ILifeCycle {
    private HMXIDiDiMapView mapView;
    private DJRouteComponent routeComponent;
    private JSCallback routeClickedListener;
    private JSCallback routeShowFinishListener;
    private JSCallback routeRequestParamsListener;

    public HMXIRouteCom(Context ctx, HMBase hmBase) {
        // If the base is not an HMXIDiDiMapView, mapView and routeComponent stay null and the
        // route methods do nothing; the setters still store their callbacks.
        if (!(hmBase instanceof HMXIDiDiMapView)) {
            return;
        }
        mapView = (HMXIDiDiMapView) hmBase;
        // Protecting keeps the map view's JS object alive while this component holds it, and
        // onDestroy unprotects it.
        mapView.getJSValue().protect();

        routeComponent = new DJRouteComponent();
        routeComponent.init(ctx, mapView.getView(), mapView.getCollisionGroup());
        routeComponent.setRouteCallback(new IDJRouteCallback() {
            @Override
            public void onRouteItemClicked(DJRoute route) {
                if (routeClickedListener != null) {
                    routeClickedListener.call(new HMXIRouteInfo(route));
                }
            }

            @Override
            public void onCalculateRouteFinish(DJRouteResult result) {
                if (routeShowFinishListener != null) {
                    routeShowFinishListener.call(new DMKDJRouteComResponse(result));
                }
            }
        });
        // The component pulls parameters through this lambda, so a listener set later still takes
        // effect. The lambda returns null when no listener is set or the listener did not return a
        // JS object.
        routeComponent.setRouteParamGetter(() -> {
            HMXIRouteComRequestParams params = getRouteComRequestParams(routeRequestParamsListener);
            if (params != null) {
                return params.toDJRouteParam();
            }
            return null;
        });
    }

    private HMXIRouteComRequestParams getRouteComRequestParams(JSCallback routeRequestParamsListener) {
        // The listener is called with no arguments and must return a JS object whose fields are
        // read by name. Any other return value yields null.
        Object value = routeRequestParamsListener != null ? routeRequestParamsListener.call() : null;
        JSValue jsValue = value instanceof JSValue ? (JSValue) value : null;
        if (jsValue == null) {
            return null;
        }
        HMXIRouteComRequestParams params = new HMXIRouteComRequestParams();
        params.bizType = jsValue.getInt("bizType");
        params.uid = jsValue.getString("uid");
        params.token = jsValue.getString("token");
        params.orderType = jsValue.getInt("orderType");
        params.startCityId = jsValue.getInt("startCityId");
        params.endCityId = jsValue.getInt("endCityId");
        params.routeType = jsValue.getInt("routeType");
        return params;
    }

    @JsMethod("setRouteRequestParamsListener")
    public void setRouteRequestParamsListener(JSCallback callback) {
        routeRequestParamsListener = callback;
    }

    @JsMethod("setRouteClickedListener")
    public void setRouteClickedListener(JSCallback callback) {
        routeClickedListener = callback;
    }

    @JsMethod("setRouteShowFinishListener")
    public void setRouteShowFinishListener(JSCallback callback) {
        routeShowFinishListener = callback;
    }

    /**
     * 显示指定路线
     */
    @JsMethod("showRoute")
    public void showRoute(String routeId) {
        if (routeComponent != null) {
            // The id string is parsed as a decimal long, so "42" becomes 42L.
            routeComponent.showRouteWithID(Long.parseLong(routeId));
        }
    }

    @JsMethod("removeRoute")
    public void removeRoute() {
        if (routeComponent != null) {
            routeComponent.removeRoute();
        }
    }

    @JsMethod("setFitView")
    public void setFitView(HummerContext hummerContext, MapElementList elements, Padding padding, boolean hasAnim, boolean showRouteFirst) {
        // Nothing happens when no map view was bound or no elements were passed.
        if (routeComponent == null || mapView == null || elements == null) {
            return;
        }
        // The viewport covers the caller's elements plus every element of the currently drawn
        // routes, so the routes stay visible. It uses the given padding and animation flag.
        List<IMapElement> keepList = elements.getList(hummerContext);
        List<IMapElement> all = routeComponent.getAllRouteElements();
        if (all != null && !all.isEmpty()) {
            keepList.addAll(all);
        }
        mapView.setFitView(keepList, padding, hasAnim);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Both releases are guarded because the constructor skips setup when the base was not a
        // map view.
        if (routeComponent != null) {
            routeComponent.destroy();
        }

        if (mapView != null && mapView.getJSValue() != null) {
            mapView.getJSValue().unprotect();
        }
    }


    private static final String TAG = "HMXIRouteCom";
}
