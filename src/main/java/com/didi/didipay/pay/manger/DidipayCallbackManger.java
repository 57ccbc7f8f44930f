/*
 * Process-wide static registry of payment-completion callbacks keyed by int, so one piece of code
 * can register a callback and another can later fetch and remove it by the same key.
 */
package com.didi.didipay.pay.manger;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;

import java.util.HashMap;

/**
 * callback 管理器
 */
public class DidipayCallbackManger {
    public static HashMap<Integer, DiDiPayCompleteCallBack> CALLBACKS = new HashMap<Integer, DiDiPayCompleteCallBack>();

    public static DiDiPayCompleteCallBack getCallback(int key) {
        return CALLBACKS.get(Integer.valueOf(key));
    }

    /**
     * HashMap.put replaces any callback already stored under the key; getCallback returns null for
     * a key never registered or already removed.
     */
    public static void registerCallback(int key, DiDiPayCompleteCallBack callback) {
        CALLBACKS.put(Integer.valueOf(key), callback);
    }

    public static void unregisterCallback(int key) {
        CALLBACKS.remove(Integer.valueOf(key));
    }

    public static void clearCallbacks() {
        CALLBACKS.clear();
    }
}
