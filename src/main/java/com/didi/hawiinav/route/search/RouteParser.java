/*
 * Wraps a native route-data parser that is created from a response byte buffer and turns its
 * records into Java objects. The usual flow is to construct a RouteParser, call parseNaviData,
 * then release the handle or let finalize release it. parseNaviData first reads order-level values
 * such as error code, traffic-event bytes, extend bytes and pickup pictures, then builds one Route
 * per guide record. For each record it calls parseJamImages, parseReasonIcons and parseToastInfos
 * to fill the per-route lists. Every Route gets a back reference through setParser, so the one
 * nativeParser handle is shared by all routes of a response.
 */
package com.didi.hawiinav.route.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.route.util.DistanceToStringUtil;
import com.didi.hawiinav.swig.RGDITrafficImage_t;
import com.didi.hawiinav.swig.RGDITrafficImage_tArray;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGNaviGuidePbData_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_tArray;
import com.didi.hawiinav.swig.RGOrderPbData_t;
import com.didi.hawiinav.swig.RGPassingPoint_t;
import com.didi.hawiinav.swig.RGPassingPoint_tArray;
import com.didi.hawiinav.swig.RGPbData_t;
import com.didi.hawiinav.swig.RGPbData_tArray;
import com.didi.hawiinav.swig.RGPbData_t_pp;
import com.didi.hawiinav.swig.RGPickupGuidePicInfo;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_t;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_tArray;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGToastInfo_t;
import com.didi.hawiinav.swig.RGToastInfo_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.RGWaitPickupPageGuidePicInfo;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.ng_charArray;
import com.didi.hawiinav.swig.ng_wcharArrayArray;
import com.didi.hawiinav.swig.string_tArray;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.ToastInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;

import java.util.ArrayList;

/**
 * Owns one native parser handle; the handle stays valid until release destroys it, and every
 * accessor that reads native memory depends on that.
 */
public class RouteParser {

    /**
     * Native handle from Nav_CreatePbParser; becomes null once release has run, and parseNaviData
     * checks for null before making any native call.
     */
    public SWIGTYPE_p_void nativeParser;

    /**
     * Hands the whole buffer and its length to the native side, along with the current time
     * divided by 1000, the same scale that route.createTime uses below.
     */
    public RouteParser(byte[] params) {
        nativeParser = swig_hawiinav_didi.Nav_CreatePbParser(params, params.length, (int) (HWSystem.currentTime() / 1000));
    }

    /**
     * Can be called more than once: clearing the field after Nav_DestroyPbParser means a later
     * call, including the one from finalize, finds null and does not destroy the handle a second
     * time.
     */
    public void release() {
        if (nativeParser != null) {
            swig_hawiinav_didi.Nav_DestroyPbParser(nativeParser);
            nativeParser = null;
        }
    }

    /**
     * Returns the raw handle, which is null after release; callers must not use a handle they got
     * before release once release has run.
     */
    public SWIGTYPE_p_void getNativeParser() {
        return nativeParser;
    }

    /**
     * Returns a NaviData whose fields keep their defaults when the handle is already released;
     * otherwise timeStamp, from and end are copied onto every route built from the guide records.
     */
    public NaviData parseNaviData(int timeStamp, Poi from, Poi end) {
        NaviData naviData = new NaviData();
        if (nativeParser != null) {
            // Nav_GetPbData writes a pointer into this pointer-to-pointer holder through cast(),
            // and value() then reads back the record it points at; no Java copy of the data is
            // made.
            RGPbData_t_pp pbData = new RGPbData_t_pp();
            swig_hawiinav_didi.Nav_GetPbData(nativeParser, pbData.cast());
            RGPbData_t pbdata = pbData.value();
            RGOrderPbData_t order = pbdata.getOrderPbData();

            // Error code and mandatory flag are taken from the order record before any route is
            // parsed, so they are filled even when the route count is zero.
            naviData.errorCode = order.getRet_code();
            naviData.resultType = order.getMandatory();

            // Wraps pbdata as an array so that getitem(0) below reads the record pbdata points at.
            RGPbData_tArray pbDataArray = RGPbData_tArray.frompointer(pbdata);
            if (pbDataArray != null) {
                int trafficEventSize = order.getTrafficEventSize();
                ng_charArray charTeafficEvent = ng_charArray.frompointer(order.getTrafficEvent());
                // The Java array is sized from the reported count even when the native pointer is
                // null, in which case it stays zero-filled; each item is cast to byte, which keeps
                // only its low 8 bits.
                byte[] trafficEvent = new byte[trafficEventSize];
                if (charTeafficEvent != null) {
                    for (int i = 0; i < trafficEventSize; i++) {
                        int value = charTeafficEvent.getitem(i);
                        trafficEvent[i] = (byte) value;
                    }
                }
                // Same copy rule as the traffic-event bytes; for example a reported size of 4 with
                // a null pointer gives four zero bytes.
                int extendDatasize = order.getExtendDataSize();
                ng_charArray charExtendData = ng_charArray.frompointer(order.getExtendData());
                byte[] extendData = new byte[extendDatasize];
                if (charExtendData != null) {
                    for (int i = 0; i < extendDatasize; i++) {
                        int value = charExtendData.getitem(i);
                        extendData[i] = (byte) value;
                    }
                }
                // These order-level values, like the two byte arrays, are read once and assigned
                // to every route in the loop below, so all routes share the same array instances.
                double dTruePathPrecision = order.getConfidence();
                int mainSideYawType = order.getMainSideYawType();
                String avoidEventId = order.getAvoidEventId();
                RGWaitPickupPageGuidePicInfo pickupPageGuidePic = order.getPickupPageGuidePic();
                WaitPickupPageGuidePicInfo info = null;
                // Pickup pictures are built only when the native struct exists and the order's
                // has-guide flag is set; otherwise info stays null and every route gets null.
                if (pickupPageGuidePic != null && order.getHasWaitPickupGuide()) {
                    info = new WaitPickupPageGuidePicInfo();
                    info.setPicPointId(pickupPageGuidePic.getPicPointId());
                    info.setDrvRemindMsg(pickupPageGuidePic.getDrvRemindMsg());
                    RGPickupGuidePicInfo lightInfo = pickupPageGuidePic.getLightPicInfo();
                    RGPickupGuidePicInfo darkInfo = pickupPageGuidePic.getDarkPicInfo();
                    // The day and night sets each need both a non-null struct and their own
                    // has-flag, so info can end up with only one of the two.
                    if (lightInfo != null && pickupPageGuidePic.getHasLight()) {
                        int urlCnt = lightInfo.getPicUrlCnt();
                        WaitPickupPageGuidePicInfo.PickupGuidePicInfo day = new WaitPickupPageGuidePicInfo.PickupGuidePicInfo();
                        day.thumbPicUrl = lightInfo.getThumbPicUrl();
                        day.urls = new ArrayList<>();
                        string_tArray day_urls = string_tArray.frompointer(lightInfo.getPicUrls());
                        if (day_urls != null) {
                            // The loop trusts urlCnt from the struct; when the URL pointer wraps
                            // to null the list stays empty even if the count is positive.
                            for (int i = 0; i < urlCnt; i++) {
                                String url = day_urls.getitem(i);
                                day.urls.add(url);
                            }
                        }
                        info.setLightPicInfo(day);
                    }
                    if (darkInfo != null && pickupPageGuidePic.getHasDark()) {
                        int urlCnt = darkInfo.getPicUrlCnt();
                        WaitPickupPageGuidePicInfo.PickupGuidePicInfo night = new WaitPickupPageGuidePicInfo.PickupGuidePicInfo();
                        night.thumbPicUrl = darkInfo.getThumbPicUrl();
                        night.urls = new ArrayList<>();
                        string_tArray night_urls = string_tArray.frompointer(darkInfo.getPicUrls());
                        if (night_urls != null) {
                            for (int i = 0; i < urlCnt; i++) {
                                String url = night_urls.getitem(i);
                                night.urls.add(url);
                            }
                        }
                        info.setDarkPicInfo(night);
                    }
                    HWLog.log("waitPicinfo", "pic info " + pickupPageGuidePic.getHasLight() + "==night =" + pickupPageGuidePic.getHasDark());
                }
                // Stays empty when the guide array is null or the count is zero, and that empty
                // result leads to release at the end of the method.
                ArrayList<Route> request_routes = new ArrayList<>();
                // The route count comes from pbdata, while the guide array is read through pbDa
                // below; both refer to the same record.
                int navi_info_cnt = pbdata.getNgInfos().getNgPbCnt();
                RGPbData_t pbDa = pbDataArray.getitem(0);
                int strategyType = pbDa.getNgInfos().getNgPackageStrategy();
                // Toasts at package level are parsed once and the same list instance is given to
                // every route as toastInfos; per-route toasts come from parseToastInfos instead.
                int toastCount = pbDa.getNgInfos().getToastSize();
                RGToastInfo_tArray toastInfo_t_array = RGToastInfo_tArray.frompointer(pbDa.getNgInfos().getToastInfos());
                ArrayList<ToastInfo> toastList = new ArrayList<>();
                if (toastInfo_t_array != null) {
                    for (int i = 0; i < toastCount; i++) {
                        ToastInfo toastInfo = new ToastInfo();
                        RGToastInfo_t toastInfo_t = toastInfo_t_array.getitem(i);
                        toastInfo.kind = toastInfo_t.getKind().swigValue();
                        toastInfo.text = MapSerializeUtil.bytesToString(MapSerializeUtil.intsToBytesEndNull(toastInfo_t.getText()));
                        toastList.add(toastInfo);
                    }
                }
                RGNaviGuidePbData_tArray naviGuidePbDataArray = RGNaviGuidePbData_tArray.frompointer(pbDa.getNgInfos().getNgPbData());
                if (naviGuidePbDataArray != null) {
                    // Builds one Route per guide record, in native order, so index i in the result
                    // matches record i.
                    for (int i = 0; i < navi_info_cnt; i++) {
                        RGNaviGuidePbData_t naviGuidePbDa = naviGuidePbDataArray.getitem(i);
                        // The constructor receives ETA in whole minutes using integer division,
                        // for example 359 becomes 5; the unrounded value is stored in initialTime
                        // just after.
                        Route route = new Route(naviGuidePbDa.getEta() / 60, naviGuidePbDa.getEda());
                        // The back reference ties each route to this parser's native handle, which
                        // is why release only runs when no route was built.
                        route.setParser(this);
                        route.timestamp = timeStamp;
                        route.initialTime = naviGuidePbDa.getEta();
                        route.createTime = HWSystem.currentTime() / 1000;
                        route.extraBytes = trafficEvent;
                        route.encodedPoints = extendData;
                        route.setTrafficRate(dTruePathPrecision);
                        route.setProgressIndex(mainSideYawType);
                        route.setRouteTag(avoidEventId);
                        route.setSourceTag(String.valueOf(naviGuidePbDa.getRouteId()));
                        route.setStartPoi(from);
                        route.setEndPoi(end);
                        route.ngPackageStrategy = strategyType;
                        route.clickBubbles = parseJamImages(naviGuidePbDa);
                        route.unreasonableIcons = parseReasonIcons(naviGuidePbDa);

                        int pointSize = naviGuidePbDa.getMapPointsCnt();
                        RGGeoPoint_tArray array = RGGeoPoint_tArray.frompointer(naviGuidePbDa.getMapPoints());
                        if (array != null) {
                            // Fills route.viaPoints from the native point array, using the count
                            // that the data reports.
                            RouteGuidanceJniWrapper.convertGeoPoints(array, pointSize, route.viaPoints);
                        }
                        // route.defaultRange is expected to have been set by the constructor from EDA,
                        // since it is formatted here before anything else assigns it.
                        route.routeLabel = DistanceToStringUtil.formatDistance(route.defaultRange);
                        route.lightCount = naviGuidePbDa.getLightCnt();
                        route.routeKey = naviGuidePbDa.getRouteTraitNameTag();
                        route.isCharge = naviGuidePbDa.getIsCharge();
                        route.pickupGuideInfo = info;
                        // A non-numeric or null restrict-type string makes parseInt throw, so the
                        // value falls back to 0 and the raw string is logged; for example "12"
                        // gives 12 while "" gives 0.
                        int hitRestrictType = 0;
                        try {
                            hitRestrictType = Integer.parseInt(naviGuidePbDa.getHitRestrictType());
                        } catch (NumberFormatException e) {
                            HWLog.log("pbparser_sdk", "restrict_type=" + naviGuidePbDa.getHitRestrictType());
                        }
                        route.hitRestrictType = hitRestrictType;
                        route.toastInfos = toastList;
                        // A zero longitude or latitude is treated as no toll position, so
                        // originPoint stays unset rather than being converted from the origin.
                        if (!(naviGuidePbDa.getTollPos().getLng() == 0 || naviGuidePbDa.getTollPos().getLat() == 0)) {
                            route.originPoint = MercatorUtils.fromMercator(naviGuidePbDa.getTollPos().getLng(), naviGuidePbDa.getTollPos().getLat());
                        }
                        route.routeName = naviGuidePbDa.getTollChargePrice();

                        RGPassingPoint_tArray array1 = RGPassingPoint_tArray.frompointer(naviGuidePbDa.getPassPoints());
                        if (array1 != null) {
                            int passCount = naviGuidePbDa.getPassPointsCnt();
                            // Stops one short of the reported count, so the last pass point is
                            // never added; for example a count of 3 adds indices 0 and 1, and a
                            // count of 0 or 1 adds none.
                            for (int j = 0; j < passCount - 1; j++) {
                                RGPassingPoint_t passingPoint_t_ = array1.getitem(j);
                                RoutePassPlace routePassPlace = new RoutePassPlace();
                                routePassPlace.sequence = passingPoint_t_.getCoorIdx();
                                routePassPlace.placeId = passingPoint_t_.getIndex();
                                routePassPlace.passLocation = MercatorUtils.fromMercator(passingPoint_t_.getGeoPoint().getLng(), passingPoint_t_.getGeoPoint().getLat());
                                route.addPassPlace(routePassPlace, 0, 0);
                            }
                        }

                        RGRoadName_tArray name_t_Array = RGRoadName_tArray.frompointer(naviGuidePbDa.getRoadName());
                        if (name_t_Array != null) {
                            int roadNameCount = naviGuidePbDa.getRoadNameCnt();
                            // Clears any earlier sections so the list holds only the road names of
                            // this record, each spanning its begin and end coordinate indexes.
                            route.sections.clear();
                            for (int j = 0; j < roadNameCount; j++) {
                                RGRoadName_t name_t = name_t_Array.getitem(j);
                                RouteSectionWithName routeSectionWithName = new RouteSectionWithName();
                                routeSectionWithName.roadName = MapSerializeUtil.intsToBytesEndNull(name_t.getRoadName());
                                routeSectionWithName.startNum = name_t.getBeginPos().getCoorIdx();
                                routeSectionWithName.endNum = name_t.getEndPos().getCoorIdx();
                                route.sections.add(routeSectionWithName);
                            }
                        }

                        RGTrafficLine_tArray t_Array = RGTrafficLine_tArray.frompointer(naviGuidePbDa.getTrafficLine());
                        if( t_Array != null) {
                            int trafficCnt = naviGuidePbDa.getTrafficLineCnt();
                            ArrayList<RouteGuidanceTrafficStatus> lineInfoArrayList = new ArrayList<>();
                            ArrayList<Integer> trafficIndexList = new ArrayList<>();
                            // Each segment is converted from Mercator start and end positions,
                            // together with its coordinate indexes, into a
                            // RouteGuidanceTrafficStatus.
                            for(int j = 0; j < trafficCnt; j++){
                                RGTrafficLine_t line_t_ = t_Array.getitem(j);
                                RouteGuidanceTrafficStatus guidanceTrafficStatus = new RouteGuidanceTrafficStatus();
                                // Segments built here always carry shape type 1.
                                guidanceTrafficStatus.shapeType = 1;
                                guidanceTrafficStatus.direction = line_t_.getColor();
                                guidanceTrafficStatus.length = line_t_.getStatus().swigValue();
                                guidanceTrafficStatus.eventType = line_t_.getStatus().swigValue();
                                guidanceTrafficStatus.coorStart = line_t_.getTargetBeginPos().getCoorIdx();
                                guidanceTrafficStatus.coorEnd = line_t_.getTargetEndPos().getCoorIdx();
                                guidanceTrafficStatus.startPos = MercatorUtils.fromMercator(line_t_.getTargetBeginPos().getGeoPoint().getLng(), line_t_.getTargetBeginPos().getGeoPoint().getLat());
                                guidanceTrafficStatus.endPos = MercatorUtils.fromMercator(line_t_.getTargetEndPos().getGeoPoint().getLng(), line_t_.getTargetEndPos().getGeoPoint().getLat());

                                lineInfoArrayList.add(guidanceTrafficStatus);
                                // indexList is flat, with three ints per segment: status, begin
                                // index, end index; for example two segments give six entries.
                                trafficIndexList.add(line_t_.getStatus().swigValue());
                                trafficIndexList.add(line_t_.getTargetBeginPos().getCoorIdx());
                                trafficIndexList.add(line_t_.getTargetEndPos().getCoorIdx());
                            }

                            // These traffic fields, the future-traffic values, toastList and
                            // trafficSummary are set only when the traffic-line array is present;
                            // otherwise the route keeps whatever the constructor gave it.
                            route.trafficStatuses = lineInfoArrayList;
                            route.indexList = trafficIndexList;
                            route.futureTrafficTag = naviGuidePbDa.getFutureTrafficTag();
                            route.futureTrafficTagETA = naviGuidePbDa.getFutureTrafficTagETA();

                            RGGeoPoint_t futureTrafficPos = naviGuidePbDa.getFutureTrafficPos();
                            // The same zero test as the toll position applies: if either
                            // coordinate is zero, futureTrafficPos is left unset.
                            if(futureTrafficPos != null && futureTrafficPos.getLng() != 0 && futureTrafficPos.getLat() != 0){
                                route.futureTrafficPos = MercatorUtils.fromMercator(futureTrafficPos.getLng(), futureTrafficPos.getLat());
                            }
                            // This can be null when the record has no toasts, unlike the lists
                            // from parseJamImages and parseReasonIcons, which are never null.
                            route.toastList = parseToastInfos(naviGuidePbDa);
                            route.trafficSummary = route.summarizeTraffic(5);
                        }

                        request_routes.add(route);
                    }
                }
                naviData.routes = request_routes;
            }
            // Falls back to an empty string when the info block is missing.
            naviData.recommendInfo = pbdata.getNgInfos() != null ? pbdata.getNgInfos().getRecommendInfo() : "";
        }

        /**
         * 异常情况，解析后主动释放 native节点
         */
        if (naviData.routes.isEmpty()) {
            // When no route was built, no Route received setParser(this) in this call, so the
            // handle is destroyed at once; this also runs when the handle was already null, and
            // release then does nothing.
            release();
        }
        return naviData;
    }

    @NonNull
    public final ArrayList<ClickBlockBubbleParam> parseJamImages(@NonNull RGNaviGuidePbData_t data) {
        ArrayList<ClickBlockBubbleParam> clickBlockBubbleParams = new ArrayList<>();
        RGDITrafficImage_t jamImageInfo = data.getJamImageInfo();
        if (jamImageInfo == null) {
            return clickBlockBubbleParams;
        }

        RGDITrafficImage_tArray rgditrafficImage_tArray = RGDITrafficImage_tArray.frompointer(jamImageInfo);
        // The count comes from the record, not from the array wrapper, so the loop relies on the
        // native side reporting a count that matches the array.
        final int size = data.getJamImageCnt();
        if (rgditrafficImage_tArray != null) {
            for (int i = 0; i < size; i++) {
                ClickBlockBubbleParam bubbleParam = new ClickBlockBubbleParam();
                RGDITrafficImage_t tImage = rgditrafficImage_tArray.getitem(i);
                // Road-name and URL strings are converted with the bound 512 passed to the wrapper
                // helpers; the road name is assigned here and again after the position check.
                bubbleParam.blockRoadName = RouteGuidanceJniWrapper.intArrayToString(tImage.getRoadName(), 512);
                RGGeoPoint_t pos = tImage.getPicPos();
                // An entry with no picture position is dropped entirely, since the bubble would
                // have no place on the map.
                if (pos == null) {
                    HWLog.log("parseImageBlockInfo", "geoPoint == null");
                    continue;
                }
                bubbleParam.latLng = MercatorUtils.fromMercator(pos.getLng(), pos.getLat());
                bubbleParam.updateInterval = tImage.getImgInterval();
                bubbleParam.blockLength = tImage.getJamLength();
                bubbleParam.imgSource = RouteGuidanceJniWrapper.intArrayToString(tImage.getImageSource(), 512);
                bubbleParam.blockRoadName = RouteGuidanceJniWrapper.intArrayToString(tImage.getRoadName(), 512);
                bubbleParam.priority = tImage.getPriority();
                bubbleParam.status = tImage.getStatus();

                // Jam image and thumbnail URLs are added as converted, empty strings included,
                // while the two video lists below skip empty strings.
                ng_wcharArrayArray imag = ng_wcharArrayArray.frompointer(tImage.getJamImgUrls());
                if (imag != null) {
                    for (int j = 0; j < tImage.getJamImgUrlCnt(); j++) {
                        String image =  RouteGuidanceJniWrapper.wcharPtrToString(imag.getitem(j), 512);
                        bubbleParam.blockImgUrl.add(image);
                    }
                }
                ng_wcharArrayArray _thumbImg = ng_wcharArrayArray.frompointer(tImage.getThumbUrls());
                if (_thumbImg != null) {
                    for (int j = 0; j < tImage.getJamThumbImgUrlCnt(); j++) {
                        String image = RouteGuidanceJniWrapper.wcharPtrToString(_thumbImg.getitem(j), 512);
                        bubbleParam.thumbUrl.add(image);
                    }
                }
                ng_wcharArrayArray _videoImg = ng_wcharArrayArray.frompointer(tImage.getJamVideoUrls());
                if (_videoImg != null) {
                    for (int j = 0; j < tImage.getJamVideoUrlCnt(); j++) {
                        String videoimage = RouteGuidanceJniWrapper.wcharPtrToString(_videoImg.getitem(j), 512);
                        if(!TextUtils.isEmpty(videoimage)){
                            bubbleParam.blockVideoUrls.add(videoimage);
                        }
                    }
                }
                ng_wcharArrayArray _videoThumbImg = ng_wcharArrayArray.frompointer(tImage.getJamVideoThumbUrls());
                if (_videoThumbImg != null) {
                    for (int j = 0; j < tImage.getJamVideoThumbUrlCnt(); j++) {
                        String videoThumbimage = RouteGuidanceJniWrapper.wcharPtrToString(_videoThumbImg.getitem(j), 512);
                        if(!TextUtils.isEmpty(videoThumbimage)){
                            bubbleParam.blockVideoThumbUrls.add(videoThumbimage);
                        }
                    }
                }
                clickBlockBubbleParams.add(bubbleParam);
            }
        }

        return clickBlockBubbleParams;
    }

    @NonNull
    public final ArrayList<ReasonForUnreasonableRouteIconParam> parseReasonIcons(@NonNull RGNaviGuidePbData_t data) {
        ArrayList<ReasonForUnreasonableRouteIconParam> params = new ArrayList<>();
        RGReasonForUnreasonableRoute_t reasons = data.getReasonInfo();
        if (reasons == null) {
            return params;
        }
        RGReasonForUnreasonableRoute_tArray route = RGReasonForUnreasonableRoute_tArray.frompointer(reasons);
        final int size = data.getReasonCnt();
        // Logs the reported count before the array check, so a count is logged even when the
        // wrapper is null and nothing is parsed.
        HWLog.log("parseReasonForUnreasonableRoute", "reasonArraySize=" + size);
        if (route != null) {
            for (int i = 0; i < size; i++) {
                ReasonForUnreasonableRouteIconParam param = new ReasonForUnreasonableRouteIconParam();
                RGReasonForUnreasonableRoute_t r = route.getitem(i);
                param.type = r.getType().swigValue();
                param.trafficRegulationsType = r.getTrafficRegulationsType().swigValue();
                param.actualLocation = MercatorUtils.fromMercator(r.getActualLocation().getLng(), r.getActualLocation().getLat());
                param.iconAngle = r.getIconAngle();
                param.reasonID = r.getReasonID();
                params.add(param);
            }
        }

        return params;
    }

    @Nullable
    public final ArrayList<ToastInfo> parseToastInfos(RGNaviGuidePbData_t data) {
        int toastInfoCnt;
        // The assignment inside the condition reads the size once; a count of zero or below ends
        // the call before any native array is wrapped.
        if (data == null || (toastInfoCnt = data.getToastSize()) <= 0) {
            return null;
        }
        RGToastInfo_tArray toastInfoArr = RGToastInfo_tArray.frompointer(data.getToastInfo());
        if (toastInfoArr == null) {
            return null;
        }
        // Pre-sized to the reported count, because exactly that many entries are added.
        ArrayList<ToastInfo> array = new ArrayList<>(toastInfoCnt);
        for (int i = 0; i < toastInfoCnt; i++) {
            ToastInfo toastInfo = new ToastInfo();
            RGToastInfo_t item = toastInfoArr.getitem(i);

            toastInfo.kind = item.getKind().swigValue();
            toastInfo.text = MapSerializeUtil.bytesToString(MapSerializeUtil.intsToBytesEndNull(item.getText()));

            array.add(toastInfo);
        }
        return array;
    }

    /**
     * Native release during finalization is controlled by the route-parse switch: when it is on
     * the parser releases its handle here, when it is off each Route holding it does so in its
     * own finalize.
     */
    @Override
    public void finalize() throws Throwable {
        // release is safe to reach here after an explicit release, because the handle is already
        // null and nothing is destroyed twice.
        if (ApolloHawaii.routeParseAllowed) {
            release();
        }
        super.finalize();
    }
}
