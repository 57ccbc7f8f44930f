package com.didi.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.delegate.DelegateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The host framework's start: business delegates held back by the stored black lists, and the main screen's tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreAppTest {

    /** The black lists stored by the last launch hold businesses back, and this launch is marked unfinished until it clears the flag. */
    @Test
    public void storedBlackListsHoldBusinessesBack() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("boot_monitor", 0);
        sp.edit().putString("application_black_list", "dache;bike").putString("activity_black_list", "flash").commit();
        DelegateManager manager = DelegateManager.getInstance();
        manager.init(app);
        assertEquals(Arrays.asList("dache", "bike"), manager.getApplicationBlackList());
        assertFalse(manager.getApplicationDelegateState("bike"));
        assertTrue(manager.getApplicationDelegateState("carmate"));
        assertFalse(manager.getActivityDelegateState("flash"));
        assertFalse(sp.getBoolean("business_lazy_init_finished", true));
        assertTrue(ApplicationDelegate.isMainProcess(app, android.os.Process.myPid()));
    }

    @Test
    public void mainScreenIsTrackedWhileItLives() {
        ActivityLifecycleManager.init(RuntimeEnvironment.getApplication());
        ActivityController<NimbleMainActivity> controller = Robolectric.buildActivity(NimbleMainActivity.class).setup();
        assertTrue(ActivityLifecycleManager.getInstance().isMainActivityRunning());
        assertTrue(ActivityLifecycleManager.getInstance().isMainActivityOnTop());
        controller.pause().stop().destroy();
        assertFalse(ActivityLifecycleManager.getInstance().isMainActivityRunning());
    }

    /** With the alarm set up for a signed-in user, the alarm screen opens on its idle state, ready to alarm. */
    @Test
    public void alarmScreenOpensReadyToAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.onealarm.OneAlarmManager.getInstance().init(app, new com.didi.sdk.onealarm.OneAlarmContext() {
            public String getToken() { return "t"; }
            public com.didi.sdk.onealarm.GeoPoint getLocation() { return new com.didi.sdk.onealarm.GeoPoint(39.9, 116.4); }
            public String getAudioFilePath() { return app.getFilesDir().getPath(); }
            public String getAlvilixToken() { return null; }
            public String getAlvilixPid() { return null; }
            public boolean isTestEnv() { return true; }
            public OneAlarmParam getParam() { return null; }
        });
        com.didi.sdk.onealarm.AlarmActivity screen =
                Robolectric.buildActivity(com.didi.sdk.onealarm.AlarmActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        android.widget.TextView title = screen.findViewById(com.didi.sdk.onealarm.R.id.onealarm_title);
        assertEquals(app.getString(com.didi.sdk.onealarm.R.string.onealarm_title1), title.getText().toString());
        android.widget.Button alarm = screen.findViewById(com.didi.sdk.onealarm.R.id.onealarm_start_stop_btn);
        assertEquals(app.getString(com.didi.sdk.onealarm.R.string.onealarm_onealarm), alarm.getText().toString());
    }

    /** The app's activator, started on a swarm as the launcher starts it, publishes the app's services for the plug-ins */
    @Test
    public void swarmActivatorPublishesTheAppsServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.SystemUtil.init(app);
        com.didichuxing.swarm.runtime.Swarm swarm = new com.didichuxing.swarm.runtime.Swarm(new java.util.HashMap<String, String>(), getClass().getClassLoader());
        swarm.init();
        org.osgi.framework.BundleContext context = swarm.getBundleContext();
        com.didi.sdk.app.swarm.Activator activator = new com.didi.sdk.app.swarm.Activator();
        activator.start(context);
        com.didichuxing.swarm.toolkit.DistributionService distribution = (com.didichuxing.swarm.toolkit.DistributionService) context.getService(
                context.getServiceReference(com.didichuxing.swarm.toolkit.DistributionService.class));
        assertEquals(com.didi.sdk.util.SystemUtil.getChannelId(), distribution.getChannelId());
        assertNotNull(context.getServiceReference(com.didichuxing.swarm.toolkit.LogService.class));
    }

    /** The omega and apollo incubators start the tracking SDK and read the cached toggles. */
    @Test
    public void incubatorsStartOmegaAndApollo() {
        Application app = RuntimeEnvironment.getApplication();
        com.didichuxing.omega.sdk.common.OmegaConfig.IS_INIT = false;
        new com.didi.sdk.omega.OmegaIncubator().init(app);
        assertTrue(com.didichuxing.omega.sdk.Omega.isInit());

        app.getSharedPreferences("apollo_toggles", 0).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"incubated\",\"allow\":1}]}").commit();
        new com.didi.sdk.apollo.ApolloIncubator().init(app);
        assertTrue(com.didichuxing.apollo.sdk.Apollo.getToggle("incubated").allow());
    }
}
