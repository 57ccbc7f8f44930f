package com.didi.nav.driving.sdk.params;

import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;

/**
 * The signed-in driver's identity for the poi requests of the self-driving pages, read from the
 * host's SelfDrivingProvider at the time of each request; empty without a provider.
 */
public class UserInfoCallback implements AddressGetUserInfoCallback, Serializable {

    private static SelfDrivingProvider provider() {
        return SelfDrivingInfos.getInstance().getSelfDrivingProvider();
    }

    @Override
    public String getPhoneNumber() {
        SelfDrivingProvider provider = provider();
        return provider == null ? "" : provider.getPhoneNumber();
    }

    @Override
    public String getToken() {
        SelfDrivingProvider provider = provider();
        return provider == null ? "" : provider.getToken();
    }

    @Override
    public String getUid() {
        SelfDrivingProvider provider = provider();
        return provider == null ? "" : provider.getUserId();
    }
}
