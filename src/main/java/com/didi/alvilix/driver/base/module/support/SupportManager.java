/*
 * Singleton that turns the support HTTP callbacks into EventManager posts, so screens subscribe by
 * response type instead of passing listeners. getCityList and getCityListFromDD also cache the
 * fetched lists as JSON in PrefGlobal, under SP_CITY_LIST (along with SP_CITY_LIST_VERSION) and
 * SP_DIDI_CITY_LIST. parsePoiCityName is a plain helper that takes no part in these requests.
 */
package com.didi.alvilix.driver.base.module.support;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.module.support.response.CityInfoResponse;
import com.didi.alvilix.driver.base.module.support.response.CityListResponse;
import com.didi.alvilix.driver.base.module.support.response.DDCityListResponse;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.utils.CommonOKHttpHelper;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class SupportManager {
    private static final String TAG="SupportManager";
    /**
     * Created eagerly when the class loads, so getInstance always returns the same instance.
     */
    private static SupportManager sInstance = new SupportManager();

    private SupportManager() {}

    public static SupportManager getInstance() {
        return sInstance;
    }

    public void getCityInfo(DDLatLng latLng) {
        SupportHttpManager.getCityInfo(latLng, new IHttpListener<CityInfoResponse>() {
            @Override
            public void onHttpSuccess(CityInfoResponse cityInfoResponse) {
                // Success posts the response and failure posts the ErrorBean, so subscribers tell
                // outcomes apart by the event's type.
                EventManager.post(cityInfoResponse);
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                EventManager.post(errorBean);
            }
        });
    }

    public void getCityList() {
        // Defaults to 0 until a successful list response with both lists present has stored a
        // version.
        long version = PrefGlobal.getLong("SP_CITY_LIST_VERSION", 0L);
        SupportHttpManager.getCityList(version, new IHttpListener<CityListResponse>() {
            @Override
            public void onHttpSuccess(CityListResponse cityListResponse) {
                // Caches only when both lists are present; otherwise the stored version and list
                // stay unchanged, but the response is still posted.
                if (cityListResponse.hotCityList != null && cityListResponse.cityList != null) {
                    // The version is saved before conversion, so if toJson throws, the new version
                    // is stored alongside an empty list string.
                    PrefGlobal.putLong("SP_CITY_LIST_VERSION", cityListResponse.updateVersion);
                    String cityList = "";
                    try {
                        cityList = new Gson().toJson(cityListResponse, new TypeToken<CityListResponse>() {
                        }.getType());
                    } catch (Exception e) {
                        DJLog.e(TAG,"fail to convert list to json",e);
                    }
                    PrefGlobal.putString("SP_CITY_LIST", cityList);
                }

                EventManager.post(cityListResponse);
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                EventManager.post(errorBean);
            }
        });
    }

    public void getCityListFromDD() {
        SupportHttpManager.getCityListFormDDMap(new TypeToken<DDCityListResponse>(){}.getType(),
                new CommonOKHttpHelper.ResultCallback<DDCityListResponse>(){

                    @Override
                    public void responseFailure(String msg) {
                        PLog.a(TAG,"getCityListFromDD  response Failure....");
                        // Failure posts an empty DDCityListResponse, so subscribers receive this
                        // type on both paths; the error message goes to Omega tracking under
                        // "city_list".
                        EventManager.post(new DDCityListResponse());
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("city_list", msg);
                        OmegaHelper.trackEventWithParams(OmegaHelper.SUG_POIID_MONITOR_EVENT, paramsMap);
                    }

                    @Override
                    public void responseSuccess(DDCityListResponse ddCityListResponse) {
                        // Caches only a non-empty list, but posts whatever arrived, even null or
                        // empty.
                        if (ddCityListResponse!=null && ddCityListResponse.data!=null &&
                                ddCityListResponse.data.size()!=0) {
                            cacheDIDICityListData(ddCityListResponse);
                        }
                        EventManager.post(ddCityListResponse);
                    }
                });
    }

    /**
     * 存储从接口获取到的城市列表
     * @param ddCityListResponse 服务器返回的数据
     */
    private void cacheDIDICityListData(DDCityListResponse ddCityListResponse) {
        String cityList="";
        try{
            cityList = new Gson().toJson(ddCityListResponse, new TypeToken<DDCityListResponse>() {
            }.getType());
            // The write sits inside the try, so if conversion fails nothing is stored and the
            // previous cache is kept.
            PrefGlobal.putString("SP_DIDI_CITY_LIST",cityList);
        }catch (Exception exception){
            DJLog.e(TAG," cacheDIDICityListData  fail to convert ddCityListResponse to json",exception);
        }
    }

    /**
     * Returns the city name, or the province name when the city name is empty, and null when
     * poiItem is null.
     */
    public String parsePoiCityName(PoiItem poiItem) {
        String cityName = null;
        if (poiItem != null) {
            if (TextUtils.isEmpty(poiItem.getCityName())) {
                cityName = poiItem.getProvinceName();
            } else {
                cityName = poiItem.getCityName();
            }
        }
        return cityName;
    }
}
