/*
 * Computes and applies the driving camera (zoom level, tilt and rotation) around the car's
 * attached route position. Callers pass each position update to updateByDistance or
 * updateBestView. These record route progress and then dispatch to updateBasic or updateWithGuide.
 * updateWithGuide sorts the car into a ramp, drive, prepare or execute stage from guidance
 * distances, then picks rotation, tilt and zoom for applyCamera, which either moves the camera or
 * drives the map's Locator. Instance fields carry history between ticks, and paddings and mode
 * flags from the host shape the results. DebugView overlays the chosen values when debugging is
 * on.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.NetConfig;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.NavigationUtils;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper.GuidInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper.IntersectionInfo;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Polygon;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 自动最佳视野
 */
final class BestView {

    /**
     * The constants below are compared with GuidInfo lengths and segmentLeftDistance (the distance
     * thresholds). MIN_LEVEL, MAX_LEVEL and LANDSCAPE_LEVEL serve as tilt values. DEFAULT_LEVEL
     * serves as the starting zoom and as the lower bound in big-image mode.
     */
    public static final String TAG = "BestView";
    // 是否开启调试
    public static final boolean DEBUG = com.didi.map.common.ApolloHawaii.isBestViewDebug();
    // level最大值
    public static final int MAX_LEVEL = 35;
    // level最小值
    public static final int MIN_LEVEL = 20;
    // 默认level
    public static final int DEFAULT_LEVEL = 18;
    // 最小角度变化系数
    public static final float MIN_ANGLE_RATIO = 0.25f;
    // 最大角度变化系数
    public static final float MAX_ANGLE_RATIO = 1.5f;
    // 平滑因子
    public static float DEFAULT_SMOOTH_FACTOR = 0.5f;
    // 长匝道阈值
    public static final float LONG_RAMP_THRESHOLD = 100;
    // 进入S弯模式距离阈值
    public static final float ENTER_S_MIN_DISTANCE = 500;
    /**
     * Together with ENTER_S_MIN_DISTANCE, this bounds, with both ends excluded, the distance to
     * the next action within which updateWithGuide may turn the map toward the target (S-curve
     * mode).
     */
    public static final float ENTER_S_MAX_DISTANCE = 3000;
    // 靠近转向点大远处距离阈值
    public static final float FAR_DISTANCE = 200;
    // 靠近转向点最近处距离阈值
    public static final float NEAR_DISTANCE = 100;
    // 偏差距离
    public static final int DISTANCE_OFFSET = 30;
    // 横屏模式下的级别
    public static final int LANDSCAPE_LEVEL = 30;
    // 状态常量
    public static final int STATE_DRIVE = 1;
    /**
     * The order matters because calcMaxLevel fits the zoom only for stages at or below
     * STATE_PREPARE, so drive and prepare must stay the two smallest values.
     */
    public static final int STATE_PREPARE = 2;
    public static final int STATE_EXECUTE = 3;
    public static final int STATE_RAMP = 4;
    /**
     * Never stored in stage; updateBasic passes it to calcMaxLevel so that the guidance-based zoom
     * fitting is skipped.
     */
    public static final int STATE_OVERVIEW = 5;

    /**
     * Read once at class load. The first value switches on the short-move check in
     * updateByDistance; the second is the distance below which a move counts as short.
     */
    public static final Pair<Boolean, Integer> APOLLO_JAM_CONFIG = ApolloHawaii.viewOutJumpPair();

    // 接口
    @NonNull
    public final INavigationView naviView;
    @NonNull
    public final INavigationManager naviManager;

    // 当前路线规划
    public NavigationPlanDescriptor planDescriptor;
    /**
     * prePointIndex and shapeOffset of the latest attach result, written by updateBestView before
     * dispatch. applyCamera compares currentBindIndex with lastBindIndex to find the route points
     * passed since the previous update.
     */
    public int currentBindIndex;
    public double shapeOffset;
    /**
     * Previous attach result, kept so updateByDistance can measure how far the car moved between
     * updates.
     */
    public NavigationAttachResult lastAttachResult;

    /**
     * Integer.MIN_VALUE on a side marks that padding as not yet set. isRectValid checks for it
     * before calcMaxLevel and getHalfFovAngle use the paddings.
     */
    public final Rect basePadding = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    public final Rect extraPadding = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    // 上一次的属性
    public float lastMapAngle = 0;
    /**
     * Result of the latest near-intersection check in updateWithGuide; its previous value decides
     * whether keepNaviMode gets armed.
     */
    public boolean nearIntersection = false;
    /**
     * Armed when the car first becomes near an intersection. applyCamera consumes it once,
     * skipping the switch to navi mode 0 for that call, and then clears it.
     */
    public boolean keepNaviMode = false;
    /**
     * Target position and guidance from the previous updateWithGuide call. They reveal when the
     * target has moved on, at which point the old guidance becomes lastIntersection.
     */
    public LatLng lastPosition;
    public GuidInfo lastGuidInfo;
    public IntersectionInfo lastIntersection;
    /**
     * Stage chosen by the last updateWithGuide run. It is kept unchanged when the new distance
     * fits no stage branch.
     */
    public int stage;

    public float smoothFactor = DEFAULT_SMOOTH_FACTOR;
    /**
     * level is the zoom and skew is the tilt last applied. Both feed later ticks: the fitted zoom,
     * the S-curve check and the non-animated camera.
     */
    public float level;
    public float skew;
    /**
     * Half field-of-view angle in degrees; -1 until getHalfFovAngle first succeeds.
     */
    public float cachedFovAngle = -1;

    public final DebugView debugView = new DebugView();

    // 是否是当前是长匝道
    public boolean longRamp = false;

    // 地图最大缩放级别，可以在大图模式下动态设置
    public float maxScale = DEFAULT_LEVEL;

    // 大图模式标识，默认false
    public boolean bigShow = false;

    // 是否使用视图提供的最佳视野点代替路线箭头最远点，默认false
    public boolean useViewPoint = false;

    // 是否是横屏模式
    public boolean landscape = false;

    // Debug调试信息
    public final StringBuilder debugLog = new StringBuilder();

    // 稳定角度判断变量：记录最近一次输出的稳定角度
    public float stableAngle = 0;
    // 上一次计算的原始角度（用于判断角度变化）
    public float lastRawAngle = 0;
    // 是否已初始化过角度（首次调用时 stableAngle 为 0，无参考值）
    public boolean angleInitialized = false;
    // 连续相同角度次数（防止长时间用完全相同的值，如停车时）
    public int sameAngleCount = 0;

    /**
     * Route point index at the previous update, or -1 when there is none (start, plan change,
     * clear or reset). A value of -1 disables the route-point animation in applyCamera.
     */
    public int lastBindIndex = -1;

    /**
     * resetStatus runs first so stage and history start clean; the camera then starts at full tilt
     * (MAX_LEVEL) and zoom DEFAULT_LEVEL.
     */
    public BestView(@NonNull INavigationView naviView, @NonNull INavigationManager naviManager) {
        this.naviView = naviView;
        this.naviManager = naviManager;
        resetStatus();
        skew = MAX_LEVEL;
        level = DEFAULT_LEVEL;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * 计算两点之间的角度
     */
    public static float bearingBetween(@NonNull LatLng p1, @NonNull LatLng p2) {
        // Coordinates are scaled by 1E6 and truncated to int, so differences below one millionth
        // of a degree count as zero.
        int deltaLat = (int) ((p2.latitude - p1.latitude) * 1E6);
        int deltaLng = (int) ((p2.longitude - p1.longitude) * 1E6);
        // The axis cases avoid a zero denominator. Same latitude gives 0 (longitude not
        // increasing) or 180; same longitude gives 270 (latitude increasing) or 90.
        if (deltaLat == 0) {
            return (deltaLng <= 0) ? 0f : 180f;
        }

        if (deltaLng == 0) {
            return (deltaLat > 0) ? 270.0f : 90.0f;
        }

        // atan yields -90 to 90, and the quadrant offsets below place the result. Example:
        // deltaLat = deltaLng = 100 gives 45 + 180 = 225. deltaLat = 100 with deltaLng = -100
        // gives -45 + 360 = 315. With both negative, 45 is returned as is.
        float bearing = (float) (Math.atan((float) deltaLat / (float) deltaLng) * 180 / Math.PI);
        if (deltaLat > 0 && deltaLng > 0) {
            return bearing = bearing + 180;
        } else if (deltaLat > 0 && deltaLng < 0) {
            return bearing + 360;
        } else if (deltaLat < 0 && deltaLng > 0) {
            return bearing = bearing + 180;
        }
        return bearing;
    }

    /**
     * 判断地图经纬度是否可用
     */
    public static boolean isValidLatLng(@Nullable LatLng point) {
        // A null point, or -1 in either coordinate, counts as unavailable. updateWithGuide relies
        // on this to decide whether to retry the route-arrow lookup.
        return point != null && point.longitude != -1 && point.latitude != -1;
    }

    public static boolean isRectValid(@NonNull Rect rect) {
        return rect.top != Integer.MIN_VALUE && rect.bottom != Integer.MIN_VALUE && rect.left != Integer.MIN_VALUE && rect.right != Integer.MIN_VALUE;
    }

    public static boolean isRampAction(int action) {
        // Turn icon codes 4 and 85 through 89 are the ones isNearIntersection treats as ramp
        // actions.
        return action == 4 || (action >= 85 && action <= 89);
    }

    public void setExtraPadding(int left, int right, int top, int bottom) {
        extraPadding.left = left;
        extraPadding.right = right;
        extraPadding.top = top;
        extraPadding.bottom = bottom;
        // Keeps the debug red line at the combined top padding, the same top bound that
        // getScreenCorners and calcMaxLevel use.
        debugView.setTopLineMargin(basePadding.top + top);
    }

    public final void updatePlan(@NonNull NavigationPlanDescriptor planDescriptor) {
        // The first plan is always taken. Later, a plan with a different route id replaces it and
        // resets lastBindIndex, so applyCamera does not walk indexes of the old route; a plan with
        // the same route id is ignored and the stored one kept.
        if (this.planDescriptor == null) {
            this.planDescriptor = planDescriptor;
            return;
        }
        if (!this.planDescriptor.getRouteId().equals(planDescriptor.getRouteId())) {
            this.planDescriptor = planDescriptor;
            lastBindIndex = -1;
        }
    }

    /**
     * 设置平移动画的平滑系数
     */
    public void setSmoothFactor(final float smoothFactor) {
        // Also writes the static default, which every instance shares: updateBasic passes
        // DEFAULT_SMOOTH_FACTOR, and new instances start from it.
        DEFAULT_SMOOTH_FACTOR = smoothFactor;
        this.smoothFactor = smoothFactor;
    }

    /**
     * 路线被清空
     */
    public void clearRoute() {
        // Removes the debug overlays, or only drops their references when there is no map. It then
        // forgets the plan and bind index so the next plan is accepted fresh.
        debugView.removeViews(naviView.getDidiMap() == null ? null : naviView.getDidiMap().getMapView());
        lastBindIndex = -1;
        planDescriptor = null;
    }

    /**
     * 路线变空
     */
    public void updateForNullRoute(@NonNull NavigationAttachResult result, boolean isNearIntersection) {
        HWLog.j(TAG, "updateForNullRoute");
        DidiMapExt mapView = (DidiMapExt) naviView.getDidiMap();
        if (mapView == null) {
            return;
        }

        // With no route, the camera goes to full tilt and one zoom step above DEFAULT_LEVEL. It is
        // rotated to 360 minus the car direction, in navi mode 0.
        skew = MAX_LEVEL;
        level = DEFAULT_LEVEL + 1f;
        nearIntersection = isNearIntersection;
        lastMapAngle = 360 - result.direction;

        Locator locator = mapView.getLocator();
        if (locator != null) {
            locator.setNaviMode(0);
            locator.navigateToPosition(true, result.attachedPoint, result.direction, lastMapAngle, level, skew);
        }
    }

    public final void applyCamera(@NonNull DidiMapExt mapView, @NonNull LatLng position, float angle, float carAngle, float skew, float scale, float factor, boolean isNearIntersection, boolean animated, GuidInfo guidInfo) {
        if (mapView == null) {
            return;
        }
        Locator locator = mapView.getLocator();

        // Non-animated path: the camera bearing is carAngle. Callers pass angle as 360 minus the
        // car direction, so 360 - angle hands the raw direction back to the locator.
        if (!animated) {
            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(position)
                    .bearing(carAngle)
                    .tilt(skew)
                    .zoom(scale)
                    .build();
            if (DEBUG) {
                debugLog.append("MOVE:").append("level=").append(scale).append(", skew=").append(skew).append(", angle=").append(angle);
            }
            mapView.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // The locator is placed only when the map has one, as in the animated path below.
            if (locator != null) {
                locator.setPositionAndAngle(position, 360 - angle);
            }
        } else {
            // 支持新动画导航
            if (DEBUG) {
                debugLog.append("ANIMATE:").append("level=").append(scale).append(", skew=").append(skew).append(", angle=").append(angle);
            }
            // Route-point animation needs a known plan and a previous bind index. The car must
            // also have advanced to a later route point since the last update, with a nonzero
            // shapeOffset.
            if (planDescriptor != null && lastBindIndex != -1
                    && lastBindIndex < currentBindIndex && shapeOffset != 0) {
                HWLog.j(TAG, " lastBind=" + lastBindIndex + ", currentBindIndex=" + currentBindIndex + ",shapeOffset=" + shapeOffset);
                if (guidInfo != null) {
                    HWLog.j(TAG, "use new animation navigation, point = " + (currentBindIndex - lastBindIndex));
                    List<LatLng> allpoints = planDescriptor.getRoutePoints();
                    LatLng targetPos = new LatLng(guidInfo.targetPos);
                    // Scans the points passed since the last update, from lastBindIndex + 1
                    // through currentBindIndex inclusive. Only when one equals the guidance target
                    // does the locator animate along those route points and the method return.
                    // Example: lastBind 10 and current 12 check points 11 and 12.
                    for (int i = lastBindIndex + 1; i < currentBindIndex + 1; i++) {
                        if (allpoints.get(i).equals(targetPos)) {
                            if (isNearIntersection) {
                                locator.setNaviMode(0);
                            } else {
                                locator.setNaviMode(1);
                            }
                            locator.navigateToPosition(true, angle, carAngle, skew, scale, factor, planDescriptor.getRoutePoints(),
                                    lastBindIndex+1, currentBindIndex+1,position);
                            return;
                        }
                    }
                }
            }

            // Fallback animation straight to the position. Near an intersection it normally
            // switches to navi mode 0, but a pending keepNaviMode skips that once and is then
            // cleared; otherwise it uses mode 1.
            if (locator != null) {
                if (isNearIntersection) {
                    if (!keepNaviMode) {
                        locator.setNaviMode(0);
                    }
                    keepNaviMode = false;
                } else {
                    locator.setNaviMode(1);
                }
                locator.navigateToPosition(true, position, angle, carAngle, scale, skew);
            }
        } // end animated
    }

    /**
     * 计算最大的缩放级别
     */
    public final float calcMaxLevel(int stage, DidiMap map, LatLng currentPosition, LatLng bestViewPoint, float guideScale, float carAngle, boolean onRamp, boolean isRoute) {
        // The ceiling is maxScale in big-image mode, or else the global maximum zoom.
        // NaviUtil.defaultZoomLevel is the floor for a fitted result.
        float maxLevel = bigShow ? maxScale : NaviUtil.maxZoomLevel;
        float minLevel = NaviUtil.defaultZoomLevel;

        // When the view reports user zooming with a zoom count above one, the ceiling is returned
        // unchanged.
        if (naviView.isUserZoomed() && naviView.getUserZoomCount() > 1) {
            return maxLevel;
        }

        if (map == null || currentPosition == null || bestViewPoint == null) {
            return maxLevel;
        }

        // A long ramp gets one level below the ceiling. Short ramps, and stages above
        // STATE_PREPARE, fall through to the plain ceiling.
        if (onRamp && longRamp) {
            // 长匝道，尽量看远点
            return maxLevel - 1;
        }

        // Only off-ramp drive and prepare stages fit the zoom to bestViewPoint. updateBasic passes
        // STATE_OVERVIEW with onRamp false, so it always receives the plain ceiling.
        if (!onRamp && stage <= STATE_PREPARE) {
            int top = 0;
            if (isRectValid(extraPadding) && isRectValid(basePadding)) {
                top = extraPadding.top + basePadding.top;
            }
            // Jam views replace both bounds with the remotely configured jam bounds.
            if (isRoute) {
                maxLevel = com.didi.map.common.ApolloHawaii.getJamViewMaxScale();
                minLevel = com.didi.map.common.ApolloHawaii.getJamViewMinScale();
            }
            guideScale = map.calNaviLevel3(currentPosition, bestViewPoint, guideScale,
                    carAngle, top, naviView.getNaviBarLow(), true, level);
            // The fitted level is first raised to minLevel, then capped at maxLevel. Example:
            // ceiling 20 and floor 16 turn a fitted 14.5 into 16 and a fitted 21 into 20.
            maxLevel = Math.min(maxLevel, Math.max(guideScale, minLevel));
        }

        return maxLevel;
    }

    public final float smoothAngle(float angle, int stage) {
        // 执行态及导航夹角不平滑
        if (stage == STATE_EXECUTE) {
            // The execute stage skips smoothing but still records the raw angle; stableAngle and
            // the repeat count stay as they were.
            lastRawAngle = angle;
            return angle;
        }

        // 1. 基础角度归一化
        if (angle >= 360) {
            // The wrap is applied only once, so inputs in [-360, 720) end up in [0, 360).
            angle = angle - 360;
        }
        if (angle < 0) {
            angle = 360 + angle;
        }

        // 2. 首次调用初始化（无参考值，直接返回）
        if (!angleInitialized) {
            // With no earlier angle to compare against, the first value becomes the stable one.
            angleInitialized = true;
            stableAngle = angle;
            lastRawAngle = angle;
            sameAngleCount = 0;
            return angle;
        }

        // 3. 剧烈变化检测：超过 5 度直接跟随，绕过平滑
        float diff = MathUtil.compareAngle(stableAngle, angle);
        // A gap above 5 degrees from the stable angle, as reported by MathUtil.compareAngle, is
        // followed at once and restarts the repeat count.
        if (diff > 5.0f) {
            stableAngle = angle;
            sameAngleCount = 0;
            lastRawAngle = angle;
            return angle;
        }

        // 4. 连续相同值计数检测（防止长时间用完全相同的值，如停车时）
        if (MathUtil.compareAngle(angle, lastRawAngle) == 0) {
            sameAngleCount++;
        } else {
            sameAngleCount = 0;
        }
        // Small changes keep returning the old stableAngle, which moves only once the raw angle
        // repeats. Trace: with stable 100 and raw 102 on five consecutive calls, the counts run 0,
        // 1, 2, 3, 4. The first four calls return 100 and the fifth returns 102.
        if (sameAngleCount >= 4) {
            stableAngle = angle;
        }
        // 5. 更新上次原始角度
        lastRawAngle = angle;

        return stableAngle;
    }

    public final float calcLevel(int stage, double distance) {
        // updateWithGuide uses this result as the tilt. Landscape mode always gets
        // LANDSCAPE_LEVEL.
        if (landscape) {
            return LANDSCAPE_LEVEL;
        }
        // Execute and ramp stages lie flat at 0.
        if (stage == STATE_EXECUTE || stage == STATE_RAMP) {
            // 执行态及连匝态不倾斜
            return 0;
        }

        // The tilt decays with distance as 54.746 * e^(-0.0004 d), clamped to [20, 35]. Example:
        // 1000 gives about 36.7, capped to 35; 2000 gives about 24.6; 3000 gives about 16.5,
        // raised to 20. The cap holds below about 1118 and the floor beyond about 2517.
        double level = Math.exp(distance * -0.0004) * 54.746;
        return (float) Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
    }

    /**
     * 计算出图区域的屏幕坐标
     */
    public LatLng[] getScreenCorners() {
        // Returns the map positions of the padded area's corners in the order top-left, top-right,
        // bottom-left, bottom-right, or null without a map.
        DidiMap didiMap = naviView.getDidiMap();
        if (didiMap == null) {
            return null;
        }
        LatLng[] pois = new LatLng[4];

        int left = basePadding.left + extraPadding.left;

        int top = basePadding.top + extraPadding.top;

        int right = didiMap.getWidth() - basePadding.right - extraPadding.right;

        int bottom = didiMap.getHeight() - basePadding.bottom - extraPadding.bottom;

        pois[0] = didiMap.getProjection().fromScreenLocation(new Point(left, top));
        pois[1] = didiMap.getProjection().fromScreenLocation(new Point(right, top));
        pois[2] = didiMap.getProjection().fromScreenLocation(new Point(left, bottom));
        pois[3] = didiMap.getProjection().fromScreenLocation(new Point(right, bottom));

        return pois;
    }

    public final float getHalfFovAngle() {
        // The first successful result is cached and returned from then on; nothing in this class
        // clears cachedFovAngle. A result of -1 means unknown: no map, or base padding not set.
        if (cachedFovAngle != -1) {
            return cachedFovAngle;
        }

        DidiMap didiMap = naviView.getDidiMap();
        if (didiMap == null) {
            return -1;
        }

        if (!isRectValid(basePadding)) {
            return -1;
        }

        float centerY = didiMap.getScreenCenterY();
        int width = didiMap.getWidth();

        int top = 0;
        if (isRectValid(extraPadding) && isRectValid(basePadding)) {
            top = basePadding.top + extraPadding.top;
        }
        // Computes half the side-padded width over the vertical distance from the top bound to the
        // screen centre, as an angle in degrees. The halving is integer division. Example: width
        // 1080 with no side padding, centre 1200 and top 200 gives atan(540 / 1000), about 28.4
        // degrees.
        cachedFovAngle = (float) (Math.atan((width - basePadding.right - basePadding.left) / 2 / (centerY - top)) * 180 / Math.PI);
        return cachedFovAngle;
    }

    public final float chooseAngle(float baseAngle, float roadAngle) {
        // Without a field-of-view angle or a map, the road angle is kept.
        float halfAngle = getHalfFovAngle();
        if (halfAngle == -1) {
            return roadAngle;
        }

        DidiMap didiMap = naviView.getDidiMap();
        if (didiMap == null) {
            return roadAngle;
        }

        // The base angle competes only when it differs from the road angle by 0.25 to 1.5
        // half-field angles; with a 30 degree half angle, that is 7.5 to 45 degrees. The
        // difference is a plain subtraction with no wrap at 360.
        float diff = Math.abs(baseAngle - roadAngle);
        if (diff < MIN_ANGLE_RATIO * halfAngle || diff > MAX_ANGLE_RATIO * halfAngle) {
            return roadAngle;
        }

        // 返回最接近上一次角度的值
        if (Math.abs(roadAngle - lastMapAngle) > Math.abs(baseAngle - lastMapAngle)) {
            // Of the two angles, the one nearer lastMapAngle wins; on a tie the road angle is
            // kept.
            return baseAngle;
        }
        return roadAngle;
    }

    public Rect getExtraPadding() {
        return extraPadding;
    }

    public float getSmoothFactor() {
        return smoothFactor;
    }

    /**
     * 判断是否接近下个转向点
     */
    public final boolean isNearIntersection(@NonNull GuidInfo guidInfo) {
        // Checked only within 35 of the action and for ramp turn icons. The result is true when
        // the target's screen y lies between minX - 80 and the height minus the top padding.
        // Example: height 2000, basePadding.top 300 and map paddings top 0, bottom 200 give minX
        // 1250, so y must fall in (1170, 2000).
        if (guidInfo.actionLength < 35 && isRampAction(guidInfo.turnIcon)) {
            DidiMap didiMap = naviView.getDidiMap();
            float minX = didiMap.getHeight() - (didiMap.getHeight() - basePadding.top - didiMap.getmPaddingBottom() - didiMap.getmPaddingTop()) / 2 - didiMap.getmPaddingTop();
            float originX = didiMap.getHeight() - didiMap.getmPaddingTop();
            Point screenLocation = ((DidiMapExt) didiMap).toScreenLocation(guidInfo.targetPos);
            // A target with no screen position counts as not near.
            if (screenLocation == null) {
                return false;
            }
            return screenLocation.y > minX - 80 && screenLocation.y < originX;
        }

        return false;
    }

    /** 大图模式回调
     * @param bigShow 是否大图模式
     * @param heightScale 大图模式放大图比例
     * */
    public void setBigShow(boolean bigShow, float heightScale) {
        this.bigShow = bigShow;
        // The zoom ceiling shifts by the base-2 log of the height scale, clamped to
        // [DEFAULT_LEVEL, maxZoomLevel]. Example: scale 0.5 gives maxZoomLevel - 1, and any scale
        // of 1 or more gives maxZoomLevel. Turning bigShow off keeps maxScale, but calcMaxLevel
        // then ignores it.
        if (bigShow && ApolloHawaii.isBestViewBigModeEnabled() && heightScale >= 0) {
            maxScale = (float) (NaviUtil.maxZoomLevel + (Math.log(heightScale) / Math.log(2)));
            maxScale = Math.max(DEFAULT_LEVEL, Math.min(maxScale, NaviUtil.maxZoomLevel));
        }
        HWLog.j(TAG, "notifyBigShow " + bigShow +", mapHeightPercent " + heightScale +  ", maxScaleInBigMode " + maxScale);
    }

    /**
     * 更新路线最佳视野
     */
    public void updateBestView(boolean isOverview, NavigationAttachResult attachResult, boolean isNearLast, @Nullable NavigationPlanDescriptor planDescriptor, @Nullable GuidInfo guideInfo) {
        // Plan and bind index are recorded before dispatch so applyCamera sees the current route
        // and progress.
        if (planDescriptor != null) {
            updatePlan(planDescriptor);
        }
        if (attachResult != null) {
            currentBindIndex = attachResult.prePointIndex;
            shapeOffset = attachResult.shapeOffset;
        }
        // isOverview picks the guided path over the plain one.
        if (isOverview) {
            updateWithGuide(attachResult, isNearLast, guideInfo);
        } else {
            updateBasic(attachResult);
        }
        // After the update, the current index becomes the reference for the next call's
        // passed-points scan.
        lastBindIndex = currentBindIndex;
        lastAttachResult = attachResult;
    }

    public final void updateBasic(NavigationAttachResult result) {
        DidiMap didiMap = naviView.getDidiMap();
        // The debug log is reset at the start of each tick, before any early return, so it holds
        // only this update's entries.
        if (DEBUG) {
            debugLog.setLength(0);
            debugLog.append("\n----Best View 3D----\n");
        }
        if (didiMap == null || result == null || result.attachedPoint == null || !(didiMap instanceof DidiMapExt)) {
            return;
        }
        // 每次RG的信息可返回null
        final GuidInfo guidInfo = naviManager.getGuidInfo();
        if (guidInfo == null) {
            return;
        }
        DidiMapExt mapView = (DidiMapExt) didiMap;

        LatLng carPosition = new LatLng(result.attachedPoint);
        LatLng nextIntersectionPosition = new LatLng(guidInfo.targetPos);

        // The map rotation is the reverse of the car direction and serves as both the locator
        // angle and the camera bearing.
        float mapAngle = 360 - result.direction;

        // 计算最大级别
        float newMaxLevel = calcMaxLevel(STATE_OVERVIEW, mapView, carPosition, nextIntersectionPosition, 0, mapAngle, false, false);
        // calcMaxLevel returns the plain ceiling here in every case, because onRamp is false and
        // STATE_OVERVIEW skips fitting.
        naviView.setBestViewLevel(newMaxLevel);

        // Uses tilt 0. Animation follows the view's overview mode, and nearIntersection is reused
        // from the last guided update.
        applyCamera(mapView, carPosition, mapAngle, mapAngle, 0, newMaxLevel, DEFAULT_SMOOTH_FACTOR, nearIntersection, naviView.isOverviewMode(), guidInfo);
        this.level = newMaxLevel;

        if (DEBUG) {
            HWLog.j(TAG, debugLog.toString());
        }
    }

    public final void updateWithGuide(NavigationAttachResult result, boolean isNearLast, GuidInfo guidInfo) {
        DidiMap didiMap = naviView.getDidiMap();
        if (DEBUG) {
            debugLog.setLength(0);
            debugLog.append("\n----Best View 3D----\n");
        }
        // Requires a set attached point and an extended map. Guidance passed in is used first;
        // otherwise fresh guidance comes from the manager.
        if (result == null || result.attachedPoint == null || !(didiMap instanceof DidiMapExt) || !isValidLatLng(result.attachedPoint)) {
            return;
        }
        DidiMapExt mapView = (DidiMapExt) didiMap;

        // 每次RG的信息可返回null
        if(guidInfo == null){
            guidInfo = naviManager.getGuidInfo();
        }


        if (guidInfo == null) {
            return;
        }

        // Any connection length marks a ramp candidate; above 100 it counts as a long ramp, which
        // calcMaxLevel zooms out for.
        boolean isOnRamp = guidInfo.connectionLength > 0;
        longRamp = guidInfo.connectionLength > LONG_RAMP_THRESHOLD;

        LatLng carPosition = new LatLng(result.attachedPoint.latitude, result.attachedPoint.longitude);
        GeoPoint carGeoPoint = NavigationWrapperUtil_V2.latLngToGeoPoint(carPosition);

        LatLng targetPos = new LatLng(guidInfo.targetPos);
        // When the target position or coordinate index changes, the previous tick's guidance
        // becomes the last intersection. The first tick has no lastPosition and skips this step.
        if (lastPosition != null && (!lastPosition.equals(guidInfo.targetPos) || lastGuidInfo.targetCoorIndex != guidInfo.targetCoorIndex)) {
            lastIntersection = lastGuidInfo;
        }
        lastPosition = guidInfo.targetPos;
        lastGuidInfo = guidInfo;

        // 如果lastIntersection为空，则使用RG的上一次转向点信息
        if (lastIntersection == null) {
            // Without a previous intersection of its own, the manager's previous intersection is
            // borrowed.
            lastIntersection = naviManager.getIntersectionInfo();
            if (lastIntersection != null) {
                HWLog.j(TAG, "previous intersection " + lastIntersection.targetPos + "," + lastIntersection.actionLength + ", " + lastIntersection.targetShapeOffset);

                if (DEBUG) {
                    debugLog.append("use RG's previous intersection: actionLength=").append(lastIntersection.actionLength).append(", connectionLength=").append(lastIntersection.connectionLength).append(", targetPos=").append(lastIntersection.targetPos).append(", targetCoorIndex=").append(lastIntersection.targetCoorIndex);
                }
            }
        }

        // 最多尝试3次获取路线箭头最远点
        LatLng bestViewFurthest = null;
        boolean useFurthestPos = true;

        // Makes up to three lookups of the route arrow's furthest point, 20 ms apart, on the
        // calling thread. If all fail, or the sleep is interrupted (the interrupt flag is
        // restored), the guidance target is used and useFurthestPos becomes false.
        for (int i = 0; i < 3; i++) {
            long ts = HWSystem.currentTime();
            bestViewFurthest = mapView.getRouteArrowFurthestPoint();
            ts = HWSystem.currentTime() - ts;
            if (ts > 100 && DEBUG) {
                HWLog.j(TAG, "getRouteArrowFurthestPoint timeout " + ts);
            }
            if (isValidLatLng(bestViewFurthest)) {
                useFurthestPos = true;
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                useFurthestPos = false;
                bestViewFurthest = targetPos;
                break;
            }
            useFurthestPos = false;
            bestViewFurthest = targetPos;
        }

        LatLng bestViewPoint = bestViewFurthest;
        // When enabled and available, a point supplied by the view replaces the arrow point.
        if (useViewPoint) {
            bestViewPoint = naviView.getBestViewPoint();
            if (bestViewPoint == null) {
                bestViewPoint = bestViewFurthest;
            }
        }

        if (DEBUG) {
            debugLog.append("Curr Intersection: actionLength=").append(guidInfo.actionLength).append(", connectionLength=").append(guidInfo.connectionLength)
                    .append(", targetPos=").append(guidInfo.targetPos).append(", targetCoorIndex=").append(guidInfo.targetCoorIndex).append("\n");
            if (lastIntersection != null) {
                debugLog.append("Last Intersection: actionLength=").append(lastIntersection.actionLength).append(", connectionLength=").append(lastIntersection.connectionLength)
                        .append(", targetPos=").append(lastIntersection.targetPos).append(", targetCoorIndex=").append(lastIntersection.targetCoorIndex).append("\n");
            }
            debugLog.append("Car: pos=").append(carPosition).append(", direction=").append(result.direction).append(", coorIndex=").append(result.prePointIndex)
                    .append(", attachValid=").append(result.isValidAttach).append(", shapeOffset=").append(result.shapeOffset).append("\n")
                    .append("useFurthestPos=").append(useFurthestPos).append(", bestViewPoint=").append(bestViewPoint).append("\n");
        }
        // 计算距离下一转向点的距离
        double distanceToNextActionPoint = guidInfo.segmentLeftDistance;
        if (DEBUG) {
            debugLog.append("disToNext=").append(distanceToNextActionPoint).append("\n");
        }
        // Both indexes must fall within the active route's points before distances along the shape
        // are measured. Otherwise the tick ends without touching the camera or the stage.
        if (result.prePointIndex >= naviManager.getActiveRoute().viaPoints.size()) {
            return;
        }
        // 计算当前位置到上一个转向点的距离
        int lastTargetCoorIndex = 0;
        if (lastIntersection != null) {
            lastTargetCoorIndex = lastIntersection.targetCoorIndex;
        }

        if (lastTargetCoorIndex >= naviManager.getActiveRoute().viaPoints.size()) {
            return;
        }

        // Distance, as computed by NavigationUtils.calculateDistance, between the car's route
        // position and the previous action point. Index 0 with offset 0 stands in when there is no
        // previous intersection.
        double distanceFromLastActionPoint = NavigationUtils.calculateDistance(naviManager.getActiveRoute().viaPoints,
                result.prePointIndex, lastTargetCoorIndex, result.shapeOffset,
                lastIntersection == null ? 0.0 : lastIntersection.targetShapeOffset);

        // 连匝道条件：1.有连匝道距离  2.距上一个转向点的距离小于连接距离加上次动作长度
        boolean onRamp = isOnRamp && distanceFromLastActionPoint < guidInfo.connectionLength + (lastIntersection == null ? 0 : lastIntersection.actionLength) + DISTANCE_OFFSET && distanceFromLastActionPoint >= 0;
        if (DEBUG) {
            debugLog.append("disFromLast=").append(distanceFromLastActionPoint).append(", onRamp=").append(onRamp).append(", mLongRamp=")
                    .append(longRamp).append("\n");
        }
        // onRamp holds while the car is within connectionLength plus the last action length plus
        // 30 past the last action point. Example: connection 150 and last action 50 give [0, 230).
        // newStage starts from the old stage, so an unmatched distance keeps it.
        int newStage = stage;
        boolean enableAnim = false;

        // Stages are tried in order: ramp, drive (over 200 to go and clear of the last action's
        // length plus 30), prepare (between 100 and 200), execute (under 100). Exactly 100 or 200,
        // or over 200 while still near the last action, matches none.
        if (onRamp) {
            // 在连匝道中
            enableAnim = false;
            newStage = STATE_RAMP;
        } else if (distanceToNextActionPoint > FAR_DISTANCE && distanceFromLastActionPoint > (lastIntersection == null ? 0 : lastIntersection.actionLength) + DISTANCE_OFFSET) {
            // 大于一定成都距离 且 距上次放大图有一定距离
            enableAnim = stage != STATE_DRIVE;
            // enableAnim, set just above, is true only on the tick that switches into drive. The
            // overview branch then pins the tilt to MIN_LEVEL and keeps the level.
            newStage = STATE_DRIVE;
        } else if (distanceToNextActionPoint < FAR_DISTANCE && distanceToNextActionPoint > NEAR_DISTANCE) {
            enableAnim = false;
            newStage = STATE_PREPARE;
        } else if (distanceToNextActionPoint < NEAR_DISTANCE) {
            enableAnim = false;
            // 在最近的阶段
            newStage = STATE_EXECUTE;
        }

        if (DEBUG) {
            switch (newStage) {
                case STATE_RAMP:
                    debugLog.append("Enter 匝道").append("\n");
                    break;
                case STATE_EXECUTE:
                    debugLog.append("Enter 执行轮 ").append("\n");
                    break;
                case STATE_PREPARE:
                    debugLog.append("Enter 准备轮 ").append("\n");
                    break;
                case STATE_DRIVE:
                    debugLog.append("Enter 驾驶轮 ").append("\n");
                    break;

            }
        }
        // The near-intersection check runs only in the execute stage. On the tick it first turns
        // true, keepNaviMode is armed so applyCamera keeps the current navi mode once.
        if (newStage == STATE_EXECUTE && isNearIntersection(guidInfo)) {
            if (!nearIntersection) {
                // 如果上次状态不在接近路口，则本次不判断，只打开开关，告知地图下次保持巡航夹角
                keepNaviMode = true;
            }
            nearIntersection = true;
        } else {
            nearIntersection = false;
        }

        float mapAngle = 360 - result.direction;
        float finalSkew = skew;
        // S-curve mode requires being off a ramp, 500 to 3000 from the action and zoomed out below
        // DEFAULT_LEVEL. The bearing to the target plus 90 is offered to chooseAngle against the
        // car's map angle.
        if (!onRamp && distanceToNextActionPoint > ENTER_S_MIN_DISTANCE && distanceToNextActionPoint < ENTER_S_MAX_DISTANCE
                && level < DEFAULT_LEVEL) {
            // S弯模式
            float sAngle = bearingBetween(result.attachedPoint, targetPos);
            float baseAngle = sAngle + 90;
            mapAngle = chooseAngle(baseAngle, mapAngle);
            if (DEBUG) {
                debugLog.append("Enter S: baseAngle=").append(baseAngle)
                        .append(", carAngle=").append(360 - result.direction).append(", mapAngle=").append(mapAngle).append("\n");
            }
        }
        // Stored before any camera call so that the next tick's chooseAngle compares against this
        // tick's choice.
        lastMapAngle = mapAngle;

        // 检测是否全览态
        boolean isOverview = naviView.isOverviewMode();
        // 进入巡航态
        if (!naviView.isOverviewMode()) {
            // Outside overview mode, the map centre and rotation are set directly to the car.
            mapView.setNaviCenter(carGeoPoint.getLatitudeE6(), carGeoPoint.getLongitudeE6());
            mapView.setRotateAngle(mapAngle);
            mapView.setCenter(carGeoPoint);
        }

        // The animated path runs only in overview mode and when updateByDistance reported a short
        // move. Otherwise the camera moves without animation, using the tilt and level kept from
        // earlier ticks.
        if (isOverview && isNearLast) {
            // 全览态动画更新
            finalSkew = calcLevel(newStage, distanceToNextActionPoint);
            float finalLevel = level;
            if (enableAnim) {
                // 刚进入驾驶轮时固定倾斜角，级别保持不变
                finalSkew = MIN_LEVEL;
            } else {
                // Beyond 800 with a jam ahead, the zoom is fitted to the jam's end point using the
                // jam bounds; otherwise it is fitted to bestViewPoint. The tilt goes in as
                // calcMaxLevel's guideScale argument.
                if (guidInfo.hasJamSection && distanceToNextActionPoint > 800) {
                    finalLevel = calcMaxLevel(newStage, mapView, carPosition, guidInfo.jamSectionEndPoint, finalSkew, mapAngle, onRamp, true);
                    if (DEBUG) {
                        HWLog.j("traffic_jam", "level=" + finalLevel + ", jamPt=" + guidInfo.jamSectionEndPoint);
                    }
                } else {
                    finalLevel = calcMaxLevel(newStage, mapView, carPosition, bestViewPoint, finalSkew, mapAngle, onRamp, false);
                }
            }

            // The locator angle is the raw reverse direction, and the camera bearing is the
            // smoothed map angle. The chosen tilt and level are then stored for the next tick.
            applyCamera(mapView, carPosition, 360 - result.direction, smoothAngle(mapAngle, newStage), finalSkew,
                    finalLevel, smoothFactor, nearIntersection, true, guidInfo);
            naviView.setBestViewLevel(finalLevel);
            skew = finalSkew;
            level = finalLevel;
            debugView.showDebugInfo(mapView.getMapView(), level, skew, 360 - result.direction, onRamp, useFurthestPos, (float) distanceToNextActionPoint, smoothFactor, nearIntersection, guidInfo.hasJamSection, (float) distanceFromLastActionPoint);
        } else {
            // 引导态
            applyCamera(mapView, carPosition, 360 - result.direction, mapAngle, skew, level, smoothFactor, nearIntersection, false, guidInfo);
            debugView.showDebugInfo(mapView.getMapView(), level, skew, 360 - result.direction, onRamp, useFurthestPos, (float) distanceToNextActionPoint, smoothFactor, nearIntersection, false, (float) distanceFromLastActionPoint);
        }

        if (DEBUG) {
            HWLog.j(TAG, debugLog.toString());
        }

        // stage is written last so that every branch of this tick compared against the previous
        // stage.
        stage = newStage;
    }

    /**
     * 按距离的方式更新路线最佳视野
     * @param isOverview 是否全览态
     */
    public void updateByDistance(boolean isOverview, NavigationAttachResult attachResult, @Nullable NavigationPlanDescriptor planDescriptor, @Nullable GuidInfo guideInfo) {
        // With the jam switch on, a move shorter than the configured distance since the previous
        // attach result sets isNearLast, which enables the animated camera path. A missing current
        // or previous result counts as not short.
        if(APOLLO_JAM_CONFIG.first && attachResult != null && lastAttachResult != null) {
            int minDistance = APOLLO_JAM_CONFIG.second;
            if(TransformUtil.distanceBetweenPoints(attachResult.attachedPoint, lastAttachResult.attachedPoint) < minDistance) {
                updateBestView(isOverview, attachResult, true, planDescriptor, guideInfo);
                return;
            }
        }
        updateBestView(isOverview, attachResult, false, planDescriptor, guideInfo);
    }

    public final void onTick(long intervalInSeconds) {

    }

    public void resetStatus() {
        // Clears the intersection history and returns to drive. angleInitialized false makes the
        // next smoothAngle adopt its input directly. Zoom, tilt, paddings and plan are left as
        // they are.
        if (DEBUG) {
            HWLog.j("BestView", "resetStatus");
        }
        lastPosition = null;
        lastGuidInfo = null;
        lastIntersection = null;
        stage = STATE_DRIVE;

        lastBindIndex = -1;
        angleInitialized = false;
    }

    public void onPolygonChanged(Polygon polygon) {

    }

    /**
     * 设置是否使用视图提供的最佳视野点代替路线箭头最远点，默认false
     *
     * @param value true false
     */
    public void setUseViewPoint(boolean value) {
        this.useViewPoint = value;
    }

    /**
     * 设置是否是横屏模式
     *
     * @param value true false
     */
    public void setLandscapeView(boolean value) {
        HWLog.j(TAG, "setLandScapeView " + value);
        this.landscape = value;
    }

    public void setBasePadding(int left, int right, int top, int bottom) {
        basePadding.left = left;
        basePadding.right = right;
        basePadding.top = top;
        basePadding.bottom = bottom;
        // The red line goes at the combined top padding. The blue line's margin also comes from
        // basePadding.top, and both are measured from the top of the map view.
        debugView.setTopLineMargin(top + extraPadding.top);
        debugView.setBottomLineMargin(basePadding.top);
    }

    /**
     * Debug overlay inside the map view: a translucent info panel and two one-pixel lines. Each
     * method returns at once unless the debug switch is on, and the views are created lazily by
     * showDebugInfo.
     */
    public static class DebugView {
        public TextView infoText;
        public LinearLayout container;
        public final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss.SSS", Locale.CHINA);

        public ImageView topLine;
        public int topLineMargin;
        public boolean topLineDirty = true;

        public ImageView bottomLine;
        public int bottomLineMargin;
        public boolean bottomLineDirty = true;

        public DebugView() {
            NetConfig.init();
        }

        public void removeViews(FrameLayout parent) {
            if (!isDebug()) {
                return;
            }
            // Without a parent, only the references are dropped, so the next showDebugInfo builds
            // new text and top-line views. The container and bottomLine references are kept in
            // both branches.
            if (parent == null) {
                infoText = null;
                topLine = null;
                return;
            }
            if (infoText != null) {
                parent.removeView(infoText);
                infoText = null;
            }
            if (topLine != null) {
                parent.removeView(topLine);
                topLine = null;
            }
        }

        public void setBottomLineMargin(int newBottomLineMargin) {
            if (!isDebug()) {
                return;
            }
            // The new margin reaches the view on the next showDebugInfo through the dirty flag.
            this.bottomLineMargin = newBottomLineMargin;
            bottomLineDirty = true;
        }

        public void setTopLineMargin(int newTopLineMargin) {
            if (!isDebug()) {
                return;
            }
            this.topLineMargin = newTopLineMargin;
            topLineDirty = true;
        }

        public void showDebugInfo(final FrameLayout parent, float level, float skew, float mapAngle, boolean onRamp, boolean useFurthestPos,
                           float distanceTo, float smoothFactor, boolean moveCar, boolean running, float lastGap) {
            if (!isDebug()) {
                return;
            }
            if (parent == null) {
                return;
            }
            // The panel is created once, 1000 px from the top, and right-aligned when the host
            // package name contains the given text. A toast announces debug mode.
            if (container == null) {
                container = new LinearLayout(parent.getContext());
                FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLp.topMargin = 1000;

                container.setOrientation(LinearLayout.VERTICAL);
                container.setBackgroundColor(Color.parseColor("#80ffffff"));

                if (HWSystem.getPackageName() != null && HWSystem.getPackageName().contains("com.example.hawaii")) {
                    containerLp.gravity = Gravity.RIGHT;
                }

                parent.addView(container, containerLp);
                Toast.makeText(parent.getContext(), "开启最佳View调试模式", Toast.LENGTH_LONG).show();
            }
            if (infoText == null) {
                infoText = new TextView(parent.getContext());
                LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                infoText.setBackgroundColor(Color.parseColor("#dcffffff"));
                infoText.setPadding(5, 35, 5, 5);
                infoText.setTextSize(10);
                infoText.setTextColor(Color.parseColor("#5b5b5b"));
                container.addView(infoText, infoLp);
            }
            if (infoText != null) {
                // Labels and arguments pair in order: level, skew, rotate=mapAngle, ramp=onRamp,
                // useAngle=useFurthestPos, disNext, disFromLast=lastGap, offsetX=smoothFactor,
                // moveCar, traffic=running, then the timestamp.
                String newText = String.format(Locale.CHINA, "level=%4.2f\nskew=%4.2f\nrotate=%4.2f\nramp=%s\nuseAngle=%s\n" +
                                "disNext=%4.2f\ndisFromLast=%4.2f\noffsetX=%4.2f\nmoveCar=%s\ntraffic=%s\n%s", level, skew, mapAngle, onRamp, useFurthestPos, distanceTo, lastGap,
                        smoothFactor, moveCar, running, timeFormat.format(new Date(HWSystem.currentTime())));
                infoText.setText(newText);
            }

            // 安全区1px红线
            if (topLine == null) {
                // Each line is added once with its current margin. Later margin changes are
                // applied only while the dirty flag is set, and the flag is then cleared.
                topLine = new ImageView(parent.getContext());
                topLine.setBackgroundColor(Color.RED);
                FrameLayout.LayoutParams lineLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineLP.topMargin = topLineMargin;
                parent.addView(topLine, lineLP);
            } else if (topLineDirty) {
                ViewGroup.LayoutParams lp = topLine.getLayoutParams();
                if (lp != null) {
                    if (lp instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams lineLP = (FrameLayout.LayoutParams) lp;
                        lineLP.topMargin = topLineMargin;
                        lp.height = 1;
                    }
                }
                topLine.setLayoutParams(lp);
                topLineDirty = false;
            }

            // 安全区1px蓝线
            if (bottomLine == null) {
                // The blue line follows the same lazy creation and dirty-flag update as the red
                // one.
                bottomLine = new ImageView(parent.getContext());
                bottomLine.setBackgroundColor(Color.BLUE);
                FrameLayout.LayoutParams lineLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineLP.topMargin = bottomLineMargin;
                parent.addView(bottomLine, lineLP);
            } else if (bottomLineDirty) {
                ViewGroup.LayoutParams lp = bottomLine.getLayoutParams();
                if (lp != null) {
                    if (lp instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams lineLP = (FrameLayout.LayoutParams) lp;
                        lineLP.topMargin = bottomLineMargin;
                        lp.height = 1;
                    }
                }
                bottomLine.setLayoutParams(lp);
                bottomLineDirty = false;
            }
        }
    }
}
