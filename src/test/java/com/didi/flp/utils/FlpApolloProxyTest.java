package com.didi.flp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How fused location reads its switches: with no experiment served, each stays off. */
@RunWith(RobolectricTestRunner.class)
public class FlpApolloProxyTest {

    @Test
    public void gnssExperimentIsClosedAndCachedWhenNoToggleIsServed() {
        ApolloProxy proxy = ApolloProxy.getInstance();
        ApolloProxy.GNSSCalculationApolloExperiment first = proxy.getGnssCalculationExperiment();
        assertFalse(first.isOpen);
        assertSame(first, proxy.getGnssCalculationExperiment());
        assertFalse(proxy.isLoggerClosed());
    }
}
