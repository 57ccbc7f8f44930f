/*
 * Collects startup timings and the first coordinates of the main map page into one shared attrs
 * map, then sends them as a single Omega event named map_element_show_time. Callers reach the
 * shared instance through getInstance and feed milestones through the record methods. Each record
 * method writes its keys only while its guard key is still absent, so the first value wins and
 * repeats are ignored. recordAnnotationUpdate calls reportElementShow, which stamps -1 on missing
 * time keys and sends the event once; reset clears the map and re-arms the send. Every method that
 * touches attrs is synchronized on the instance.
 */
package com.sdk.poibase;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

public class TrackMainPageElementLaunch {

    /**
     * Set once the event has gone out, so later reportElementShow calls still fill defaults but
     * send nothing; reset sets it back to false.
     */
    public boolean isEventSent = false;

    /**
     * Empties attrs and clears isEventSent in one synchronized step, so a new round of first-value
     * records and one more event can follow. This also removes the -1 placeholders left by an
     * earlier report.
     */
    public synchronized void reset() {
        attrs.clear();
        isEventSent = false;
    }

    public synchronized void ensureAttrs() {
        if (attrs == null) {
            return;
        }
    }

    public static final String APP_LAUNCH_COLD = "cold";
    public static final String APP_LAUNCH_HOT = "hot";

    public static final String APP_LAUNCH_TIME = "app_launch_time";  //启动打点时间
    public static final String SPLASH_START_TIME = "splash_start_time";
    public static final String MAINACTIVITY_CREATE_TIME = "mainactivity_create_time";
    public static final String MAINACTIVITY_ONSTART_TIME = "mainactivity_onstart_time";
    public static final String LOC_START_TIME = "loc_start_time";//发起定位时间
    public static final String LOC_FIRST_CALLBACK_TIME = "loc_first_callback_time"; //地图看第一次定位回调时间
    public static final String MAPFRAGMENT_CREATE_TIME = "mapfragment_create_time";

    public static final String APP_LAUNCH_TYPE = "app_launch_type";              //启动方式, Hot, Cold
    public static final String MAP_CREATE_TIME = "map_create_time";              // 地图创建时间
    public static final String MAP_INITIALIZE_TIME = "map_initialize_time";
    public static final String MAP_VENDOR = "map_vendor";
    public static final String MAP_SHOW_TIME = "map_show_time";
    public static final String LOC_FIRST_SHOW_TIME = "loc_first_show_time";

    public static final String LOC_FIRST_SHOW_LAT = "loc_first_show_lat";
    public static final String LOC_FIRST_SHOW_LNG = "loc_first_show_lng";

    public static final String PIN_REQUEST_TIME = "pin_request_time";
    public static final String PIN_REQUEST_LAT = "pin_request_lat";
    public static final String PIN_REQUEST_LNG = "pin_request_lng";

    public static final String PIN_RESPONSE_TIME = "pin_response_time";
    public static final String PIN_RESPONSE_LAT = "pin_response_lat";
    public static final String PIN_RESPONSE_LNG = "pin_response_lng";
    public static final String PIN_RESPONSE_STATE = "pin_response_state";

    public static final String PIN_RESULT_LAT1 = "pin_result_lat1";
    public static final String PIN_RESULT_LNG1 = "pin_result_lng1";

    public static final String PIN_RESULT_LAT2 = "pin_result_lat2";
    public static final String PIN_RESULT_LNG2 = "pin_result_lng2";

    public static final String PIN_RESULT_LAT3 = "pin_result_lat3";
    public static final String PIN_RESULT_LNG3 = "pin_result_lng3";

    public static final String MAPVIEW_ADJUST_COUNT = "mapview_adjust_count";
    public static final String MAPVIEW_ADJUST_END_TIME = "mapview_adjust_end_time";

    public static final String BUBBLE_SHOW_TIME = "bubble_show_time";
    public static final String BUBBLE_ETA_SHOW_TIME = "bubble_eta_show_time";
    public static final String BUBBLE_ETA_SHOW_CONTENT = "bubble_eta_show_content";

    public static final String ANNOTATION_UPDATE_TIME = "annotation_update_time";
    public static final String ANNOTATION_UPDATE_LAT = "annotation_update_lat";
    public static final String ANNOTATION_UPDATE_LNG = "annotation_update_lng";

    public static final String ADD_PRODUCTID_TIME = "add_productid_time";
    public static final String PRODUCTID = "productid";
    public static final String LOC_FIRST_ERR_TIME = "loc_first_err_time";
    public static final String LOC_FIRST_ERR_CODE = "loc_first_err_code";
    public static final String INTERNAL_MAP_INITIALIZED_TIME = "internal_map_initialized_time";

    public static final String LOCATIONPOI_REQUEST_TIME = "locationpoi_request_time";
    public static final String LOCATIONPOI_RESPONSE_TIME = "locationpoi_response_time";
    public static final String LOCATIONPOI_RESPONSE_CODE = "locationpoi_response_code";


    /**
     * Holds every recorded value, keyed by the constants above. Times are Long values from
     * System.currentTimeMillis or from the caller, coordinates are Double, codes and ids are
     * Integer, and the -1 placeholders are Integer. The whole map is handed to putAllAttrs when
     * the event is built.
     */
    public Map<String, Object> attrs = new HashMap<String, Object>();

    public static TrackMainPageElementLaunch INSTANCE = null;

    /**
     * Lazily creates the instance on the first call; synchronizing on the class stops two threads
     * from each building one. INSTANCE is public and not final, so assigning it directly changes
     * what later calls return.
     */
    public static synchronized TrackMainPageElementLaunch getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TrackMainPageElementLaunch();
        }

        return INSTANCE;
    }

    /**
     * Stores the launch type together with the current time on the first call only. For example, a
     * "hot" call after a "cold" one leaves cold and its time in place until reset.
     */
    public synchronized void recordAppLaunchType(String launchType) {
        if (attrs.get(APP_LAUNCH_TYPE) == null) {
            attrs.put(APP_LAUNCH_TYPE, launchType);
            attrs.put(APP_LAUNCH_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Logs every call with the current time but stores that time only when the key is absent.
     * Because reportElementShow puts -1 into missing keys, a call for
     * INTERNAL_MAP_INITIALIZED_TIME made after the event was sent keeps the -1 until reset.
     */
    public synchronized void recordTimeOnce(String key) {
        long time = System.currentTimeMillis();
        L.info("Track", "%s=%s", key, time);
        if (attrs.containsKey(key)) {
            return;
        }
        attrs.put(key, time);
    }

    public synchronized void recordMapCreate() {
        if (attrs.get(MAP_CREATE_TIME) == null) {
            attrs.put(MAP_CREATE_TIME, System.currentTimeMillis());
        }
    }

    public synchronized void recordMapInitialized() {
        if (attrs.get(MAP_INITIALIZE_TIME) == null) {
            attrs.put(MAP_INITIALIZE_TIME, System.currentTimeMillis());
        }
    }

    public synchronized void recordMapVendor(int vendor) {
        if (attrs.get(MAP_VENDOR) == null) {
            attrs.put(MAP_VENDOR, vendor);
        }
    }

    public synchronized void recordMapShow() {
        if (attrs.get(MAP_SHOW_TIME) == null) {
            attrs.put(MAP_SHOW_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Keeps only the first annotation position and caller-supplied time, guarded by the longitude
     * key, then calls reportElementShow every time. The first annotation update therefore sends
     * the event even if other milestones are still missing. Later updates reach the report but
     * send nothing while isEventSent is true.
     */
    public synchronized void recordAnnotationUpdate(double lng, double lat, long t) {
        if (attrs.get(ANNOTATION_UPDATE_LNG) == null) {
            attrs.put(ANNOTATION_UPDATE_LNG, lng);
            attrs.put(ANNOTATION_UPDATE_LAT, lat);
            attrs.put(ANNOTATION_UPDATE_TIME, t);
        }
        reportElementShow();
    }

    /**
     * The guard is the longitude key, not LOC_FIRST_SHOW_TIME. If reportElementShow already put -1
     * there, the first real fix afterwards still writes lng and lat and replaces that -1 with the
     * current time.
     */
    public synchronized void recordFirstLocationShow(double lng, double lat) {
        if (attrs.get(LOC_FIRST_SHOW_LNG) == null) {
            attrs.put(LOC_FIRST_SHOW_LNG, lng);
            attrs.put(LOC_FIRST_SHOW_LAT, lat);
            attrs.put(LOC_FIRST_SHOW_TIME, System.currentTimeMillis());
        }
    }

    /**
     * The guard is the error code, so a -1 that reportElementShow left in LOC_FIRST_ERR_TIME is
     * replaced by a real time on the first error that follows.
     */
    public synchronized void recordFirstLocationError(int errCode) {
        if (attrs.get(LOC_FIRST_ERR_CODE) == null) {
            attrs.put(LOC_FIRST_ERR_CODE, errCode);
            attrs.put(LOC_FIRST_ERR_TIME, System.currentTimeMillis());
        }
    }

    /**
     * The guard is PRODUCTID, so the first product id also overwrites any -1 placeholder in
     * ADD_PRODUCTID_TIME.
     */
    public synchronized void recordProductId(int productId) {
        if (attrs.get(PRODUCTID) == null) {
            attrs.put(PRODUCTID, productId);
            attrs.put(ADD_PRODUCTID_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Stores the response code and the current time together on the first call only.
     * LOCATIONPOI_RESPONSE_TIME gets no -1 default from reportElementShow.
     */
    public synchronized void recordLocationPoiResponseCode(int code) {
        if (attrs.get(LOCATIONPOI_RESPONSE_CODE) == null) {
            attrs.put(LOCATIONPOI_RESPONSE_CODE, code);
            attrs.put(LOCATIONPOI_RESPONSE_TIME, System.currentTimeMillis());
        }
    }

    /**
     * The time t comes from the caller rather than the clock. The stored request time is whatever
     * the caller measured, and the guard is the longitude key.
     */
    public synchronized void recordPinRequest(double lng, double lat, long t) {
        if (attrs.get(PIN_REQUEST_LNG) == null) {
            attrs.put(PIN_REQUEST_LNG, lng);
            attrs.put(PIN_REQUEST_LAT, lat);
            attrs.put(PIN_REQUEST_TIME, t);
        }
    }


    /**
     * Stores the position, state and caller time of the first pin response only, guarded by the
     * longitude key.
     */
    public synchronized void recordPinResponse(double lng, double lat, int state, long t) {
        if (attrs.get(PIN_RESPONSE_LNG) == null) {
            attrs.put(PIN_RESPONSE_LNG, lng);
            attrs.put(PIN_RESPONSE_LAT, lat);
            attrs.put(PIN_RESPONSE_STATE, state);
            attrs.put(PIN_RESPONSE_TIME, t);
        }
    }


    /**
     * Here the guard is the latitude key. The three result slots are filled independently, each by
     * its own method.
     */
    public synchronized void recordPinResult1(double lng, double lat) {
        if (attrs.get(PIN_RESULT_LAT1) == null) {
            attrs.put(PIN_RESULT_LAT1, lat);
            attrs.put(PIN_RESULT_LNG1, lng);
        }
    }

    public synchronized void recordPinResult2(double lng, double lat) {
        if (attrs.get(PIN_RESULT_LAT2) == null) {
            attrs.put(PIN_RESULT_LAT2, lat);
            attrs.put(PIN_RESULT_LNG2, lng);
        }
    }

    public synchronized void recordPinResult3(double lng, double lat) {
        if (attrs.get(PIN_RESULT_LAT3) == null) {
            attrs.put(PIN_RESULT_LAT3, lat);
            attrs.put(PIN_RESULT_LNG3, lng);
        }
    }

    /**
     * Fills each listed time key that is still null with -1 so the event carries it, then sends
     * attrs once. For example, if only MAP_CREATE_TIME was recorded, the event holds its real time
     * and -1 for the other nine listed keys. Keys outside the list, such as MAP_VENDOR, are simply
     * absent.
     */
    public synchronized void reportElementShow() {
        if (attrs.get(MAP_CREATE_TIME) == null) {
            attrs.put(MAP_CREATE_TIME, -1);
        }

        if (attrs.get(MAP_INITIALIZE_TIME) == null) {
            attrs.put(MAP_INITIALIZE_TIME, -1);
        }

        if (attrs.get(LOC_FIRST_SHOW_TIME) == null) {
            attrs.put(LOC_FIRST_SHOW_TIME, -1);
        }

        if (attrs.get(MAP_SHOW_TIME) == null) {
            attrs.put(MAP_SHOW_TIME, -1);
        }

        if (attrs.get(PIN_REQUEST_TIME) == null) {
            attrs.put(PIN_REQUEST_TIME, -1);
        }

        if (attrs.get(PIN_RESPONSE_TIME) == null) {
            attrs.put(PIN_RESPONSE_TIME, -1);
        }

        if (attrs.get(ANNOTATION_UPDATE_TIME) == null) {
            attrs.put(ANNOTATION_UPDATE_TIME, -1);
        }

        if (attrs.get(ADD_PRODUCTID_TIME) == null) {
            attrs.put(ADD_PRODUCTID_TIME, -1);
        }

        if (attrs.get(LOC_FIRST_ERR_TIME) == null) {
            attrs.put(LOC_FIRST_ERR_TIME, -1);
        }

        if (attrs.get(INTERNAL_MAP_INITIALIZED_TIME) == null) {
            attrs.put(INTERNAL_MAP_INITIALIZED_TIME, -1);
        }


        // isEventSent limits the send to at most once between resets, while the -1 defaults above
        // are applied on every call.
        if (!isEventSent) {
            Event event = Omega.newEvent("map_element_show_time");
            event.putAllAttrs(attrs);
            Omega.trackEvent(event);
            isEventSent = true;
        }
    }

}
