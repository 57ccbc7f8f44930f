/*
 * Routes script calls on an HMMarker by method name, converting each raw argument before calling
 * the matching method. Strings come from String.valueOf and numbers go through Number. Views
 * arrive as numeric ids and are looked up in mInstanceManager. HMLatLng and HMPoint are parsed
 * with Gson when passed as a JSON object or array string, and cast directly otherwise. Missing or
 * null arguments become null, false or 0. Unknown method names do nothing and return null, which
 * is also what the setters return.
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

public class HMMarker$$Invoker extends BaseInvoker<HMMarker> {

  public HMMarker createInstance(JSValue jsValue, Object[] args) {
    String p_hmId = null;
    if(args.length > 0) {
      // The first argument becomes the marker's hmId; with no arguments it stays null.
      p_hmId = args[0] != null ? String.valueOf(args[0]) : null;
    }
    return new HMMarker(mHummerContext, jsValue, p_hmId );
  }

  public Object invoke(HMMarker instance, String methodName, Object[] args) {
  	Object result = null;
    switch (methodName) {
      case "hideInfoWindow": {
        instance.hideInfoWindow();
        break;
      }
      case "getTag": {
        result = instance.getTag();
        break;
      }
      case "getContentView": {
        // getContentView and getIcon return null when nothing has been set.
        result = instance.getContentView() != null ? instance.getContentView().getJSValue() : null;
        break;
      }
      case "setTag": {
        String p_tag = null;
        if(args.length > 0) {
          p_tag = args[0] != null ? String.valueOf(args[0]) : null;
        }
    	instance.setTag(p_tag);
        break;
      }
      case "setVisible": {
        boolean p_visible = false;
        if(args.length > 0) {
          // A present argument is cast to boolean, so it must hold a Boolean; null or missing
          // gives false.
          p_visible = args[0] != null ? (boolean)args[0] : false;
        }
    	instance.setVisible(p_visible);
        break;
      }
      case "addEventListener": {
        String p_eventName = null;
        if(args.length > 0) {
          p_eventName = args[0] != null ? String.valueOf(args[0]) : null;
        }
        JSCallback p_callback = null;
        if(args.length > 1) {
          p_callback = args[1] != null ? (JSCallback)args[1] : null;
        }
    	instance.addEventListener(p_eventName, p_callback);
        break;
      }
      case "setLocation": {
        HMLatLng p_location = null;
        if(args.length > 0) {
          // A JSON string such as an object literal is deserialized into HMLatLng; any other
          // non-null value must already be an HMLatLng for the cast.
          p_location = args[0] instanceof String && (HMGsonUtil.isJsonObject((String)args[0]) || HMGsonUtil.isJsonArray((String)args[0])) ? HMGsonUtil.fromJson((String)args[0], new TypeToken<HMLatLng>() {}.getType()) : (HMLatLng)args[0];
        }
    	instance.setLocation(p_location);
        break;
      }
      case "getLocation": {
        result = instance.getLocation();
        break;
      }
      case "getHmId": {
        result = instance.getHmId();
        break;
      }
      case "getIcon": {
        result = instance.getIcon() != null ? instance.getIcon().getJSValue() : null;
        break;
      }
      case "setAnchor": {
        HMPoint p_anchor = null;
        if(args.length > 0) {
          p_anchor = args[0] instanceof String && (HMGsonUtil.isJsonObject((String)args[0]) || HMGsonUtil.isJsonArray((String)args[0])) ? HMGsonUtil.fromJson((String)args[0], new TypeToken<HMPoint>() {}.getType()) : (HMPoint)args[0];
        }
    	instance.setAnchor(p_anchor);
        break;
      }
      case "getAnchor": {
        result = instance.getAnchor();
        break;
      }
      case "setZLevel": {
        int p_zLevel = 0;
        if(args.length > 0) {
          // Any numeric type is accepted and truncated to int, so 2.7 becomes 2.
          p_zLevel = args[0] != null ? ((Number)args[0]).intValue() : 0;
        }
    	instance.setZLevel(p_zLevel);
        break;
      }
      case "showInfoWindow": {
        long p_view = 0;
        if(args.length > 0) {
          p_view = args[0] != null ? ((Number)args[0]).longValue() : 0;
        }
// The view argument is an instance id, resolved to the registered HMBase before being passed on
// with the optional callback.
HMBase view = (HMBase)mInstanceManager.get(p_view);        JSCallback p_callback = null;
        if(args.length > 1) {
          p_callback = args[1] != null ? (JSCallback)args[1] : null;
        }
    	instance.showInfoWindow(view, p_callback);
        break;
      }
      case "getZLevel": {
        result = instance.getZLevel();
        break;
      }
      case "setAlpha": {
        float p_alpha = 0;
        if(args.length > 0) {
          p_alpha = args[0] != null ? ((Number)args[0]).floatValue() : 0;
        }
    	instance.setAlpha(p_alpha);
        break;
      }
      case "setContentView": {
        long p_contentView = 0;
        if(args.length > 0) {
          p_contentView = args[0] != null ? ((Number)args[0]).longValue() : 0;
        }
// The id is resolved through the instance manager, as for setIcon and showInfoWindow.
HMBase contentView = (HMBase)mInstanceManager.get(p_contentView);    	instance.setContentView(contentView);
        break;
      }
      case "getAlpha": {
        result = instance.getAlpha();
        break;
      }
      case "setHmId": {
        String p_hmId = null;
        if(args.length > 0) {
          p_hmId = args[0] != null ? String.valueOf(args[0]) : null;
        }
    	instance.setHmId(p_hmId);
        break;
      }
      case "setIcon": {
        long p_icon = 0;
        if(args.length > 0) {
          p_icon = args[0] != null ? ((Number)args[0]).longValue() : 0;
        }
HMBase icon = (HMBase)mInstanceManager.get(p_icon);    	instance.setIcon(icon);
        break;
      }

    }
    return result;
  }

  public String getName() {
    return "HMMarker";
  }
}
