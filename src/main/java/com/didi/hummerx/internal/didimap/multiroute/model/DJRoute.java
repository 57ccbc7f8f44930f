/*
 * Mutable holder for one route built from a route-calculation response. It carries the route
 * geometry as LatLng points, traffic and label items, the drawn map Line, integer eta and eda
 * values, display strings and state flags. Every field is set and read through plain accessors
 * that do no validation or copying, so list and Line references are shared with whoever set them.
 * toString renders the fields for logging.
 */
package com.didi.hummerx.internal.didimap.multiroute.model;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.map.sdk.proto.passenger.DrawingType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.UniqueRoute;

import java.util.List;

/**
 * 算路响应整合的route
 */
public class DJRoute {
    /**
     * Highlight and selectable are independent flags, and nothing here keeps them consistent with
     * each other or with other routes; every flag is false until its setter runs.
     */
    private boolean isHighLight = false;
    private boolean isSelectable;
    /**
     * Stays 0 until set, and nothing here checks that ids are unique across routes.
     */
    private long routeId;
    private String rbTraceId;
    private List<LatLng> routePoints;
    private List<TrafficItem> trafficItems;
    private List<LabelItem> labelItems;
    /**
     * Held alongside routePoints rather than derived from them, so replacing the points does not
     * change the Line.
     */
    private Line line;
    /**
     * eta and eda are stored exactly as given, with no unit conversion or range check; zero or
     * negative values pass through unchanged.
     */
    private int eta;
    private int eda;
    private String routeLabel;
    private boolean isExplainable;
    /**
     * Proto drawing type kept as-is; its accessors are named getdType and setdType after the
     * field.
     */
    private DrawingType dType;
    private String appointedDetail;
    private String advantageLabel;
    private String noCollectToast;
    /**
     * The collected flag and the noCollectToast text are stored separately, and setting one never
     * touches the other.
     */
    private boolean isCollected;
    private RouteFeature routeFeature;
    /**
     * Proto UniqueRoute entries kept with this route; like the other lists it is held by reference
     * and is null until set.
     */
    private List<UniqueRoute> estimatedUniqueRouteList;

    public String getAdvantageLabel() {
        return advantageLabel;
    }

    public String getAppointedDetail() {
        return appointedDetail;
    }

    public int getEda() {
        return eda;
    }

    public List<UniqueRoute> getEstimatedUniqueRouteList() {
        return estimatedUniqueRouteList;
    }

    public int getEta() {
        return eta;
    }

    public List<LabelItem> getLabelItems() {
        return labelItems;
    }

    public Line getLine() {
        return line;
    }

    public String getNoCollectToast() {
        return noCollectToast;
    }

    public String getRbTraceId() {
        return rbTraceId;
    }

    public RouteFeature getRouteFeature() {
        return routeFeature;
    }

    public long getRouteId() {
        return routeId;
    }

    public String getRouteLabel() {
        return routeLabel;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it are seen by this route and by
     * every other holder of that reference.
     */
    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public List<TrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public DrawingType getdType() {
        return dType;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public boolean isExplainable() {
        return isExplainable;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setAdvantageLabel(String advantageLabel) {
        this.advantageLabel = advantageLabel;
    }

    public void setAppointedDetail(String appointedDetail) {
        this.appointedDetail = appointedDetail;
    }

    /**
     * Boolean setters take the unprefixed name (collected, explainable, highLight, selectable) and
     * write the matching is-prefixed field.
     */
    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setEda(int eda) {
        this.eda = eda;
    }

    public void setEstimatedUniqueRouteList(
            List<UniqueRoute> estimatedUniqueRouteList) {
        this.estimatedUniqueRouteList = estimatedUniqueRouteList;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public void setExplainable(boolean explainable) {
        isExplainable = explainable;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public void setLabelItems(List<LabelItem> labelItems) {
        this.labelItems = labelItems;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public void setNoCollectToast(String noCollectToast) {
        this.noCollectToast = noCollectToast;
    }

    public void setRbTraceId(String rbTraceId) {
        this.rbTraceId = rbTraceId;
    }

    public void setRouteFeature(
            RouteFeature routeFeature) {
        this.routeFeature = routeFeature;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setRouteLabel(String routeLabel) {
        this.routeLabel = routeLabel;
    }

    /**
     * Stores the caller's list without copying; null is accepted and is later returned by
     * getRoutePoints.
     */
    public void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public void setTrafficItems(List<TrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public void setdType(DrawingType dType) {
        this.dType = dType;
    }

    @Override
    public String toString() {
        // Prints every field except routeFeature and estimatedUniqueRouteList; lists and the Line
        // use their own toString, so a long point list gives a long string.
        return "MRoute{" +
                "isHighLight=" + isHighLight +
                ", isSelectable=" + isSelectable +
                ", routeId=" + routeId +
                ", rbTraceId='" + rbTraceId + '\'' +
                ", routePoints=" + routePoints +
                ", trafficItems=" + trafficItems +
                ", labelItems=" + labelItems +
                ", line=" + line +
                ", eta=" + eta +
                ", eda=" + eda +
                ", routeLabel='" + routeLabel + '\'' +
                ", isExplainable=" + isExplainable +
                ", dType=" + dType +
                ", appointedDetail=" + appointedDetail +
                ", advantageLabel=" + advantageLabel +
                ", isCollected=" + isCollected +
                ", noCollectToast=" + noCollectToast +
                '}';
    }
}
