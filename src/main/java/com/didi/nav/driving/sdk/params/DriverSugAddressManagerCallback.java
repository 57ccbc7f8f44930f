package com.didi.nav.driving.sdk.params;

import android.content.Context;

import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.provider.SugAddressManagerProvider;
import com.sdk.poibase.AddressManagerCallback;

import java.io.Serializable;

/**
 * The address pages' way to the host's login for the self-driving pages: the host's sug-address
 * provider gets the place the page stood at; without one, the host's self-driving provider shows
 * its login.
 */
public class DriverSugAddressManagerCallback implements AddressManagerCallback, Serializable {

    /** The address pages hand the latitude first, then the longitude. */
    @Override
    public void toLogin(Context context, double latitude, double longitude, String returnId) {
        SugAddressManagerProvider sugProvider = SelfDrivingInfos.getInstance().getSugAddressManagerProvider();
        if (sugProvider != null) {
            sugProvider.toLogin(context, latitude, longitude, returnId);
            return;
        }
        SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        if (provider != null) {
            provider.showLogin();
        }
    }
}
