/*
 * Bridges script calls to an HMXIDeparture instance. createInstance resolves the map view from the
 * instance manager by numeric id and builds the option object. invoke then dispatches on the
 * method name, turning each loosely typed script argument into the Java parameter type before
 * making the call. Missing trailing arguments become null or false, so the target methods must
 * tolerate those defaults.
 */
package com.didi.hummerx.internal.didimap.component.departure;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.component.sug.HMXIRpcPoi;
import com.didi.hummerx.internal.didimap.core.Location;
import com.google.gson.reflect.TypeToken;

public class HMXIDeparture$$Invoker extends BaseInvoker<HMXIDeparture> {

    @Override
    public String getName() {
        // This name must match the @Component value on HMXIDeparture for scripts to reach this
        // invoker.
        return "HMXIDeparture";
    }

    /**
     * Argument 0 is the map view's instance id and argument 1 is the option, given either as a
     * JSON string or as an already converted object.
     */
    @Override
    public HMXIDeparture createInstance(JSValue jsThis, Object[] args) {
        // HMXIDiDiMapView
        long id = 0;
        // A missing or null id leaves 0, and that value is still looked up in the instance
        // manager.
        if (args.length > 0 && args[0] != null) {
            id = ((Number) args[0]).longValue();
        }
        // The looked-up object may not be a map view. The HMXIDeparture constructor checks its
        // type and skips controller setup if it is not one.
        HMBase param0 = (HMBase) mInstanceManager.get(id);

        // DepartureOption
        DepartureOption param1 = null;
        if (args.length > 1) {
            // A string that parses as a JSON object or array is deserialized into DepartureOption.
            // Any other value, such as a non-JSON string or an already converted object, is cast
            // as it is.
            param1 = (DepartureOption) (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DepartureOption>() {}.getType()) : args[1]);
        }

        return new HMXIDeparture(mHummerContext.getContext(), param0, param1);
    }

    @Override
    public Object invoke(HMXIDeparture instance, String method, Object[] args) {
        // Unknown method names fall through every case, so nothing is called and null is returned.
        switch (method) {
            // void updateUserInfo(String uid, String token, String phone)
            case "updateUserInfo": {
                // String
                String param0 = null;
                Object arg0;
                // Any non-null argument is turned into text with String.valueOf, so a number 42
                // arrives as "42". Null or missing arguments stay null.
                if (args.length > 0 && (arg0 = args[0]) != null) {
                    param0 = String.valueOf(arg0);
                }

                // String
                String param1 = null;
                Object arg1;
                if (args.length > 1 && (arg1 = args[1]) != null) {
                    param1 = String.valueOf(arg1);
                }

                // String
                String param2 = null;
                Object arg2;
                if (args.length > 2 && (arg2 = args[2]) != null) {
                    param2 = String.valueOf(arg2);
                }

                instance.updateUserInfo(param0, param1, param2);
                break;
            }

            // void setPickPOIChangedListener(JSCallback callback)
            case "setPickPOIChangedListener": {
                // JSCallback
                JSCallback param0 = null;
                Object arg0;
                if (args.length > 0 && (arg0 = args[0]) != null) {
                    // The argument is expected to already be a JSCallback; null clears the
                    // listener on the instance.
                    param0 = (JSCallback) arg0;
                }

                instance.setPickPOIChangedListener(param0);
                break;
            }

            // void setCenterOffSetY(Object top)
            case "setCenterOffSetY": {
                // Object
                Object param0 = null;
                if (args.length > 0) {
                    // JSON object or array strings are parsed into generic Gson structures.
                    // Anything else, such as a plain number, is passed through unchanged.
                    param0 = (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>() {}.getType()) : args[0]);
                }

                instance.setCenterOffSetY(param0);
                break;
            }

            // void movePinToCoordinate(Location location, boolean animate, String operation)
            case "movePinToCoordinate": {
                // Location
                Location param0 = null;
                if (args.length > 0) {
                    // A JSON string is deserialized into Location; otherwise the argument is cast
                    // directly, and a missing argument leaves null, which the target ignores.
                    param0 = (Location) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Location>() {}.getType()) : args[0]);
                }

                // boolean
                boolean param1 = false;
                Object arg1;
                if (args.length > 1 && (arg1 = args[1]) != null) {
                    // The animate flag must arrive as a Boolean. A missing or null value means
                    // false.
                    param1 = (Boolean) arg1;
                }

                // String
                String param2 = null;
                Object arg2;
                if (args.length > 2 && (arg2 = args[2]) != null) {
                    param2 = String.valueOf(arg2);
                }

                instance.movePinToCoordinate(param0, param1, param2);
                break;
            }

            // void movePinToPoiFromSug(HMXIRpcPoi poi, boolean animate)
            case "movePinToPoiFromSug": {
                // HMXIRpcPoi
                HMXIRpcPoi param0 = null;
                if (args.length > 0) {
                    // Same conversion as for Location: a JSON string becomes an HMXIRpcPoi, and
                    // any other value is cast.
                    param0 = (HMXIRpcPoi) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXIRpcPoi>() {}.getType()) : args[0]);
                }

                // boolean
                boolean param1 = false;
                Object arg1;
                if (args.length > 1 && (arg1 = args[1]) != null) {
                    param1 = (Boolean) arg1;
                }

                instance.movePinToPoiFromSug(param0, param1);
                break;
            }

            // void setBubbleClickListener(JSCallback callback)
            case "setBubbleClickListener": {
                // JSCallback
                JSCallback param0 = null;
                Object arg0;
                if (args.length > 0 && (arg0 = args[0]) != null) {
                    param0 = (JSCallback) arg0;
                }

                instance.setBubbleClickListener(param0);
                break;
            }
        }
        // None of the dispatched methods returns a value to the script side.
        return null;
    }
}
