package com.didichuxing.kongming.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;

import com.didi.daijia.driver.RestoredStatics;
import com.didichuxing.kongming.emergency.net.EmegencyService;
import com.didichuxing.kongming.emergency.net.response.PushStateResponse;
import com.didichuxing.kongming.emergency.shaking.ShakePhoneServiceHelper;
import com.didichuxing.kongming.emergency.ui.EmergencyActivity;
import com.didichuxing.kongming.emergency.ui.MockConfirmFragment;
import com.didichuxing.uicomponent.widget.UnlockBar;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The shake alarm: shakes, the server's answer, the alarm page and the drill. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmergencyTest {

    /**
     * Another test class in this JVM (the app's emergency host) may have set the SDK up: these tests
     * start from an SDK with no user, no detection and no alarm service, and what was there before
     * is put back after each.
     */
    @Rule
    public final RestoredStatics sdk = new RestoredStatics(Emergency.class, "userInfoDelegate", "sdkEnabled").cleared();

    @Rule
    public final RestoredStatics alarmService = new RestoredStatics(EmegencyService.class, "instance").cleared();

    private final List<String> heard = new ArrayList<>();
    private Context context;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private IEmergency emergency;
    private long clockMs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Emergency.setAlarmActive(false);
        emergency = Emergency.create(context);
        emergency.setReportingListener(new OnReportingListener() {
            @Override public void onEmergencyInited() { heard.add("inited"); }
            @Override public void onEmergencyTimeout() { heard.add("timeout"); }
            @Override public void onEmergencyReported() { heard.add("reported"); }
            @Override public void onEmergencyDiscarded() { heard.add("discarded"); }
            @Override public void onEmergencyInitDenied(int status, long cd) { heard.add("denied " + status + " " + cd); }
        });
    }

    @After
    public void tearDown() {
        emergency.stop();
        emergency.setReportingListener(null);
        Emergency.setAlarmActive(false);
    }

    /** One sample a quarter second after the last: a swing over the range (30) or a rest (9.8). */
    private void sample(float acceleration, long afterMs) {
        clockMs += afterMs;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(clockMs * 1000000L).setValues(new float[]{0, 0, acceleration}).build());
    }

    private void shake(int waves, long restMs) {
        for (int i = 0; i < waves; i++) {
            sample(30f, restMs);
            sample(9.8f, restMs);
        }
    }

    @Test
    public void shakeRulesGiveOneResultAShake() {
        ShakePhoneServiceHelper helper = new ShakePhoneServiceHelper(context);
        final List<Integer> results = new ArrayList<>();
        helper.setOnShakingDetectorListener(results::add);
        helper.startWithConfig(26f, 4);
        shake(6, 100);          // four quick waves: detected once, the rest of the shake adds nothing
        sample(9.8f, 2000);     // pause: the shake ends
        shake(4, 450);          // four waves spread over 2.7 s: too slow
        sample(9.8f, 2000);
        shake(2, 100);          // stops after two waves
        sample(9.8f, 2000);
        helper.stop();
        assertEquals(List.of(1, -1, -2), results);
    }

    @Test
    public void noAccelerometerIsToldToALateListener() {
        sensors.removeSensor(accelerometer);
        ShakePhoneServiceHelper helper = new ShakePhoneServiceHelper(context);
        helper.startWithDefaultConfig();
        final boolean[] told = new boolean[1];
        helper.setSensorListener(() -> told[0] = true);
        assertTrue(told[0]);
    }

    @Test
    public void allowedAlarmOpensThePageAndKeepsTheRecordItCouldNotSend() throws Exception {
        PushStateResponse allowed = new PushStateResponse();
        allowed.allowed = true;
        allowed.eventId = "ev-1";
        Emergency.dispatchPushState((Emergency) emergency, allowed);
        assertTrue(Emergency.isAlarmActive());
        ShadowLooper.idleMainLooper();
        // No service yet: the live record is kept for later, and the host hears of the timeout.
        JSONArray pending = new JSONArray(PrefGlobal.getString(RecordManager.KEY_PENDING_RECORDS, "[]"));
        assertEquals("ev-1", pending.getJSONObject(0).getString("eventId"));

        Intent started = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(EmergencyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<EmergencyActivity> page = Robolectric.buildActivity(EmergencyActivity.class, started).setup();
        ((UnlockBar) page.get().findViewById(R.id.unlock_bar)).unlockListener.onUnlock();
        page.destroy();
        assertEquals(List.of("timeout", "inited", "discarded"), heard);
        assertFalse(Emergency.isAlarmActive());
    }

    @Test
    public void deniedAlarmTellsTheHostWhyAndOpensNothing() {
        PushStateResponse denied = new PushStateResponse();
        denied.status = 2;
        denied.cd = 30;
        Emergency.dispatchPushState((Emergency) emergency, denied);
        assertEquals(List.of("denied 2 30"), heard);
        assertNull(shadowOf((Application) context).getNextStartedActivity());
        assertFalse(Emergency.isAlarmActive());
    }

    @Test
    public void drillGoesFromAShakeToTheCountdownAndOnToDangerWhenItRunsOut() {
        emergency.triggerMockAlarm();
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        EmergencyActivity page = Robolectric.buildActivity(EmergencyActivity.class, started).setup().get();
        shake(4, 100);
        page.getFragmentManager().executePendingTransactions();
        assertTrue(page.getFragmentManager().findFragmentById(android.R.id.content) instanceof MockConfirmFragment);
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        page.getFragmentManager().executePendingTransactions();
        assertEquals(List.of("inited", "timeout"), heard);
        assertTrue(page.findViewById(R.id.unlock_bar).isShown());
        assertTrue(page.findViewById(R.id.tv_exitmock).isShown());
    }

    @Test
    public void dangerTappedInTheDrillIsNotFollowedByATimeout() {
        emergency.triggerMockAlarm();
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        EmergencyActivity page = Robolectric.buildActivity(EmergencyActivity.class, started).setup().get();
        shake(4, 100);
        page.getFragmentManager().executePendingTransactions();
        page.findViewById(R.id.btn_in_danger).performClick();
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        page.getFragmentManager().executePendingTransactions();
        assertEquals(List.of("inited", "reported"), heard);
    }
}
