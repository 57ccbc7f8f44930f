/*
 * Exposes HMXIMapMarker to JavaScript: it builds a marker from script arguments and forwards each
 * named member call to the matching Java method. createInstance turns the first two arguments into
 * strings for the constructor. invoke switches on the member name, converts each raw argument to
 * the Java type the target method takes, makes the call and returns the getter's value, or null
 * for setters and actions. A missing or null argument falls back to null, false, 0 or 0L.
 * Object-typed arguments may arrive either as JSON text, which is parsed with Gson, or as an
 * already-typed object, which is cast.
 */
package com.didi.hummerx.internal.didimap.marker;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.core.OffSet;
import com.didi.hummerx.internal.didimap.core.Size;
import com.google.gson.reflect.TypeToken;

/**
 * 此文件为编译时自动生成，请不要手动修改！
 */
public class HMXIMapMarker$$Invoker extends BaseInvoker<HMXIMapMarker> {
    @Override
    public String getName() {
        return "HMXIMapMarker";
    }

    /**
     * The first argument becomes the marker name and the second its image source. Any non-null
     * value is turned into text with String.valueOf, so a number 3 arrives as "3". A missing or
     * null entry gives null. The value parameter is the script object that backs the new marker.
     */
    @Override
    public HMXIMapMarker createInstance(JSValue value, Object[] args) {
        String __arg0 = null;
        if (args.length > 0 && args[0] != null) {
            __arg0 = String.valueOf(args[0]);
        }
        String __arg1 = null;
        if (args.length > 1 && args[1] != null) {
            __arg1 = String.valueOf(args[1]);
        }
        return new HMXIMapMarker(mHummerContext, value, __arg0, __arg1);
    }

    @Override
    public Object invoke(HMXIMapMarker __instance, String __member, Object[] args) {
        // Each case returns a getter's result directly, or calls a setter or action and returns
        // null.
        switch (__member) {
            case "getSize": {
                return __instance.getSize();
            }
            case "setSize": {
                Size __arg0 = null;
                // A String that parses as a JSON object or array is deserialized into a Size. Any
                // other value is cast directly, so a null argument stays null. A plain non-JSON
                // string such as "abc" fails at the cast with ClassCastException.
                if (args.length > 0) {
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject(((String) args[0])) || HMGsonUtil.isJsonArray(((String) args[0])))) {
                        __arg0 = HMGsonUtil.fromJson((String)args[0], new TypeToken<Size>(){}.getType());
                    } else {
                        __arg0 = (Size)args[0];
                    }
                }
                __instance.setSize(__arg0);
                return null;
            }
            case "updateSrc": {
                String __arg0 = null;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = String.valueOf(args[0]);
                }
                Size __arg1 = null;
                // The same JSON-or-cast rule applies to the size in the second position. When the
                // argument is absent, null is passed on and HMXIMapMarker skips convertNumber for
                // it.
                if (args.length > 1) {
                    if (args[1] instanceof String && (HMGsonUtil.isJsonObject(((String) args[1])) || HMGsonUtil.isJsonArray(((String) args[1])))) {
                        __arg1 = HMGsonUtil.fromJson((String)args[1], new TypeToken<Size>(){}.getType());
                    } else {
                        __arg1 = (Size)args[1];
                    }
                }
                // The third argument is the success callback and the fourth the failure callback;
                // either may be null.
                JSCallback __arg2 = null;
                if (args.length > 2 && args[2] != null) {
                    __arg2 = (JSCallback) args[2];
                }
                JSCallback __arg3 = null;
                if (args.length > 3 && args[3] != null) {
                    __arg3 = (JSCallback) args[3];
                }
                __instance.updateSrc(__arg0, __arg1, __arg2, __arg3);
                return null;
            }
            case "getLocation": {
                return __instance.getLocation();
            }
            case "setLocation": {
                // The location is converted the same way as the size: JSON text is parsed into a
                // Location, and anything else is cast.
                Location __arg0 = null;
                if (args.length > 0) {
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject(((String) args[0])) || HMGsonUtil.isJsonArray(((String) args[0])))) {
                        __arg0 = HMGsonUtil.fromJson((String)args[0], new TypeToken<Location>(){}.getType());
                    } else {
                        __arg0 = (Location)args[0];
                    }
                }
                __instance.setLocation(__arg0);
                return null;
            }
            case "addEventListener": {
                String __arg0 = null;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = String.valueOf(args[0]);
                }
                // The listener callback is passed through as is, so removeEventListener gets the
                // same JSCallback object the script hands in.
                JSCallback __arg1 = null;
                if (args.length > 1 && args[1] != null) {
                    __arg1 = (JSCallback) args[1];
                }
                __instance.addEventListener(__arg0, __arg1);
                return null;
            }
            case "removeEventListener": {
                String __arg0 = null;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = String.valueOf(args[0]);
                }
                JSCallback __arg1 = null;
                if (args.length > 1 && args[1] != null) {
                    __arg1 = (JSCallback) args[1];
                }
                __instance.removeEventListener(__arg0, __arg1);
                return null;
            }
            case "translateAnnotation": {
                Location __arg0 = null;
                if (args.length > 0) {
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject(((String) args[0])) || HMGsonUtil.isJsonArray(((String) args[0])))) {
                        __arg0 = HMGsonUtil.fromJson((String)args[0], new TypeToken<Location>(){}.getType());
                    } else {
                        __arg0 = (Location)args[0];
                    }
                }
                // Unboxing with (boolean) needs an actual Boolean. A number such as 1 here would
                // throw ClassCastException instead of being read as true.
                boolean __arg1 = false;
                if (args.length > 1 && args[1] != null) {
                    __arg1 = (boolean) args[1];
                }
                // Numeric arguments go through Number, so a script number arriving as a Double of
                // 2.9 becomes 2 after intValue truncates it.
                int __arg2 = 0;
                if (args.length > 2 && args[2] != null) {
                    __arg2 = ((Number) args[2]).intValue();
                }
                long __arg3 = 0L;
                if (args.length > 3 && args[3] != null) {
                    __arg3 = ((Number) args[3]).longValue();
                }
                JSCallback __arg4 = null;
                if (args.length > 4 && args[4] != null) {
                    __arg4 = (JSCallback) args[4];
                }
                __instance.translateAnnotation(__arg0, __arg1, __arg2, __arg3, __arg4);
                return null;
            }
            case "startAnimation": {
                long __arg0 = 0;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = ((Number) args[0]).longValue();
                }
                __instance.startAnimation(__arg0);
                return null;
            }
            case "stopAnimation": {
                __instance.stopAnimation();
                return null;
            }
            case "setInfoView": {
                // The info view arrives as a numeric instance id and is resolved through
                // mInstanceManager to the HMBase it names. When the argument is absent, id 0 is
                // looked up.
                long __arg0 = 0L;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = ((Number) args[0]).longValue();
                }
                __instance.setInfoView((HMBase) mInstanceManager.get(__arg0));
                return null;
            }
            // The Java view is handed back to the script as its JSValue, not as the Java object.
            case "getInfoView": {
                // Returns null when no info view has been set.
                return __instance.getInfoView() != null ? __instance.getInfoView().getJSValue() : null;
            }
            case "showInfoView": {
                __instance.showInfoView();
                return null;
            }
            case "hideInfoView": {
                __instance.hideInfoView();
                return null;
            }
            case "setAlpha": {
                // Float setters take any Number. When the argument is missing, 0 is passed, so
                // setAlpha with no argument sets alpha 0.
                float __arg0 = 0;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = ((Number) args[0]).floatValue();
                }
                __instance.setAlpha(__arg0);
                return null;
            }
            case "getAlpha": {
                return __instance.getAlpha();
            }
            case "setRotation": {
                float __arg0 = 0;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = ((Number) args[0]).floatValue();
                }
                __instance.setRotation(__arg0);
                return null;
            }
            case "getRotation": {
                return __instance.getRotation();
            }
            case "setAnchorX": {
                float __arg0 = 0;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = ((Number) args[0]).floatValue();
                }
                __instance.setAnchorX(__arg0);
                return null;
            }
            case "getAnchorX": {
                return __instance.getAnchorX();
            }
            case "setAnchorY": {
                float __arg0 = 0;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = ((Number) args[0]).floatValue();
                }
                __instance.setAnchorY(__arg0);
                return null;
            }
            case "getAnchorY": {
                return __instance.getAnchorY();
            }
            case "setEnable": {
                // A missing argument disables the marker, because the default here is false.
                boolean __arg0 = false;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = (boolean) args[0];
                }
                __instance.setEnable(__arg0);
                return null;
            }
            case "getEnable": {
                return __instance.getEnable();
            }
            case "setZIndex": {
                // A fractional z-index such as 1.5 is truncated to 1 before it reaches setZIndex.
                int __arg0 = 0;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = ((Number) args[0]).intValue();
                }
                __instance.setZIndex(__arg0);
                return null;
            }
            case "getZIndex": {
                return __instance.getZIndex();
            }
            case "setCollisionEnable": {
                boolean __arg0 = false;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = (boolean) args[0];
                }
                __instance.setCollisionEnable(__arg0);
                return null;
            }
            case "getCollisionEnable": {
                return __instance.getCollisionEnable();
            }
            case "setCollisionPriority": {
                int __arg0 = 0;
                if (args.length > 0 && args[0] != null) {
                    __arg0 = ((Number) args[0]).intValue();
                }
                __instance.setCollisionPriority(__arg0);
                return null;
            }
            case "getCollisionPriority": {
                return __instance.getCollisionPriority();
            }
            case "setOffSet": {
                // The offset uses the same JSON-or-cast conversion as Size and Location.
                OffSet __arg0 = null;
                if (args.length > 0) {
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject(((String) args[0])) || HMGsonUtil.isJsonArray(((String) args[0])))) {
                        __arg0 = HMGsonUtil.fromJson((String)args[0], new TypeToken<OffSet>(){}.getType());
                    } else {
                        __arg0 = (OffSet)args[0];
                    }
                }
                __instance.setOffSet(__arg0);
                return null;
            }
            case "getOffSet": {
                return __instance.getOffSet();
            }
            // A member name not listed above returns null and leaves the instance untouched.
            default:
                return null;
        }
    }
}
