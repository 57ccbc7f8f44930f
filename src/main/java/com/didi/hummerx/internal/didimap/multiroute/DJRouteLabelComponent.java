/*
 * Draws route description bubbles as collision markers on the map and keeps them in step with
 * route search results. onRouteChange turns the current route into a label builder with a
 * distance-and-time description and passes it to setRouteBubbleContent. That method clears old
 * bubbles, then adds one for the current route and one for each alternative route that has an
 * advantage label. Each bubble goes through createSection, createCollisionMarkerOption and
 * addCollisionMarker, which puts it into the shared collision group and records it in
 * collisionMarkerList for removeCollisionMarker. Tapping a bubble selects its route on the route
 * component.
 */
package com.didi.hummerx.internal.didimap.multiroute;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.hummerx.internal.didimap.R;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRoute;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRouteLabelBuilder;
import com.didi.hummerx.internal.didimap.multiroute.utils.DJLog;
import com.didi.hummerx.internal.didimap.multiroute.utils.DJUtils;
import com.didi.hummerx.internal.didimap.multiroute.widget.DJRouteCollisionMarkerView;
import com.didi.sdk.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class DJRouteLabelComponent {
    private static final String TAG = "DJRouteLabelHelper";
    private Context mContext;

    private MapView mMapView;
    // 显示在地图上的路线描述气泡
    private final List<CollisionMarker> collisionMarkerList = new ArrayList<>();
    /**
     * Filled by makeRouteDescription. The braces are literal text, so 12.3 km and 25 minutes give
     * "{12.3}公里 {25}分钟".
     */
    private final String mRouteBubbleTextTemplate = "{%1$s}公里 {%2$s}分钟";
    private DJRouteComponent mDJRouteComponent;
    // 当前路线及其长度
    private DJRouteLabelBuilder mRouteLabelBuilder;
    /**
     * Group every bubble is added to; removeCollisionMarker clears it as a whole.
     */
    private CollisionGroup mCollisionGroup;

    public DJRouteLabelComponent(Context context,
                                 DJRouteComponent djRouteComponent,
                                 MapView mapView,
                                 CollisionGroup collisionGroup) {
        mContext = context;
        this.mDJRouteComponent = djRouteComponent;
        this.mMapView = mapView;
        this.mCollisionGroup = collisionGroup;
    }

    /**
     * A null at any step ends the call without adding a bubble: the builder, the section from a
     * null route, or the option from a null context.
     */
    private void addRouteLabel(DJRouteLabelBuilder builder) {
        if (builder == null) {
            return;
        }
        // 添加section
        CollisionMarkerOption.Section section = createSection(builder.route,builder.isCurrent);
        if (section == null) {
            return;
        }
        // 创建option
        CollisionMarkerOption option = createCollisionMarkerOption(section, mMapView.getContext(), builder);
        if (option == null) {
            return;
        }
        addCollisionMarker(option, builder);
    }

    /**
     * Builds one option holding up to four anchor bitmaps, one per background drawable: up-left,
     * up-right, down-left, down-right. These are paired in that order with anchor coordinates
     * (1,1), (0,1), (1,0) and (0,0). A variant whose view yields no bitmap is skipped, so fewer
     * anchors are possible. Collision is disabled and the option is fixed at the route description
     * z-index.
     */
    private CollisionMarkerOption createCollisionMarkerOption(CollisionMarkerOption.Section section,
                                                              Context context,
                                                              DJRouteLabelBuilder builder) {

        if (context == null || builder == null) {
            return null;
        }

        CollisionMarkerOption option = new CollisionMarkerOption(section);
        option.setAnchorChangeAnimator(360L, 2);
        option.setType(32768);
        option.setCollisionEnabled(false);
        option.setZIndex(DJZIndex.ZINDEX_BUBBLEPAGE_ROUTE_DESCRIPTION);
        option.setFixed(true);
        option.setPriority(100);
        // 设置四个方向的气泡
        DJRouteCollisionMarkerView view = new DJRouteCollisionMarkerView(context);
        view.addRouteDescription(R.drawable.dj_map_description_up_left, builder.label, builder.description, builder.appointedDetail ,false);
        Bitmap result0 = DJUtils.getViewBitmap(view);
        if (result0 != null) {
            option.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(result0),1,1f));
        }
        DJRouteCollisionMarkerView view1 = new DJRouteCollisionMarkerView(context);
        view1.addRouteDescription(R.drawable.dj_map_description_up_right, builder.label, builder.description, builder.appointedDetail ,false);
        Bitmap result1 = DJUtils.getViewBitmap(view1);
        if (result1 != null) {
            option.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(result1),0,1f));
        }
        DJRouteCollisionMarkerView view2 = new DJRouteCollisionMarkerView(context);
        view2.addRouteDescription(R.drawable.dj_map_description_down_left, builder.label, builder.description, builder.appointedDetail ,false);
        Bitmap result2 = DJUtils.getViewBitmap(view2);
        if (result2 != null) {
            option.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(result2),1,0));
        }
        DJRouteCollisionMarkerView view3 = new DJRouteCollisionMarkerView(context);
        view3.addRouteDescription(R.drawable.dj_map_description_down_right, builder.label, builder.description, builder.appointedDetail ,false);
        Bitmap result3 = DJUtils.getViewBitmap(view3);
        if (result3 != null) {
            option.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(result3),0,0));
        }
        return option;
    }

    // option的路线描述section
    private CollisionMarkerOption.Section createSection(DJRoute route,boolean isCurrentRoute) {
        if (route == null) {
            return null;
        }
        if (!CollectionUtil.isEmpty(route.getEstimatedUniqueRouteList()) && !isCurrentRoute) {
            int[] startIndexes = new int[route.getEstimatedUniqueRouteList().size()];
            int[] endIndexes = new int[route.getEstimatedUniqueRouteList().size()];
            for (int i = 0; i < route.getEstimatedUniqueRouteList().size(); i++) {
                startIndexes[i] = route.getEstimatedUniqueRouteList().get(i).startIdx;
                endIndexes[i] = route.getEstimatedUniqueRouteList().get(i).endIdx;
            }
            CollisionMarkerOption.Section section = new CollisionMarkerOption.Section();
            section.version = route.getRouteId();
            section.xIndices = startIndexes;
            section.yIndices = endIndexes;
            section.positions = route.getRoutePoints();
            return section;
        } else {
            int[] startIndexes = {0};
            int[] endIndexes = new int[1];
            if (!CollectionUtil.isEmpty(route.getRoutePoints())) {
                endIndexes[0] = route.getRoutePoints().size() - 1;
            } else {
                endIndexes[0] = 0;
            }
            CollisionMarkerOption.Section section = new CollisionMarkerOption.Section();
            section.version = route.getRouteId();
            section.xIndices = startIndexes;
            section.yIndices = endIndexes;
            section.positions = route.getRoutePoints();
            return section;
        }
    }

    /**
     * Returns null when eta or eda is 0, and setRouteBubbleContent then removes all bubbles. eda
     * is divided by 1000 and rounded half-up to one decimal, and a whole result drops the decimal.
     * Example: eda 12345 gives "12.3", and eda 4970 rounds to 5.0 and shows "5". eta 1530 gives 25
     * because eta/60 truncates.
     */
    private String makeRouteDescription(int eta, int eda) {
        if (eta == 0 || eda == 0) {
            return null;
        }
        float distance_km = eda / 1000.f;
        BigDecimal bigDecimal = new BigDecimal(distance_km);
        // 取一位小数自动四舍五入
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        distance_km = bigDecimal.floatValue();
        // 整数直接取int表示，非整数取1位小数表示
        int distance_km2 = (int) distance_km;
        String distance_kmStr = distance_km == distance_km2 ? String.valueOf(distance_km2) : String.valueOf(distance_km);
        int time_minute = eta / 60;
        return String.format(mRouteBubbleTextTemplate, distance_kmStr, time_minute);
    }

    /**
     * Rebuilds all bubbles from scratch. Existing bubbles are removed when the route component is
     * missing, not initialized or has no route, or when there is no description. A missing map
     * view or context changes nothing and leaves the old bubbles in place.
     */
    private void setRouteBubbleContent(DJRouteLabelBuilder routeLabelBuilder) {

        DJLog.i(TAG, "--setRouteBubbleContent... routeLabelBuilder: " + routeLabelBuilder);

        if (mDJRouteComponent == null || !mDJRouteComponent.isInit() || !mDJRouteComponent.isRouteExist()) {
            removeCollisionMarker();
            DJLog.i(TAG, "--setRouteBubbleContent mCarRoute is null ");
            return;
        }

        if (routeLabelBuilder == null || TextUtils.isEmpty(routeLabelBuilder.description)) {
            removeCollisionMarker();
            DJLog.i(TAG, "--setRouteBubbleContent description is null ");
            return;
        }

        if (mMapView == null || mMapView.getContext() == null) {
            DJLog.i(TAG, "--setRouteBubbleContent mMapView is null ");
            return;
        }

        // Clearing before adding leaves only this result's bubbles on the map.
        removeCollisionMarker();
        addRouteLabel(routeLabelBuilder);

        // 备选路线的气泡
        if (!CollectionUtil.isEmpty(routeLabelBuilder.routeList)) {
            for (DJRoute route : routeLabelBuilder.routeList) {
                // Alternative bubbles carry only the advantage label, with empty description and
                // detail, and skip the current route by id. Their builder is non-current, so
                // createSection may narrow them to unique segments.
                if (route.getRouteId() != routeLabelBuilder.route.getRouteId() && !TextUtils.isEmpty(route.getAdvantageLabel())) {
                    addRouteLabel(new DJRouteLabelBuilder.Builder().isCurrent(false).
                            label(route.getAdvantageLabel()).description("").
                            appointedDetail("").route(route).
                            routeList(routeLabelBuilder.routeList).build());
                }
            }
        }
    }


    /**
     * Needs the map view, builder and collision group, else returns. Before adding, setPositions
     * is called with each route's points in list order. The coordinate click variant selects the
     * builder's route, and both click variants return false. The marker is kept in
     * collisionMarkerList for later removal.
     */
    public void addCollisionMarker(CollisionMarkerOption collisionMarkerOption, DJRouteLabelBuilder routeLabelBuilder) {
        if (mMapView == null || routeLabelBuilder == null || mCollisionGroup == null) {
            return;
        }

        if (!CollectionUtil.isEmpty(routeLabelBuilder.routeList)) {
            for (DJRoute route : routeLabelBuilder.routeList) {
                mCollisionGroup.setPositions(route.getRoutePoints());
            }
        }

        final CollisionMarker collisionMarker = mCollisionGroup.addMarker(collisionMarkerOption);
        collisionMarker.setClickListener(new CollisionMarker.OnCollisionMarkerClickListener() {

            @Override
            public boolean onMarkerClick() {
                return false;
            }

            @Override
            public boolean onMarkerClick(float x, float y) {

                if (mDJRouteComponent != null && routeLabelBuilder.route != null) {
                    mDJRouteComponent.setSelectRouteId(routeLabelBuilder.route.getRouteId());
                }
                return false;
            }
        });

        collisionMarkerList.add(collisionMarker);
    }

    /**
     * 设置路线搜索结果
     */
    public void onRouteChange(DJRoute currentRoute, List<DJRoute> routeList) {

        // A null current route clears the stored builder, which makes setRouteBubbleContent remove
        // all bubbles.
        if (currentRoute != null) {
            mRouteLabelBuilder = new DJRouteLabelBuilder.Builder().
                    isCurrent(true).
                    label(currentRoute.getRouteLabel()).
                    description(makeRouteDescription(currentRoute.getEta(), currentRoute.getEda())).
                    appointedDetail(currentRoute.getAppointedDetail()).
                    route(currentRoute).
                    routeList(routeList).
                    build();
        } else {
            mRouteLabelBuilder = null;
        }
        setRouteBubbleContent(mRouteLabelBuilder);
    }


    /**
     * Clears the whole collision group first, then removes each tracked marker and empties the
     * list; an empty list is left untouched.
     */
    public void removeCollisionMarker() {
        if (mCollisionGroup != null) {
            mCollisionGroup.clear();
        }
        if (!CollectionUtil.isEmpty(collisionMarkerList)) {
            for (CollisionMarker marker : collisionMarkerList) {
                marker.remove();
            }
            collisionMarkerList.clear();
        }
    }


}
