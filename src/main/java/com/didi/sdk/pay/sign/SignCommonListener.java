/*
 * Declares a single no-argument onClick callback for implementers to supply.
 */
package com.didi.sdk.pay.sign;

@Deprecated
public interface SignCommonListener {

    void onClick();

}
