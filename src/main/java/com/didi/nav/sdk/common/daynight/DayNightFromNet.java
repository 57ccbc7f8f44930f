/*
 * Fetches today's sunrise and sunset for a location from a remote service and hands them to
 * DayNightManager, with two cache layers in front of the network. requestDayNight first tries the
 * in-memory values, then the record DayNightDB saved for today, and only then posts a protobuf
 * request. init must have stored a Context first, or no request is sent. The callback parses the
 * reply, shifts the times by configured offsets, publishes them to memory and the manager, and
 * persists them. All state is static and shared: the requesting flag allows one call in flight,
 * and the responded flag stops network calls after the first reply or failure.
 */
package com.didi.nav.sdk.common.daynight;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.constant.HostConstant;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DayNightFromNet {
    /**
     * Date (yyyy-MM-dd) that the in-memory sunrise and sunset belong to; it is empty until the
     * first publish.
     */
    public static String cacheDate = "";
    /**
     * True while a request is in flight; it is set before enqueueing and cleared in
     * handleWeatherResponse.
     */
    public static boolean requesting;
    public static Context appContext;
    public static HttpRpcClient rpcClient;
    /**
     * Location of the last request sent. It is reused when the reply is published and saved,
     * because the reply handler receives no location.
     */
    public static LatLng requestLocation;
    /**
     * Double.MIN_VALUE marks an unset value, which isCacheValid checks for.
     */
    public static double cachedSunrise = Double.MIN_VALUE;
    public static double cachedSunset = Double.MIN_VALUE;
    /**
     * Set on any reply or failure and never cleared in this class, so requestDayNight stops going
     * to the network after the first completed attempt.
     */
    public static boolean responded;

    public DayNightFromNet() {}

    /**
     * request day night from net
     */
    public static void requestDayNight(LatLng location){
        // A memory or disk hit publishes the values and returns without touching the network.
        if(loadFromCache(location) ){
            return;
        }

        if(requesting)return;

        if(responded){
            return;
        }
        requestLocation = location;
        requestFromNet(location);
    }

    public static boolean loadFromCache(LatLng location){
        if(isCacheValid(location)){
            return true;
        }
        // Falls back to the persisted record, which DayNightDB returns only if it was saved under
        // today's date.
        DayInfo dayInfo = DayNightDB.loadDayInfo(getTodayDate());
        if(dayInfo==null) return false;

        MR2Log.d("daynight","From Cache:" + dayInfo.toString());
        publishResult(dayInfo.sunRise,dayInfo.sunSet,dayInfo.location);
        return true;
    }

    public static boolean isCacheValid(LatLng location){
        // Valid only when both times were published on today's date, so the memory cache expires
        // when the date changes.
        if(cachedSunrise!=Double.MIN_VALUE&&
                cachedSunset!=Double.MIN_VALUE
                && cacheDate.equals(getTodayDate())){
            return true;
        }
        return false;
    }

    public static String getTodayDate(){
        try {
            Date todayDate = new Date();
            // Formats in the device's default time zone, producing the same yyyy-MM-dd key used by
            // DayInfo and DayNightDB. It returns an empty string on failure.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void init(Context context){
        if(context!=null){
            appContext = context.getApplicationContext();
        }
    }

    /**
     * request from net
     */
    public static void requestFromNet(LatLng location){
        // Nothing is sent until init has stored an application context.
        if(appContext == null) return;

        if(requesting)return;

        WeatherWrapper.weatherReq req = buildWeatherRequest(location);

        // Without a city code and order number no request is built. requesting stays false, so a
        // later call can try again.
        if(req==null){
            return;
        }
        // The flag is raised before the asynchronous call, so overlapping callers return early
        // until handleWeatherResponse clears it.
        requesting = true;
        RpcServiceFactory factory = new RpcServiceFactory(appContext);
        rpcClient = (HttpRpcClient) factory.getRpcClient("http");

        String url =  HostConstant.getTwilightUrl();
        MR2Log.d("daynight", "doPost Start: "+url + " req");
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        // The body is the serialized protobuf request, posted as raw octet-stream bytes to the
        // twilight endpoint.
        builder.setUrl(url).setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM,req.toByteArray()));
        // Derives a client from the factory's http client, with the SSL socket factory that
        // CertificateEncryptionUtils adds.
        HttpRpcClient.Builder  clientBuilder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(rpcClient.newBuilder());
        clientBuilder.build().newRpc(builder.build()).enqueue(new HttpRpc.Callback() {
            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                MR2Log.d("daynight","HTTP--onFailure");
                // Both a transport failure and a parse failure in onSuccess arrive as a null
                // response, which still clears the in-flight flag.
                onWeatherResult(null,e);
            }

            @Override
            public void onSuccess(HttpRpcResponse response) {
                MR2Log.d("daynight","HTTP--onSuccess");
                try {
                    ByteArrayDeserializer de = new ByteArrayDeserializer();
                    byte[] respByte = de.deserialize(response.getEntity().getContent());
                    WeatherWrapper.weatherRes responseData = new Wire()
                            .parseFrom(respByte, WeatherWrapper.weatherRes.class);
                    onWeatherResult(responseData,null);
                }catch (Exception e){
                    e.printStackTrace();
                    MR2Log.d("daynight"," Exception:"+e.toString());
                    onWeatherResult(null,e);
                }
            }
        });
    }

    public static WeatherWrapper.weatherReq buildWeatherRequest(LatLng location){
        String cityCode = NavigationGlobalInfo.getInstance().getCityCode();
        String orderno = NavigationGlobalInfo.getInstance().getOrderNo();

        // Logs only whether each value is present, not the values themselves.
        MR2Log.d("daynight","request--phone:" + !TextUtils.isEmpty(cityCode) + " token:" + !TextUtils.isEmpty(orderno));
        if(TextUtils.isEmpty(cityCode)||
                TextUtils.isEmpty(orderno)){
            return null;
        }
        WeatherWrapper.geoPoint gp = WeatherWrapper.geoPoint.newBuilder()
                .latitude((float)location.latitude)
                .longitude((float) location.longitude)
                .build();

        // The city code goes into the phone field and the order number into the token field. The
        // geo request type carries the coordinates narrowed to float.
        WeatherWrapper.weatherReq req = WeatherWrapper.weatherReq.newBuilder().phone(cityCode)
                .token(orderno)
                .reqType(WeatherWrapper.weatherReqType.ByGeo)
                .geo(gp)
                .build();
        return req;
    }

    public static void onWeatherResult(WeatherWrapper.weatherRes res, Exception e){
        handleWeatherResponse(res,e);
    }

    public static void handleWeatherResponse(final WeatherWrapper.weatherRes responseData,Exception e){
        // Both flags are updated before the error check, so a failed attempt also ends further
        // network requests through responded.
        requesting = false;
        responded = true;

        // A null reply or a non-zero error code is only logged, and previously published times
        // stay in effect.
        if (responseData == null || responseData.errorCode != 0) {
            int ret = -1;
            String errorMsg = "";
            if(responseData!=null){
                ret = responseData.errorCode;
                errorMsg = responseData.errMsg;
            }
            MR2Log.d("daynight","From Net--error ret:" + ret + " errorMsg:" + errorMsg);
        }else {
            // Index 0 of the astronomy lists is taken as today's sunrise and sunset.
            String sRise = responseData.weatherData.getAstroSunrise(0);
            String sSet = responseData.weatherData.getAstroSunset(0);
            String cityName = responseData.weatherData.getCityName();
            MR2Log.d("daynight","From Net:Sunrise:"+sRise + " Sunset:"+sSet + " cityName:"+cityName);

            if(!TextUtils.isEmpty(sRise)&&!TextUtils.isEmpty(sSet)){
                double sunriseExtra= 0;
                double sunsetExtra = 0;
                try {
                    // Configured offsets are divided by 60 to turn them into hours, so a value of
                    // 30 adds 0.5. If a value fails to parse, that offset and any after it stay 0.
                    sunriseExtra = Double.valueOf(MapNavApollo.getSunriseTime())/60.f;
                    sunsetExtra = Double.valueOf(MapNavApollo.getSunsetTime())/60.f;

                    MR2Log.d("daynight","sunsetExtra:" + sunsetExtra + " sunriseExtra:" + sunriseExtra);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }

                // For example, "06:30" with an offset of 30 gives 6.5 + 0.5 = 7.0 hours.
                double sunriseTimer = parseTimeToHours(sRise) + sunriseExtra;
                double sunsetTimer = parseTimeToHours(sSet) + sunsetExtra;

                MR2Log.d("daynight", "From Net Last Sunrise:" + sunriseTimer + " Sunset:" + sunsetTimer);
                // publish result
                publishResult(sunriseTimer,sunsetTimer,requestLocation);

                // save result
                saveToDb(cityName,sunriseTimer, sunsetTimer, requestLocation);
            }
        }
    }

    /**
     * Converts "H:M" to fractional hours, so "18:45" gives 18 + 45/60 = 18.75. Any other shape
     * yields 0, and if only the minute fails to parse, the hour alone is returned.
     */
    public static double parseTimeToHours(String timeStr) {
        double hour = 0;
        double minute = 0;
        try {
            String[] parts = timeStr.split(":");
            if (parts != null && parts.length == 2) {
                hour = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return hour + minute / 60;
    }

    /**
     * Updates the in-memory cache, dated today, and forwards the times to DayNightManager. This is
     * how both cache hits and network replies reach the day/night decision.
     */
    public static void publishResult(double rise,double sset,LatLng location){
        MR2Log.d("daynight", "postResult--rise:" + rise + " set:" + sset);
        cacheDate = getTodayDate();

        cachedSunrise = rise;
        cachedSunset = sset;
        DayNightManager.saveResult(rise, sset, location);
    }

    /**
     * save result
     */
    public static void saveToDb(String cityName,
                                 double rise, double sset, LatLng location){
        // Stamped with today's date, so loadFromCache accepts the record only on the same day.
        DayNightDB.saveDayInfo(new DayInfo(getTodayDate(),rise,sset,cityName,location));
    }
}
