/*
 * Contract for the object that drives the departure point on the map. start, stop and isStarted
 * cover its lifecycle; the changeDepartureLocation overloads, forcePerformTask and the
 * station-fence setters move or constrain the point; other methods control the bubble, markers,
 * fences and best view. Listeners for address changes and map operation triggers are added and
 * removed in pairs, and saveDepartureLocationShareData and restoreDepartureLocationShareData pair
 * up to keep and bring back departure state. Three methods have defaults, so implementers may
 * leave them out.
 */
package com.didi.sdk.map.mappoiselect;

import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

public interface IDepartureController {

    /**
     * 起点控制器启动
     */
    void start();

    /**
     * 起点控制器停止
     */
    void stop();

    /**
     * Short overload taking only a padding; the long overload adds a duration, a completion
     * callback and a flag for whether the map itself animates.
     */
    void startMapStyleAnimation(Padding padding);

    /**
     * 开始起点标点动画
     */
    void startMapStyleAnimation(long time, Padding padding, DepartureAnimationCallback callback, boolean mapAnimate);

    void updateCurrentLocation(Location location);

    /**
     * 设置操作类型
     */
    void setOperation(String operation);

    /**
     * Default returns null, so callers must handle null unless the implementation overrides it;
     * DepartureBubbleFactory offers a reflective way to build such a bubble from its class.
     */
    default <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz) {
        return null;
    }

    /**
     * Same null default as createDepartureBubble, but for any BaseBubble subtype.
     */
    default <T extends BaseBubble> T createNewCommonBubble(Class<T> aClass) {
        return null;
    }

    /**
     * 根据当前起点和参数，更新视野
     */
    void doDepartureBestView();

    void setIsReplaceWithLocation(boolean replacePinWithMyLocation);

    /**
     * 设置是否为首次启动
     */
    void setIsFirstLaunch(boolean isFirstLaunch);

    void setIsMin(boolean m);

    /**
     * 根据参数判断起点是否近似于定位点
     */
    boolean isNearBetweenDepartureAndUserLocation(int mCloseToUserLocationDistance);

    /**
     * 是否已启动
     */
    boolean isStarted();

    /**
     * The returned fence may be null; removeCurrentFenceInfo is the matching call that drops it.
     */
    FenceInfo getCurrentFenceInfo();

    void removeCurrentFenceInfo();

    /**
     * 从外界修改起点状态
     * @param isForce 是否强制执行
     * @param operationType 此次操作类型
     * @param latLng 位置点位
     * @param duration
     * @param padding
     */
    void forcePerformTask(boolean isForce, String operationType, LatLng latLng, float duration, Padding padding);

    /**
     * 修改起点位置
     */
    void changeDepartureLocation(LatLng center, String bubbleTitle, Padding mapPadding, boolean showBubble, boolean animate, boolean isTamper, Float duration);

    /**
     * Sets a caller id and an extended parameter string together as a pair.
     */
    void setCallerIdAndExtendParams(String callerId, String extendParams);

    /**
     * Shorter overload without padding, bubble-visibility flag or duration; the seven-argument
     * version takes those extras, with duration boxed as Float so it can be null.
     */
    void changeDepartureLocation(LatLng latLng, String bubbleTitle, boolean animate, boolean isTamper);

    /**
     * 根据站点信息设置起点位置
     *
     * @param reverseStationsInfo 站点信息
     * @param mapPadding          地图边距
     * @param zoom                放大层级
     */
    void changeDepartureLocation(ReverseStationsInfo reverseStationsInfo, Padding mapPadding, Float zoom);

    /**
     * Overload without arguments; the boolean version lets the caller choose whether the removal
     * is animated.
     */
    void removeDepartureBubble();

    void removeDepartureBubble(boolean animate);

    /**
     * 是否允许拖拽触发起点业务
     */
    void setAllowDragTrigger(boolean allowDragTrigger);

    /**
     * 设置气泡的点击事件
     */
    void setBubbleClick(View.OnClickListener mBubbleClickListener);

    /**
     * 设置上车点所在的围栏
     */
    void setStationFencePoi(StationFencePoi fencePoi, Padding mapPadding, float duration);

    /**
     * Variant for the V2 station model, taking both the whole function-area list and the selected
     * area, plus padding and duration.
     */
    void setStationFunctionAreaFence(StationV2FunctionAreaList functionAreaList, StationV2FunctionArea functionArea, Padding mapPadding, float duration);

    /**
     * @param fencePoi  站点对象poi信息
     * @param mapPadding
     * @param animate
     * @param duration
     */
    void setStationFunctionAreaFence(StationV3FunctionArea fencePoi, Padding mapPadding, boolean animate, float duration);

    void setSugRecPoi(RpcPoi mCurrentSugRecPoi);

    void setConfigInfoProvider(IConfigInfoProvider provider);

    /**
     * 设置是否启用围栏
     *
     * @param isFence
     */
    void setFenceEnable(boolean isFence);

    /**
     * Listener type is nested in DepartureController; pair each add with
     * removeDepartureAddressChangedListener.
     */
    void addDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener);

    void removeDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener);

    /**
     * Pair with removeMapOperationTriggerListener when the listener's owner goes away.
     */
    void addMapOperationTriggerListener(IMapOperationTriggerListener listener);

    void removeMapOperationTriggerListener(IMapOperationTriggerListener listener);

    /**
     * Removes the departure marker; removeRecommendMarker handles the recommended-pickup markers
     * separately.
     */
    void removeDepartureMarker();


    void removeRecommendMarker();

    /**
     * 保存起点相关的内容
     */
    void saveDepartureLocationShareData();

    /**
     * 恢复起点相关的内容
     */
    void restoreDepartureLocationShareData();

    boolean isFenceEnable();

    /**
     * 设置是否展示推荐上车点
     */
    void setShowRecommendDeparture(boolean showRecommendDeparture);

    void setDisplayNameWithAdsorbPoint(boolean showDepartureAddress);

    /**
     * Callback type is nested in DepartureController60.
     */
    void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack departureParkingCallBack);

    /**
     * 设置是否展示起点围栏
     */
    void setShowFence(boolean isShow);

    default void setNewBubbleStyle(boolean isNewBubbleStyle) {
        //默认不做处理
    }

}
