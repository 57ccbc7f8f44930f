/*
 * Registers, through the service-provider annotation, an XOrderApollo whose allowXTrip answer
 * comes directly from XApolloSPI's isXTripAllowed flag.
 */
package com.didi.nav.sdk.driver.xorder;

import com.didi.map.setting.sdk.spi.XOrderApollo;
import com.didi.nav.sdk.driver.utils.XApolloSPI;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider({XOrderApollo.class})
public class XApolloForSetting implements XOrderApollo {

    @Override
    public boolean allowXTrip() {
        return XApolloSPI.getInstance().isXTripAllowed();
    }
}
