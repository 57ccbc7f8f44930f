/*
 * Turns JS calls on the HMXISyncTrip component into Java calls: createInstance builds the
 * component from its constructor arguments, and invoke sends each method name to the method of the
 * same name after converting the raw JS arguments. Views arrive as numeric ids that
 * mInstanceManager resolves. Callbacks are cast, and numbers are narrowed. Structured values are
 * either parsed from a JSON string with HMGsonUtil or cast as objects that are already converted.
 * Every branch returns null, so no method returns a value to JS.
 */
package com.didi.hummerx.internal.didimap.component.sctx;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.core.Padding;
import com.didi.hummerx.internal.didimap.core.Size;
import com.google.gson.reflect.TypeToken;

public class HMXISyncTrip$$Invoker extends BaseInvoker<HMXISyncTrip> {
    @Override
    public String getName() {
        // Same string as the @Component name on HMXISyncTrip.
        return "HMXISyncTrip";
    }

    @Override
    public HMXISyncTrip createInstance(JSValue jsthis, Object[] args) {
        // args[0] is the map view's instance id; a missing or null id becomes 0. If no view is
        // found, the constructor records an init error rather than failing here.
        HMBase<?> view = (HMBase<?>) mInstanceManager.get(
                args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0);
        // A string holding a JSON object or array is parsed into SyncTripOption; any other value
        // is cast directly. A missing argument gives null, and so does a null value, because the
        // cast passes it through. For example, '{"bizType":1}' is parsed, while a non-JSON string
        // such as "abc" reaches the cast and throws ClassCastException.
        SyncTripOption param1 = args.length > 1 ? (
                (args[1] instanceof String) && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1]))
                    ? HMGsonUtil.fromJson((String) args[1], new TypeToken<SyncTripOption>(){}.getType())
                    : (SyncTripOption) args[1]
                ) : null;
        return new HMXISyncTrip(mHummerContext, jsthis, view, param1);
    }

    @Override
    public Object invoke(HMXISyncTrip instance, String method, Object[] args) {
        // An unknown method name matches no case, calls nothing and falls through to the final
        // return null.
        switch (method) {
            case "setBubble": {
                HMBase<?> param0 = (HMBase<?>) mInstanceManager.get(
                        args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0);
                instance.setBubble(param0);
                return null;
            }
            case "setBubbleOnClickListener": {
                // JS functions arrive as JSCallback; a missing or null argument clears the stored
                // listener.
                com.didi.hummer.core.engine.JSCallback param0 = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSCallback) args[0] : null;
                instance.setBubbleOnClickListener(param0);
                return null;
            }
            case "setCarIcon": {
                // String.valueOf accepts any value, so a number 5 becomes "5"; missing or null
                // gives null.
                String param0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                Size param1 = args.length > 1 ? (
                        (args[1] instanceof String) && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1]))
                            ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Size>(){}.getType())
                            : (Size) args[1]
                        ) : null;
                instance.setCarIcon(param0, param1);
                return null;
            }
            case "setCarLocationUpdateListener": {
                com.didi.hummer.core.engine.JSCallback param0 = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSCallback) args[0] : null;
                instance.setCarLocationUpdateListener(param0);
                return null;
            }
            case "setCarRotateEnable": {
                // A missing or null flag means false; a non-Boolean value throws
                // ClassCastException.
                boolean param0 = args.length > 0 && args[0] != null && (Boolean) args[0];
                instance.setCarRotateEnable(param0);
                return null;
            }
            case "setEtaTypeListener": {
                com.didi.hummer.core.engine.JSCallback param0 = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSCallback) args[0] : null;
                instance.setEtaTypeListener(param0);
                return null;
            }
            case "setMapFitViewPadding": {
                Padding param0 = args.length > 0 ? (
                        (args[0] instanceof String) && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))
                            ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Padding>(){}.getType())
                            : (Padding) args[0]
                        ) : null;
                instance.setMapFitViewPadding(param0);
                return null;
            }
            case "setRequestFailedListener": {
                com.didi.hummer.core.engine.JSCallback param0 = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSCallback) args[0] : null;
                instance.setRequestFailedListener(param0);
                return null;
            }
            case "setRouteEtaOnUpdateListener": {
                com.didi.hummer.core.engine.JSCallback param0 = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSCallback) args[0] : null;
                instance.setRouteEtaOnUpdateListener(param0);
                return null;
            }
            case "setRouteUpdateListener": {
                com.didi.hummer.core.engine.JSCallback param0 = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSCallback) args[0] : null;
                instance.setRouteUpdateListener(param0);
                return null;
            }
            case "setTripStatus": {
                // A missing status becomes 0, which initTripStatus treats like any status other
                // than 1 or 3 (order stage 4, driver arrived).
                int param0 = args.length > 0 && args[0] != null ? ((Number)args[0]).intValue() : 0;
                instance.setTripStatus(param0);
                return null;
            }
            case "start": {
                // The first callback reports success and the second reports failure as (code,
                // message).
                com.didi.hummer.core.engine.JSCallback param0 = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSCallback) args[0] : null;
                com.didi.hummer.core.engine.JSCallback param1 = args.length > 1 && args[1] != null ? (com.didi.hummer.core.engine.JSCallback) args[1] : null;
                instance.start(param0, param1);
                return null;
            }
            case "stop": {
                instance.stop();
                return null;
            }
            case "refreshMapFitView": {
                instance.refreshMapFitView();
                return null;
            }
            case "updateRouteInfo": {
                // Both stations use the same parse-or-cast rule as the constructor option; a null
                // station leaves that end of the route unchanged.
                StationInfo param0 = args.length > 0 ? (
                        (args[0] instanceof String) && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))
                            ? HMGsonUtil.fromJson((String) args[0], new TypeToken<StationInfo>(){}.getType())
                            : (StationInfo) args[0]
                        ) : null;
                StationInfo param1 = args.length > 1 ? (
                        (args[1] instanceof String) && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1]))
                            ? HMGsonUtil.fromJson((String) args[1], new TypeToken<StationInfo>(){}.getType())
                            : (StationInfo) args[1]
                        ) : null;
                // Unlike the two stations, the waypoint list has no JSON check or direct-cast
                // fallback, so args[2] must be a JSON array string. Missing or null gives null,
                // which keeps the previous waypoints.
                java.util.List<StationInfo> param2 = args.length > 2 && args[2] != null
                        ? HMGsonUtil.fromJson((String) args[2], new TypeToken<java.util.List<StationInfo>>(){}.getType())
                        : null;
                instance.updateRouteInfo(param0, param1, param2);
                return null;
            }
        }
        return null;
    }
}
