/*
 * Holds a map marker's script-visible properties (z level, visibility, tag, anchor, location,
 * content view) alongside the map SDK Marker assigned through setMarker. Each setter stores the
 * value and, if a Marker is already attached, pushes it onto that Marker right away; with no
 * Marker the value is only stored. remove() takes the Marker off the map and clears the reference,
 * so later setters go back to storing only. Event binding and info windows act on the Marker
 * present at call time.
 */
package com.didi.hummer_map.element.marker;

import android.text.TextUtils;
import android.view.View;

import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer_map.element.CommonElement;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

/**
 * @description：BaseMarker类，用于处理Marker相关的公共属性和方法
 */
public class BaseMarker extends CommonElement {
  @JsProperty("zLevel")
  protected int zLevel;
  @JsProperty("visible")
  protected boolean visible;
  @JsProperty("tag")
  protected String tag;
  @JsProperty("anchor")
  protected HMPoint anchor;
  @JsProperty("location")
  protected HMLatLng location;
  @JsProperty("contentView")
  public HMBase contentView;
  /**
   * Null until setMarker is called, and null again after remove().
   */
  protected Marker marker = null;

  public BaseMarker(HummerContext context, JSValue jsValue, String hmId) {
    super(context, jsValue, hmId);
  }

  @Override
  public void remove() {
    if (marker != null) {
      marker.remove();
      marker = null;
    }
  }



  @Override
  @JsMethod("addEventListener")
  public void addEventListener(String eventName, JSCallback callback) {
    // The call does nothing if the event name is empty, no Marker is attached yet, or the callback
    // is null; names other than the two cases below are ignored.
    if (!TextUtils.isEmpty(eventName) && marker!=null && callback!=null){
      switch (eventName) {
        //监听气泡点击事件
        case "inForWindowClick": {
          marker.setOnInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
              callback.call();
            }
            @Override
            public void onInfoWindowClickLocation(int index, int t, int x, int y) {
              //do nothing
            }
          });
          break;
        }
        case "click": {
          if (marker != null) {
            marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
              @Override
              public boolean onMarkerClick(Marker marker) {
                callback.call();
                // Reports the click as handled to the map SDK after calling the script.
                return true;
              }
            });
          }
          break;
        }
      }
    }
  }


  public HMPoint getAnchor() {
    return anchor;
  }

  public HMBase getContentView() {
    return contentView;
  }

  public HMLatLng getLocation() {
    return location;
  }

  public Marker getMarker() {
    return marker;
  }

  public LatLng getRealLatLng() {
    // Returns null when no location is set; otherwise it converts the stored HMLatLng to the SDK's
    // LatLng on each call.
    if (location ==null){
      return null;
    }
    return (location == null? null : location.toLatLng());
  }

  public String getTag() {
    return tag;
  }

  public int getZLevel() {
    return zLevel;
  }

  @JsMethod("hideInfoWindow")
  public void hideInfoWindow() {
    if (marker != null) {
      marker.hideInfoWindow();
    }
  }


  public boolean isVisible() {
    return visible;
  }

  @Override
  public void setAlpha(float alpha) {
    super.setAlpha(alpha);
    if (marker!=null){
      marker.setAlpha(alpha);
    }
  }

  public void setAnchor(HMPoint anchor) {
    this.anchor = anchor;
    // A null anchor is still stored but not pushed to the Marker.
    if (marker!=null && anchor!=null){
      marker.setAnchor(anchor.getX(),anchor.getY());
    }
  }

  public void setContentView(HMBase contentView) {
    this.contentView = contentView;
  }

  public void setLocation(HMLatLng location) {
    this.location = location;
    // The position is pushed only when both a Marker and a location exist.
    if (marker != null&&getRealLatLng() != null){
        marker.setPosition(getRealLatLng());
    }
  }

  public void setMarker(Marker marker) {
    this.marker = marker;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    if (marker!=null){
      marker.setVisible(visible);
    }
  }

  public void setZLevel(int zLevel) {
    this.zLevel = zLevel;
    // Zero or negative levels are stored but never applied to the Marker.
    if (marker!=null&& zLevel>0){
      marker.setZIndex(zLevel);
    }
  }


  @JsMethod("showInfoWindow")
  public void showInfoWindow(HMBase view, JSCallback callback) {
    if (marker != null) {
      // Of the three adapter methods, only getInfoWindow supplies a view: the single view passed
      // in. Contents return null and the overturn window is empty.
      marker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
        @Override
        public View[] getInfoWindow(Marker marker) {
          return new View[]{view.getView()};
        }

        @Override
        public View getInfoContents(Marker marker) {
          return null;
        }

        @Override
        public View[] getOverturnInfoWindow(Marker marker) {
          return new View[0];
        }
      });
      // The callback is optional; a click with a null callback does nothing.
      marker.setOnInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {

        @Override
        public void onInfoWindowClick(Marker marker) {
          if (callback != null) {
            callback.call();
          }
        }
        @Override
        public void onInfoWindowClickLocation(int index, int t, int x, int y) {
          //do nothing
        }
      });
      // Shown only after the adapter and click listener are installed, so the window is built from
      // the given view.
      marker.showInfoWindow();
    }
  }


}
