/*
 * Exposes a process-wide singleton whose one action hands the track extra-data provider's init to
 * ThreadDispatcher rather than running it inline.
 */
package com.didi.mapbizinterface;

import android.content.Context;

import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.mapbizinterface.utils.ThreadDispatcher;

public class MapBizInterface {
    private MapBizInterface(){}

    /**
     * The holder defers creating the instance until its field is first read, relying on JVM class
     * initialisation for one-time construction.
     */
    public static class SingletonHolder {
        public static MapBizInterface instance = new MapBizInterface();
    }

    public static MapBizInterface getInstance(){
        return SingletonHolder.instance;
    }

    public void initTrackProvider(final Context context){
        ThreadDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                MapTrackExtraDataProvider.getInstance().init(context);
            }
        });
    }
}
