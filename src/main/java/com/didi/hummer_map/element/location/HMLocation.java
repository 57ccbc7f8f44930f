/*
 * Exposes location services to scripts as a component: scripts can subscribe to continuous
 * updates, read the last known fix, unsubscribe, or ask for a single fix. Every fix from the
 * location manager becomes an MHMLatLng with status 0, and every error becomes an empty MHMLatLng
 * with status 1, before it reaches the script callback. For continuous updates the element itself
 * is the registered listener and keeps a single callback in a field. addLocationListener must
 * therefore run before updates reach the script, and removeLocationListener stops them. One-shot
 * requests use their own listener and never touch that field.
 */
package com.didi.hummer_map.element.location;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer_map.element.CommonElement;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

@Component("MHMLocation")
public class HMLocation extends CommonElement implements DIDILocationListener {

    /**
     * Callback for continuous updates. Each addLocationListener call replaces it, so only the
     * latest subscriber is notified.
     */
    private JSCallback mOnLocationListener = null;

    public HMLocation(HummerContext context, JSValue nativeObject, String viewId) {
        super(context, nativeObject, viewId);
    }

    @Override
    public void onLocationChanged(DIDILocation didiLocation) {
        // Fixes that arrive with no subscriber, or with no location, are dropped.
        if (mOnLocationListener == null || didiLocation == null) {
            return;
        }
        // Status 0 marks a real fix. The constructor takes longitude before latitude.
        MHMLatLng latLng = new MHMLatLng(0, didiLocation.getLongitude(),
                didiLocation.getLatitude(), didiLocation.getAccuracy(),
                didiLocation.getTime(), didiLocation.getSpeed(),
                didiLocation.getBearing());
        mOnLocationListener.call(latLng);
    }

    @Override
    public void onLocationError(int errNo, ErrInfo errInfo) {
        if (mOnLocationListener != null) {
            // Errors carry no coordinates: whatever the error number, the script gets all-zero
            // fields with status 1.
            MHMLatLng latLng = new MHMLatLng();
            latLng.setStatus(1);
            mOnLocationListener.call(latLng);
        }
    }

    @Override
    public void onStatusUpdate(String provider, int status, String message) {

    }

    @JsMethod("addLocationListener")
    public void addLocationListener(Context applicationContext, Double timeInterval, String business, JSCallback listener) {
        if (listener == null) return;
        mOnLocationListener = listener;
        // The interval is cut to an int before it is matched against each mode's value, so 1.9 is
        // compared as 1. A value that matches no mode falls back to NORMAL. The business string
        // becomes the module key of the option used at registration.
        DIDILocationUpdateOption updateOption = DIDILocationManager.getInstance(applicationContext).getUpdateOption();
        updateOption.setModuleKey(business);
        if (timeInterval.intValue() == DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY.getValue()) {
            updateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        } else if (timeInterval.intValue() == DIDILocationUpdateOption.IntervalMode.NORMAL.getValue()) {
            updateOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        } else if (timeInterval.intValue() == DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY.getValue()) {
            updateOption.setInterval(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
        } else {
            updateOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        }
        // Registers this element itself, so its onLocationChanged and onLocationError receive the
        // updates.
        DIDILocationManager.getInstance(applicationContext).registerListenerWithOption(this, updateOption);
    }

    @JsMethod("getCurrentLocation")
    public MHMLatLng getCurrentLocation(Context context) {
        // Reads the manager's last known fix without starting updates. If there is none, an
        // all-zero MHMLatLng with status 0 is returned.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (didiLocation != null) {
            return new MHMLatLng(0, didiLocation.getLongitude(),
                    didiLocation.getLatitude(), didiLocation.getAccuracy(),
                    didiLocation.getTime(), didiLocation.getSpeed(),
                    didiLocation.getBearing());
        }
        return new MHMLatLng();
    }

    @JsMethod("removeLocationListener")
    public void removeLocationListener(Context context) {
        // Unregisters this element from the manager; the stored callback field is left as it is.
        DIDILocationManager.getInstance(context).removeLocationUpdates(this);
    }


    @JsMethod("requestLocationOnce")
    public void requestLocationOnce(Context context, String business, JSCallback callback) {
        // Each request gets a fresh listener that forwards the one fix or error to this request's
        // callback, using the same status 0 and status 1 convention.
        DIDILocationManager.getInstance(context)
                .requestLocationUpdateOnce(new DIDILocationListener() {
                    @Override
                    public void onLocationChanged(DIDILocation didiLocation) {
                        if (callback != null) {
                            MHMLatLng latLng = new MHMLatLng(0,
                                    didiLocation.getLongitude(),
                                    didiLocation.getLatitude(),
                                    didiLocation.getAccuracy(),
                                    didiLocation.getTime(),
                                    didiLocation.getSpeed(),
                                    didiLocation.getBearing());
                            callback.call(latLng);
                        }
                    }

                    @Override
                    public void onLocationError(int errNo, ErrInfo errInfo) {
                        if (callback != null) {
                            MHMLatLng latLng = new MHMLatLng();
                            latLng.setStatus(1);
                            callback.call(latLng);
                        }
                    }

                    @Override
                    public void onStatusUpdate(String provider, int status, String message) {

                    }
                }, business);
    }
}
