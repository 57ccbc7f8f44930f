/*
 * Listens to GPS updates and, for a sampled share of them, builds a fresh DIDINLPRequester on a
 * dispatcher thread, adds the latest system NLP fix and the GPS fix converted to GCJ-02, and sends
 * it. startStat and stopStat register and unregister the listener and start or stop the
 * dispatcher, but only when the sample percent, read once at class load, is above zero.
 * lastLocation is volatile because the listener thread replaces it on every update.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

/**
 * For a sampled share of GPS updates, sends a DiDi NLP request that carries
 * the GPS location and the last system NLP location.
 */
public class DIDINLPStatRequester implements GpsManager.GPSListener
{
    public Context context;
    /**
     * Previous GPS update, replaced on every callback whether or not that update was sampled.
     */
    public volatile OSLocationWrapper lastLocation = null;
    // Sampling percent, controlled by apollo
    public static final int samplePercent = ApolloProxy.getInstance().getNlpStatPercent();

    public DIDINLPStatRequester(Context context)
    {
        // Only the application context is kept, so the listener does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onLocationChanged(final OSLocationWrapper gps_location)
    {
        // Sampling is decided per update using the percent read at class load.
        if (OmegaUtils.isSampled(samplePercent) == true)
        {
            // Snapshots the previous fix before it is replaced at the end of this method, so the
            // posted task works with the fix from before this update.
            final OSLocationWrapper lastLocation = this.lastLocation;
            final DIDILocation didiLocation = DIDILocation.createFromLocation(
                    lastLocation != null ? lastLocation.getLocation() : null,
                    "gps",
                    Utils.getLocateMode(),
                    lastLocation != null ? lastLocation.getTimestamp() : 0);
            // perform http request in thread dispatcher
            ThreadDispatcher.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The system NLP fix is read when the task runs, not when the GPS update
                    // arrived; null is passed on when there is none.
                    OSLocationWrapper currentLocation = OSNLPManager.getInstance().getLastLocation();
                    Location location = currentLocation != null ? currentLocation.getLocation() : null;
                    runCompare(DIDINLPStatRequester.this, gps_location.getLocation(), didiLocation, location);
                }
            });
        }
        // Always runs, so the next update's snapshot is this fix.
        this.lastLocation = gps_location;
    }

    public static void runCompare(DIDINLPStatRequester didinlpStatRequester, Location locationGps, DIDILocation didiLocation, Location location) {
        didinlpStatRequester.compareAndReport(locationGps, didiLocation, location);
    }

    public final void compareAndReport(Location locationGps, DIDILocation didiLocation, Location location) {
        // Nothing is sent in navi mode.
        if (Config.isNaviMode()) {
            return;
        }
        // The constructor gathers cell, Wi-Fi, cache and user data and sets valid_flag, so the
        // check below works on freshly collected data.
        DIDINLPRequester requester = new DIDINLPRequester(context);
        if (requester.getRequest().valid_flag == ValidFlagEnum.invalid.ordinal()) {
            return;
        }
        // A null system NLP fix leaves that slot unset.
        requester.setSysNlpLocation(location);

        // Works on a copy, so the caller's GPS Location is not changed by the conversion.
        Location wgpsLocation = new Location(locationGps);
        double[] wgscord = GCJ02Transform.wgToGcj(
                wgpsLocation.getLongitude(),
                wgpsLocation.getLatitude(),
                wgpsLocation.getAltitude()
        );
        wgpsLocation.setLongitude(wgscord[0]);
        wgpsLocation.setLatitude(wgscord[1]);
        // Passes 1 as the coordinate marker for the converted GCJ-02 position.
        requester.setGpsLocation(wgpsLocation, 1);

        // The result and the error details are not used.
        requester.requestNetworkLocation(new ErrInfo());
    }

    public void startStat()
    {
        final int mPercent = DIDINLPStatRequester.samplePercent;
        LogHelper.logDebug("DIDINLPStatRequester start percent=" + mPercent);
        // With a percent of zero or less, neither call registers or starts anything.
        if (mPercent > 0)
        {
            // The dispatcher is started before the listener is added, because onLocationChanged
            // posts its work to the dispatcher.
            ThreadDispatcher.getInstance().start();
            GpsManager.getInstance().addListener(context, this);
        }
    }

    public void stopStat()
    {
        final int mPercent = DIDINLPStatRequester.samplePercent;
        LogHelper.logDebug("DIDINLPStatRequester stop percent=" + mPercent);
        if (mPercent > 0)
        {
            ThreadDispatcher.getInstance().stop();
            GpsManager.getInstance().removeListener(context, this);
        }
    }
}
