/*
 * Bridges JavaScript calls to HMXIMapTextMarker. createInstance builds a marker from up to two
 * positional arguments. invoke picks a branch by method name, unpacks the arguments by position,
 * converts each to the Java parameter type, and forwards the call. A missing or null argument
 * leaves the parameter at its default (null, 0 or false). Getter branches return the marker's
 * value, setter branches return null, and an unknown name also returns null.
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

import java.util.Map;

public class HMXIMapTextMarker$$Invoker extends BaseInvoker<HMXIMapTextMarker> {
    @Override
    public String getName() {
        // Matches the value the marker class declares in its @Component annotation.
        return "HMXIMapTextMarker";
    }

    @Override
    public HMXIMapTextMarker createInstance(JSValue jsThis, Object[] args) {
        // index walks args in order, and each parameter takes a slot only if one exists. For args
        // ["a"], p1 is "a" and p2 stays null.
        int index = 0;
        String p1 = null;
        if (args.length > index) {
            Object arg = args[index++];
            // String.valueOf keeps the boxed type's text, so an Integer 5 becomes "5" but a Double
            // 5.0 becomes "5.0".
            if (arg != null) p1 = String.valueOf(arg);
        }
        String p2 = null;
        if (args.length > index) {
            Object arg = args[index++];
            if (arg != null) p2 = String.valueOf(arg);
        }
        // p1 reaches the constructor as viewType and p2 as the initial text.
        return new HMXIMapTextMarker(mHummerContext, jsThis, p1, p2);
    }

    @Override
    public Object invoke(HMXIMapTextMarker instance, String method, Object[] args) {
        switch (method) {
            case "showInfoView": {
                instance.showInfoView();
                return null;
            }
            case "setInfoView": {
                int index = 0;
                long p1 = 0L;
                if (args.length > index) {
                    Object arg = args[index++];
                    // JS numbers arrive as Number, and longValue drops any fraction. A non-Number
                    // argument makes the cast throw ClassCastException.
                    if (arg != null) p1 = ((Number) arg).longValue();
                }
                // The argument is an id, not a view. Whatever mInstanceManager returns for it,
                // including for the default 0 when the argument is absent, is cast to HMBase and
                // passed on.
                instance.setInfoView((HMBase) mInstanceManager.get(p1));
                return null;
            }
            case "hideInfoView": {
                instance.hideInfoView();
                return null;
            }
            case "getInfoView": {
                // Returns the info view's JS-side value rather than the Java object, or null when
                // no info view is set.
                return instance.getInfoView() != null ? instance.getInfoView().getJSValue() : null;
            }
            case "setCollisionEnable": {
                int index = 0;
                boolean p1 = false;
                if (args.length > index) {
                    Object arg = args[index++];
                    // Only a real Boolean is accepted; a number such as 1 makes the cast throw
                    // ClassCastException.
                    if (arg != null) p1 = (Boolean) arg;
                }
                instance.setCollisionEnable(p1);
                return null;
            }
            case "getCollisionEnable": {
                return instance.getCollisionEnable();
            }
            case "setCollisionPriority": {
                int index = 0;
                int p1 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = ((Number) arg).intValue();
                }
                instance.setCollisionPriority(p1);
                return null;
            }
            case "getCollisionPriority": {
                return instance.getCollisionPriority();
            }
            case "setZIndex": {
                int index = 0;
                int p1 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = ((Number) arg).intValue();
                }
                instance.setZIndex(p1);
                return null;
            }
            case "getZIndex": {
                return instance.getZIndex();
            }
            case "setAnchorX": {
                int index = 0;
                float p1 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = ((Number) arg).floatValue();
                }
                instance.setAnchorX(p1);
                return null;
            }
            case "getAnchorX": {
                return instance.getAnchorX();
            }
            case "setAnchorY": {
                int index = 0;
                float p1 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = ((Number) arg).floatValue();
                }
                instance.setAnchorY(p1);
                return null;
            }
            case "getAnchorY": {
                return instance.getAnchorY();
            }
            case "setOffSet": {
                int index = 0;
                OffSet p1 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    // Structured values may arrive as JSON text. A string that is a JSON object or
                    // array is parsed by Gson into OffSet, and anything else is cast directly. So
                    // null stays null, and a plain non-JSON string makes the cast throw
                    // ClassCastException.
                    if (arg instanceof String && (HMGsonUtil.isJsonObject((String) arg) || HMGsonUtil.isJsonArray((String) arg))) {
                        // args[index - 1] is the same element as arg, because index was already
                        // advanced.
                        p1 = (OffSet) HMGsonUtil.fromJson((String) args[index - 1], new TypeToken<OffSet>(){}.getType());
                    } else {
                        p1 = (OffSet) arg;
                    }
                }
                instance.setOffSet(p1);
                return null;
            }
            case "getOffSet": {
                return instance.getOffSet();
            }
            case "setRotation": {
                int index = 0;
                float p1 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = ((Number) arg).floatValue();
                }
                instance.setRotation(p1);
                return null;
            }
            case "getRotation": {
                return instance.getRotation();
            }
            case "setAlpha": {
                int index = 0;
                float p1 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = ((Number) arg).floatValue();
                }
                instance.setAlpha(p1);
                return null;
            }
            case "getAlpha": {
                return instance.getAlpha();
            }
            case "setEnable": {
                int index = 0;
                boolean p1 = false;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = (Boolean) arg;
                }
                instance.setEnable(p1);
                return null;
            }
            case "getEnable": {
                return instance.getEnable();
            }
            case "setLocation": {
                int index = 0;
                Location p1 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    // Same JSON-or-cast handling as setOffSet, with Location as the target type.
                    if (arg instanceof String && (HMGsonUtil.isJsonObject((String) arg) || HMGsonUtil.isJsonArray((String) arg))) {
                        p1 = (Location) HMGsonUtil.fromJson((String) args[index - 1], new TypeToken<Location>(){}.getType());
                    } else {
                        p1 = (Location) arg;
                    }
                }
                instance.setLocation(p1);
                return null;
            }
            case "getLocation": {
                return instance.getLocation();
            }
            case "setText": {
                int index = 0;
                String p1 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = String.valueOf(arg);
                }
                instance.setText(p1);
                return null;
            }
            case "getText": {
                return instance.getText();
            }
            case "startAnimation": {
                int index = 0;
                long p1 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = ((Number) arg).longValue();
                }
                // The value is the animation duration, as the delegate interface describes it.
                instance.startAnimation(p1);
                return null;
            }
            case "stopAnimation": {
                instance.stopAnimation();
                return null;
            }
            case "translateAnnotation": {
                int index = 0;
                Location p1 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    // The first slot is parsed like setLocation; the remaining four slots follow
                    // in the same positional pattern.
                    if (arg instanceof String && (HMGsonUtil.isJsonObject((String) arg) || HMGsonUtil.isJsonArray((String) arg))) {
                        p1 = (Location) HMGsonUtil.fromJson((String) args[index - 1], new TypeToken<Location>(){}.getType());
                    } else {
                        p1 = (Location) arg;
                    }
                }
                // Five slots are read in turn: location, boolean, int, long and callback. With
                // args [loc, true], p3 and p4 stay 0 and p5 stays null.
                boolean p2 = false;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p2 = (Boolean) arg;
                }
                int p3 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p3 = ((Number) arg).intValue();
                }
                long p4 = 0;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p4 = ((Number) arg).longValue();
                }
                JSCallback p5 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    // Callbacks arrive as JSCallback objects and are cast without conversion.
                    if (arg != null) p5 = (JSCallback) arg;
                }
                instance.translateAnnotation(p1, p2, p3, p4, p5);
                return null;
            }
            case "addEventListener": {
                int index = 0;
                String p1 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = String.valueOf(arg);
                }
                JSCallback p2 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p2 = (JSCallback) arg;
                }
                instance.addEventListener(p1, p2);
                return null;
            }
            case "removeEventListener": {
                int index = 0;
                String p1 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p1 = String.valueOf(arg);
                }
                JSCallback p2 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    if (arg != null) p2 = (JSCallback) arg;
                }
                instance.removeEventListener(p1, p2);
                return null;
            }
            case "setStyle": {
                int index = 0;
                Map p1 = null;
                if (args.length > index) {
                    Object arg = args[index++];
                    // The style argument must be a JSON string: the cast to String is
                    // unconditional, and Gson parses the text into a Map<String, Object>.
                    if (arg != null) p1 = (Map) HMGsonUtil.fromJson((String) arg, new TypeToken<Map<String, Object>>(){}.getType());
                }
                instance.setStyle(p1);
                return null;
            }
        }
        // Names with no branch are ignored silently rather than reported.
        return null;
    }
}
