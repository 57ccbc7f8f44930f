/*
 * Contract for supplying the user's id, token, phone and name, discovered through the
 * service-provider loader.
 */
package com.didichuxing.bigdata.dp.locsdk.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface IUserInfoProvider {

    String getUid();

    String getToken();

    String getPhone();

    String getName();
}
