package com.didi.sdk.payment;

import android.app.Activity;

import java.util.HashMap;

/**
 * A third-party pay app driven by the old pay SDK: whether it can pay here, and paying with the
 * order's signed fields.
 */
@Deprecated
public interface IPayHelper {

    /**
     * True when the pay app can take a payment; otherwise throws with the text to show the user.
     */
    boolean isSupport(Activity activity, String appID) throws UnsupportException;

    /** Hands the order's signed fields to the pay app. */
    void pay(Activity activity, HashMap<String, Object> info);
}
