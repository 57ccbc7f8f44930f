/*
 * A polyline component exposed to JS: it collects line settings, builds a map Line from them when
 * showLine is called, and tears the line down again in removeLine. Most setters only store a
 * value, which takes effect at the next build. setLineColor, setLinePointsColor and setLineWidth
 * also push their change to a line that is already drawn. showLine protects the JS object, checks
 * the points, adds the line and then shows a collision label. removeLine reverses these steps and
 * resets lineAlreadyAdd, so the same object can be shown again. Clicks on the drawn line reach JS
 * listeners registered under "click-line", with the polyline name as payload. Add success and add
 * failure are reported through two optional callbacks.
 */
package com.didi.hummerx.internal.didimap.line;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummerx.internal.didimap.collision.CollisionLabelMarker;
import com.didi.hummerx.internal.didimap.core.LineColor;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.core.MapElement;
import com.didi.hummerx.internal.didimap.event.MapEventManager;
import com.didi.hummerx.internal.didimap.utils.LogUtil;

import java.util.List;

@Component("HMXIMapPolyline")
public class HMXIMapPolyline extends MapElement {
    private static final String TAG = "HMXIMapPolyline";

    /**
     * The event key JS uses to listen for clicks. A click is dispatched only when a listener is
     * registered under this key.
     */
    private static final String EVENT_CLICK_TYPE_LINE = "click-line";

    /**
     * Set once at construction. It is the payload for click events and for both add callbacks.
     */
    private String name;
    /**
     * Derived from points by setPoints. These are the points that are drawn and that showLine
     * checks for emptiness.
     */
    private List<LatLng> linePoints;
    private List<LineColor> linePointsColor;
    /**
     * Derived from linePointsColor. It is passed at build time and also applied at once to a line
     * that already exists.
     */
    private LineOptions.MultiColorLineInfo[] multiColorLineInfos;

    private boolean lineAlreadyAdd = false; // 标志line是否已经添加, 在buildLine中设置为true
    /**
     * Non-null only between buildLine and removeLine. The live-update setters check it before
     * touching the map.
     */
    private Line line;

    private MapEventManager mapEventManager = new MapEventManager();

    private CollisionLabelMarker collisionLabelMarker;  // label的显示控件

    protected JSCallback onAddLineCompletionListener;
    protected JSCallback onAddLineFailedListener;

    @JsProperty("points")
    private List<Location> points;

    @JsProperty("routeId")
    private String routeId = "";

    @JsProperty("labelContentView")
    private HMBase labelContentView;

    @JsProperty("lineWidth")
    private Object lineWidth;

    /**
     * The numeric width used for drawing. It is 36 until setLineWidth converts a JS value, and it
     * is truncated to int when used.
     */
    private float lineWidthPx = 36;

    @JsProperty("lineColor")
    private int lineColor = 0;

    @JsProperty("arrowSpace")
    private float arrowSpace = 200;

    @JsProperty("clickEnable")
    private boolean clickEnable = false;

    @JsProperty("lineType")
    private int lineType = 0;

    @JsProperty("drawArrowEnable")
    private boolean drawArrowEnable = false;

    @JsProperty("turnArrowEnable")
    private boolean turnArrowEnable = false;

    /**
     * Attached to each built Line. It ignores which line was clicked and always sends this
     * polyline's name.
     */
    private Map.OnLineClickListener onLineClickListener = line -> {
        if (mapEventManager.contains(EVENT_CLICK_TYPE_LINE)) {
            mapEventManager.dispatchEvent(EVENT_CLICK_TYPE_LINE, name);
        }
    };

    public HMXIMapPolyline(HummerContext context, JSValue jsPointer, String name) {
        super(context, jsPointer, null);
        this.name = name;
    }

    /**
     * 创建线对像, 然后添加到地图中
     */
    private void buildLine(@NonNull Map map) {
        LogUtil.d(TAG, "buildLine() name=" + name);
        
        long routeIdLong = 0;
        // Only a non-empty, digits-only route id is converted. For example "12345" gives 12345,
        // while "", null or "12a" leave 0.
        if (!TextUtils.isEmpty(routeId) && TextUtils.isDigitsOnly(routeId)) {
            try {
                // Parsing goes through a double before the cast to long. A parse failure is only
                // printed, and the id stays 0.
                routeIdLong = (long) Double.parseDouble(routeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LineOptions lineOptions = new LineOptions();
        // The options are built from the field values at the moment of the call, so settings
        // changed after the build need the live setters or a rebuild.
        lineOptions.setRouteId(routeIdLong)
                .setPoints(linePoints)
                .setLineType(lineType)
                .setMultiColorInfos(multiColorLineInfos)
                .setWidth((int) lineWidthPx)
                .setColor(lineColor)
                .setArrow(drawArrowEnable)
                .h0(turnArrowEnable);

        // Only line type 1 gets a texture. Other types pass just the numeric type.
        if (lineType == 1) {
            lineOptions.setTextureName("map_dash_dj.png");   // 虚线纹理
        }

        lineOptions.setClickable(clickEnable);

        // The style and joint type are fixed and cannot be changed from JS.
        lineOptions.setStyle(LineOptions.LINE_STYLE_SOLID);
        lineOptions.setJointType(LineOptions.LINE_JOINT_TYPE_BEVEL);

        // 地图绘线
        line = map.addLine(lineOptions);
        // The click listener can only be attached after addLine, because addLine returns the Line.
        line.setOnLineClickListener(onLineClickListener);   // 设置线点击回调

        // The same Line is unlinked again in removeLine by passing null.
        setMapElement(line);
        lineAlreadyAdd = true;          // 标志已经添加地图中，下次再设置此题线属性时就不能再添加了

        onAddLineCompletion();          // 回调至JS端（如果设置了回调listener）
    }

    private void initCollisionLabelMarker() {
        // The marker is created once, and it receives routeId and linePoints only here. Later
        // changes to those fields do not reach an existing marker.
        if (collisionLabelMarker == null) {
            collisionLabelMarker = new CollisionLabelMarker(getContext());
            collisionLabelMarker.setRouteId(routeId);
            collisionLabelMarker.setLinePoints(linePoints);
        } else {
            // An existing marker is hidden first, so the following setContentView or
            // showLabelMarker starts from a hidden label.
            collisionLabelMarker.hideLabelMarker();
        }
    }

    /**
     * 添加成功回调至JS端
     */
    private void onAddLineCompletion() {
        // Nothing is sent when no listener is set.
        if (onAddLineCompletionListener != null) {
            onAddLineCompletionListener.call(name);
        }
    }

    /**
     * 添加失败回调至JS端
     */
    private void onAddLineFailed(int errorCode, String errorInfo) {
        if (onAddLineFailedListener != null) {
            // The callback receives the name, then a numeric code (1 for missing points, 3 for a
            // line that was already added) and a message.
            onAddLineFailedListener.call(name, errorCode, errorInfo);
        }
    }

    /**
     * 从地图中移除 label
     */
    private void removeLineLabel() {
        if (collisionLabelMarker != null) {
            collisionLabelMarker.hideLabelMarker();
        }
    }

    /**
     * 显示 label
     */
    private void showLineLabel(CollisionGroup collisionGroup) {
        // The marker is created on demand, so showLabelMarker never runs on a null marker.
        initCollisionLabelMarker();
        collisionLabelMarker.showLabelMarker(collisionGroup);
    }

    @JsMethod("addEventListener")
    public void addEventListener(String type, JSCallback jsCallback) {
        LogUtil.d(TAG, "addEventListener() eventName=" + type + " ,listener=" + jsCallback);

        // Several listeners per event type are kept by MapEventManager. Clicks are dispatched
        // through it.
        mapEventManager.addEventListener(type, jsCallback);
    }

    public boolean checkLineNotAlreadyAdd() {
        // When the line is already added, the failure callback gets code 3 and false is returned.
        // Otherwise it returns true and reports nothing.
        if (lineAlreadyAdd) {
            if (onAddLineFailedListener != null) {
                onAddLineFailedListener.call(name, 3, "line 已经添加");
            }

            return false;
        }

        return true;
    }

    public float getArrowSpace() {
        return arrowSpace;
    }

    public boolean getClickEnable() {
        return clickEnable;
    }

    public boolean getDrawArrowEnable() {
        return drawArrowEnable;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineType() {
        return lineType;
    }

    public Object getLineWidth() {
        return lineWidth;
    }

    public String getName() {
        return name;
    }

    public String getRouteId() {
        return routeId;
    }

    public boolean getTurnArrowEnable() {
        return turnArrowEnable;
    }

    @JsMethod("eraseLinePoint")
    public boolean insertPoint(int index) {
        LogUtil.d(TAG, "insertPoint() name=" + name+ ", index=" + index);

        // Requires index > 0 and a drawn line. insertPoint(0), any negative index, or a call
        // before showLine return false and change nothing.
        if (index > 0 && line != null) {
            line.setGeodesic(true);
            // Replaces the point at index with LatLng(0, 0), after switching the line to geodesic.
            line.setPoint(index, new LatLng(0, 0));
            return  true;
        }

        return false;
    }

    @JsMethod("removeEventListener")
    public void removeEventListener(String type, JSCallback jsCallback) {
        LogUtil.d(TAG, "removeEventListener() eventName=" + type + " ,listener=" + jsCallback);

        mapEventManager.removeEventListener(type, jsCallback);
    }

    /**
     * 从地图上移除线
     */
    public void removeLine(@NonNull Map map) {
        LogUtil.d(TAG, "removeLine() name=" + name + ", map=" + map);

        // Pairs with protect() in showLine.
        getJSValue().unprotect();   // 回收内存

        setMapElement(null);    // 解除关联

        // A polyline that was never built skips the map removal, but its label and events are
        // still cleared.
        if (line != null) {
            map.remove(line);
            line = null;
        }

        // 移除 label
        removeLineLabel();

        // The event manager is cleared, so listeners from before removal are not assumed to
        // survive a later showLine.
        mapEventManager.onDestroy();

        // 置为原始状态，以便下次再添加
        lineAlreadyAdd = false;
    }

    public void setArrowSpace(float arrowSpace) {
        this.arrowSpace = arrowSpace;
    }

    public void setClickEnable(boolean enable) {
        LogUtil.d(TAG, "setClickEnable() clickEnable=" + enable);

        clickEnable = enable;
    }

    public void setDrawArrowEnable(boolean drawArrowEnable) {
        LogUtil.d(TAG, "setDrawArrowEnable() drawArrowEnable=" + drawArrowEnable);

        this.drawArrowEnable = drawArrowEnable;
    }

    public void setLabelContentView(HMBase labelContentView) {
        // The view is stored before branching, so the property reflects null as well.
        this.labelContentView = labelContentView;

        // Null hides the label but keeps the marker for reuse.
        if (labelContentView == null) {
            if (collisionLabelMarker != null) {
                collisionLabelMarker.hideLabelMarker();
            }
        } else {
            initCollisionLabelMarker();
            // The marker is created first if needed, so the content view can be set before the
            // line is ever shown.
            collisionLabelMarker.setContentView(labelContentView);
        }
    }

    public void setLineColor(int color) {
        LogUtil.d(TAG, "setLineColor() lineColor=" + color);
        this.lineColor = color;

        // Before a build, the stored color is simply used by buildLine.
        if (line != null) {
            line.setColor(color);
        }
    }

    @JsMethod("setLinePointsColor")
    public void setLinePointsColor(List<LineColor> pointsColor) {
        LogUtil.d(TAG, "setLinePointsColor() name=" + name);

        linePointsColor = pointsColor;
        // The raw list is kept alongside the converted array. Only the array reaches the map.
        multiColorLineInfos = LineColor.toMultiColor(pointsColor);

        if (line != null) {
            line.setMultiColorInfos(multiColorLineInfos);
        }
    }

    public void setLineType(int lineType) {
        LogUtil.d(TAG, "setLineType() lineType=" + lineType);

        this.lineType = lineType;
    }

    public void setLineWidth(Object width) {
        LogUtil.d(TAG, "setLineWidth() lineWidth=" + width);

        this.lineWidth = width;
        // The chained assignment stores the converted width in both the field and the local, while
        // lineWidth keeps the raw JS value for getLineWidth.
        float lineWidth = lineWidthPx = HummerStyleUtils.g(width);

        if (line != null) {
            line.setWidth((int) lineWidth);
        }
    }

    public void setOnAddLineCompletionListener(JSCallback jsCallback) {
        this.onAddLineCompletionListener = jsCallback;
    }

    public void setOnAddLineFailedListener(JSCallback jsCallback) {
        this.onAddLineFailedListener = jsCallback;
    }

    public void setPoints(List<Location> points) {
        LogUtil.d(TAG, "setPoints() points=" + (points != null));

        this.points = points;
        // Only linePoints is drawn. The raw Location list is kept as the JS property.
        linePoints = Location.toLatLng(points);
    }

    public void setRouteId(String routeId) {
        LogUtil.d(TAG, "setRouteId() routeId=" + routeId);

        // Used at the next build, and by the label marker when it is first created.
        this.routeId = routeId;
    }

    public void setTurnArrowEnable(boolean turnArrowEnable) {
        LogUtil.d(TAG, "setTurnArrowEnable() turnArrowEnable=" + turnArrowEnable);

        this.turnArrowEnable = turnArrowEnable;
    }

    /**
     * 显示线
     */
    public void showLine(@NonNull Map map, @Nullable CollisionGroup collisionGroup) {
        LogUtil.d(TAG, "showLine() name=" + name + ", map=" + map);

        // Protection happens before validation, so a call that fails on empty points still leaves
        // the object protected until removeLine.
        getJSValue().protect(); // 提醒系统, 此对象不要回收

        // Null or empty points report code 1 and return without building the line or showing a
        // label.
        if (linePoints == null || linePoints.size() == 0) {
            onAddLineFailed(1, "points 无效");
            return;
        }

        // The line is added before the label is shown. The collisionGroup, which may be null, goes
        // straight to the marker.
        buildLine(map);
        showLineLabel(collisionGroup);
    }
}
