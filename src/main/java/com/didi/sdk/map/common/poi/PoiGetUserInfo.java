/*
 * Holds a user's uid, token and phone number, all set once in the constructor, and returns them
 * through the AddressGetUserInfoCallback getters; it is Serializable, so it can be passed in
 * serialized form.
 */
package com.didi.sdk.map.common.poi;

import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;

public class PoiGetUserInfo implements AddressGetUserInfoCallback, Serializable {
    private String uid;
    private String token;
    private String phoneNumber;

    public PoiGetUserInfo(String uid, String token, String phoneNumber) {
        this.uid = uid;
        this.token = token;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public String getToken() {
        return this.token;
    }

    @Override
    public String getUid() {
        return this.uid;
    }
}
