/*
 * Base presenter that ties a business start/stop lifecycle to high-frequency location updates,
 * with this presenter as the location listener. performStart and performStop check and flip the
 * shared state field, so a repeated call only logs. Start registers for location before calling
 * onStart(t). Stop calls onStop() while still registered and unsubscribes afterwards. The location
 * and event callbacks are empty defaults that subclasses may override.
 */
package com.didi.nav.sdk.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public abstract class BaseBusinessPresenter<T> extends BasePresenter implements DIDILocationListener {

    public static final String TAG = "BaseBusinessPresenter";
    public static final int STATE_STARTED = 0;
    public static final int STATE_STOPPED = 1;
    public static final int DEFAULT_PRIORITY = 100;
    /**
     * Starts as STATE_STOPPED, so the first performStart always runs and a performStop before any
     * start only logs.
     */
    public int state = STATE_STOPPED;

    public BaseBusinessPresenter(Context context) {
        super(context);
    }

    @Override
    public void onStatusUpdate(String provider, int status, String message) {

    }

    @Override
    public void onLocationChanged(DIDILocation location) {

    }

    @Override
    public void onLocationError(int error, ErrInfo errInfo) {

    }

    public void onEvent(@NonNull IBaseEvent event) {

    }

    public abstract void onStart(@NonNull T t);

    public abstract void onStop();

    public void performStart(@NonNull T t) {
        if (state != STATE_STARTED) {
            state = STATE_STARTED;
            // Registers before onStart runs, so the subclass's start code already has location
            // updates requested.
            UtilsFunction.startLocationUpdates(context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, this);
            onStart(t);
            MR2Log.d(TAG, this + " performStart");
        } else {
            MR2Log.d(TAG, this + " performStart but is already start");
        }
    }

    public void performStop() {
        if (state != STATE_STOPPED) {
            state = STATE_STOPPED;
            // onStop runs before unsubscribing, which mirrors the start order.
            onStop();
            UtilsFunction.stopLocationUpdates(context, this);
            MR2Log.d(TAG, this + " performStop");
        } else {
            MR2Log.d(TAG, this + " performStop but is already stop");
        }
    }

}
