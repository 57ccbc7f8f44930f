/*
 * Platform side of CollisionMarker. CollisionMarker forwards its setters and most of its getters
 * here but keeps z-index, visibility and clickability in its own options. It forwards setOptions,
 * setAnchors and setClickListener here directly.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface ICollisionMarkerDelegate {
    /**
     * CollisionMarker passes only options it has already stored as its own.
     */
    void setOptions(final CollisionMarkerOption options);
    LatLng getPosition();
    void setPosition(final LatLng position);
    List<LatLng> getPositions();
    int getPriority();
    void setPriority(final int priority);
    int getWidth(Context context);
    int getHeight(Context context);
    Rect getBounds();
    boolean isVisible();
    int getZIndex();
    void setVisible(boolean visible);
    void setZIndex(int zIndex);
    boolean isClickable();
    //获取marker的id
    String getId();
    void remove();
    //获取Marker的type
    int getType();
    void setType(int type);
    //获取Marker的alpha
    float getAlpha();
    /**
     * CollisionMarker.setAlpha forwards its argument here unchanged.
     */
    void setAlpha(float alpha);
    //获取Marker对应的底层对象
    Object getElement();
    //设置Marker click listener
    void setClickListener(final CollisionMarker.OnCollisionMarkerClickListener listener);
    //设置Marker的锚点图标
    void setAnchors(final List<AnchorBitmapDescriptor> anchors);
}
