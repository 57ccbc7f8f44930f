/*
 * Builds a navigation MissionInfo from a native mission record (RGBIMission_t), reading three
 * native arrays by their count fields and turning fixed-size code-point buffers into strings with
 * intArrayToString. Several native values go into MissionInfo setters whose names differ from
 * them: mission id into totalDistance, shape type into duration, mission type into startTime and
 * route id into endTime. Points are converted from Mercator to LatLng and then to GeoPoint in
 * millionths of a degree.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.model.MissionInfo;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.List;

public class RouteGuidanceMissionInfo {

    /**
     * Each native array is a bare pointer wrapped with frompointer and read by index up to its
     * separate count, so a count must not exceed the entries behind its pointer. Route points and
     * waypoints are set only inside their loops, so with a count of 0 MissionInfo keeps its
     * earlier values, while buttons are always set, possibly to an empty list.
     */
    public static MissionInfo fromMissionT(RGBIMission_t nRGBIMission){

        MissionInfo missionInfo = new MissionInfo();
        //missionId
        missionInfo.setTotalDistance(nRGBIMission.getMissionId());
        //位置点列表(规避的路线：要覆盖住的位置点、转向场景封面：转向场景点)

        GeoPoint geoPoint;
        List<GeoPoint> routePoints = new ArrayList<GeoPoint>();
        RGGeoPoint_t psRGGeoPoint_t = nRGBIMission.getShowPoss();
        long routePointsCount = nRGBIMission.getShowPossCnt();
        RGGeoPoint_tArray pointArray = RGGeoPoint_tArray.frompointer(psRGGeoPoint_t);
        LatLng latLng;
        for (int iIndex = 0; iIndex < routePointsCount; iIndex++) {
            RGGeoPoint_t piece = pointArray.getitem(iIndex);
            latLng = MercatorUtils.fromMercator(piece.getLng(), piece.getLat());
            // Scales degrees by 1E6 and truncates toward zero, e.g. latitude 39.9123456 becomes
            // 39912345.
            geoPoint = new GeoPoint((int) (latLng.latitude * 1E6), (int) (latLng.longitude * 1E6));
            routePoints.add(geoPoint);
            missionInfo.setRoutePoints(routePoints);
        }

        missionInfo.setDuration(nRGBIMission.getShapeType());

        //服务位置点列表（规避的路线：服务点；转向场景封面：交叉点）
        RGGeoPoint_t waypoint = nRGBIMission.getMissionCoors() ;
        long PointCnt = nRGBIMission.getMissionCoorsCnt() ;

        RGGeoPoint_tArray array = RGGeoPoint_tArray.frompointer(waypoint);
        List<GeoPoint> waypoints = new ArrayList<GeoPoint>();
        for (int iIndex = 0; iIndex < PointCnt; iIndex++) {
            RGGeoPoint_t piece = array.getitem(iIndex);
            // Unlike the route-point loop, entries that come back null are skipped.
            if (piece != null) {
                latLng = MercatorUtils.fromMercator(piece.getLng(), piece.getLat());
                geoPoint = new GeoPoint((int) (latLng.latitude * 1E6), (int) (latLng.longitude * 1E6));
                waypoints.add(geoPoint);
                missionInfo.setWaypoints(waypoints);
            }
        }
        //播报类型
        missionInfo.setStartTime(nRGBIMission.getMissionType());

        // 主标题string
        missionInfo.setTitle(intArrayToString(nRGBIMission.getMissionTitle(), 32));
        // 副标题String
        missionInfo.setSubtitle(intArrayToString(nRGBIMission.getMissionPicUrl(), 512));
        missionInfo.setEndTime(nRGBIMission.getRouteId().longValue());

        //按钮列表
        RGVBIButtonInfo_t buttonInfo = nRGBIMission.getButtonInfo();
        long buttonCnt = nRGBIMission.getButtonCnt();
        RGVBIButtonInfo_tArray array2 = RGVBIButtonInfo_tArray.frompointer(buttonInfo);
        List<MissionInfo.ButtonInfo> buttons = new ArrayList<MissionInfo.ButtonInfo>();
        MissionInfo.ButtonInfo button;
        for (int iIndex = 0; iIndex < buttonCnt; iIndex++) {
            RGVBIButtonInfo_t piece = array2.getitem(iIndex);
            if (piece != null) {
                button = new MissionInfo.ButtonInfo();
                // The button title goes into action, its value into buttonStyle and its picture
                // URL into label.
                button.setAction(intArrayToString(piece.getButtonTitle(), 32));
                button.setButtonType(piece.getButtonType());
                button.setButtonStyle(piece.getButtonValue());
                button.setLabel(intArrayToString(piece.getButtonPicUrl(), 512));
                buttons.add(button);

            }
        }
        missionInfo.setButtons(buttons);

        return missionInfo;
    }

    /** 将以0结尾的码点数组转成字符串，最多取iCount个 */
    public static String intArrayToString(int [] intArray,int iCount){
        if(intArray == null || intArray.length == 0){
            return null;
        }
        String sTemp = null;
        try {
            // Stops i at the first 0 or at iCount, whichever comes first; for {65, 66, 0, 67} with
            // iCount 32, i ends at 2 and the result is "AB".
            int i = 0;
            for (; i < intArray.length; i++) {
                if (i >= iCount) {
                    break;
                }
                if (intArray[i] == 0) {
                    break;
                }

            }
            // An invalid code point makes this constructor throw; the exception is only reported,
            // and null is returned.
            sTemp = new String(intArray, 0, i);
        }
        catch (Exception e) {CrashTryCatcher.reportCrash(e);  };


        return sTemp;
    }

}
