/*
 * Fetches the airport list through the poibase API and passes the outcome on to a ResultCallback.
 * The API instance is built once per model in the constructor, chosen by the isgloble flag, and
 * reused for every request.
 */
package com.sdk.address.station.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sdk.poibase.BaseModel;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.AirportParam;

import java.io.IOException;

public class StationSelectModel extends BaseModel implements IStationSelectModel {

    public IPoiBaseApi api;

    public StationSelectModel(Context context, boolean isgloble) {
        super(context);
        api = PoiBaseApiFactory.createPoiBaseApiWithFlag(context, isgloble);
    }

    @Override
    public <T> void requestAirports(@NonNull AirportParam param, final ResultCallback<T> callback) {
        // The AirportList is handed on through an unchecked cast to T, so callers must type the
        // callback as ResultCallback<AirportList> or the cast fails where they read it. A null
        // callback drops both success and failure.
        api.fetchAirportList(param, new IHttpListener<AirportList>() {
            @Override
            public void onSuccess(AirportList airportList) {
                if (callback != null) {
                    callback.onSuccess((T) airportList);
                }
            }

            @Override
            public void onFail(IOException ex) {
                if (callback != null) {
                    callback.handleFailure(ex);
                }
            }
        });
    }


}
