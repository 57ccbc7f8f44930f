/*
 * Contract for a component that draws routes on a map. A caller sets it up with init, passing the
 * context, map view and collision group. It can then check isInit and isRouteExist, as the route
 * label component does before drawing bubbles. Routes are shown by id, listed as map elements,
 * removed or released with destroy, and callers supply a result callback and a parameter getter.
 */
package com.didi.hummerx.internal.didimap.multiroute;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.hummerx.internal.didimap.multiroute.Interfaces.IDJRouteCallback;
import com.didi.hummerx.internal.didimap.multiroute.Interfaces.IDJRouteParamGetter;

import java.util.List;

public interface IDJRouteComponent {

    // 初始化
    void init(@NonNull Context context, @NonNull MapView mapView, @NonNull CollisionGroup collisionGroup);

    // 判断是否已经初始化过
    boolean isInit();

    // 路线展示 根据routeId展示某条特定路线
    void showRouteWithID(long routeID);

    void removeRoute();

    // 获取所有路线
    List<IMapElement> getAllRouteElements();

    // 销毁
    void destroy();

    // 判断是否存在标线
    boolean isRouteExist();

    // 设置多路线回调
    void setRouteCallback(@Nullable IDJRouteCallback multiRouteCallback);

    // 设置路线参数
    void setRouteParamGetter(IDJRouteParamGetter mRouteParamGetter);
}
