/*
 * Wraps the location SDK's DIDILocationManager so that location fixes, errors and status updates
 * reach one HMDDTrackLocationListener, with each fix converted to HMDDTrackLocation. init must run
 * first to obtain the manager; without it, the register and remove calls do nothing. Registration
 * and removal are posted to the UI thread, so they take effect after the public methods return.
 */
package com.didi.alvilix.driver.base.module.track.location;

import android.content.Context;

import com.didi.hummer.utils.UIThreadUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class DDLocationManager {

    private static final String MODULE_KEY = "TRACK_UPLOAD_SDK_DJ";

    /**
     * Set once by init from the application context; repeated init calls keep the first instance.
     */
    private DIDILocationManager locationManager;

    /**
     * Read by the SDK callbacks on each event; setting it to null stops forwarding but does not
     * unregister from the SDK.
     */
    private HMDDTrackLocationListener hmddTrackLocationListener;

    private DIDILocationListener didiLocationListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (hmddTrackLocationListener != null) {
                hmddTrackLocationListener.onLocationChanged(new HMDDTrackLocation(location));
            }
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
            if (hmddTrackLocationListener != null) {
                // errNo is passed on as the status argument, with the code and message taken from
                // errInfo.
                hmddTrackLocationListener.onLocationError(errNo, errInfo.getErrNo(), errInfo.getErrMessage());
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {
            if (hmddTrackLocationListener != null) {
                hmddTrackLocationListener.onStatusUpdate(provider, status, message);
            }
        }
    };

    public void init(Context context) {
        if (locationManager == null) {
            // 获取定位实例
            locationManager = DIDILocationManager.getInstance(context.getApplicationContext());
        }
    }

    public void setTrackLocationListener(HMDDTrackLocationListener hmddTrackLocationListener) {
        this.hmddTrackLocationListener = hmddTrackLocationListener;
    }

    public void requestLocationUpdates(DIDILocationUpdateOption.IntervalMode intervalMode) {
        requestLocationUpdatesAsync(intervalMode);
    }

    public void removeLocationUpdates() {
        removeLocationUpdatesAsync();
    }

    /**
     * 在主线程注册定位监听
     */
    private void requestLocationUpdatesAsync(final DIDILocationUpdateOption.IntervalMode intervalMode) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shared listener is unregistered before it is registered again, so each call
                // re-registers it with the newest interval option.
                if (locationManager != null) {
                    locationManager.removeLocationUpdates(didiLocationListener);
                }

                // 更新参数设置
                DIDILocationUpdateOption locationOption = new DIDILocationUpdateOption();

                // Module key sent with every registration made by this class.
                locationOption.setModuleKey(MODULE_KEY);

                locationOption.f(true);

                // 设置获取定位间隔的模式
                locationOption.setInterval(intervalMode);

                // 注册监听并开始定位
                if (locationManager != null) {
                    locationManager.registerListenerWithOption(didiLocationListener, locationOption);
                }
            }
        });
    }

    private void removeLocationUpdatesAsync() {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (locationManager != null) {
                    locationManager.removeLocationUpdates(didiLocationListener);
                }
            }
        });
    }
}
