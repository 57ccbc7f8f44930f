/*
 * Forwards connection-type changes from WebRTC's NetworkMonitor singleton to observers registered
 * here, translating each event into this class's own ConnectionType. One listener is attached to
 * NetworkMonitor when the lazily built instance is first fetched; startMonitoring and
 * stopMonitoring only pass through to NetworkMonitor.
 */
package com.weltetor.foundation.teleporterclient.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.NetworkMonitor;
import org.webrtc.NetworkMonitorAutoDetect;

public class NetworkMonitorExtend {
    private final List<RtcNetworkObserver> observers = new ArrayList<>();
    private final NetworkMonitor networkMonitor = NetworkMonitor.getInstance();

    private NetworkMonitorExtend() {
        networkMonitor.addObserver(new NetworkMonitor.NetworkObserver() {


            @Override
            public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType type) {
                List<RtcNetworkObserver> snapshot;
                // Copying under the lock and notifying outside it lets an observer call
                // addObserver during a callback without a ConcurrentModificationException.
                synchronized (observers) {
                    snapshot = new ArrayList<>(observers);
                }
                for(RtcNetworkObserver observer: snapshot) {
                    // Maps by constant name, so a WebRTC type whose name is missing here makes
                    // valueOf throw IllegalArgumentException.
                    observer.onConnectionTypeChanged(ConnectionType.valueOf(type.name()));
                }
            }
        });
    }

    public void addObserver(RtcNetworkObserver observer) {
        synchronized (observers) {
            // There is no duplicate check, so an observer added twice is notified twice.
            observers.add(observer);
        }
    }

    public void startMonitoring(Context context) {
        networkMonitor.startMonitoring(context);
    }

    public void stopMonitoring() {
        networkMonitor.stopMonitoring();
    }


    public static NetworkMonitorExtend getInstance() {
        return NetworkMonitorExtend.InstanceHolder.INSTANCE;
    }


    public enum ConnectionType {
        CONNECTION_UNKNOWN(-1),
        CONNECTION_UNKNOWN_CELLULAR(-2),
        CONNECTION_NONE(0),
        CONNECTION_ETHERNET(1),
        CONNECTION_WIFI(2),
        CONNECTION_2G(3),
        CONNECTION_3G(4),
        CONNECTION_4G(5),
        CONNECTION_BLUETOOTH(6),
        CONNECTION_VPN(7);

        private int value;

        private ConnectionType(int c) {
            value = c;
        }


    }

    public static class InstanceHolder {
        /**
         * Built on first access to InstanceHolder, so the constructor's registration with
         * NetworkMonitor happens on the first getInstance call.
         */
        public static final NetworkMonitorExtend INSTANCE = new NetworkMonitorExtend();

        private InstanceHolder() {}
    }

    public static interface RtcNetworkObserver {
        void onConnectionTypeChanged(ConnectionType connectionType);
    }

}
