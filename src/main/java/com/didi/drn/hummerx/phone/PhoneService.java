/*
 * Contract for dialing and checking call state, with results delivered through callbacks.
 */
package com.didi.drn.hummerx.phone;

public interface PhoneService {

    void hasActiveCall(PhoneBooleanCallback callback);

    void dial(String phone, PhoneCallback callback);

}
