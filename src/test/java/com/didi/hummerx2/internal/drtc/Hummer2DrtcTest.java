package com.didi.hummerx2.internal.drtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummerx.internal.drtc.R;
import com.didi.hummerx.utils.livecycle.HummerXActivityManager;
import com.didi.hummerx2.internal.drtc.permission.FloatWindowPermission;
import com.didi.hummerx2.internal.drtc.view.OnAnswerClickListener;
import com.didi.hummerx2.internal.drtc.view.RealTimeCallParams;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Hummer2DrtcTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /** The call service's wake listener and manager are static: put back after each test. */
    @Rule
    public final RestoredStatics callService = new RestoredStatics(DiDiRealTimeCallService.class, "awakeListener", "manager");

    @After
    public void closeCallWindow() {
        // the call window's manager is one a process: a window a failed test left open is taken down
        DRTCFloatManager.getInstance().release();
    }

    /** An incoming call shows the ringing window with the caller, and its buttons reach the listener. */
    @Test
    public void incomingCallWindowRingsAndReportsTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.b = app;
        List<String> events = new ArrayList<>();
        OnAnswerClickListener listener = new OnAnswerClickListener() {
            @Override public void onAccept() { events.add("accept"); }
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onHangUp() { events.add("hangup"); }
        };
        DRTCFloatManager manager = DRTCFloatManager.getInstance();
        List<Integer> states = new ArrayList<>();

        manager.show(app, new RealTimeCallParams("Passenger", "Video call", null), listener, states::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DRTCFloatManager.STATE_RINGING), states);
        assertTrue(manager.isShowing());
        assertEquals("Passenger", ((TextView) manager.callView.findViewById(R.id.tv_call_title)).getText().toString());

        manager.callView.findViewById(R.id.iv_callon_lv).performClick();
        manager.expand();
        assertTrue(manager.getVideoContainer() != null && manager.getMainVideoContainer() != null);
        manager.callView.findViewById(R.id.callno_iv2).performClick();
        manager.release();
        assertEquals(List.of("accept", "cancel"), events);
        assertFalse(manager.isShowing());
    }

    /** Closing the window while it slides to the screen edge after a drag stops the slide instead of crashing. */
    @Test
    public void releaseDuringTheEdgeSlideStopsTheSlide() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.b = app;
        DRTCFloatManager manager = DRTCFloatManager.getInstance();
        manager.show(app, new RealTimeCallParams("Passenger", "Video call", null), null, null);
        View window = manager.callView;
        View.OnTouchListener drag = shadowOf(window).getOnTouchListener();
        drag.onTouch(window, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        drag.onTouch(window, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 0, 0));
        drag.onTouch(window, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 0, 0));

        manager.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(manager.isShowing());
    }

    /** Asking for the overlay permission explains it first, confirming opens the overlay settings, and the return reports the answer. */
    @Test
    public void overlayPermissionDialogOpensTheOverlaySettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();

        FloatWindowPermission.requestPermissions(activity, null, () -> results.add("ok"), () -> results.add("fail"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertTrue(results.isEmpty());

        // Back from the settings without the permission: the next resume reports failure, once.
        HummerXActivityManager.getInstance().onActivityResumed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        HummerXActivityManager.getInstance().onActivityResumed(activity);
        assertEquals(List.of("fail"), results);
    }

    /** A call that arrives while the app is in the background wakes the app with the call's session instead of joining. */
    @Test
    public void callInTheBackgroundWakesTheAppWithItsSession() {
        HummerSDK.init(RuntimeEnvironment.getApplication());
        List<RTCSessionParams> woken = new ArrayList<>();
        DiDiRealTimeCallService.l(woken::add);
        DiDiRealTimeCallService.init();

        DiDiRealTimeCallService.joinSession(7L, "secret", "room-7", "driver");

        assertEquals(1, woken.size());
        assertEquals(7L, woken.get(0).getSessionId());
        assertEquals("room-7", woken.get(0).getKey());
        assertEquals("driver", woken.get(0).getDisplayName());
    }
}
