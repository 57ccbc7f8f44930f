package com.didiglobal.carrot.util;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.didiglobal.teemo.Teemo;

/**
 * Keeps the device's network state current for the network events: building it starts Teemo's
 * network monitor (once per process), which the proxy, VPN, carrier and signal level of each
 * event are read from.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NetworkStateManager {

    public NetworkStateManager(Context context) {
        Teemo.INSTANCE.init(context);
    }
}
