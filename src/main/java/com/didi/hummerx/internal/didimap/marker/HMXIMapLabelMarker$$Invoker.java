/*
 * Bridges script calls to a HMXIMapLabelMarker by matching each function name against a switch and
 * calling the matching marker method. Loosely typed script arguments become Java values, and a
 * default is used when an argument is missing or null. Offset and location arguments can arrive as
 * a JSON string, which is parsed with Gson, or as an object of the target type. Views are passed
 * as numeric ids and resolved through mInstanceManager. Getter results are returned to the caller.
 * Setters, and any name with no case, return null.
 */
package com.didi.hummerx.internal.didimap.marker;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.core.OffSet;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HMXIMapLabelMarker$$Invoker extends BaseInvoker<HMXIMapLabelMarker> {
    @Override
    public String getName() {
        // This must equal the @Component name on HMXIMapLabelMarker so that script-side
        // construction and calls reach this invoker.
        return "HMXIMapLabelMarker";
    }

    @Override
    public HMXIMapLabelMarker createInstance(JSValue jsThis, Object[] params) {
        // The name is optional, and any non-null value is stringified, so a numeric 5 becomes "5".
        String name = null;
        if (params.length > 0 && params[0] != null) {
            name = String.valueOf(params[0]);
        }

        return new HMXIMapLabelMarker(mHummerContext, jsThis, name);
    }

    @Override
    public Object invoke(HMXIMapLabelMarker instance, String func, Object[] params) {
        // This stays null for every setter-style case and for unrecognised function names, because
        // no case assigns it.
        Object result = null;
        switch (func) {
        case "showInfoView":
            {
                instance.showInfoView();
            }
            break;
        case "setCollisionEnable":
            {
                // Expects a Boolean; an absent or null argument leaves the default false.
                boolean collisionEnable = false;
                if (params.length > 0 && params[0] != null) {
                    collisionEnable =  (boolean) params[0];
                }

                instance.setCollisionEnable(collisionEnable);
            }
            break;
        case "setZIndex":
            {
                int zIndex = 0;
                if (params.length > 0 && params[0] != null) {
                    // Any numeric script value is accepted and truncated by intValue, so 2.9
                    // becomes 2.
                    zIndex =  ((Number) params[0]).intValue();
                }

                instance.setZIndex(zIndex);
            }
            break;
        case "setOffSet":
            {
                OffSet offSet = null;
                // Unlike the scalar cases there is no null check here: a null argument fails the
                // instanceof test and is cast to a null OffSet, while a JSON object or array
                // string is parsed instead.
                if (params.length > 0) {
                    if (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String) params[0])
                            || HMGsonUtil.isJsonArray((String) params[0]))) {
                        java.lang.reflect.Type offSet_type = new TypeToken<OffSet>(){}.getType();
                        offSet = HMGsonUtil.fromJson((String) params[0], offSet_type);
                    } else {
                        offSet = (OffSet) params[0];
                    }
                }

                instance.setOffSet(offSet);
            }
            break;
        case "getLocation":
            {
                result = instance.getLocation();
            }
            break;
        case "getAnchorX":
            {
                result = instance.getAnchorX();
            }
            break;
        case "getInfoView":
            {
                // Returns null when no info view has been set.
                result = instance.getInfoView() != null ? instance.getInfoView().getJSValue() : null;
            }
            break;
        case "getAnchorY":
            {
                result = instance.getAnchorY();
            }
            break;
        case "startAnimation":
            {
                // A script number becomes a long here; with no argument the animation starts with
                // duration 0.
                long duration = 0;
                if (params.length > 0 && params[0] != null) {
                    duration =  ((Number) params[0]).longValue();
                }

                instance.startAnimation(duration);
            }
            break;
        case "setRouteId":
            {
                String routeId = null;
                if (params.length > 0 && params[0] != null) {
                    routeId =  String.valueOf(params[0]);
                }

                // Only the field is written, not the collision label. CollisionLabelMarker
                // receives routeId solely when initCollisionLabelMarker first creates it, so the
                // route id must be set before the first setContentView or showMarker.
                instance.routeId = routeId;
            }
            break;
        case "getAlpha":
            {
                result = instance.getAlpha();
            }
            break;
        case "translateAnnotation":
            {
                // Arguments are positional: target, followAnim, duration, cancelCallback,
                // animationCallback. Trailing arguments may be omitted and keep their defaults.
                Location targetPosition = null;
                if (params.length > 0) {
                    if (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String) params[0])
                            || HMGsonUtil.isJsonArray((String) params[0]))) {
                        java.lang.reflect.Type targetPosition_type = new TypeToken<Location>(){}.getType();
                        targetPosition = HMGsonUtil.fromJson((String) params[0], targetPosition_type);
                    } else {
                        targetPosition = (Location) params[0];
                    }
                }

                boolean followAnim = false;
                if (params.length > 1 && params[1] != null) {
                    followAnim =  (boolean) params[1];
                }

                int duration = 0;
                if (params.length > 2 && params[2] != null) {
                    duration =  ((Number) params[2]).intValue();
                }

                long cancelCallback = 0;
                if (params.length > 3 && params[3] != null) {
                    // Read as a number and passed through unchanged; omitted means 0.
                    cancelCallback =  ((Number) params[3]).longValue();
                }

                JSCallback animationCallback = null;
                if (params.length > 4 && params[4] != null) {
                    // The callback object is forwarded as is; omitted or null leaves null.
                    animationCallback =  (JSCallback) params[4];
                }

                instance.translateAnnotation(targetPosition, followAnim, duration, cancelCallback, animationCallback);
            }
            break;
        case "removeEventListener":
            {
                String eventType = null;
                if (params.length > 0 && params[0] != null) {
                    // The event type is stringified just as in addEventListener, so a listener
                    // added with a given type is removed with the same string.
                    eventType =  String.valueOf(params[0]);
                }

                JSCallback callback = null;
                if (params.length > 1 && params[1] != null) {
                    callback =  (JSCallback) params[1];
                }

                instance.removeEventListener(eventType, callback);
            }
            break;
        case "stopAnimation":
            {
                instance.stopAnimation();
            }
            break;
        case "setRotation":
            {
                float rotate = 0;
                if (params.length > 0 && params[0] != null) {
                    rotate =  ((Number) params[0]).floatValue();
                }

                instance.setRotation(rotate);
            }
            break;
        case "getRotation":
            {
                result = instance.getRotation();
            }
            break;
        case "getOffSet":
            {
                result = instance.getOffSet();
            }
            break;
        case "getCollisionPriority":
            {
                result = instance.getCollisionPriority();
            }
            break;
        case "hideInfoView":
            {
                instance.hideInfoView();
            }
            break;
        case "setContentView":
            {
                // The argument is the id of a view registered in the instance manager, not the
                // view itself; omitted means id 0.
                long contentView = 0;
                if (params.length > 0 && params[0] != null) {
                    contentView =  ((Number) params[0]).longValue();
                }

                // If the lookup yields null, setContentView hides any existing label instead of
                // installing a view.
                instance.setContentView((HMBase) mInstanceManager.get(contentView));
            }
            break;
        case "getZIndex":
            {
                result = instance.getZIndex();
            }
            break;
        case "setInfoView":
            {
                // This resolves the same way as setContentView: a numeric id looked up in
                // mInstanceManager and cast to HMBase.
                long infoView = 0;
                if (params.length > 0 && params[0] != null) {
                    infoView =  ((Number) params[0]).longValue();
                }

                instance.setInfoView((HMBase) mInstanceManager.get(infoView));
            }
            break;
        case "getEnable":
            {
                result = instance.getEnable();
            }
            break;
        case "setAlpha":
            {
                // An omitted alpha becomes 0, not 1, because the default is the primitive zero.
                float alpha = 0;
                if (params.length > 0 && params[0] != null) {
                    alpha =  ((Number) params[0]).floatValue();
                }

                instance.setAlpha(alpha);
            }
            break;
        case "getCollisionEnable":
            {
                result = instance.getCollisionEnable();
            }
            break;
        case "setAnchorX":
            {
                float anchorX = 0;
                if (params.length > 0 && params[0] != null) {
                    anchorX =  ((Number) params[0]).floatValue();
                }

                instance.setAnchorX(anchorX);
            }
            break;
        case "setPoints":
            {
                List<Location> points = null;
                if (params.length > 0 && params[0] != null) {
                    // This expects a JSON array string with no instanceof check; the parsed list
                    // is handed to setPoints, which derives the line points.
                    java.lang.reflect.Type points_type = new TypeToken<List<Location>>(){}.getType();
                    points = (List<com.didi.hummerx.internal.didimap.core.Location>) HMGsonUtil.fromJson((String) params[0], points_type);
                }

                instance.setPoints(points);
            }
            break;
        case "setEnable":
            {
                boolean enable = false;
                if (params.length > 0 && params[0] != null) {
                    enable =  (boolean) params[0];
                }

                instance.setEnable(enable);
            }
            break;
        case "setLocation":
            {
                // Same parsing rule as setOffSet: a JSON string is parsed into a Location,
                // otherwise the argument is cast and null stays null.
                Location point = null;
                if (params.length > 0) {
                    if (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String) params[0])
                            || HMGsonUtil.isJsonArray((String) params[0]))) {
                        java.lang.reflect.Type point_type = new TypeToken<Location>(){}.getType();
                        point = HMGsonUtil.fromJson((String) params[0], point_type);
                    } else {
                        point = (Location) params[0];
                    }
                }

                instance.setLocation(point);
            }
            break;
        case "setAnchorY":
            {
                // Anchors are floats; a missing value sets the anchor to 0 rather than leaving it
                // unchanged.
                float anchorY = 0;
                if (params.length > 0 && params[0] != null) {
                    anchorY =  ((Number) params[0]).floatValue();
                }

                instance.setAnchorY(anchorY);
            }
            break;
        case "addEventListener":
            {
                String eventType = null;
                if (params.length > 0 && params[0] != null) {
                    eventType =  String.valueOf(params[0]);
                }

                // The callback is registered for the stringified event type; it is removed later
                // through the removeEventListener case.
                JSCallback callback = null;
                if (params.length > 1 && params[1] != null) {
                    callback =  (JSCallback) params[1];
                }

                instance.addEventListener(eventType, callback);
            }
            break;
        case "setCollisionPriority":
            {
                // Calling this with no argument writes 0, replacing the default of 101 set in the
                // marker's constructor.
                int collisionPriority = 0;
                if (params.length > 0 && params[0] != null) {
                    collisionPriority =  ((Number) params[0]).intValue();
                }

                instance.setCollisionPriority(collisionPriority);
            }
            break;
        }

        return result;
    }


}
