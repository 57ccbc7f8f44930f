package com.didi.sdk.safety.onealarm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Told which SMS option of SmsOptionDialog was tapped (its index in the options).
 */
public abstract class SmsCallBack implements Function1<Integer, Unit> {

    public abstract void onClick(int type);

    @Override
    public Unit invoke(Integer type) {
        onClick(type);
        return Unit.INSTANCE;
    }
}
