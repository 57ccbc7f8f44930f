/*
 * Sends the support requests as static calls. The city-by-location and city-list calls build a
 * request bean and post it through HttpManager with an API name and version 1.0.0. Their results
 * are typed as ResponseBean of the response class through an anonymous TypeToken, which keeps the
 * generic type at runtime. The third method issues a GET to a fixed config URL through
 * CommonOKHttpHelper, using the Type the caller supplies.
 */
package com.didi.alvilix.driver.base.module.support;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.module.support.request.CityInfoRequest;
import com.didi.alvilix.driver.base.module.support.request.CityListRequest;
import com.didi.alvilix.driver.base.module.support.response.CityInfoResponse;
import com.didi.alvilix.driver.base.module.support.response.CityListResponse;
import com.didi.alvilix.driver.base.module.support.response.DDCityListResponse;
import com.didi.alvilix.driver.base.utils.CommonOKHttpHelper;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SupportHttpManager {

    private static final String VERSION = "1.0.0";

    public static void getCityInfo(DDLatLng latLng, IHttpListener<CityInfoResponse> listener) {
        CityInfoRequest request = new CityInfoRequest();
        // A null latLng is not rejected: the request still goes out with lat and lng left at 0.0.
        if (latLng != null) {
            request.lat = latLng.lat;
            request.lng = latLng.lng;
        }
        HttpManager.getInstance().post(
                request, "lj.i.getCityByLoc",
                listener, new TypeToken<ResponseBean<CityInfoResponse>>(){}.getType(), VERSION);
    }

    public static void getCityList(long updateVersion, IHttpListener<CityListResponse> listener) {
        CityListRequest request = new CityListRequest();
        // SupportManager passes the version it has cached, which is 0 before any list has been
        // stored.
        request.updateVersion = updateVersion;
        HttpManager.getInstance().post(
                request, "lj.i.d.cityList",
                listener, new TypeToken<ResponseBean<CityListResponse>>(){}.getType(), VERSION);
    }


    public static void getCityListFormDDMap(Type type,CommonOKHttpHelper.ResultCallback<DDCityListResponse> callBack){
        CommonOKHttpHelper.getInstance().get("https://config.example/webapp/config/citylist?productid=261",type,callBack);
    }
}
