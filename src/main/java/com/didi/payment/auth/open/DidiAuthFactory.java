/*
 * Static entry point that builds the verify API and the verify feature, so callers don't construct
 * the implementations themselves.
 */
package com.didi.payment.auth.open;

import android.content.Context;

import com.didi.payment.auth.api.verify.VerifyApiImpl;
import com.didi.payment.auth.feature.verify.VerifyFeatureImpl;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.auth.open.feature.IVerifyFeature;

/**
 * 工厂类，业务方可用于创建实例
 */
public class DidiAuthFactory {

    /**
     * 请不要实例化此类
     */
    public DidiAuthFactory() {
        // Throwing here makes any direct construction fail at once, with the class's simple name
        // in the message.
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * Each call returns a new instance bound to the given context; nothing is cached between
     * calls.
     */
    public static IVerifyApi createVerifyApi(Context context) {
        return new VerifyApiImpl(context);
    }

    public static IVerifyFeature createVerifyFeature() {
        return new VerifyFeatureImpl();
    }
}
