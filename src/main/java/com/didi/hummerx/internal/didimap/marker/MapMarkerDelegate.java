/*
 * Contract for objects that follow a map marker's state. It has setters for position, rotation,
 * anchors, flags, z-order, alpha and the info view, plus animation calls. showMarker and
 * removeMarker tie the object to a map. HMXIMapTextMarker forwards showMarker to a field of this
 * type.
 */
package com.didi.hummerx.internal.didimap.marker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.lifecycle.ILifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.core.Location;

/**
 * Through ILifeCycle, implementers also provide onCreate and onDestroy, as ShadowMapMarker does.
 */
public interface MapMarkerDelegate extends ILifeCycle {
    void setLocation(Location location);

    void setRotation(float rotation);

    void setAnchorX(float x);

    void setAnchorY(float y);

    void setInfoView(HMBase infoView);

    // 隐藏气泡
    @JsMethod("hideInfoView")
    void hideInfoView();

    // 展示气泡
    @JsMethod("showInfoView")
    void showInfoView();

    // 开始动画，传入动画时长
    @JsMethod("startAnimation")
    void startAnimation(long duration);

    // 停止动画
    @JsMethod("stopAnimation")
    void stopAnimation();

    // 点标识物的位置变化能力
    @JsMethod("translateLocation")
    void translateAnnotation(Location location, boolean large, int type, long duration, JSCallback callback);

    /**
     * Turns participation in the map's collision handling on or off.
     */
    void setCollisionEnable(boolean usable);

    void setEnable(boolean enable);

    void setCollisionPriority(int priority);

    void setZIndex(int zIndex);

    void setAlpha(float alpha);

    /**
     * collisionGroup may be null, and an implementation must tolerate that.
     */
    void showMarker(@NonNull Map map, @Nullable CollisionGroup collisionGroup);

    /**
     * The counterpart of showMarker for the same map.
     */
    void removeMarker(@NonNull Map map);
}
