/*
 * Implements IConfigAbility by reading values through the Apollo class, keyed first by namespace.
 * Each getter returns the caller's default (getParams returns an empty string) when the namespace
 * is null or empty, or when Apollo.o(namespace).a() is false. Only otherwise does it read the
 * value from Apollo.o(namespace).c(). No state is held between calls.
 */
package com.didi.dr.speech_ability_jni.impl;

import android.text.TextUtils;

import com.didi.dr.speech_ability_jni.ability.IConfigAbility;
import com.didichuxing.apollo.sdk.Apollo;

public class ConfigImp implements IConfigAbility {

    @Override
    public int getParam(String namespace, String key, int defaultValue) {
        if (TextUtils.isEmpty(namespace)) {
            return defaultValue;
        }
        if (Apollo.o(namespace).a()) {
            return Apollo.o(namespace).c().k(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public String getParams(String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            return "";
        }
        if (Apollo.o(namespace).a()) {
            return Apollo.o(namespace).c().h().toString();
        }
        return "";
    }

    @Override
    public long getParam(String namespace, String key, long defaultValue) {
        if (TextUtils.isEmpty(namespace)) {
            return defaultValue;
        }
        if (Apollo.o(namespace).a()) {
            // The long getter reuses the double getter j and casts back. A result of 3.9 becomes
            // 3, and longs above 2^53 lose precision when widened to double.
            return (long)Apollo.o(namespace).c().j(key, (double)defaultValue);
        }
        return defaultValue;
    }

    @Override
    public double getParam(String namespace, String key, double defaultValue) {
        if (TextUtils.isEmpty(namespace)) {
            return defaultValue;
        }
        if (Apollo.o(namespace).a()) {
            return Apollo.o(namespace).c().j(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public String getParam(String namespace, String key, String defaultValue) {
        if (TextUtils.isEmpty(namespace)) {
            return defaultValue;
        }
        if (Apollo.o(namespace).a()) {
            return Apollo.o(namespace).c().g(key, defaultValue);
        }
        return defaultValue;
    }
}
