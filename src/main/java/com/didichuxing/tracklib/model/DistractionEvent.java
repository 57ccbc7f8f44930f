/*
 * Records one distraction event: its start location, a capped and throttled list of GPS samples, a
 * timeline of sub-event types, business context and JSON extras, and an optional GpsImuData buffer
 * of phone sensor samples. As an OnLocationUpdateListener it takes location updates and stores
 * them as LocationData. Methods that take a Context serialize the whole object with Gson into
 * SharedPreferences under a key chosen by the event type, so only one saved event per type
 * survives. GPS and IMU buffering only records anything after createPhoneImuData and
 * setCollectStart have both been called.
 */
package com.didichuxing.tracklib.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.tracklib.component.http.HttpManager;
import com.didichuxing.tracklib.util.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DistractionEvent implements OnLocationUpdateListener{

    @SerializedName("st")
    private long st;

    @SerializedName("et")
    private long et;

    /**
     * 事件类型 1：手机传感器事件，2：后台事件
     */
    @SerializedName("event")
    private int event;

    @SerializedName("subEvent")
    private int subEvent;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    /**
     * Speed of the start location, copied as given; the stored sample list keeps speed scaled by
     * 100.
     */
    @SerializedName("sSpeed")
    private double sSpeed;
    @SerializedName("eLat")
    private double eLat;

    @SerializedName("eLng")
    private double eLng;

    /**
     * 业务方参数
     */
    @SerializedName("context")
    private String context;

    /**
     * 埋点参数
     */
    @SerializedName("extra")
    private String extra = "{}";

    @SerializedName("distractionFlag")
    private int distractionFlag = -1;

    /**
     * Server time of the last sample accepted by onLocationUpdate; 0 lets the first update through
     * whenever server time is at least gpsInterval.
     */
    @SerializedName("lastLocationTime")
    private long lastLocationTime = 0L;

    /**
     * Accuracy ceiling used by getMaxSpeed; zero or negative turns the filter off.
     */
    @SerializedName("speedAccuracy")
    private int speedAccuracy;

    @SerializedName("gpsInterval")
    private int gpsInterval;

    /**
     * onLocationUpdate stops adding samples once the list holds this many, the start location
     * included.
     */
    @SerializedName("gpsCount")
    private int gpsCount;

    /**
     * Cut-off for sensor samples: those stamped more than reportMaxInterval * 1000 after
     * mCollectStart are dropped.
     */
    @SerializedName("reportMaxInterval")
    private int reportMaxInterval;


    /**
     * Copy-on-write lists let Gson serialize or iterate them while location callbacks append.
     */
    @SerializedName("locations")
    private List<LocationData> locations = new CopyOnWriteArrayList<>();

    @SerializedName("subEventTypes")
    private List<DistractionSubEventType> subEventTypes = new CopyOnWriteArrayList<>();

    @SerializedName("collectStart")
    private long mCollectStart = 0;

    @SerializedName("collectEnd")
    private long mCollectEnd = 0;

    /**
     * Volatile so the add methods can read it once into a local and keep working on that buffer
     * even if clearPhoneImuData nulls the field meanwhile.
     */
    @SerializedName("phoneImuData")
    private volatile GpsImuData mPhoneImuData;
    /**
     * Guards only addPhoneLightData and clearPhoneImuData; the other add methods rely on the
     * volatile snapshot instead.
     */
    private final Object mPhoneImuDataLock = new Object();

    /**
     * One slot per event type, so saving a new event of the same type overwrites the older one.
     */
    private String getSpKey(){
        if (event==1){
            return "SP_EVENT_PHONE";
        }else if (event==2){
            return "SP_EVENT_BACKGROUND";
        }
        return "";
    }

    /**
     * st is reset to 0 here and is expected to be set later. With a location, its lat, lng and
     * speed fill the start fields and it is put at the head of the sample list.
     */
    public static DistractionEvent newInstance(int event, int subEvent, int speedAccuracy, int gpsInterval, int gpsCount,Location location, int reportMaxInterval){
        DistractionEvent distractionEvent = new DistractionEvent();
        distractionEvent.setGpsInterval(gpsInterval);
        distractionEvent.setGpsCount(gpsCount);
        distractionEvent.setEvent(event);
        distractionEvent.setSt(0);
        distractionEvent.setSubEvent(subEvent);
        distractionEvent.setSpeedAccuracy(speedAccuracy);
        if (location!=null){
            distractionEvent.setLat(location.getLatitude());
            distractionEvent.setLng(location.getLongitude());
            distractionEvent.setSSpeed(location.getSpeed());
            distractionEvent.addStartLocation(location);
        }
        distractionEvent.setReportMaxInterval(reportMaxInterval);
        return distractionEvent;
    }

    /**
     * Replaces the whole extra JSON string and, unlike the keyed overloads, does not persist.
     */
    public void addExtra(String extra){
        this.extra = extra;
    }

    /**
     * Coordinates are scaled by 1E6 and truncated, e.g. 39.9087654 becomes 39908765; speed is
     * stored in hundredths, so 12.345 becomes 1234.
     */
    public void addLocation(Location location){
        LocationData locationData = new LocationData();
        locationData.lat = (int)(location.getLatitude()*1E6);
        locationData.lng = (int)(location.getLongitude()*1E6);
        locationData.acc = (int)location.getAccuracy();
        locationData.speed = (int)(location.getSpeed()*100);
        locationData.ts = location.getTimeStamp();
        this.locations.add(locationData);
    }

    public void addPhoneImuData(SensorsData data, Location location) {
        // 未设置收集开始时间时不追加数据
        if (mCollectStart == 0) {
            return;
        }

        GpsImuData phoneImuData = mPhoneImuData;
        if (phoneImuData == null) {
            return;
        }

        // Example: with reportMaxInterval 30, a location stamped 30001 after mCollectStart is
        // skipped, while one stamped exactly 30000 after it is kept.
        if ((location != null) && (location.getTimeStamp() - mCollectStart <= reportMaxInterval * 1000)) {
            phoneImuData.appendGpsData(location);
        }

        if ((data != null) && (data.getTimeStamp() - mCollectStart <= reportMaxInterval * 1000)) {

            phoneImuData.appendImuData(data);
        }
    }

    /**
     * Unlike the GPS and IMU path, this does not check mCollectStart, and it holds the lock so
     * clearPhoneImuData cannot null the buffer mid-append.
     */
    public void addPhoneLightData(SingleValueSensorData data) {
        synchronized (mPhoneImuDataLock) {
            if (mPhoneImuData == null) {
                return;
            }

            if (data != null && (data.getTimeStamp() - mCollectStart <= reportMaxInterval * 1000)) {
                mPhoneImuData.appendLightData(data);
                return;
            }
        }
    }

    /**
     * Takes a snapshot of the buffer without the lock; a null buffer or a null sample is ignored.
     */
    public void addPhoneProximityData(SingleValueSensorData data) {
        GpsImuData phoneImuData = mPhoneImuData;
        if (phoneImuData == null) {
            return;
        }

        if (data == null) {
            return;
        }

        if (data.getTimeStamp() - mCollectStart > reportMaxInterval * 1000) {
            return;
        }

        phoneImuData.appendProximityData(data);
    }

    public void addStartLocation(Location location){
        LocationData locationData = new LocationData();
        locationData.lat = (int)(location.getLatitude()*1E6);
        locationData.lng = (int)(location.getLongitude()*1E6);
        locationData.acc = (int)location.getAccuracy();
        locationData.speed = (int)(location.getSpeed()*100);
        locationData.ts = location.getTimeStamp();
        // Inserting at index 0 keeps the start location first, even if samples were already added.
        this.locations.add(0, locationData);
    }

    /**
     * The sub-event is stamped with server time and the whole event is saved right away.
     */
    public void addSubEventType(Context context, int type){
        DistractionSubEventType distractionSubEventType = new DistractionSubEventType();
        distractionSubEventType.type = type;
        distractionSubEventType.ts = HttpManager.getServerTime();
        this.subEventTypes.add(distractionSubEventType);
        saveToSp(context);
    }

    public void clearPhoneImuData() {
        synchronized (mPhoneImuDataLock) {
            mPhoneImuData = null;
        }
    }

    /**
     * Writes an empty string rather than removing the key.
     */
    public void clearSp(Context context){
        SharedPreferences.Editor editor = Utils.getSharedPreferenceEditor(context);
        editor.putString(getSpKey(), "");
        editor.apply();
    }

    /**
     * Only the first call creates the buffer, and the location's timestamp is passed as the
     * collect period. Both arguments must be non-null, because the builder appends them.
     */
    public void createPhoneImuData(SensorsData data, Location location) {
        if (mPhoneImuData == null) {
            mPhoneImuData = new GpsImuData.Builder().setCollectPeriod(location.getTimeStamp())
                    .setBaseImuData(data)
                    .setBaseGpsData(location)
                    .build();
        }
    }

    public String getContext() {
        return context;
    }

    public int getDistractionFlag(){
        return distractionFlag;
    }

    public double getELat(){
        return eLat;
    }

    public double getELng(){
        return eLng;
    }

    public long getEt(){
        return et;
    }

    public int getEvent(){
        return event;
    }

    public String getExtra(){
        return extra;
    }

    /**
     * Serializes the stored samples in their scaled integer form.
     */
    public String getGpsList(){
        return new Gson().toJson(locations);
    }

    public int getGpsListCount(){
        return locations.size();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * 获取该事件的最大速度，单位 m/s
     */
    public float getMaxSpeed(){
        // Samples are in hundredths of m/s. Example: samples (1234, acc 10) and (2000, acc 50)
        // with speedAccuracy 20 skip the second, giving 12.34.
        int maxSpeed = 0;
        for (LocationData locationData:locations){
            if (speedAccuracy<=0 || (speedAccuracy>0 && locationData.acc<=speedAccuracy)) {
                maxSpeed = Math.max(locationData.speed, maxSpeed);
            }
        }
        return (float) maxSpeed/100;
    }

    public GpsImuData getPhoneImuData() {
        return mPhoneImuData;
    }

    public double getSSpeed(){
        return sSpeed;
    }

    public long getSt(){
        return st;
    }

    public int getSubEvent(){
        return subEvent;
    }

    public List<DistractionSubEventType> getSubEventList() {
        return subEventTypes;
    }

    /**
     * Fewer than three entries gives "". Otherwise runs of the same type collapse to their first
     * entry: [1,2,2] gives [1,2]. If everything collapses to one entry, as with [1,1,1], the last
     * entry is added so the start and end timestamps are both kept.
     */
    public String getSubEventTrimList() {
        if (subEventTypes != null && subEventTypes.size() >= 3) {
            Gson gson = new Gson();
            List<DistractionSubEventType> trimEventTypes = new ArrayList<>();
            int lastType = -1;
            for (DistractionSubEventType type : subEventTypes) {
                if (lastType != -1 && type.type == lastType) {
                    continue;
                } else {
                    trimEventTypes.add(type);
                    lastType = type.type;
                }
            }
            if (trimEventTypes.size() == 1) {
                trimEventTypes.add(subEventTypes.get(subEventTypes.size() - 1));
            }

            return gson.toJson(trimEventTypes);
        } else {
            return "";
        }
    }

    /**
     * Negative durations are rejected. Example: st 1000, et 6000 accepts durations up to 5000.
     */
    public boolean isDurationValid(long duration){
        return duration>=0 && (et-st)>=duration;
    }

    public boolean isPhoneImuDataCreated() {
        return mPhoneImuData != null;
    }

    /**
     * True if any sample had at least 0.01 m/s, since smaller speeds truncate to 0.
     */
    public boolean isSpeedValid(){
        for (LocationData locationData:locations){
            if (locationData.speed>0){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLocationUpdate(Context context, Location location) {
        if (location == null) {
            return;
        }
        // The sample list is capped at gpsCount.
        if (locations.size() >= gpsCount) {
            return;
        }
        long now = HttpManager.getServerTime();
        // Throttles by server time: updates arriving less than gpsInterval after the last accepted
        // one are dropped.
        if (now - lastLocationTime < gpsInterval) {
            return;
        }
        addLocation(location);
        lastLocationTime = now;
        // With no Context, the sample is kept in memory but not persisted.
        if (context == null) {
            return;
        }
        saveToSp(context);
    }

    /**
     * Serializes every Gson-visible field, including the sample lists and sensor buffer. If
     * serialization throws, nothing is written, and apply() writes asynchronously.
     */
    public void saveToSp(Context context){
        String value;
        try {
            Gson gson = new Gson();
            value = gson.toJson(this);
        }catch (Exception e){
            return;
        }

        SharedPreferences.Editor editor = Utils.getSharedPreferenceEditor(context);
        editor.putString(getSpKey(), value);
        editor.apply();
    }

    public void setCollectEnd(long endTime) {
        mCollectEnd = endTime;
    }

    public void setCollectStart(long startTime) {
        mCollectStart = startTime;
    }

    /**
     * Both values are set before the save, so the persisted copy includes them.
     */
    public void setDistractionFlagAndContext(Context appContext, int flag, String context){
        this.distractionFlag = flag;
        this.context = context;
        saveToSp(appContext);
    }

    public void setELat(double eLat) {
        this.eLat = eLat;
    }

    public void setELng(double eLng) {
        this.eLng = eLng;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    public void setGpsInterval(int gpsInterval) {
        this.gpsInterval = gpsInterval;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setReportMaxInterval(int mReportMaxInterval) {
        this.reportMaxInterval = mReportMaxInterval;
    }

    public void setSSpeed(double sSpeed) {
        this.sSpeed = sSpeed;
    }

    public void setSpeedAccuracy(int speedAccuracy) {
        this.speedAccuracy = speedAccuracy;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public void setSubEvent(int subEvent) {
        this.subEvent = subEvent;
    }

    /**
     * Parses the current extra JSON, adds or overwrites the key and persists it. If extra is not
     * valid JSON, the exception is printed and both extra and the saved copy stay unchanged.
     */
    public void addExtra(Context context, String key, long value){
        try {
            JSONObject jsonObject = new JSONObject(extra);
            jsonObject.put(key, value);
            extra = jsonObject.toString();
            saveToSp(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the long overload, but stores a string value.
     */
    public void addExtra(Context context, String key, String value){
        try {
            JSONObject jsonObject = new JSONObject(extra);
            jsonObject.put(key, value);
            extra = jsonObject.toString();
            saveToSp(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
