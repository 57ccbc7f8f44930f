/*
 * Builds the route-plan query string from the fields inherited from NavigationPlanParamJson, plus
 * the status, speed and args held here. getUrl checks the endpoints, calls NavigationJsonUri's
 * appenders in a fixed order, and adds feature flags from remote config, the region check and the
 * optional DriverRouteParamReq. setStatus, setSpeed and setArgs must be called before getUrl for
 * their values to appear. The result starts with "?", and null is returned when an endpoint cannot
 * be described.
 */
package com.didi.hawiinav.outer.json;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.util.List;

public class NavigationPlanParamWrapperJson extends NavigationPlanParamJson{

    /**
     * With the defaults, car status is sent as status 0 and speed 0.0, and the empty args makes
     * appendArgs write nothing.
     */
    public int status = 0;
    public float speed = 0.0f;
    public String args = "";


    public NavigationPlanParamWrapperJson(Poi from, Poi to, int type,
                                          boolean bRoad, boolean bTrafficLight, int forbidLen,
                                          String mapVersion, float carAngle, String travelId, String extension,
                                          int adsorbRadius,
                                          boolean allowPointRoute,
                                          List<NavigationPlanNodeDescriptor> planNodes) {

        super(from, to, type, bRoad, bTrafficLight, forbidLen, mapVersion, carAngle, travelId, extension, adsorbRadius, allowPointRoute, planNodes);
    }

    public NavigationPlanParamWrapperJson(Poi from, Poi to, int type,
                                          boolean bRoad, boolean bTrafficLight, int forbidLen,
                                          String mapVersion, float carAngle, String travelId, String extension,
                                          int adsorbRadius,
                                          boolean allowPointRoute,
                                          List<NavigationPlanNodeDescriptor> planNodes, String extParam) {

        // Passes autoPlanFlag false, unlike the thirteen-argument constructor, whose path sets it
        // to true.
        super(from, to, type, bRoad, bTrafficLight, forbidLen, mapVersion, carAngle, travelId, extension, adsorbRadius, allowPointRoute, planNodes, false, extParam);
    }

    public int getStatus() {
        return status;
    }

    public float getSpeed() {
        return speed;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Sent as "&ngFlag=4" on every request.
     */
    public static final int NG_FLAG = 4;

    @Override
    public String getUrl(boolean isWayout, int searchType, @Nullable DriverRouteParamReq req) {
        // 严格起点终点参数检查
        if (from == null || to == null) {
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl from == null || to == null");
            return null;
        }

        // An endpoint needs either a location or a non-empty title; with neither, the
        // "2;;;;;;name" fallback in NavigationJsonUri would have nothing to encode.
        if (from.location == null && StringUtil.isEmpty(from.title)) {
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl from.location == null && StringUtil.isEmpty(from.title)");
            return null;
        }

        if (to.location == null && StringUtil.isEmpty(to.title)) {
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl to.location == null && StringUtil.isEmpty(to.title)");
            return null;
        }

        StringBuffer buff = new StringBuffer();

        //获取参数
        NavigationJsonUri.appendCity(buff, city);
        // searchType selects the format in each appender (20001 gives the src/dst keys), and the
        // call order fixes the parameter order in the query.
        NavigationJsonUri.appendSource(buff, from, searchType);
        NavigationJsonUri.appendDestination(buff, to, searchType);
        NavigationJsonUri.appendTrafficOptions(buff);
        NavigationJsonUri.appendAdsorbParams(buff, adsorbLength, yawAngle);

        //1. pass
        NavigationJsonUri.appendPassNodes(buff, planNodes, searchType);

        //2. carangle
        NavigationJsonUri.appendCarStatus(buff,angle , status, speed);


        //新增动态参数args
        NavigationJsonUri.appendArgs(buff,args);


        NavigationJsonUri.appendDdfp(buff, MapUtil.getDDFP());

        if (ApolloHawaii.isMultiRouteEnabled()) {
            buff.append("&multi=1");
        } else {
            buff.append("&multi=0");
        }

        buff.append("&protocol=pb" + "&v=" + RouteGuidanceJniWrapper.pbVersion);
        // Math.abs sends a negative searchType as positive: -3 becomes "&rt=3".
        buff.append("&rt=" + Math.abs(searchType));

        buff.append("&ngFlag=" + NG_FLAG);

        // The same region check also sets traffic=0 in appendTrafficOptions.
        if (NavigationGlobal.isGangAoTai()) {
            buff.append("&onlylite=1");
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl gangaotai true");
        } else {
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl gangaotai false");
        }

        buff.append("&camera_display=1");

        if (com.didi.map.common.ApolloHawaii.MJO_ENABLED) {
            buff.append("&need_mjo=1");
        }

        // 配置是否使用矢量
        if (ApolloHawaii.vectorPicEnabled) {
            buff.append("&vector=1");
        } else {
            buff.append("&vector=0");
        }

        //车位引导参数park_v
        if(req!=null) {
            // park_v is written only when a DriverRouteParamReq is supplied; without one the key
            // is omitted entirely.
            int parkVersion = checkParkVersion(req.version, req.lastBid);
            buff.append("&park_v=" + parkVersion);
            HWLog.log("park_v","NavigationPlannerParamWrapperJson--search--isWayout:"+isWayout+" searchType:"+searchType+" parkVersion:"+parkVersion);
        }

        // Fixed leading parameters come first, and since each appended fragment begins with "&",
        // the buffer joins directly after "&fm=1".
        return "?" + "token=YOUR_API_TOKEN" + "&q=test" + "&strategy=" + 2 + "&fm=1" + buff.toString();
    }

    // 返回1表示请求车位引导信息，否则返回0
    public final int checkParkVersion(int version,String lastBid){

        // Version 30023 always gets 1; otherwise a non-empty lastBid gives 1 unless the version is
        // 259. For example, (259, "b1") gives 0, (100, "b1") gives 1, and (100, "") gives 0.
        if(30023==version)return 1;

        if(!TextUtils.isEmpty(lastBid)&&259!=version){
            return 1;
        }else{
            return 0;
        }
    }
}
