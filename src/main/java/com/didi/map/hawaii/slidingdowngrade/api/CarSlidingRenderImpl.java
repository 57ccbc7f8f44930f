/*
 * Moves map cars smoothly along batches of raw coordinates by keeping one sliding animator per
 * driver and feeding it each new batch. render walks every driver in the params. A driver it has
 * not seen is recorded, and an animator is created for it that starts from the passed marker's
 * current position and rotation. Each driver's coordinates are then either appended to its
 * animator as timed steps or, under the SKIP strategy, reduced to a jump to the last point. The
 * driver list and the animator map form shared state, guarded by the instance lock, and destory
 * empties both.
 */
package com.didi.map.hawaii.slidingdowngrade.api;

import com.didi.map.hawaii.slidingdowngrade.anim.DownGradeSlidingAnimator;
import com.didi.map.hawaii.slidingdowngrade.anim.ISlidingAnimator;
import com.didi.map.hawaii.slidingdowngrade.anim.MarkerInfo;
import com.didi.map.hawaii.slidingdowngrade.anim.SlidingMeta;
import com.didi.map.hawaii.slidingdowngrade.model.Driver;
import com.didi.map.hawaii.slidingdowngrade.model.DriverCollection;
import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.hawaii.slidingdowngrade.model.RenderStrategy;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinateList;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 简介:车平滑降级接口实现<br/>
 */
public class CarSlidingRenderImpl implements CarSlidingRender {
    private DidiMap map;
    /**
     * Built from this instance's hash code plus an underscore and joined to a driver id to form
     * the id given to MarkerInfo; animatorMap itself is keyed by the bare driver id.
     */
    private String markerTagPrefix;

    /**
     * 中间数据
     */
    private SlidingDataWrapper slidingDataWrapper = new SlidingDataWrapper();

    public CarSlidingRenderImpl(final DidiMap map) {
        this.map = map;
        markerTagPrefix = this.hashCode() + "_";
    }

    @Override
    public void render(final Marker markerWrapper, final RenderParams params) {
        // Same lock as destory, so a clear cannot run in the middle of a render pass over the
        // shared driver list and animator map.
        synchronized (this) {

            if (markerWrapper == null || params == null) {
                return;
            }
            AbstractCollection<Driver> driverCollection = params.getDriverCollection();
            if (driverCollection == null || driverCollection.size() <= 0) {
                return;
            }

            for (Driver driver : driverCollection) {
                if (driver == null) {
                    continue;
                }
                AbstractCollection<VectorCoordinate> cooList = driver.getVectorCoordinateList();
                if (cooList == null || cooList.isEmpty()) {
                    continue;
                }

                VectorCoordinateList vectorCoordinateList = new VectorCoordinateList();
                vectorCoordinateList.addAll(cooList);

                String markerId = driver.getId();

                // Decides whether a driver is new or already animated; the match relies on
                // DriverCollection's contains and the Driver equality behind it.
                final boolean slidingDataContainKey = slidingDataWrapper.driverCollection.contains(driver);

                boolean isAngleSensitive = params.isAngleSensitive();

                long renderDurationMillis = params.getSlidingTimeMillis();

                if (!slidingDataContainKey) {
                    VectorCoordinate coo = null;

                    if (markerWrapper != null) {
                        if (markerWrapper.getPosition() != null) {
                            //以Marker当前位置作为起点
                            coo = new VectorCoordinate(markerWrapper.getPosition().latitude,
                                    markerWrapper.getPosition().longitude, markerWrapper.getRotateAngle(),
                                    params.getTimeStamp());
                        }
                    }
                    // With no marker position the driver is not recorded yet, so a later call
                    // treats it as new again and creates its animator then.
                    if (coo == null) {
                        continue;
                    }
                    slidingDataWrapper.driverCollection.add(driver);
                    // The start step uses the marker's own rotation and a per-point time of 0, so
                    // the first animation leg begins exactly where the marker is now.
                    SlidingMeta slidingMeta = new SlidingMeta(coo, isAngleSensitive, markerWrapper.getRotateAngle(), 0);
                    renderAddMarker(markerId, markerWrapper, coo, isAngleSensitive, slidingMeta);
                } else {
                    // A known driver keeps its slot and its animator; only the stored Driver
                    // object is swapped for the one from this call.
                    int index = slidingDataWrapper.driverCollection.indexOf(driver);
                    slidingDataWrapper.driverCollection.set(index, driver);
                }

                // Runs for new and known drivers alike; for a new one it supplies the coordinates
                // that follow the start step created just above.
                renderOriginalMarker(driver, renderDurationMillis, isAngleSensitive, RenderStrategy.SKIP.equals(params.getRenderStrategy()), vectorCoordinateList);
            }
        }
    }

    @Override
    public void destory() {
        synchronized (this) {
            clearCanvas();
        }
    }

    /**
     * 清理
     */
    private void clearCanvas() {
        // Nothing is done when both the driver list and the animator map are already empty.
        if (slidingDataWrapper != null && !slidingDataWrapper.isEmpty()) {
            slidingDataWrapper.driverCollection.clear();
            // Removal goes through the iterator so the map can shrink while it is walked; after
            // this, the next render treats every driver as new and builds a fresh animator.
            Iterator<String> iterator = slidingDataWrapper.animatorMap.keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                ISlidingAnimator slidingAnimator = slidingDataWrapper.animatorMap.get(next);
                slidingAnimator.destroy();
                iterator.remove();
            }
        }
    }

    private String getMarkerTag(String markerId) {
        return markerTagPrefix + markerId;
    }

    /**
     * Per-renderer working state; a driver appears in driverCollection once it has an animator
     * stored under its id in animatorMap.
     */
    public class SlidingDataWrapper {
        DriverCollection driverCollection = new DriverCollection();
        Map<String, ISlidingAnimator> animatorMap = new HashMap<>();

        public boolean isEmpty() {
            return driverCollection.isEmpty() && animatorMap.isEmpty();
        }
    }

    /**
     * 为车创建降级动画器并缓存，之后绘点时只要把原始坐标插入缓存的动画器即可。
     */
    private void renderAddMarker(final String markerId, final Marker markerWrapper, final VectorCoordinate vectorCoordinate, final boolean isAngleSensitive, final SlidingMeta slidingMeta) {
        double latitude = vectorCoordinate.getLat();
        double longitude = vectorCoordinate.getLng();
        float angle = vectorCoordinate.getAngle();

        // Every new driver gets its own animator, bound to the single marker passed to render and
        // to this renderer's map.
        ISlidingAnimator slidingAnimator = new DownGradeSlidingAnimator(map, markerWrapper);
        String markerTag = getMarkerTag(markerId);
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.id = markerTag;
        markerInfo.latLng = latLng;
        // When the angle is not used, the marker starts at rotation 0 rather than at the
        // coordinate's angle.
        markerInfo.angle = isAngleSensitive ? angle : 0;
        slidingAnimator.bind(markerInfo, slidingMeta);
        // Keyed by the bare driver id, the same key renderOriginalMarker uses to find the animator
        // again.
        slidingDataWrapper.animatorMap.put(markerId, slidingAnimator);
    }

    /**
     * 使用原始坐标绘制
     *
     * @param driver               司机
     * @param renderDurationMillis 总绘制时长
     * @param isAngleSensitive     是否使用角度
     * @param skipRender           是否直接跳到最后一个点
     * @param vectorCoordinateList 原始坐标
     */
    private void renderOriginalMarker(final Driver driver, final long renderDurationMillis,
                                      final boolean isAngleSensitive,
                                      final boolean skipRender,
                                      final VectorCoordinateList vectorCoordinateList) {
        if (vectorCoordinateList == null || vectorCoordinateList.isEmpty()) {
            return;
        }
        if (skipRender) {
            //瞬移到最后一个点
            VectorCoordinate lastVectorCoordinate = vectorCoordinateList.get(
                    vectorCoordinateList.size() - 1);
            // renderDurationMillis is cast to int before dividing, and the whole list size is the
            // divisor even though only the last point is sent; for example, 3000 ms over 4 points
            // gives 750.
            int timePerPoint = (int) renderDurationMillis / vectorCoordinateList.size();

            String markerId = driver.getId();
            ISlidingAnimator slidingAnimator = slidingDataWrapper.animatorMap.get(markerId);

            SlidingMeta slidingMeta = new SlidingMeta(lastVectorCoordinate, isAngleSensitive, lastVectorCoordinate.getAngle(), timePerPoint);
            if (slidingAnimator != null) {
                // Only the final coordinate reaches the animator, through updatePosition instead
                // of being queued, so the intermediate points of this batch are dropped.
                slidingAnimator.updatePosition(slidingMeta, false);
            }
        } else {
            List<SlidingMeta> newAnimParamsList = new ArrayList<>();
            for (VectorCoordinate vectorCoordinate : vectorCoordinateList) {
                // Each point gets the same share of the total duration; for example, 1000 ms and 3
                // points give 333 ms per point, because integer division drops the remainder.
                int timePerPoint = (int) renderDurationMillis / vectorCoordinateList.size();
                SlidingMeta slidingMeta = new SlidingMeta(vectorCoordinate, isAngleSensitive, vectorCoordinate.getAngle(), timePerPoint);
                newAnimParamsList.add(slidingMeta);
            }
            String markerId = driver.getId();
            ISlidingAnimator slidingAnimator = slidingDataWrapper.animatorMap.get(markerId);
            // Without an animator stored for this driver id, the batch is built and then
            // discarded.
            if (slidingAnimator != null) {
                slidingAnimator.insertAnimParamsCollection(newAnimParamsList);
            }
        }
    }
}
