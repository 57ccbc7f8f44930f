/*
 * Bridges JS calls to an HMMapView. createInstance builds the view with an optional map-ready
 * callback, and invoke routes each method name to the matching HMMapView method after converting
 * the raw argument array into Java types. Absent or null arguments fall back to false, 0 or null,
 * and numbers arrive as Number and are narrowed. Map elements arrive as numeric instance ids that
 * are resolved through mInstanceManager, and coordinate and padding objects may arrive as JSON
 * strings that are parsed with Gson. Each setter-like case returns null, and an unrecognised name
 * also returns null without touching the target.
 */
package com.didi.hummer_map;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMPadding;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HMMapView$$Invoker extends BaseInvoker<HMMapView> {
  @Override
  public HMMapView createInstance(JSValue jsThis, Object[] objects) {
      // The first constructor argument is the JS function to call once the map is ready. It is
      // optional, but a non-null value that is not a JSCallback fails the cast with a
      // ClassCastException.
      JSCallback object0 = objects.length > 0 && objects[0] != null ? (JSCallback) objects[0] : null;
      
      return new HMMapView(mHummerContext, jsThis , object0);
  }
    
  @Override
  public Object invoke(HMMapView target, String method, Object[] objects) {
      // Dispatch is by exact, case-sensitive method name. Each case reads its arguments by
      // position and checks the array length first, so a call with fewer arguments than declared
      // still works.
      switch (method) {
        case "setTrafficEnable": {
            boolean object0 = false;
            
            if (objects.length > 0 && objects[0] != null) {
                // Booleans are cast directly, so a value that did not arrive as a Boolean throws
                // ClassCastException rather than being coerced; the other boolean cases behave the
                // same way.
                object0 = (boolean) objects[0];
            }
            
            target.setTrafficEnable(object0);
            
            return null;
        }
        case "setScrollEnable": {
            boolean object0 = false;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = (boolean) objects[0];
            }
            
            target.setScrollEnable(object0);
            
            return null;
        }
        case "getLang": {
            // Getters return the view's value as it is; per HMMapView, getZoom gives -1 and
            // getCenter gives null until the map is ready.
            return target.getLang();
        }
        case "setLang": {
            int object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                // Going through Number accepts any numeric type; intValue truncates, so 1.9
                // becomes 1.
                object0 = ((Number) objects[0]).intValue();
            }
            
            target.setLang(object0);
            
            return null;
        }
        case "getZoom": {
            return target.getZoom();
        }
        case "setZoom": {
            float object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = ((Number) objects[0]).floatValue();
            }
            
            target.setZoom(object0);
            
            return null;
        }
        case "setCenter": {
            HMLatLng object0 = null;
            
            if (objects.length > 0 && objects[0] != null) {
            // A JSON object or array string is parsed into an HMLatLng with Gson. Any other value,
            // including an already converted HMLatLng, is cast as it is, so a plain non-JSON
            // string fails the cast.
            final Object temp = objects[0]; object0 = (HMLatLng) (temp instanceof String && (HMGsonUtil.isJsonObject((String) temp) || HMGsonUtil.isJsonArray((String) temp)) ? HMGsonUtil.fromJson((String) temp, new TypeToken<HMLatLng>(){}.getType()) : temp);
            }
            
            target.setCenter(object0);
            
            return null;
        }
        case "getCenter": {
            return target.getCenter();
        }
        case "setCenterZoomEnable": {
            boolean object0 = false;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = (boolean) objects[0];
            }
            
            target.setCenterZoomEnable(object0);
            
            return null;
        }
        case "setZoomEnable": {
            boolean object0 = false;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = (boolean) objects[0];
            }
            
            target.setZoomEnable(object0);
            
            return null;
        }
        case "setRotateEnable": {
            boolean object0 = false;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = (boolean) objects[0];
            }
            
            target.setRotateEnable(object0);
            
            return null;
        }
        case "setSkewEnable": {
            boolean object0 = false;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = (boolean) objects[0];
            }
            
            target.setSkewEnable(object0);
            
            return null;
        }
        case "addMarker": {
            long object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                // The argument is the instance id of a component created in the same context; a
                // missing argument looks up id 0.
                object0 = ((Number) objects[0]).longValue();
            }
            
            // The looked-up object is cast to HMBase. HMMapView then checks its concrete type, so
            // null or a component that is not a marker is ignored.
            target.addMarker((HMBase) mInstanceManager.get(object0));
            
            return null;
        }
        case "removeMarker": {
            long object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = ((Number) objects[0]).longValue();
            }
            
            target.removeMarker((HMBase) mInstanceManager.get(object0));
            
            return null;
        }
        case "addCircle": {
            long object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = ((Number) objects[0]).longValue();
            }
            
            // This is the same id lookup as addMarker; here HMMapView accepts only an HMCircle,
            // and the remove, polygon and polyline cases follow the same pattern.
            target.addCircle((HMBase) mInstanceManager.get(object0));
            
            return null;
        }
        case "removeCircle": {
            long object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = ((Number) objects[0]).longValue();
            }
            
            target.removeCircle((HMBase) mInstanceManager.get(object0));
            
            return null;
        }
        case "addPolygon": {
            long object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = ((Number) objects[0]).longValue();
            }
            
            target.addPolygon((HMBase) mInstanceManager.get(object0));
            
            return null;
        }
        case "removePolygon": {
            long object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = ((Number) objects[0]).longValue();
            }
            
            target.removePolygon((HMBase) mInstanceManager.get(object0));
            
            return null;
        }
        case "addPolyline": {
            long object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = ((Number) objects[0]).longValue();
            }
            
            target.addPolyline((HMBase) mInstanceManager.get(object0));
            
            return null;
        }
        case "removePolyline": {
            long object0 = 0;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = ((Number) objects[0]).longValue();
            }
            
            target.removePolyline((HMBase) mInstanceManager.get(object0));
            
            return null;
        }
        case "setCenterZoom": {
            HMLatLng object0 = null;
            
            if (objects.length > 0 && objects[0] != null) {
            final Object temp = objects[0]; object0 = (HMLatLng) (temp instanceof String && (HMGsonUtil.isJsonObject((String) temp) || HMGsonUtil.isJsonArray((String) temp)) ? HMGsonUtil.fromJson((String) temp, new TypeToken<HMLatLng>(){}.getType()) : temp);
            }
            
            double object1 = 0;
            
            if (objects.length > 1 && objects[1] != null) {
                // Zoom is read as a double here, while setZoom narrows to float.
                object1 = ((Number) objects[1]).doubleValue();
            }
            
            boolean object2 = false;
            
            if (objects.length > 2 && objects[2] != null) {
                object2 = (boolean) objects[2];
            }
            
            target.setCenterZoom(object0 , object1 , object2);
            
            return null;
        }
        case "zoomIn": {
            target.zoomIn();
            
            return null;
        }
        case "zoomOut": {
            target.zoomOut();
            
            return null;
        }
        case "showUserLocation": {
            boolean object0 = false;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = (boolean) objects[0];
            }
            
            target.showUserLocation(object0);
            
            return null;
        }
        case "setFitView": {
            List<Object> object0 = null;
            
            if (objects.length > 0 && objects[0] != null) {
                // Unlike the other object arguments, the list is always treated as a JSON string.
                // Gson turns each JSON object in it into a LinkedTreeMap, which is the form
                // HMMapView.setFitView looks for when it reads each element's _hmId.
                object0 = (List) HMGsonUtil.fromJson((String) objects[0], new TypeToken<List<Object>>(){}.getType());
            }
            
            HMPadding object1 = null;
            
            if (objects.length > 1 && objects[1] != null) {
            // Padding and center use the same JSON-string-or-object conversion as setCenter.
            final Object temp = objects[1]; object1 = (HMPadding) (temp instanceof String && (HMGsonUtil.isJsonObject((String) temp) || HMGsonUtil.isJsonArray((String) temp)) ? HMGsonUtil.fromJson((String) temp, new TypeToken<HMPadding>(){}.getType()) : temp);
            }
            
            HMLatLng object2 = null;
            
            if (objects.length > 2 && objects[2] != null) {
            final Object temp = objects[2]; object2 = (HMLatLng) (temp instanceof String && (HMGsonUtil.isJsonObject((String) temp) || HMGsonUtil.isJsonArray((String) temp)) ? HMGsonUtil.fromJson((String) temp, new TypeToken<HMLatLng>(){}.getType()) : temp);
            }
            
            boolean object3 = false;
            
            if (objects.length > 3 && objects[3] != null) {
                // The fourth argument selects animated camera movement.
                object3 = (boolean) objects[3];
            }
            
            target.setFitView(object0 , object1 , object2 , object3);
            
            return null;
        }
        case "setInfoWindowUnique": {
            boolean object0 = false;
            
            if (objects.length > 0 && objects[0] != null) {
                object0 = (boolean) objects[0];
            }
            
            target.setInfoWindowUnique(object0);
            
            return null;
        }
      }
      // Reached for any method name not listed above.
      return null;
  }
    
  @Override
  public String getName() {
      // Matches the name in HMMapView's @Component annotation.
      return "HMMapView";
    }
}
