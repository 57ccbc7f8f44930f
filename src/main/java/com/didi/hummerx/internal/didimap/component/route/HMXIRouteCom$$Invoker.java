/*
 * Dispatches script calls to an HMXIRouteCom. createInstance builds the component for the view
 * whose id is the first argument. invoke maps each method name to the matching Java method and
 * converts the arguments, and every branch returns null, including unknown names.
 */
package com.didi.hummerx.internal.didimap.component.route;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.core.MapElementList;
import com.didi.hummerx.internal.didimap.core.Padding;
import com.google.gson.reflect.TypeToken;

public class HMXIRouteCom$$Invoker extends BaseInvoker<HMXIRouteCom> {

    @Override
    public String getName() {
        return "HMXIRouteCom";
    }

    @Override
    public HMXIRouteCom createInstance(JSValue jsValue, Object[] args) {
        // A missing or null first argument becomes id 0. Whatever object is found is passed on,
        // and HMXIRouteCom stays inert unless it is an HMXIDiDiMapView.
        long id = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
        HMBase hmBase = (HMBase) mInstanceManager.get(id);
        return new HMXIRouteCom(mHummerContext.getContext(), hmBase);
    }

    @Override
    public Object invoke(HMXIRouteCom java, String methodName, Object[] args) {
        switch (methodName) {
            case "setRouteRequestParamsListener":
                // Listener setters take the first argument as a JSCallback, or null when it is
                // absent, which clears the stored listener.
                java.setRouteRequestParamsListener(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                return null;
            case "setRouteClickedListener":
                java.setRouteClickedListener(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                return null;
            case "setRouteShowFinishListener":
                java.setRouteShowFinishListener(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                return null;
            case "showRoute":
                // The route id may arrive as any object and is turned into a string, so a number
                // 12 becomes "12".
                java.showRoute(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
                return null;
            case "removeRoute":
                java.removeRoute();
                return null;
            case "setFitView":
                // The first two arguments are parsed with Gson when they are strings holding a
                // JSON object or array, and are cast directly otherwise. The two flags default to
                // false when absent or null.
                java.setFitView(mHummerContext, args.length > 0 ? (MapElementList) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<MapElementList>() { }.getType()) : args[0]) : null, args.length > 1 ? (Padding) (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Padding>() { }.getType()) : args[1]) : null, args.length > 2 && args[2] != null ? (boolean) (Boolean) args[2] : false, args.length > 3 && args[3] != null ? (boolean) (Boolean) args[3] : false);
                return null;
            default:
                return null;
        }
    }
}
