package com.didi.map.hawaii.trffic;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The traffic loop: it polls again after a stop and a new start. */
@RunWith(RobolectricTestRunner.class)
public class TrafficUpdateControllerTest {

    private static boolean waitFor(AtomicInteger runs, int above) throws InterruptedException {
        for (int i = 0; i < 500 && runs.get() <= above; i++) {
            Thread.sleep(10);
        }
        return runs.get() > above;
    }

    @Test
    public void aStoppedLoopPollsAgainWhenStartedAgain() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        TrafficUpdateController controller = new TrafficUpdateController(runs::incrementAndGet);
        controller.trafficUpdateEngine.setLooperTime(20);
        controller.startLoop();
        assertTrue(waitFor(runs, 0));

        Thread first = controller.trafficUpdateEngine.mLooperThread;
        controller.stopLoop();
        first.join(5000);
        int stopped = runs.get();
        controller.startLoop();

        assertTrue(controller.isRunning());
        assertTrue(waitFor(runs, stopped));
        controller.stopLoop();
    }
}
