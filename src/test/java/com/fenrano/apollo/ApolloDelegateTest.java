package com.fenrano.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Toggles as the navigation reads them through ApolloDelegate: fetched from Apollo, cached, each key logged once. */
@RunWith(RobolectricTestRunner.class)
public class ApolloDelegateTest {

    @Test
    public void cachedToggleIsFetchedOnceAndItsKeyLoggedOnceWithItsSource() {
        final List<String> logged = new ArrayList<>();
        ApolloDelegate delegate = new ApolloDelegate();
        delegate.setLogger(new ApolloDelegate.Logger() {
            @Override
            public void log(String name, String info) {
                logged.add(name + " " + info);
            }
        });

        Object first = delegate.getCachedToggle("map_navi_unconfigured");
        assertSame(first, delegate.getCachedToggle("map_navi_unconfigured"));
        assertEquals(1, logged.size());
        assertEquals("map_navi_unconfigured [apollo]{}", logged.get(0));
    }
}
