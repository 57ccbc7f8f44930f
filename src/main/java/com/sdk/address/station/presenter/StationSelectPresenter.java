/*
 * Drives the airport picker. loadAirports puts the view in its loading state and asks the model
 * for the list. On reply it either stores the airports that have display names and sends their
 * names to the view, or switches to the empty or error view. The stored list is the shared state
 * that getAirport and indexOfAirport read to turn picker positions and POI ids into Airports and
 * back.
 */
package com.sdk.address.station.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.station.model.IStationSelectModel;
import com.sdk.address.station.model.StationSelectModel;
import com.sdk.address.station.view.IStationSelectView;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.station.Airport;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.AirportParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StationSelectPresenter implements IStationSelectPresenter {

    public IStationSelectModel model;
    public IStationSelectView view;

    /**
     * Replaced wholesale on each non-empty success, cleared on an empty one, and left unchanged on
     * failure.
     */
    public List<Airport> airports = new ArrayList<>(0);

    public StationSelectPresenter(boolean isgloble, Context context, IStationSelectView view) {
        model = new StationSelectModel(context, isgloble);
        this.view = view;
    }


    @Override
    public void loadAirports(AirportParam param) {
        view.showLoading();
        model.requestAirports(param, new ResultCallback<AirportList>() {

            @Override
            public void handleSuccess(AirportList airportList) {
                // A null reply, null data and an empty list all count as empty.
                if(airportList == null || airportList.data == null || airportList.data.size() <= 0){
                    airports.clear();
                    view.showEmptyView();
                    return;
                }
                // Only entries with names are stored, in the same order as the picker below, so
                // picker index i and airports.get(i) match.
                airports = new ArrayList<>();
                List<String> airportNames = new ArrayList<>();
                for(Airport airport : airportList.data){
                    if(!TextUtils.isEmpty(airport.displayname)){
                        airports.add(airport);
                        airportNames.add(airport.displayname);
                    }
                }
                view.showAirports(airportNames);
            }

            @Override
            public void handleFailure(IOException e) {
                view.showErrorView();
            }

        });
    }

    @Override
    public Airport getAirport(int index) {
        // Rejects negative and past-the-end indexes by returning null rather than throwing. For
        // example, index 2 on a two-item list gives null, and so does -1.
        if(index >= 0 && airports.size() > index){
            return airports.get(index);
        }
        return null;
    }

    @Override
    public int indexOfAirport(String poiId) {
        if(TextUtils.isEmpty(poiId)){
            return -1;
        }
        // Linear scan that returns the first airport whose poiid matches ignoring case. Null or
        // empty ids, and no match, give -1.
        for(int i=0;i<airports.size();i++){
            if(poiId.equalsIgnoreCase(airports.get(i).poiid)){
                return i;
            }
        }
        return -1;
    }

}
