/*
 * Static builders that append query-string fragments for a route-plan request to a shared
 * StringBuffer; NavigationPlanParamWrapperJson.getUrl calls them in order and prefixes the result.
 * Points are written as Mercator x,y integers. A type of 20001 selects the short src/dst form with
 * bare coordinates; any other type uses start/dest with a "1;;poiId;;x,y;;;;;;name" record. A
 * point with no location falls back to a "2;;;;;;name" record carrying only the encoded title.
 * Each fragment begins with "&", so fragments join directly after any leading parameters.
 */
package com.didi.hawiinav.outer.json;

import android.graphics.Point;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;
import com.didi.map.common.utils.MathBaseUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class NavigationJsonUri {

    /**
     * These key prefixes carry the leading "&", so appenders concatenate them directly; they are
     * public, non-final statics.
     */
    public static String cityParam = "&c=";
    public static String startParam = "&start=";
    public static String destParam = "&dest=";
    public static String srcParam = "&src=";
    public static String dstParam = "&dst=";
    public static String condParam = "&cond=";


    /**
     * Asterisks are stripped from the name before encoding. When point is null, to.title must be
     * non-null, or replaceAll throws.
     */
    public static void appendDestination(StringBuffer buff, Poi to, int type) {
        // Example with a location: type 20001 gives "&dst=x,y", and any other type gives
        // "&dest=1;;<poiId>;;x,y;;;;;;<encoded title>".
        if (type == 20001) {
            LatLng point = to.location;
            if (point == null) {
                buff.append(dstParam +  "2;;;;;;" + StringUtil.encode(to.title.replaceAll("\\*", "")));
            } else {
                Point mcPoint = MercatorUtils.toMercatorPoint(point);
                buff.append(dstParam +  mcPoint.x + "," + mcPoint.y);
            }
        } else {
            LatLng point = to.location;
            if (point == null) {
                buff.append(destParam +  "2;;;;;;" + StringUtil.encode(to.title.replaceAll("\\*", "")));
            } else {
                Point mcPoint = MercatorUtils.toMercatorPoint(point);
                buff.append(destParam +  "1;;" + to.poiId + ";;" + mcPoint.x + "," + mcPoint.y);
                buff.append(";;;;;;" + StringUtil.encode(to.title.replaceAll("\\*", "")));
            }
        }

    }

    public static void appendPassNodes(StringBuffer buff, List<NavigationPlanNodeDescriptor> planNodes, int type) {

        // A null or empty list appends nothing, not even "&passtag".
        if (planNodes == null || planNodes.size() == 0) {
            HWLog.log("passNodeBug", "pass nodes == null");
            return;
        }

        StringBuffer passBuff = new StringBuffer();
        StringBuffer passTagBuff = new StringBuffer();
        // Type-1 nodes build this up. A type-1 node with both geo points replaces it with a new
        // "&bound=", and each type-1 node then adds "&scale=index" to whatever it already holds.
        String boundStr = "";
        for (int i = 0; i < planNodes.size(); i++) {
            NavigationPlanNodeDescriptor node = planNodes.get(i);
            if (node == null) {
                continue;
            }

            Poi passNode = node.poi;
            // Skipped nodes add no separator, so "||" only appears between nodes that were
            // actually written.
            if (passNode == null || !MathBaseUtil.isValidPosition(passNode.location)) {
                continue;
            }

            if (passBuff.length() != 0 ) {
                passBuff.append("||");
            }

            if (type == 20001) {
                LatLng point = passNode.location;
                if (point == null) {
                    passBuff.append("2;;;;;;" + StringUtil.encode(passNode.title.replaceAll("\\*", "")));
                } else {
                    Point mcPoint = MercatorUtils.toMercatorPoint(point);
                    passBuff.append(mcPoint.x + "," + mcPoint.y);
                }
            } else {
                LatLng point = passNode.location;
                if (point == null) {
                    passBuff.append("2;;;;;;" + StringUtil.encode(passNode.title.replaceAll("\\*", "")));
                } else {
                    Point mcPoint = MercatorUtils.toMercatorPoint(point);
                    passBuff.append( "1;;" + passNode.poiId + ";;" + mcPoint.x + "," + mcPoint.y);
                    passBuff.append(";;;;;;" + StringUtil.encode(passNode.title.replaceAll("\\*", "")));
                }

                // The first tag is written bare and every later tag is prefixed with ";". Tags
                // are only collected when type is not 20001.
                if (passTagBuff.length() == 0) {
                    passTagBuff.append((int) node.type);
                } else {
                    passTagBuff.append(";" + (int) node.type);
                }

                // 类型为1的途经点附带区域范围和比例尺
                if (node.type == 1) {
                    GeoPoint geoPoint = node.geoPoint;
                    if (geoPoint != null && node.targetGeoPoint != null) {

                        Point startPoint = TransformUtil.geoPointToServerPoint(geoPoint);
                        Point endPoint = TransformUtil.geoPointToServerPoint(node.targetGeoPoint);

                        // The corners are converted with TransformUtil.geoPointToServerPoint
                        // rather than the Mercator conversion used for pass points. Example for
                        // index 3: "&bound=x1,y1;x2,y2&scale=3".
                        boundStr = "&bound=" + startPoint.x + "," + startPoint.y
                            + ";" + endPoint.x + "," + endPoint.y;
                    }

                    if (StringUtil.isEmpty(boundStr)) {
                        boundStr = "&scale=" + node.index;
                    } else {
                        boundStr = boundStr + "&scale=" + node.index;
                    }
                }
            }

        }
        // Written only when at least one node survived. With type 20001 no tags or bounds are
        // collected, so the output carries an empty "&passtag=".
        if (passBuff.length() > 0) {
            buff.append("&pass=" + passBuff.toString());
            buff.append("&passtag=" + passTagBuff.toString());
            if (!StringUtil.isEmpty(boundStr)) {
                buff.append(boundStr);
            }
        }
    }

    /**
     * An empty city writes nothing; otherwise the name is URL-encoded.
     */
    public static void appendCity(StringBuffer buff, String city) {
        if (!StringUtil.isEmpty(city)) {
            buff.append(cityParam + StringUtil.encode(city));
        }
    }

    /**
     * args is appended as given, not encoded the way city and titles are, so any escaping is left
     * to the caller.
     */
    public static void appendArgs(StringBuffer buff,String args) {
        if (!StringUtil.isEmpty(args)) {
            buff.append("&" + "args" + "=" + args);
        }
    }

    /**
     * Mirrors appendDestination: 20001 uses "&src=x,y", and other types use the "&start=" record.
     */
    public static void appendSource(StringBuffer buff, Poi from, int type) {
        if (type == 20001) {
            LatLng point = from.location;
            if (point == null) {
                buff.append(srcParam +  "2;;;;;;" + StringUtil.encode(from.title.replaceAll("\\*", "")));
            } else {
                Point mcPoint = MercatorUtils.toMercatorPoint(point);
                buff.append(srcParam +  mcPoint.x + "," + mcPoint.y);

            }

        } else {
            LatLng point = from.location;
            if (point == null) {
                buff.append(startParam +  "2;;;;;;" + StringUtil.encode(from.title.replaceAll("\\*", "")));
            } else {
                Point mcPoint = MercatorUtils.toMercatorPoint(point);
                buff.append(startParam +  "1;;" + from.poiId + ";;" + mcPoint.x + "," + mcPoint.y);
                buff.append(";;;;;;" + StringUtil.encode(from.title.replaceAll("\\*", "")));
            }

        }
    }


    /**
     * cond=0, nohighway=1 and notoll=1 are always written; only traffic depends on the region
     * check, giving 0 when NavigationGlobal.isGangAoTai() is true and 1 otherwise.
     */
    public static void appendTrafficOptions(StringBuffer buff) {
        if (NavigationGlobal.isGangAoTai()){
            buff.append(condParam + 0 + "&traffic=0");
        }else {
            buff.append(condParam + 0 + "&traffic=1");
        }
        buff.append("&nohighway=1");
        buff.append("&notoll=1");
    }

    //是否吸附到道路上
    public static void appendAdsorbParams(StringBuffer buff, int limitDis, int vehicleHeading) {
        // A positive limitDis, such as 50, gives "&mt=0&reason=ph&adsorb_len=50&yawp=<heading>".
        // Zero or a negative value gives "&mt=2&yawp=-1" and drops the heading.
        if (limitDis > 0) {
            buff.append("&mt=0");
            buff.append("&reason=ph");
            buff.append("&adsorb_len=" + limitDis);
            buff.append("&yawp=" + vehicleHeading);
        } else{
            buff.append("&mt=2");
            buff.append("&yawp=-1");
        }
    }

    /**
     * Unlike appendAdsorbParams, mt is always 0 here and no yawp is written.
     */
    public static void appendAdsorbReason(StringBuffer buff, int limitDis) {
        //是否吸附到道路上
        buff.append("&mt=0");

        //吸附原因
        if (limitDis > 0) {
            buff.append("&reason=ph");
            buff.append("&adsorb_len=" + limitDis);
        }
    }

    public static void appendDdfp (StringBuffer buff,String ddfp){

        if (!StringUtil.isEmpty(ddfp)) {
            buff.append("&ddfp=" + ddfp);
        }
    }

    public static void appendCarStatus(StringBuffer buff, float angle,
                                        int status,
                                        float mSpeed) {
        // Locale.US fixes "." as the decimal separator whatever the device locale, and the "0.0"
        // pattern keeps one decimal place, so 89.96f is written as "90.0".
        NumberFormat df = new DecimalFormat( "0.0", new DecimalFormatSymbols(Locale.US) );
        buff.append("&angle=" + df.format(angle));
        // Speed and angle are each written twice, in different layouts. Example with angle 90,
        // status 1 and speed 12.5:
        // "&angle=90.0&status=1;;<versionName>;;12.5&car_status=12.5,90.0,1".
        buff.append("&status=" + status + ";;" + NavigationWrapperUtil_V2.versionName +";;" + df.format(mSpeed));
        buff.append("&car_status=" +  df.format(mSpeed) + "," + df.format(angle) + "," + status);
    }
}
