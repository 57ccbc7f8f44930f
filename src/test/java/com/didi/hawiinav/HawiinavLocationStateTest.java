package com.didi.hawiinav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.hawiinav.outer.navigation.INavigationManager;
import com.didi.hawiinav.outer.navigation.INavigationView;
import com.didi.hawiinav.outer.navigation.locationstate.LocationSwitchSateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The location display states: normal, dead reckoning (VDR) and weak signal, as the view and voice are told. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavLocationStateTest {

    private final List<String> calls = new ArrayList<>();

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().startsWith("set") || method.getName().equals("notifyVoice")) {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            }
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }

    @Test
    public void tunnelSwitchesAtOnceWhileAWeakSignalWaitsForTheStatesDelay() {
        LocationSwitchSateManager states = new LocationSwitchSateManager(
                recorder(INavigationView.class), recorder(INavigationManager.class), null);
        states.setInTunnel(true);
        assertEquals(1, states.getCurrentState());
        assertEquals("[setGpsNormal[false], setLocationState[2], notifyVoice[1, "
                + "\u536b\u661f\u5bfc\u822a\u4fe1\u53f7\u5f31\uff0c\u793a\u4f8b\u5bfc\u822a\u667a\u80fd\u5b9a\u4f4d\u5df2\u5f00\u542f, 60]]",
                calls.toString());

        // A weak signal within the 3 s the state holds is applied once they are over.
        calls.clear();
        states.setGpsWeak(true);
        assertEquals(1, states.getCurrentState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, states.getCurrentState());
        assertEquals("[setCameraMode[1], setGpsNormal[false], setLocationState[4]]", calls.subList(0, 3).toString());
    }
}
