package com.sdk.poibase;

/**
 * Supplies the signed-in user's identity that the poi requests carry.
 */
public interface AddressGetUserInfoCallback {

    String getPhoneNumber();

    String getToken();

    String getUid();
}
