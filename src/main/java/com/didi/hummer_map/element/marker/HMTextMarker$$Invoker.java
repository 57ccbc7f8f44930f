/*
 * Routes calls arriving from JavaScript to an HMTextMarker. getName reports the component name,
 * and createInstance builds the marker from an optional view id. invoke switches on the method
 * name string, converts the loosely typed args array into the Java parameter types, and calls the
 * matching getter or setter. Getters return their value directly; setters, the listener and
 * info-window calls, and any unmatched name all fall through to a single null result. View
 * arguments arrive as numeric ids and are resolved through mInstanceManager before being passed
 * on.
 */
package com.didi.hummer_map.element.marker;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMPoint;
import com.google.gson.reflect.TypeToken;

public class HMTextMarker$$Invoker extends BaseInvoker<HMTextMarker> {
    @Override
    public String getName() {
        return ("HMTextMarker");
    }

    @Override
    public HMTextMarker createInstance(JSValue jsValue, Object[] args) {
        String viewId = (null);
        // A missing or null first argument gives a null id; any other value is turned into its
        // string form, so a numeric 7 becomes "7".
        viewId = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
        return new HMTextMarker(mHummerContext, jsValue, viewId);
    }

    @Override
    public Object invoke(HMTextMarker textMarker, String methodName, Object[] args) {
        switch (methodName) {
            case "getText":
                return (textMarker.getText());
            case "setText":
                String text = (null);
                // Every string setter below follows this pattern: an absent or null argument
                // becomes null, and anything else goes through String.valueOf, so a number 14
                // passed to setFontSize arrives as "14".
                text = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setText(text);
                break;
            case "getTextColor":
                return (textMarker.getTextColor());
            case "setTextColor":
                String textColor = (null);
                textColor = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setTextColor(textColor);
                break;
            case "getBackgroundColor":
                return (textMarker.getBackgroundColor());
            case "setBackgroundColor":
                String backgroundColor = (null);
                backgroundColor = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setBackgroundColor(backgroundColor);
                break;
            case "getFontSize":
                return (textMarker.getFontSize());
            case "setFontSize":
                String fontSize = (null);
                fontSize = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setFontSize(fontSize);
                break;
            case "getTextAlign":
                return (textMarker.getTextAlign());
            case "setTextAlign":
                String textAlign = (null);
                textAlign = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setTextAlign(textAlign);
                break;
            case "getWidth":
                return (textMarker.getWidth());
            case "setWidth":
                String width = (null);
                width = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setWidth(width);
                break;
            case "getHeight":
                return (textMarker.getHeight());
            case "setHeight":
                String height = (null);
                height = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setHeight(height);
                break;
            case "getTag":
                return (textMarker.getTag());
            case "setTag":
                String tag = (null);
                tag = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setTag(tag);
                break;
            case "setVisible":
                boolean visible = (false);
                // A non-null argument is cast straight to Boolean, so a value of another type
                // throws ClassCastException; an absent or null argument means false.
                visible = ((args.length > 0 && (args[0] != null)) ? ((Boolean) args[0]) : (false));
                textMarker.setVisible(visible);
                break;
            case "setZLevel":
                int zLevel = (0);
                // Number.intValue truncates, so 2.7 becomes 2; an absent or null argument gives 0.
                zLevel = ((args.length > 0 && (args[0] != null)) ? ((Number) args[0]).intValue() : (0));
                textMarker.setZLevel(zLevel);
                break;
            case "getZLevel":
                return (textMarker.getZLevel());
            case "getAnchor":
                return (textMarker.getAnchor());
            case "setAnchor":
                HMPoint anchor = (null);
                {
                    // A string that HMGsonUtil recognises as a JSON object or array is parsed into
                    // an HMPoint with Gson; any other value is cast as is. There is no explicit
                    // null check, but a null argument still yields null because the instanceof
                    // test fails and casting null succeeds; a string that is not JSON throws
                    // ClassCastException at the cast.
                    anchor = ((args.length > 0) ? (HMPoint) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? (HMGsonUtil.fromJson((String) args[0], new TypeToken<HMPoint>() {
                    }.getType())) : (args[0])) : (null));
                }
                textMarker.setAnchor(anchor);
                break;
            case "setAlpha":
                float alpha = (0F);
                // Any Number is accepted and narrowed with floatValue; an absent or null argument
                // gives 0.
                alpha = ((args.length > 0 && (args[0] != null)) ? (((Number) args[0]).floatValue()) : (0F));
                textMarker.setAlpha(alpha);
                break;
            case "getAlpha":
                return (textMarker.getAlpha());
            case "addEventListener":
                String eventName = (null);
                eventName = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                JSCallback callback = (null);
                // The callback is optional: with only an event name, null is passed as the
                // listener.
                callback = ((args.length > 1 && (args[1] != null)) ? (((JSCallback) args[1])) : (null));
                textMarker.addEventListener(eventName, callback);
                break;
            case "setHmId":
                String hmId = (null);
                hmId = ((args.length > 0 && (args[0] != null)) ? (String.valueOf(args[0])) : (null));
                textMarker.setHmId(hmId);
                break;
            case "getHmId":
                return (textMarker.getHmId());
            // JavaScript gets the view's JSValue rather than the Java HMBase object.
            case "getContentView":
                // Returns null if no content view has been set.
                return (textMarker.getContentView() != null ? textMarker.getContentView().getJSValue() : null);
            case "setContentView":
                long contentViewId = (0L);
                // The argument is a numeric instance id, looked up in mInstanceManager and cast to
                // HMBase; an absent or null argument looks up id 0.
                contentViewId = ((args.length > 0 && (args[0] != null)) ? ((Number) args[0]).longValue() : (0L));
                textMarker.setContentView((HMBase) mInstanceManager.get(contentViewId));
                break;
            case "setLocation":
                HMLatLng location = (null);
                {
                    // Same conversion as setAnchor, producing an HMLatLng: JSON object or array
                    // strings are parsed, and other values are cast directly.
                    location = ((args.length > 0) ? (HMLatLng) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? (HMGsonUtil.fromJson((String) args[0], new TypeToken<HMLatLng>() {
                    }.getType())) : (args[0])) : (null));
                }
                textMarker.setLocation(location);
                break;
            case "getLocation":
                return (textMarker.getLocation());
            case "showInfoWindow":
                long canvasId = (0L);
                canvasId = ((args.length > 0 && (args[0] != null)) ? ((Number) args[0]).longValue() : (0L));
                // The canvas id is resolved the same way as in setContentView, before the optional
                // click callback at index 1 is read.
                HMBase canvas = (HMBase) mInstanceManager.get(canvasId);
                JSCallback infoWindowClickCallback = (null);
                infoWindowClickCallback = ((args.length > 1 && (args[1] != null)) ? (((JSCallback) args[1])) : (null));
                textMarker.showInfoWindow(canvas, infoWindowClickCallback);
                break;
            case "hideInfoWindow":
                textMarker.hideInfoWindow();
                break;
        }

        // Reached by every setter and command after break, and by any method name not listed,
        // which is ignored rather than rejected.
        return null;
    }
}
