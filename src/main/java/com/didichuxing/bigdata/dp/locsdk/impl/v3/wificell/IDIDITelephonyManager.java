package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

/**
 * 考虑各个系统的兼容性: the telephony counterpart of {@link IDIDIWifiManager}, the type
 * {@link DIDITelephonyManager#getInstance} hands out behind its caching proxy. No caller reads the
 * telephony manager through it yet, so it declares no calls.
 */
public interface IDIDITelephonyManager {
}
