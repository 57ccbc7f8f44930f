/*
 * Wraps the platform WifiManager so that each call tolerates a missing manager or a thrown
 * exception, returning null, false or WIFI_STATE_UNKNOWN instead. getInstance builds one wrapper
 * and returns a dynamic proxy over it. Callers' calls pass through DIDIWifiCellInvocationHandler,
 * are answered from a per-method cache while the stored result is within the configured TTL, and
 * yield null if the underlying call throws.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Reflect;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * 考虑各个系统的兼容性
 */
public class DIDIWifiManager implements IDIDIWifiManager {

    public final static String TAG = "NetUnion: DIDIWifiManager ";

    public WifiManager wifiManager;

    /**
     * Holds the caching proxy, not the wrapper; volatile for the double-checked lazy init below.
     */
    public static volatile IDIDIWifiManager instance;

    public static IDIDIWifiManager getInstance(Context context) {
        if (instance == null){
            synchronized (DIDIWifiManager.class){
                if (instance == null){
                    DIDIWifiManager didiWifiManager = new DIDIWifiManager((WifiManager)Utils.getSystemService2(context, Context.WIFI_SERVICE));
                    //proxy relevant method
                    DIDIWifiCellInvocationHandler h1 = new DIDIWifiCellInvocationHandler(didiWifiManager);

                    // The cache keys on the method alone, so two getScanResults or startScan calls
                    // within the TTL both get the first result, and the second never reaches
                    // WifiManager.
                    IDIDIWifiManager proxy = (IDIDIWifiManager) Proxy.newProxyInstance(
                            IDIDIWifiManager.class.getClassLoader(),
                            new Class[]{IDIDIWifiManager.class}, h1);
                    instance = proxy;
                }
            }
        }
        return instance;
    }

    public DIDIWifiManager(@NonNull WifiManager wifiManager){
        this.wifiManager = wifiManager;
    }

    @Override
    public List<ScanResult> getScanResults() {
        if (wifiManager != null){
            try{
                List<ScanResult> list = wifiManager.getScanResults();
                // A null list throws here and ends in the catch, so the method returns null.
                if (list.isEmpty()) {
                    LogHelper.logDebug(TAG + "getScanResults is empty");
                }
                return list;
            }catch (Exception e){
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean isWifiEnabled() {
        if (wifiManager == null){
            return false;
        }
        boolean result = false;
        try {
            result = wifiManager.isWifiEnabled();
        }catch (Exception e){
        }
        // Above API 17, Wi-Fi that is switched off still counts as enabled when scan-always mode
        // is on, which is read by reflection; String.valueOf turns a null or non-true result into
        // false.
        if (!result && Utils.getSdkVersion() > 17){
            try {
                Object r = Reflect.invokeMethod(wifiManager, "isScanAlwaysAvailable");
                result = String.valueOf(r).equals("true") ? true : false;
            }catch (Exception e){
                OmegaUtils.trackException(e,"wifiEnabled");
                LogHelper.logIfEnabled(e.toString());
            }
        }
        return result;
    }

    @Override
    public WifiInfo getConnectionInfo() {
        if (wifiManager != null){
            try{
                return wifiManager.getConnectionInfo();
            }catch (Exception e){
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean startScan() {
        if (wifiManager != null){
            try {
                return wifiManager.startScan();
            }catch (Exception e){
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Always reports no throttling.
     */
    @Override
    public boolean isScanThrottled() {
        return false;
    }

    @Override
    public int getWifiState() {
        // Also the result when there is no manager or getWifiState throws.
        int result = WifiManager.WIFI_STATE_UNKNOWN;
        if (wifiManager != null) {
            try {
                result = wifiManager.getWifiState();
            } catch (Exception e) {
                result = WifiManager.WIFI_STATE_UNKNOWN;
            }
        }
        return result;
    }
}
