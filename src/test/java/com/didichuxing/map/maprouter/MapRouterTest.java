package com.didichuxing.map.maprouter;

import static org.junit.Assert.assertEquals;

import com.didichuxing.map.maprouter.sdk.base.MapRouterApi;
import com.didichuxing.map.maprouter.sdk.base.eventbus.MapRouterWindowFocusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The map router: the host page's window focus reaches the router's subscribers. */
@RunWith(RobolectricTestRunner.class)
public class MapRouterTest {

    private final List<Boolean> focus = new ArrayList<>();

    @Subscribe
    public void onFocus(MapRouterWindowFocusEvent event) {
        focus.add(event.isFocused());
    }

    @Test
    public void windowFocusIsPostedToSubscribers() {
        EventBus.getDefault().register(this);
        try {
            MapRouterApi.notifyWindowFocus(null, true);
            MapRouterApi.notifyWindowFocus(null, false);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, focus.size());
        assertEquals(Boolean.TRUE, focus.get(0));
        assertEquals(Boolean.FALSE, focus.get(1));
    }
}
