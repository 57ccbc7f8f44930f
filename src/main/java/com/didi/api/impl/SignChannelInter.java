package com.didi.api.impl;

import android.app.Activity;

import java.util.Map;

/** Signs a payment channel (withholding) with the given params and reports the outcome. */
public interface SignChannelInter {

    void sign(Activity activity, Map<String, String> params, ResultCallback resultCallback);
}
