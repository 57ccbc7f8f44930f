package com.mivalio.alvilix.driver.bridge.manager.socket.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didichuxing.omega.sdk.common.record.Event;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

/** Facts about the network that the connection runs on. */
public class ConnectionHelper {

    /**
     * Tracks the network the connection starts on: its type ("WIFI", "MOBILE", ... or "NONE") and
     * whether it is connected. The event's name is chosen here.
     */
    public static void reportNetworkQuality() {
        ConnectivityManager manager =
                (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        Event event = EventTracker.createEvent("dest_d_x_socket_network_sw");
        event.putAttr("type", info == null ? "NONE" : info.getTypeName());
        event.putAttr("connected", info != null && info.isConnected() ? 1 : 0);
        EventTracker.trackEvent(event);
    }
}
