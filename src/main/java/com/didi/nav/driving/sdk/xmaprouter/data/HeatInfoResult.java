/*
 * Holds a heat-map response read with Gson from JSON keys set by @SerializedName: heat cells,
 * recommended points and fences, marker points and dynamic price labels. Some fields carry no
 * annotation and are filled only after parsing. processHeatCellInfo must run on the result once it
 * is parsed: it turns each heat cell's and fence's vertex string into a coordinate list, and it
 * drops price labels that fail isInvalid. The result's objects are changed in place, and
 * parseLatLngList is the parser the heat cells use.
 */
package com.didi.nav.driving.sdk.xmaprouter.data;

import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.util.TextUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class HeatInfoResult implements Serializable {

    public static final String TAG = "HeatInfoResult";

    /**
     * errno and errmsg are stored as received; nothing in this class looks at them.
     */
    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    /**
     * When the JSON has no data object this stays null, and processHeatCellInfo only logs and
     * returns.
     */
    @SerializedName("data")
    public HeatInfoData data;

    public static class HeatInfoData implements Serializable {

        @SerializedName("Ver")
        public String ver;

        @SerializedName("Os")
        public String os;

        @SerializedName("BasemapRecomPoint")
        public List<RecommendPoint> mapRecommend;

        @SerializedName("BasemapRecomFence")
        public List<RecommendFence> mapRecommendFence;

        /**
         * Plain doubles, so a response without these keys leaves them at 0.
         */
        @SerializedName("BestPoiLat")
        public double bestPoiLat;

        @SerializedName("BestPoiLng")
        public double bestPoiLng;

        /**
         * Filled from the JSON key "Area"; processHeatCellInfo fills each cell's vertex list from
         * its vertexStr.
         */
        @SerializedName("Area")
        public List<HeatCell> queueHeatList;

        @SerializedName("MarkerPoints")
        public List<MarkerPoints> mMarkerPoints;

        @SerializedName("Labels")
        public ArrayList<DynamicPriceLabel> mLabels;

    }

    /**
     * A fence area; its vertices arrive as one string and are turned into fenceVertexList by
     * processHeatCellInfo.
     */
    public static class RecommendFence implements Serializable {
        @SerializedName("FenceId")
        public String fenceID;
        @SerializedName("Vertex")
        public String fenceVertexString;
        @SerializedName("Color")
        public String fenceColor;
        @SerializedName("Transparency")
        public double fenceTransparent;
        @SerializedName("Center")
        public GeoPoint centerPoint;
        @SerializedName("Description")
        public String description;

        public List<LatLng> fenceVertexList;
        @SerializedName("TaskUuid")
        public String taskUuid;
    }

    public static class RecommendPoint implements Serializable {
        @SerializedName("Name")
        public String name;
        @SerializedName("Coord")
        public GeoPoint geoPoint;
        @SerializedName("DispatchId")
        public String dispatchId;
        @SerializedName("PointColor")
        public String pointColor;
        @SerializedName("PointSize")
        public double pointSize;
        @SerializedName("TextColor")
        public String textColor;
        @SerializedName("TextSize")
        public double textSize;
    }

    public static class HeatLatLng implements Serializable {
        public double lat;
        public double lng;

        public HeatLatLng() {
        }
    }

    /**
     * Has no annotations, so Gson maps the JSON keys "longitude" and "latitude" by field name.
     */
    public static class GeoPoint implements Serializable {
        public double longitude;
        public double latitude;
    }

    public static class HeatCell implements Serializable {
        @SerializedName("CenterLat")
        public double centerLat;
        @SerializedName("CenterLng")
        public double centerLng;

        @SerializedName("Vertex")
        public String vertexStr;

        public HeatLatLng heatLatLng;

        /**
         * Filled from vertexStr by parseLatLngList; it is null if the string is empty or all
         * separators.
         */
        public List<HeatLatLng> vertex;

        @SerializedName("Color")
        public String color;

        @SerializedName("Color_dark")
        public String color_dark;

        @SerializedName("HeatLv")
        public int HeatLv;

        @SerializedName("Transparency")
        public double transparency;

        @SerializedName("Transparency_dark")
        public double transparency_dark;

        @SerializedName("AreaType")
        public int areaType;
    }

    /**
     * Unlike the other nested types, these keys are lowercase JSON names such as "lat" and
     * "util_icon".
     */
    public static class MarkerPoints implements Serializable {
        @SerializedName("id")
        public String aroundId;
        @SerializedName("lat")
        public double markerLat;
        @SerializedName("lng")
        public double markerLng;

        // 以上是一个Marker的坐标
        @SerializedName("type")
        public String labelType;

        @SerializedName("title")
        public String title;

        @SerializedName("util_icon")
        public String iconNormalUrl;

        @SerializedName("util_icon_selected")
        public String iconSelectedUrl;
    }

    /**
     * LEVEL_LOW, LEVEL_MEDIUM and LEVEL_HIGH (0, 1 and 2) are the only score values that isInvalid
     * accepts.
     */
    public static class DynamicPriceLabel implements Serializable {
        public static final int LEVEL_LOW = 0;
        public static final int LEVEL_MEDIUM = 1;
        public static final int LEVEL_HIGH = 2;

        @SerializedName("coord")
        public Coord location;

        @SerializedName("score")
        public int bgColorLevel;

        @SerializedName("text")
        public String title;

        /**
         * && binds tighter than ||, so a label is invalid when its score is none of 0, 1 or 2, or
         * when its text is empty. For example, score 3 with text "x" is invalid, and score 1 with
         * empty text is invalid too.
         */
        public boolean isInvalid() {
            if (bgColorLevel != LEVEL_HIGH && bgColorLevel != LEVEL_MEDIUM && bgColorLevel != LEVEL_LOW
                    || TextUtil.isEmpty(title)) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "DynamicPriceLabel{" +
                    "location=" + location +
                    ", bgColorLevel=" + bgColorLevel +
                    ", title='" + title + '\'' +
                    '}';
        }

        public static class Coord implements Serializable {
            public double latitude;
            public double longitude;

            @Override
            public String toString() {
                return "Coord{" +
                        "latitude=" + latitude +
                        ", longitude=" + longitude +
                        '}';
            }
        }
    }

    // Vertex string format: "lng,lat#lng,lat#..."
    public static List<HeatLatLng> parseLatLngList(String vertexString) {
        // Returns null for null or empty input. Otherwise it returns a list that can be empty if
        // every entry is malformed.
        if (TextUtils.isEmpty(vertexString) == true) {
            return null;
        }
        String[] latlngArray = vertexString.split("#");
        // split drops trailing empty strings, so input made only of "#" gives a zero-length array
        // and returns null.
        if (latlngArray.length == 0) {
            return null;
        }
        List<HeatLatLng> heatLatLngList = new ArrayList<>();
        for (String latlngStr : latlngArray) {
            if (TextUtils.isEmpty(latlngStr) == true) {
                continue;
            }
            // An entry needs exactly one comma. For example, "1,2,3" or "1" is skipped without a
            // log.
            String[] latlng = latlngStr.split(",");
            if (latlng.length != 2) {
                continue;
            }

            double lat = 0;
            double lng = 0;
            try {
                // Longitude comes first. For example, "116.3,39.9" gives lng 116.3 and lat 39.9.
                lng = Double.parseDouble(latlng[0]);
                lat = Double.parseDouble(latlng[1]);
            } catch (NumberFormatException e) {
                MR2Log.b(TAG, "can not parse " + Arrays.toString(latlng));
                // One bad number skips only its own entry; the other points are still kept.
                continue;
            }

            HeatLatLng heatLatLng = new HeatLatLng();
            heatLatLng.lat = lat;
            heatLatLng.lng = lng;
            heatLatLngList.add(heatLatLng);
        }

        return heatLatLngList;
    }

    /**
     * Does nothing but log when the result or its data is null. Each of the three passes also
     * skips a list that is null.
     */
    public static void processHeatCellInfo(HeatInfoResult heatInfoResult) {
        if (heatInfoResult == null || heatInfoResult.data == null) {
            MR2Log.b(TAG, "processHeatCellInfo error");
            return;
        }

        if (heatInfoResult != null && heatInfoResult.data != null) {
            List<HeatCell> heatList = heatInfoResult.data.queueHeatList;
            if (heatList != null) {
                for (HeatCell h : heatList) {
                    if (h == null) {
                        continue;
                    }

                    // The vertex list is replaced every time this runs, so calling it again
                    // re-parses rather than appending.
                    h.vertex = parseLatLngList(h.vertexStr);
                }
            }
        }

        if (heatInfoResult != null && heatInfoResult.data != null && heatInfoResult.data.mapRecommendFence!=null) {
            List<RecommendFence> fenceList = heatInfoResult.data.mapRecommendFence;
            if (fenceList != null) {
                for (RecommendFence f : fenceList) {
                    if (f == null) {
                        continue;
                    }

                    // Fences use XUtils' parser and store LatLng objects, while heat cells use
                    // this class's parser and store HeatLatLng.
                    f.fenceVertexList = XUtils.parseLatLngList(f.fenceVertexString);
                }
            }
        }

        if (heatInfoResult != null && heatInfoResult.data != null) {
            ArrayList<DynamicPriceLabel> labelList = heatInfoResult.data.mLabels;
            if (labelList != null) {
                // Removal goes through the iterator, because removing from the list inside a
                // for-each would throw ConcurrentModificationException.
                for (Iterator<DynamicPriceLabel> iterator = labelList.iterator(); iterator.hasNext();) {
                    DynamicPriceLabel label = iterator.next();
                    // Null entries are skipped, not removed, so they stay in mLabels.
                    if (label == null) {
                        continue;
                    }

                    if (label.isInvalid()) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
