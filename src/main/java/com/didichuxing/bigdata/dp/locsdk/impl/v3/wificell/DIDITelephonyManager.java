/*
 * Builds one process-wide telephony wrapper and hands callers a dynamic proxy of it. Every
 * IDIDITelephonyManager call therefore goes through DIDIWifiCellInvocationHandler, which returns a
 * method's cached result while it is younger than the configured TTL, and returns null when the
 * call throws.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.lang.reflect.Proxy;

/**
 * 考虑各个系统的兼容性.加一层proxy，控制下频次
 */
public class DIDITelephonyManager implements IDIDITelephonyManager {

    public TelephonyManager telephonyManager;

    public final static String TAG = "DIDITelephonyManager";

    /**
     * Holds the proxy, not the wrapper; volatile so the double-checked lazy init publishes a fully
     * built proxy to other threads.
     */
    public static volatile IDIDITelephonyManager instance;

    public static IDIDITelephonyManager getInstance(Context context) {
        if (instance == null){
            synchronized (DIDIWifiManager.class){
                if (instance == null){
                    // Runs once per process, wrapping the telephony system service found through
                    // the given context.
                    DIDITelephonyManager didiTelephonyManager = new DIDITelephonyManager((TelephonyManager)Utils.getSystemService2(context, Context.TELEPHONY_SERVICE));
                    //proxy relevant method
                    DIDIWifiCellInvocationHandler h1 = new DIDIWifiCellInvocationHandler(didiTelephonyManager);

                    IDIDITelephonyManager proxy = (IDIDITelephonyManager) Proxy.newProxyInstance(
                            IDIDITelephonyManager.class.getClassLoader(),
                            new Class[]{IDIDITelephonyManager.class}, h1);
                    instance = proxy;
                }
            }
        }
        return instance;
    }

    public DIDITelephonyManager(@NonNull TelephonyManager telephonyManager){
        this.telephonyManager = telephonyManager;
    }

}
