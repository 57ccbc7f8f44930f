/*
 * Stateless static geometry helpers for longitude/latitude points. Distances and offsets treat a
 * short span as flat and scale degree differences to meters with a radius interpolated linearly by
 * latitude between the equatorial and polar constants. The projection helpers instead work
 * directly on raw degrees. Bearings are in degrees clockwise from north, the datum helpers shift
 * points between WGS-84 and GCJ-02, and GCJ-02 points are mapped to integer Mercator values for
 * tile bounds.
 */
package com.didi.flp.utils;

public class CoordinateUtils {
    public static final double pi = 3.1415926535897932384626;
    public static final double krasovskySemiMajorAxis = 6378245.0;   // Krasovsky 1940 北京54

    public static final double eccentricitySquared = 0.00669342162296594323;// eccentricity squared, Krasovsky 1940
    /**
     * 地球参数系数
     * WGS84 datum
     */

    public final static double wgsSemiMajorAxis = 6378137.0;// WGS84 Equatorial Radius

    public final static double wgsSemiMinorAxis = 6356725.0;// WGS84 Polar Radius

    /**
     * 角度转换
     */

    public static final double degToRad = CoordinateUtils.pi / 180.0f;


    /**
     * Adds two headings in degrees; an input below 0 is raised by 360 once, so inputs are expected
     * in (-360, 360]. Example: -30 and 350 become 330 + 350 = 680, minus 360 gives 320. Only one
     * 360 is subtracted, and only when the sum exceeds it, so 180 + 180 returns 360, not 0.
     */
    public static double addAngles(double angleA, double angleB){
        if(angleA < 0){
            angleA += 360;
        }
        if(angleB < 0){
            angleB += 360;
        }
        double angles = angleA + angleB;
        if(angles > 360){
            angles -= 360;
        }
        // Only reachable when an input was below -360.
        if(angles < 0){
            angles += 360;
        }
        return angles;
    }

    /**
     * Nearest point to P3 (x3, y3) on segment P0–P1, in the same degree units. A zero-length
     * segment returns P0. A P3 on the line through P0 and P1 (zero cross product) returns P3
     * itself, even beyond an end. A P3 more than 90° off the segment direction as seen from either
     * end is clamped to that end; otherwise the perpendicular foot is returned.
     */
    public static double[] projectPointOnSegment(double x0, double y0, double x1, double y1, double x3, double y3) {

        if (x0 == x1 && y0 == y1)
            return new double[]{x0, y0};

        if((y0 - y3) * (x1 - x3) == (x0 - x3) * (y1 - y3))
            return new double[]{x3, y3};

        double angleP3X0_P3X1 = CoordinateUtils.bearingDegrees(x0, y0, x3, y3);
        double angleX0X1 = CoordinateUtils.bearingDegrees(x0, y0, x1, y1);
        if(CoordinateUtils.angleDifference(angleP3X0_P3X1, angleX0X1) > 90)
            return new double[]{x0, y0};

        double angleP3X1_P3X0 = CoordinateUtils.bearingDegrees(x1, y1, x3, y3);
        double angleX1X0 = CoordinateUtils.bearingDegrees(x1, y1, x0, y0);
        if(CoordinateUtils.angleDifference(angleP3X1_P3X0, angleX1X0) > 90)
            return new double[]{x1, y1};


        // The line is b·x - a·y + c = 0. Example: segment (0,0)–(2,0) and P3 (1,1) give a = -2, b
        // = 0, c = 0, so m = 4/4 = 1 and n = 0, the point (1,0).
        double a = x0-x1;
        double b = y0-y1;
        double c = (y1 * x0) - (y0 * x1);

        double m = ((x3 * a * a) + (y3 * b * a) - (c * b)) / ( (b * b) + (a * a) );
        double n = ((y3 * b * b) + (b * x3 * a) + (c * a)) / ( (b * b) + (a * a) );

        return new double[]{m, n};
    }

    /**
     * 三角形 面积（海龙公式）
     *
     * @param lng1 点1
     * @param lat1 点1
     * @param lng2 点2
     * @param lat2 点2
     * @param lng3 点3
     * @param lat3 点3
     * @return 面积
     */
    public static double triangleArea(double lng1, double lat1 ,
                                      double lng2, double lat2,
                                      double lng3, double lat3){
        // 三角形三个顶点距离
        double a = distanceMeters(lng1, lat1, lng2, lat2);
        // Side lengths come from distanceMeters, so the area is in square meters.
        double b = distanceMeters(lng1, lat1, lng3, lat3);
        double c = distanceMeters(lng2, lat2, lng3, lat3);
        // 半周长
        double p = (a + b + c) / 2;
        // abs keeps sqrt from returning NaN when rounding makes the product slightly negative for
        // a nearly flat triangle.
        return Math.sqrt(Math.abs(p * (p - a) * (p - b) * (p - c)));
    }

    /**
     * 点(p)到直线(a->b)的垂线距离
     */
    public static double distanceToFootOfLine(double px1, double py1, double px2, double py2, double px3, double py3) {

        // Uses the unbounded line through the first two points, so the foot may lie beyond them;
        // when those points coincide, the foot is the third point and the distance is 0.
        double[] result = CoordinateUtils.perpendicularFoot(px1, py1, px2, py2, px3, py3);
        return CoordinateUtils.distanceMeters(px3, py3, result[0], result[1]);
    }

    /**
     * 点(p)到线段(a->b)的垂点坐标(x,y,flag)
     * 1表示P点垂直投影不落在线段上
     */
    public static float[] projectPointWithFlag(double x0, double y0, double x1, double y1, double x3, double y3) {

        // Uses the same end tests and foot formula as projectPointOnSegment, but never clamps:
        // flag becomes 1 when either end's 90° test fails, and the unclamped foot is returned
        // anyway.
        float flag = 0;

        double angleP3X0_P3X1 = CoordinateUtils.bearingDegrees(x0, y0, x3, y3);
        double angleX0X1 = CoordinateUtils.bearingDegrees(x0, y0, x1, y1);

        if(CoordinateUtils.angleDifference(angleP3X0_P3X1, angleX0X1) > 90)
            flag = 1;

        double angleP3X1_P3X0 = CoordinateUtils.bearingDegrees(x1, y1, x3, y3);
        double angleX1X0 = CoordinateUtils.bearingDegrees(x1, y1, x0, y0);

        if(CoordinateUtils.angleDifference(angleP3X1_P3X0, angleX1X0) > 90)
            flag = 1;

        double a = x0-x1;
        double b = y0-y1;
        double c = (y1 * x0) - (y0 * x1);

        // Cast to float, the coordinates keep only about seven significant digits, coarser than
        // the double inputs.
        float x = (float) (((x3 * a * a) + (y3 * b * a) - (c * b)) / ( (b * b) + (a * a) ));
        float y = (float) (((y3 * b * b) + (b * x3 * a) + (c * a)) / ( (b * b) + (a * a) ));

        return new float[]{x, y, flag};
    }

    public static double[] perpendicularFoot(double lng1, double lat1, double lng2, double lat2, double lng3, double lat3) {

        // Identical line points leave no direction, so the third point is returned as its own
        // foot.
        if (lat1 == lat2 && lng1 == lng2) {
            return new double[]{lng3, lat3};
        }

        double a = lng1-lng2;
        double b = lat1-lat2;
        double c = (lat2*lng1)-(lat1*lng2);

        double x = ((lng3 * a * a) + (lat3 * b * a) - (c * b)) / ( (b * b) + (a * a) );
        double y = ((lat3 * b * b) + (b * lng3 * a) + (c * a)) / ( (b * b) + (a * a) );

        return new double[]{x, y};

    }

    /*
     * 根据经纬度计算两点之间距离(单位:m)
     */
    public static double distanceMeters(double x1, double y1, double x2, double y2) {
        // Flat approximation: the longitude difference is scaled by the cosine of the first
        // point's latitude, and both differences by radius a. At y1 = 0, a = 6378137, so 1° of
        // longitude gives 6378137 × π/180 ≈ 111319 m.
        double lat1 = y1 * pi / 180;
        double lat2 = y2 * pi / 180;
        double lng1 = x1 * pi / 180;
        double lng2 = x2 * pi / 180;

        // The radius moves linearly from the equatorial constant at latitude 0 to the polar one at
        // 90 and uses only the first point's latitude; at 45° it is 6367431.
        double a = wgsSemiMinorAxis + (wgsSemiMajorAxis - wgsSemiMinorAxis) * (90 - y1) / 90;

        double d = a * Math.cos(lat1) * (lng2 - lng1);
        d = d * d;
        d += a * (lat2 - lat1) * (a * (lat2 - lat1));
        return Math.sqrt(d);
    }

    /**
     * 经纬球面距离 转为 直角坐标距离
     *
     * @param x1 经度
     * @param y1 纬度
     * @param x2 经度
     * @param y2 纬度
     * @return 米
     */
    public static double[] toLocalMeters(double x1, double y1, double x2, double y2) {
        // Same scaling as distanceMeters, but returns the east (x) and north (y) components from
        // point 1 to point 2 instead of their length.
        double lat1 = y1 * pi / 180;
        double lat2 = y2 * pi / 180;
        double lng1 = x1 * pi / 180;
        double lng2 = x2 * pi / 180;
        double a = wgsSemiMinorAxis + (wgsSemiMajorAxis - wgsSemiMinorAxis) * (90 - y1) / 90;
        double x = a * Math.cos(lat1) * (lng2 - lng1);
        double y = a * (lat2 - lat1);
        double[] result = new double[2];
        result[0] = x;
        result[1] = y;
        return result;
    }

    /**
     * Distance in meters from (x2, y2) to the unbounded line through (x0, y0) and (x1, y1). A
     * point on that line, or two identical line points, returns the sentinel -1 instead of 0, so
     * callers must tell -1 apart from real distances.
     */
    public static double distanceToLine(double x0, double y0, double x1, double y1, double x2, double y2) {

        double a = x0-x1;
        double b = y0-y1;
        double c = (y1 * x0) - (y0 * x1);
        // a=0,b!=0,垂点坐标x=x0
        // a!=0,b=0,垂点坐标y=y0
        // a=0,b=0,两起点相同
        if((y0 - y2) * (x1 - x2) == (x0 - x2) * (y1 - y2))
            return -1;

        double x = ((x2 * a * a) + (y2 * b * a) - (c * b)) / ( (b * b) + (a * a) );
        double y = ((y2 * b * b) + (b * x2 * a) + (c * a)) / ( (b * b) + (a * a) );

        return CoordinateUtils.distanceMeters(x2, y2, x, y);
    }

    /**
     * Heading from point 1 to point 2 in degrees clockwise from north, in [0, 360), because atan2
     * takes east first and north second. Points within 0.1 m on both axes return -1. Example: a
     * point due west gives atan2(-d, 0) = -π/2, normalized to 3π/2, which is 270.
     */
    public static double bearingDegrees(double lon1, double lat1, double lon2, double lat2) {
        double[] xy = CoordinateUtils.toLocalMeters(lon1, lat1, lon2, lat2);
        if (Math.abs(xy[0]) <= 0.1 && Math.abs(xy[1]) <= 0.1) {
            return -1;
        } else {
            double atan = normalizeRadians(Math.atan2(xy[0], xy[1]));
            return atan * (180.0 / pi);
        }
    }

    /**
     * 求最小夹角
     */
    public static double angleDifference(double angleA, double angleB) {
        // Smallest angle between two headings, 0 to 180 for inputs in [0, 360). Example: 350 and
        // 10 give a direct difference of 340 and a wrapped one of 20, so the result is 20.
        double maxAngle = angleA >= angleB ? angleA : angleB;
        double minAngle = maxAngle == angleA ? angleB : angleA;
        double diff = maxAngle - minAngle;
        double diffOther = minAngle - maxAngle + 360;
        return diff < diffOther ? diff : diffOther;
    }

    /**
     * 带符号的 夹角差值  angleNew - angleOld；
     */
    public static double signedAngleDiff(double angleOld, double angleNew) {
        // Signed shortest turn from angleOld to angleNew, positive clockwise. Example: old 350,
        // new 10: new is smaller, so the sign is -1 and diff is 340; 340 exceeds the wrapped 20,
        // so diff becomes 20 and the result is +20. A 180° gap keeps the direct diff and its sign.
        double maxAngle, minAngle, diff;
        int sign;
        if (angleNew >= angleOld) {
            sign = 1;
            maxAngle = angleNew;
            minAngle = angleOld;
        } else {
            sign = -1;
            maxAngle = angleOld;
            minAngle = angleNew;
        }
        diff = maxAngle - minAngle;
        if (!(diff <= minAngle - maxAngle + 360)) {
            diff = minAngle - maxAngle + 360;
            sign = -sign;
        }
        return sign * diff;
    }
    /**
     * 带符号的 夹角差值  angleNew - angleOld；
     */
    public static float signedAngleDiffFloat(double angleOld, double angleNew) {
        double maxAngle, minAngle, diff;
        int sign;
        // Strict > here: equal inputs take the else branch and give -1 × 0, which is -0.0f (equal
        // to 0 under ==); otherwise the result matches signedAngleDiff.
        if (angleNew > angleOld) {
            sign = 1;
            maxAngle = angleNew;
            minAngle = angleOld;
        } else {
            sign = -1;
            maxAngle = angleOld;
            minAngle = angleNew;
        }
        diff = maxAngle - minAngle;
        if (!(diff <= minAngle - maxAngle + 360)) {
            diff = minAngle - maxAngle + 360;
            sign = -sign;
        }
        return (float) (sign * diff);
    }

    /**
     * Tests a rectangular lon/lat box, not a border; the parameters are in (lat, lon) order, the
     * reverse of the (lng, lat) order used elsewhere in this class.
     */
    public static boolean isOutsideChina(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }

    /**
     * 马赛克化（注意：先转小数点再转度数
     * 从弧度开始计算，否则偏差还是比较大
     *
     * @param longitude        经度 x
     * @param latitude         纬度 y
     * @param distanceMetersBy 根据xy相互之间当前的distanceMeter
     * @param coord  坐标系 wgs84 ;gps 参数传“wgs” , 传 “gcj”认为是高德或者谷歌
     */
    public static int[] getTileBounds(double longitude, double latitude, int distanceMetersBy, String coord) {
        // The west and south offsets form the lower-left corner, and the east and north offsets
        // the upper-right one. Returns {left, bottom, right, top} in toMercatorPixel units, or
        // null for an unsupported coord or on any Throwable.
        double metersBy = -distanceMetersBy;
        try {
            double[] minXOffset = offsetByMeters(longitude, latitude, metersBy, 0);
            double[] maxXOffset = offsetByMeters(longitude, latitude, distanceMetersBy, 0);
            double[] minYOffset = offsetByMeters(longitude, latitude, 0, metersBy);
            double[] maxYOffset = offsetByMeters(longitude, latitude, 0, distanceMetersBy);

            int[] lb = toMercatorPixel(minXOffset[0], minYOffset[1], coord);
            int[] rt = toMercatorPixel(maxXOffset[0], maxYOffset[1], coord);
            if(lb!=null && rt!=null)
                return new int[]{lb[0], lb[1], rt[0], rt[1]};
        }catch (Throwable t) {
            // ignore exception
        }
        return null;
    }

    public static int[] toMercatorPixel(double longitude, double latitude, String coord) {
        double[] mercator;
        double[] mercator_tmp;
        // Only the exact strings "wgs" and "gcj" are accepted, and "wgs" points are first shifted
        // to GCJ-02, so the output is GCJ-02 based; any other string returns null.
        if (coord.equals("wgs")) {
            mercator = wgs84ToGcj02(longitude, latitude);
        } else if (coord.equals("gcj")) {
            mercator = new double[]{longitude, latitude};
        } else {
            return null;
        }
        if(mercator == null)
            return null;

        mercator_tmp = mercator;

        // Spherical Mercator: y = ln(tan(45° + lat/2)) in degrees, scaled by the same constant as
        // x; latitude 0 gives tan(π/4) = 1, so y = 0.
        double y = ((Math.log(Math.tan((90 + mercator_tmp[1]) * (pi / 360))) / (pi / 180.0)) * 111319.49077777778);

        // The int casts truncate toward zero, so negative values move up, not down.
        int isx = (int) (mercator_tmp[0] * 111319.49077777778);
        int isy = (int) y;
        return new int[]{isx, isy};
    }

    /**
     * Inverts toMercatorPixel's formulas and returns {lon, lat}; it does not undo the WGS-84 to
     * GCJ-02 shift, so a "wgs" input comes back in GCJ-02. y = 0 gives atan(1) / (π/360) - 90 = 0.
     */
    public static double[] fromMercatorPixel(int x, int y) {
        double[] lalo = new double[2];
        lalo[0] = x / 111319.49077777778;
        lalo[1] = Math.atan(Math.exp(y / 111319.49077777778 * (pi / 180.0))) / (pi / 360.0) - 90.0;
        return lalo;
    }


    public static double[] wgs84ToGcj02(double lng, double lat) {
        // Points outside the box are returned unchanged.
        if (CoordinateUtils.isOutsideChina(lat, lng))
            return new double[]{lng, lat};

        // Shifts are computed from the point's offset to 105°E, 35°N and treated as distances
        // along the meridian and the parallel.
        double dlat = CoordinateUtils.transformLatitude(lng - 105.0, lat - 35.0);
        double dlng = CoordinateUtils.transformLongitude(lng - 105.0, lat - 35.0);
        double radian_lat = lat / 180.0 * CoordinateUtils.pi;
        double magic = Math.sin(radian_lat);
        // magic = 1 - e²·sin²(lat); the meridian radius a(1-e²)/magic^1.5 and the parallel radius
        // a·cos(lat)/√magic turn those distances into degrees.
        magic = 1 - CoordinateUtils.eccentricitySquared * magic * magic;
        double sqrt_magic = Math.sqrt(magic);
        dlat = (dlat * 180.0) / ((krasovskySemiMajorAxis * (1 - CoordinateUtils.eccentricitySquared)) / (magic * sqrt_magic) * CoordinateUtils.pi);
        dlng = (dlng * 180.0) / (krasovskySemiMajorAxis / sqrt_magic * Math.cos(radian_lat)* CoordinateUtils.pi);
        double mg_lat = lat + dlat;
        double mg_lng = lng + dlng;

        return new double[]{mg_lng, mg_lat};
    }
    /**
     * Subtracts the shift computed at the GCJ-02 point itself, a single-step inverse, so a round
     * trip is approximate; unlike wgs84ToGcj02 there is no box check, so every input is shifted.
     */
    public static double[] gcj02ToWgs84(double lng, double lat) {
        double dlat = CoordinateUtils.transformLatitude(lng - 105.0, lat - 35.0);
        double dlng = CoordinateUtils.transformLongitude(lng - 105.0, lat - 35.0);
        double radian_lat = lat / 180.0 * CoordinateUtils.pi;
        double magic = Math.sin(radian_lat);
        magic = 1 - CoordinateUtils.eccentricitySquared * magic * magic;
        double sqrt_magic = Math.sqrt(magic);
        dlat = (dlat * 180.0) / ((krasovskySemiMajorAxis * (1 - CoordinateUtils.eccentricitySquared)) / (magic * sqrt_magic) * CoordinateUtils.pi);
        dlng = (dlng * 180.0) / (krasovskySemiMajorAxis / sqrt_magic * Math.cos(radian_lat)* CoordinateUtils.pi);
        double wgs_lat = lat - dlat;
        double wgs_lng = lng - dlng;

        return new double[]{wgs_lng, wgs_lat};
    }

    /**
     * @param x 经度
     * @param y 纬度
     */
    public static double transformLatitude(double x, double y) {
        // Called with x and y already reduced by 105 and 35; the result is the latitude shift that
        // the converters scale to degrees.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * CoordinateUtils.pi) + 20.0 * Math.sin(2.0 * x * CoordinateUtils.pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * CoordinateUtils.pi) + 40.0 * Math.sin(y / 3.0 * CoordinateUtils.pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * CoordinateUtils.pi) + 320 * Math.sin(y * CoordinateUtils.pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * @param x 经度
     * @param y 纬度
     */
    public static double transformLongitude(double x, double y) {
        // Same input convention as transformLatitude; the result is the longitude shift.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * CoordinateUtils.pi) + 20.0 * Math.sin(2.0 * x * CoordinateUtils.pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * CoordinateUtils.pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * CoordinateUtils.pi) + 300.0 * Math.sin(x / 30.0 * CoordinateUtils.pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 按米数偏移经纬度
     */
    public static double[] offsetByMeters(double longitude, double latitude, double xOffsetMeters, double yOffsetMeters) {

        // Offsets below 1e-7 m on both axes return the input unchanged.
        if (Math.abs(xOffsetMeters) < 0.0000001 && Math.abs(yOffsetMeters) < 0.0000001)
            return new double[]{longitude, latitude};

        double radLatitude = latitude * degToRad;
        double radLongitude = longitude * degToRad;

        // Uses the same interpolated radius as distanceMeters, and the east offset is divided by
        // radius × cos(lat), so one meter spans more degrees toward the poles. Example: at the
        // equator, 111319.49 m east is 111319.49 / 6378137 ≈ 0.017453 rad, which is 1° of
        // longitude.
        double radius = wgsSemiMinorAxis + ((wgsSemiMajorAxis - wgsSemiMinorAxis) * (90 - latitude) / 90);
        double newLatitude = radLatitude + (yOffsetMeters / radius);
        double newLongitude = radLongitude + (xOffsetMeters / (radius * Math.cos(radLatitude)));

        return new double[]{newLongitude / degToRad, newLatitude / degToRad};
    }

    /**
     * Distance in meters from b to the segment p–a, whose length dis_pa is the base. It is clamped
     * to dis_pb or dis_ba when b projects beyond p or a, and is 0 when b touches p, a or the
     * segment, each test with a 0.1 m tolerance. Example: pa 100, pb 60, ba 80: halfLen 120, area
     * √(120·60·40·20) = 2400, height 2400 × 2 / 100 = 48.
     */
    public static double triangleHeight(double pLongitude, double pLatitude, double aLongitude, double aLatitude,
                                         double bLongitude, double bLatitude) {
        double dis_pa = distanceMeters(pLongitude, pLatitude, aLongitude, aLatitude);
        double dis_pb = distanceMeters(pLongitude, pLatitude, bLongitude, bLatitude);
        double dis_ba = distanceMeters(aLongitude, aLatitude, bLongitude, bLatitude);
        // p and a coincide, so the segment is a point and the answer is b's distance to it.
        if (dis_pa < 0.1) {
            return dis_pb;
        }
        if (dis_pb < 0.1 || dis_ba < 0.1) {
            return 0;
        }
        // b lies on the segment p–a within tolerance.
        if (dis_pb + dis_ba - dis_pa < 0.1) {
            return 0;
        }
        // p lies between b and a, so p is the nearest point.
        if (dis_pb + dis_pa - dis_ba < 0.1) {
            return dis_pb;
        }
        if (dis_ba + dis_pa - dis_pb < 0.1) {
            return dis_ba;
        }
        // The angle at a is obtuse, so b projects beyond a and the nearer end a is used.
        if ((Math.pow(dis_ba, 2) + Math.pow(dis_pa, 2)) < Math.pow(dis_pb, 2)) {
            return dis_ba;
        }

        // The angle at p is obtuse, so b projects beyond p.
        if ((Math.pow(dis_pb, 2) + Math.pow(dis_pa, 2)) < Math.pow(dis_ba, 2)) {
            return dis_pb;
        }
        double halfLen = (dis_pb + dis_ba + dis_pa) * 0.5;
        return Math.sqrt(halfLen * (halfLen - dis_pb) * (halfLen - dis_ba) * (halfLen - dis_pa)) * 2 / dis_pa;
    }


    /**
     * 归一化角度
     */
    public static double normalizeRadians(double radians) {
        // Maps any angle into 0 to 2π: whole turns are removed by truncating the quotient, then 2π
        // is added to a negative remainder. Examples: 5π gives q = 2.5, and removing 2 turns
        // leaves π; -π/2 becomes 3π/2; -2π gives q = -1, and removing -1 turn leaves 0.
        double twoPi = pi * 2;
        double q = radians / twoPi;
        if (q >= 1) {
            radians -= ((int) q) * twoPi;
        }
        if (q <= -1) {
            radians -= ((int) q) * twoPi;
        }
        if (radians < 0) {
            radians += twoPi;
        }
        return radians;
    }

}
