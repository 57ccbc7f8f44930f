/*
 * Process-wide singleton that forwards the IWifiManagerWrapper calls to a delegate, the impl.v3
 * WifiManagerWrapper instance. init must come first: it sets mDelegate through initDelegate and
 * then calls init on that delegate, and until then getDelegate returns null, so a forwarded call
 * throws NullPointerException.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import androidx.annotation.NonNull;

import java.util.List;

public class WifiManagerWrapper implements IWifiManagerWrapper {

    public static WifiManagerWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public IWifiManagerWrapper mDelegate;

    @Override
    public List<ScanResult> getScanResults() {
        return getDelegate().getScanResults();
    }

    @Override
    public boolean isEnabled() {
        return getDelegate().isEnabled();
    }

    @Override
    public WifiInfo getConnectionInfo() {
        return getDelegate().getConnectionInfo();
    }

    /**
     * Synchronized like initDelegate, so a reading thread sees the delegate set there.
     */
    public final synchronized IWifiManagerWrapper getDelegate() {
        return mDelegate;
    }

    public final synchronized void initDelegate(@NonNull Context context) {
        LogHelper.log("initDefaultImpl WifiManagerWrapper V3");
        mDelegate = com.didichuxing.bigdata.dp.locsdk.impl.v3.WifiManagerWrapper.getInstance();
    }

    @Override
    public void init(Context context) {
        initDelegate(context);
        getDelegate().init(context);
    }

    private WifiManagerWrapper() {
    }

    public static class SingletonHolder {
        public static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();
    }
}
