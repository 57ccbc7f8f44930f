package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters for opening the biometric (fingerprint) verify view: the caller's success flag as
 * handed in, and the hash code under which the SDK registered the completion callback, which the
 * view uses to find it.
 */
@Keep
public class DDPSDKOpenBiometricViewParams implements Serializable {
    public String success;

    public int callbackHashCode;
}
