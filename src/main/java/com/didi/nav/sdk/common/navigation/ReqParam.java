/*
 * Carries the parameters of one navigation request as public fields, with a getter and setter for
 * each field, a toString that lists them all, and a nested builder. The builder writes into its
 * own ReqParam through the setters. build() returns a fresh instance made by the copy constructor,
 * so later withX calls do not alter instances already built. Copying is shallow: routeStrategy,
 * guidePoint and haitunPasswayList are shared by reference between the builder's instance and
 * every ReqParam built from it. No setter checks its value.
 */
package com.didi.nav.sdk.common.navigation;

import com.didi.hawiinav.v2.request.params.GuidePoint;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.navi.outer.json.PageType;

import java.util.List;

public class ReqParam {

    /**
     * The three page constants are 0, 1 and 2 for the first, second and third page; they are
     * declared out of numeric order.
     */
    public static final int NAVI_PAGE_THIRD = 2;

    public static final int NAVI_PAGE_FIRST = 0;

    public static final int NAVI_PAGE_SECOND = 1;

    public boolean autoNav;

    public String naviEngine;

    public String orderId;

    public String passengerId;

    public int orderStage;

    public String dispatchId;

    public String dispatchType;

    public int source;

    public int bizType;

    public String passengerTraceId;

    public boolean requestExtendData;

    public boolean yawResidentialEnable;

    public boolean newAccidentBubbleEnable;

    public boolean isBTSScene;

    public boolean newVecEnlargeMapEnable;

    public String tripId;

    public String plateNumber;

    public RouteStrategy routeStrategy;

    public boolean dolphin;

    /**
     * Defaults to PageType.UNKNOWN rather than null, so toString and the copy constructor carry
     * UNKNOWN when no page type was given; setPageType(null) still stores null.
     */
    public PageType pageType = PageType.UNKNOWN;

    /**
     * Starts at -1, which matches none of the NAVI_PAGE constants until setNaviPage or
     * withNaviPage stores a value.
     */
    public int naviPage = -1;

    public boolean manualStartPoint;

    /**
     * Held by reference: getHaitunPasswayList and the copy constructor pass on the same list
     * object, so adding to it after build() also changes the list seen by the built ReqParam. It
     * stays null when never set.
     */
    public List<NaviPoi> haitunPasswayList;

    /**
     * Shared by reference in the same way as the passway list; null when never set.
     */
    public GuidePoint guidePoint;

    /**
     * Leaves every field at its Java default (false, 0 or null) except pageType, which is UNKNOWN,
     * and naviPage, which is -1.
     */
    public ReqParam() {
    }

    public void setAutoNav(boolean autoNav) {
        this.autoNav = autoNav;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public boolean isAutoNav() {
        return autoNav;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }

    public void setGuidePoint(GuidePoint guidePoint) {
        this.guidePoint = guidePoint;
    }

    public void setHaitunPasswayList(List<NaviPoi> haitunPasswayList) {
        this.haitunPasswayList = haitunPasswayList;
    }

    public int getBizType() {
        return bizType;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public GuidePoint getGuidePoint() {
        return guidePoint;
    }

    public List<NaviPoi> getHaitunPasswayList() {
        return haitunPasswayList;
    }

    /**
     * The field keeps the is prefix while the accessors drop it, and toString prints it under the
     * key isBTSScene.
     */
    public void setBTSScene(boolean BTSScene) {
        isBTSScene = BTSScene;
    }

    public boolean isBTSScene() {
        return isBTSScene;
    }

    /**
     * toString prints this field under the key isDolphin, not dolphin.
     */
    public void setDolphin(boolean dolphin) {
        this.dolphin = dolphin;
    }

    public boolean isDolphin() {
        return dolphin;
    }

    public void setManualStartPoint(boolean manualStartPoint) {
        this.manualStartPoint = manualStartPoint;
    }

    public boolean isManualStartPoint() {
        return manualStartPoint;
    }

    public void setNaviEngine(String naviEngine) {
        this.naviEngine = naviEngine;
    }

    public String getNaviEngine() {
        return naviEngine;
    }

    public void setNaviPage(int naviPage) {
        this.naviPage = naviPage;
    }

    public int getNaviPage() {
        return naviPage;
    }

    public void setNewAccidentBubbleEnable(boolean newAccidentBubbleEnable) {
        this.newAccidentBubbleEnable = newAccidentBubbleEnable;
    }

    public boolean isNewAccidentBubbleEnable() {
        return newAccidentBubbleEnable;
    }

    public void setNewVecEnlargeMapEnable(boolean newVecEnlargeMapEnable) {
        this.newVecEnlargeMapEnable = newVecEnlargeMapEnable;
    }

    public boolean isNewVecEnlargeMapEnable() {
        return newVecEnlargeMapEnable;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerTraceId(String passengerTraceId) {
        this.passengerTraceId = passengerTraceId;
    }

    public String getPassengerTraceId() {
        return passengerTraceId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setRequestExtendData(boolean requestExtendData) {
        this.requestExtendData = requestExtendData;
    }

    public boolean isRequestExtendData() {
        return requestExtendData;
    }

    public void setRouteStrategy(RouteStrategy routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    public RouteStrategy getRouteStrategy() {
        return routeStrategy;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setYawResidentialEnable(boolean yawResidentialEnable) {
        this.yawResidentialEnable = yawResidentialEnable;
    }

    public boolean isYawResidentialEnable() {
        return yawResidentialEnable;
    }

    /**
     * Builds a one-line dump of all 24 fields in a fixed order. String fields are wrapped in
     * single quotes, so a null orderId prints as orderId='null'. Objects such as routeStrategy and
     * the passway list print through their own toString, or as a bare null. Example start:
     * ReqParam{autoNav=true, naviEngine='null', orderId='42', orderStage=0, ...}.
     */
    @Override
    public String toString() {
        return "ReqParam{" +
                "autoNav=" + autoNav +
                ", naviEngine='" + naviEngine + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderStage=" + orderStage +
                ", dispatchId='" + dispatchId + '\'' +
                ", dispatchType='" + dispatchType + '\'' +
                ", source=" + source +
                ", bizType=" + bizType +
                ", passengerTraceId='" + passengerTraceId + '\'' +
                ", requestExtendData=" + requestExtendData +
                ", yawResidentialEnable=" + yawResidentialEnable +
                ", newAccidentBubbleEnable=" + newAccidentBubbleEnable +
                ", isBTSScene=" + isBTSScene +
                ", newVecEnlargeMapEnable=" + newVecEnlargeMapEnable +
                ", passengerId='" + passengerId + '\'' +
                ", pageType=" + pageType +
                ", tripId='" + tripId + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", routeStrategy=" + routeStrategy +
                ", isDolphin=" + dolphin +
                ", naviPage=" + naviPage +
                ", manualStartPoint=" + manualStartPoint +
                ", haitunPasswayList=" + haitunPasswayList +
                ", guidePoint=" + guidePoint +
                '}';
    }

    /**
     * Each withX forwards to the matching setter on request and returns this, so calls chain, and
     * a later call for the same field overwrites the earlier value. All 24 fields of ReqParam have
     * a withX method here.
     */
    public static class ReqParamBuilder {

        /**
         * The working instance that the withX calls fill. It stays with the builder after build(),
         * and because it is public it can also be edited directly before building.
         */
        public ReqParam request;

        /**
         * Starts from a default ReqParam, so any field never set ends as false, 0, null,
         * PageType.UNKNOWN or naviPage -1.
         */
        public ReqParamBuilder() {
            request = new ReqParam();
        }

        public ReqParamBuilder withAutoNav(boolean autoNav) {
            request.setAutoNav(autoNav);
            return this;
        }

        public ReqParamBuilder withBizType(int type) {
            request.setBizType(type);
            return this;
        }

        /**
         * Returns a new ReqParam copied from request, so two build() calls give two distinct
         * objects with equal values. The list, route strategy and guide point are not cloned; the
         * built object shares them with the builder.
         */
        public ReqParam build() {
            return new ReqParam(request);
        }

        public ReqParamBuilder withDispatchId(String id) {
            request.setDispatchId(id);
            return this;
        }

        /**
         * The parameter is named id but the value goes into dispatchType, not dispatchId.
         */
        public ReqParamBuilder withDispatchType(String id) {
            request.setDispatchType(id);
            return this;
        }

        public ReqParamBuilder withGuidePoint(GuidePoint guidePoint) {
            request.setGuidePoint(guidePoint);
            return this;
        }

        public ReqParamBuilder withHaitunPasswayList(List<NaviPoi> haitunPasswayList) {
            request.setHaitunPasswayList(haitunPasswayList);
            return this;
        }

        public ReqParamBuilder withBTSScene(boolean isBTSScene) {
            request.setBTSScene(isBTSScene);
            return this;
        }

        public ReqParamBuilder withDolphin(boolean isDolphin) {
            request.setDolphin(isDolphin);
            return this;
        }

        public ReqParamBuilder withManualStartPoint(boolean manualStartPoint) {
            request.setManualStartPoint(manualStartPoint);
            return this;
        }

        public ReqParamBuilder withNaviEngine(String naviEngine) {
            request.setNaviEngine(naviEngine);
            return this;
        }

        /**
         * Any int is stored unchecked; the class's own page constants cover 0 to 2.
         */
        public ReqParamBuilder withNaviPage(int naviPage) {
            request.setNaviPage(naviPage);
            return this;
        }

        public ReqParamBuilder withNewAccidentBubbleEnable(boolean newAccidentBubbleEnable) {
            request.setNewAccidentBubbleEnable(newAccidentBubbleEnable);
            return this;
        }

        public ReqParamBuilder withNewVecEnlargeMapEnable(boolean newVecEnlargeMapEnable) {
            request.setNewVecEnlargeMapEnable(newVecEnlargeMapEnable);
            return this;
        }

        public ReqParamBuilder withOrderId(String orderId) {
            request.setOrderId(orderId);
            return this;
        }

        public ReqParamBuilder withOrderStage(int orderStage) {
            request.setOrderStage(orderStage);
            return this;
        }

        public ReqParamBuilder withPageType(PageType pageType) {
            request.setPageType(pageType);
            return this;
        }

        public ReqParamBuilder withPassengerId(String passengerId) {
            request.setPassengerId(passengerId);
            return this;
        }

        public ReqParamBuilder withPassengerTraceId(String passengerTraceId) {
            request.setPassengerTraceId(passengerTraceId);
            return this;
        }

        public ReqParamBuilder withPlateNumber(String plateNumber) {
            request.setPlateNumber(plateNumber);
            return this;
        }

        public ReqParamBuilder withRequestExtendData(boolean requestExtendData) {
            request.setRequestExtendData(requestExtendData);
            return this;
        }

        public ReqParamBuilder withRouteStrategy(RouteStrategy strategy) {
            request.setRouteStrategy(strategy);
            return this;
        }

        public ReqParamBuilder withSource(int source) {
            request.setSource(source);
            return this;
        }

        public ReqParamBuilder withTripId(String tripId) {
            request.setTripId(tripId);
            return this;
        }

        public ReqParamBuilder withYawResidentialEnable(boolean enable) {
            request.setYawResidentialEnable(enable);
            return this;
        }
    }

    /**
     * Used by build(). Reads all 24 fields through the source's getters, one assignment per field,
     * so a field added to the class must also be copied here or built objects will hold its
     * default. A null source throws NullPointerException at the first getter. Primitives and
     * Strings are independent afterwards; the list, GuidePoint and RouteStrategy references are
     * shared.
     */
    public ReqParam(ReqParam request) {
        autoNav = request.isAutoNav();
        naviEngine = request.getNaviEngine();
        orderId = request.getOrderId();
        passengerId = request.getPassengerId();
        orderStage = request.getOrderStage();
        dispatchId = request.getDispatchId();
        dispatchType = request.getDispatchType();
        source = request.getSource();
        bizType = request.getBizType();
        passengerTraceId = request.getPassengerTraceId();
        requestExtendData = request.isRequestExtendData();
        yawResidentialEnable = request.isYawResidentialEnable();
        newAccidentBubbleEnable = request.isNewAccidentBubbleEnable();
        isBTSScene = request.isBTSScene();
        newVecEnlargeMapEnable = request.isNewVecEnlargeMapEnable();
        tripId = request.getTripId();
        plateNumber = request.getPlateNumber();
        routeStrategy = request.getRouteStrategy();
        dolphin = request.isDolphin();
        naviPage = request.getNaviPage();
        manualStartPoint = request.isManualStartPoint();
        haitunPasswayList = request.getHaitunPasswayList();
        guidePoint = request.getGuidePoint();
        pageType = request.getPageType();
    }

}
