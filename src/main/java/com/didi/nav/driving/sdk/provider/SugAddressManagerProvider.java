/*
 * Service-provider contract for starting login from a context, given the departure coordinates and
 * address.
 */
package com.didi.nav.driving.sdk.provider;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SugAddressManagerProvider {

    void toLogin(Context context, double dlat, double dlng, String departureAddress);
}
