package com.didi.mapbizinterface;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.didi.mapbizinterface.common.AppStateMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The map business interface's shared state: whether the app is in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class MapBizInterfaceTest {

    @Test
    public void appGoesToTheBackgroundOnlyWhenItsLastStartedActivityStops() {
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        monitor.init(RuntimeEnvironment.getApplication());
        List<AppStateMonitor.AppState> heard = new ArrayList<>();
        monitor.addOnAppStateChangedListener(heard::add);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.stop();
        assertEquals(AppStateMonitor.AppState.FOREGROUND, monitor.getAppState());
        second.stop();
        assertEquals(AppStateMonitor.AppState.BACKGROUND, monitor.getAppState());
        first.start();
        assertEquals(AppStateMonitor.AppState.FOREGROUND, monitor.getAppState());
        assertEquals(List.of(AppStateMonitor.AppState.BACKGROUND, AppStateMonitor.AppState.FOREGROUND), heard);
    }
}
