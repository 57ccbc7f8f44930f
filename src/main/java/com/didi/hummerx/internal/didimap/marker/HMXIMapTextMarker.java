/*
 * A map marker whose icon is drawn from a text string and a style map, both handed to
 * TextMarkerWrapper to build a descriptor. Text comes from the constructor or setText, and
 * setStyle merges keys into the style. Each change re-renders the icon of an existing marker.
 * showMarker builds the marker on the map first and then forwards to the delegate.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummerx.internal.didimap.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示带样式文本的 Marker
 */
@Component(value = "HMXIMapTextMarker")
public class HMXIMapTextMarker extends HMXIBaseMapMarker {

    /**
     * Accumulates across setStyle calls, since putAll merges. A key set earlier stays until a
     * later map overwrites it.
     */
    @JsProperty("style")
    public Map<String, Object> style = new HashMap<>();

    @JsProperty("text")
    private String text;

    public HMXIMapTextMarker(HummerContext context, JSValue jsValue, String viewType, String text) {
        super(context, jsValue, viewType);
        this.text = text;
    }

    /**
     * With null or empty text, the marker is built with a null descriptor instead of a text icon.
     */
    private void buildMarkerText(com.didi.common.map.Map map) {
        if (map == null) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            TextMarkerWrapper markWrapper = new TextMarkerWrapper(getContext(), text, style);
            buildMarker(map, markWrapper.createTextDescriptor());
        } else {
            buildMarker(map, null);
        }

    }

    /**
     * marker is null until the marker is built, so text or style set before showMarker is only
     * stored. buildMarkerText uses it later.
     */
    private void refreshMarkerText(Marker marker) {
        if (marker == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            TextMarkerWrapper markWrapper = new TextMarkerWrapper(getContext(), text, style);
            marker.setIcon(getContext(), markWrapper.createTextDescriptor());
        } else {
            marker.setIcon(getContext(), null);
        }
    }

    public String getText() {
        return text;
    }

    public void setStyle(Map<String, Object> style) {
        this.style.putAll(style);
        refreshMarkerText(marker);
    }

    public void setText(String text) {
        LogUtil.d("HMXIMarker", "setText() name=" + name + ", text=" + text);

        this.text = text;
        refreshMarkerText(marker);
    }

    @Override
    public void showMarker(final com.didi.common.map.Map map, @Nullable CollisionGroup collisionGroup) {
        LogUtil.d("HMXIMarker", "showMarker() name=" + name + ", map=" + map);

        // The JS value is protected before the marker is built.
        this.getJSValue().protect();

        buildMarkerText(map);
        // The flag is set after the build and before the delegate is told to show.
        markerAlreadyAdd = true;
        if (markerDelegate != null) {
            markerDelegate.showMarker(map, collisionGroup);
        }
    }

}
