package com.didichuxing.bigdata.dp.locsdk.recover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The location SDK's recovery of its crashed threads: restart within the limits, else give up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraLocRecoveryTest {

    private final LocRecoveryManager recovery = LocRecoveryManager.getInstance();

    @After
    public void tearDown() throws Exception {
        recovery.apollo.configs.clear();
        DIDILocationManagerImpl manager = DIDILocationManagerImpl.getInstance(null);
        if (manager != null) {
            manager.removeAllListeners();
            // The next test's manager is made with its own application.
            Field instance = DIDILocationManagerImpl.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void aCrashOnTheWorkThreadRestartsItAndTheLocating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DIDILocationManagerImpl manager = DIDILocationManagerImpl.getInstance(app);
        manager.registerListener(new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {
            }
        });
        assertTrue(manager.isRunning());
        String traceId = manager.getTraceId();

        ThreadDispatcher dispatcher = ThreadDispatcher.getInstance();
        dispatcher.post(() -> {
            throw new IllegalStateException("broken task");
        });
        for (int i = 0; i < 200 && dispatcher.isRunning(); i++) {
            Thread.sleep(10);
        }
        assertFalse(dispatcher.isRunning());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dispatcher.isRunning());
        assertFalse(manager.isRunning());
        assertEquals(1, recovery.apollo.getConfig(ThreadDispatcher.DidiThread.WORK_THREAD).recoveryRecords.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(manager.isRunning());
        assertFalse(traceId.equals(manager.getTraceId()));
    }

    private static final class FakeThread implements ThreadDispatcher.IThreadDispatcher {
        int restarts;
        int stops;

        @Override
        public ThreadDispatcher.DidiThread getDidiThread() {
            return ThreadDispatcher.DidiThread.NET_THREAD;
        }

        @Override
        public void restart() {
            restarts++;
        }

        @Override
        public void stop() {
            stops++;
        }
    }

    @Test
    public void anotherThreadIsRestartedUpToItsLimitInTheWindowThenGivenUp() {
        FakeThread thread = new FakeThread();
        Throwable crash = new RuntimeException("net");
        // Default limit 3: the count of recoveries in the window may reach 3 before the next one.
        for (int i = 0; i < 5; i++) {
            recovery.handleOtherThread(Thread.currentThread(), crash, thread);
        }
        assertEquals(4, thread.restarts);
        assertEquals(1, thread.stops);

        // Recoveries older than the window no longer count.
        RecoveryApollo.Config config = recovery.apollo.getConfig(ThreadDispatcher.DidiThread.NET_THREAD);
        long old = System.currentTimeMillis() - RecoveryApollo.DEFAULT_MAX_RETRY_DURATION - 1000;
        for (int i = 0; i < config.recoveryRecords.size(); i++) {
            config.recoveryRecords.set(i, old);
        }
        recovery.handleOtherThread(Thread.currentThread(), crash, thread);
        assertEquals(5, thread.restarts);
    }

    @Test
    public void aProxiedObjectsCallsReachItThroughTheExecutorAndReturnTheirResult() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            List<String> names = new ArrayList<>();
            List<String> proxy = SingleThreadProxy.createProxy(names, executor, List.class);
            assertTrue(proxy.add("net"));
            proxy.add("work");
            assertEquals(Arrays.asList("net", "work"), names);
            assertEquals(2, proxy.size());
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void aSettingThatDisallowsRecoveryGivesUpAtOnce() {
        recovery.apollo.configs.put(ThreadDispatcher.DidiThread.NET_THREAD,
                new RecoveryApollo.Config(ThreadDispatcher.DidiThread.NET_THREAD, "0,3,60000"));
        FakeThread thread = new FakeThread();
        recovery.handleOtherThread(Thread.currentThread(), new RuntimeException("net"), thread);
        assertEquals(0, thread.restarts);
        assertEquals(1, thread.stops);
    }
}
