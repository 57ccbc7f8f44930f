/*
 * Answers the location SDK's user-info queries for the host app. Every getter reads straight from
 * the SelfDrivingProvider held by the SelfDrivingInfos singleton. Values are therefore looked up
 * afresh on each call, and this class keeps no state of its own.
 */
package com.didi.nav.driving.sdk.providerimpl;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didichuxing.bigdata.dp.locsdk.spi.IUserInfoProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IUserInfoProvider.class)
public class IUserInfoProviderImpl implements IUserInfoProvider {

    @Override
    public String getName() {
        return SelfDrivingInfos.getInstance().getSelfDrivingProvider().getAppVersion();
    }

    @Override
    public String getPhone() {
        return SelfDrivingInfos.getInstance().getSelfDrivingProvider().getPhoneNumber();
    }

    @Override
    public String getToken() {
        return SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken();
    }

    @Override
    public String getUid() {
        return SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId();
    }
}
