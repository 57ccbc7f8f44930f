/*
 * A process-wide singleton holding the registered environment listener and a lazily created
 * key-to-object map. The JVM's class initialisation of SingletonHolder creates the instance once,
 * on the first getInstance call.
 */
package com.didi.sdk.payment;

import java.util.HashMap;

@Deprecated
public class PaymentStore {

    private PaymentStore() {
    }

    public static class SingletonHolder {
        private static PaymentStore instance = new PaymentStore();

        private SingletonHolder() {
        }
    }

    public static PaymentStore getInstance() {
        return SingletonHolder.instance;
    }

    private PaymentListener mPaymentListener;

    public PaymentListener getEnvListener() {
        return mPaymentListener;
    }

    private HashMap<String, Object> mParamMap;

    /**
     * Before any putParam the map is null, so every lookup returns null. A stored null value looks
     * the same as a missing key.
     */
    public Object getParam(String key) {
        if (mParamMap != null) {
            return mParamMap.get(key);
        }
        return null;
    }

    public void putParam(String key, Object param) {
        if (mParamMap == null) {
            mParamMap = new HashMap<String, Object>();
        }
        mParamMap.put(key, param);
    }

    public void registerEnvListener(PaymentListener listener) {
        this.mPaymentListener = listener;
    }
}
