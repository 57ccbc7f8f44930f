/*
 * Logs wired and Bluetooth headset connection changes. init registers the single shared receiver
 * for plug and Bluetooth-headset broadcasts, then calls checkHeadsetState once to log what is
 * already connected, while onReceive logs each later change. Nothing is stored; all results go to
 * PLog.
 */
package com.mivalio.alvilix.driver.bridge.manager.sound;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

public class HeadsetStateManager extends BroadcastReceiver {

    private static final String TAG = "HeadsetState";

    private static final HeadsetStateManager INSTANCE = new HeadsetStateManager();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the sticky broadcast delivered at registration, since init already reports the
        // current state through checkHeadsetState.
        if (isInitialStickyBroadcast()) {
            return;
        }

        String action = intent.getAction();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The current HEADSET profile state is queried from the adapter rather than read from
            // the intent; states other than connected or disconnected, such as connecting, log
            // nothing.
            if (adapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                PLog.i(TAG, "BluetoothHeadset disconnected.");
            } else if (BluetoothHeadset.STATE_CONNECTED
                    == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                PLog.i(TAG, "BluetoothHeadset connected.");
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (intent.hasExtra("state")) {
                // The plug broadcast's state extra is 0 for unplugged and 1 for plugged; other
                // values are ignored.
                if (intent.getIntExtra("state", 0) == 0) {
                    PLog.i(TAG, "WiredHeadset disconnected.");
                } else if (intent.getIntExtra("state", 0) == 1) {
                    PLog.i(TAG, "WiredHeadset connected.");
                }
            }
        }
    }

    public static void init(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // The same instance is registered under two filters, so both broadcasts reach one
        // onReceive.
        context.registerReceiver(INSTANCE, intentFilter);

        intentFilter =
                new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(INSTANCE, intentFilter);

        checkHeadsetState(context);
    }

    public static void checkHeadsetState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A wired headset wins and ends the check; otherwise only the first connected Bluetooth
        // profile in the order A2DP, HEADSET, HEALTH is logged, and a missing or disabled adapter
        // logs nothing.
        if (audioManager.isWiredHeadsetOn()) {
            PLog.i(TAG, "WiredHeadset has connected.");
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            if (adapter.getProfileConnectionState(BluetoothHeadset.A2DP)
                    == BluetoothHeadset.STATE_CONNECTED) {
                PLog.i(TAG, "A2DP has connected.");
            } else if (adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
                    == BluetoothHeadset.STATE_CONNECTED) {
                PLog.i(TAG, "HEADSET has connected.");
            } else if (adapter.getProfileConnectionState(BluetoothHeadset.HEALTH)
                    == BluetoothHeadset.STATE_CONNECTED) {
                PLog.i(TAG, "HEALTH has connected.");
            }
        }
    }
}
