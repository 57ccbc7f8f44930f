package com.mivalio.alvilix.driver.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.ui.order.normal.NormalOrderFragment;
import com.mivalio.alvilix.driver.ui.support.LockScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The older version's long-lived service: a new order opens the lock-screen order page. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyValetTest {

    @After
    public void tearDown() {
        DBManager.getInstance().onDestroy();
    }

    @Test
    public void newOrderOpensItsPageAndQueuesARetry() {
        // The start opens the database the service reads the stored audit messages from.
        App.start(RuntimeEnvironment.getApplication());
        ServiceController<ValetService> controller = Robolectric.buildService(ValetService.class).create();
        ValetService service = controller.get();
        Order order = new Order();
        order.oid = 42;
        order.type = 0;

        service.onEventMainThread(order);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NormalOrderFragment.class.getCanonicalName(), started.getStringExtra("FRAGMENT_CLASS"));
        assertEquals(42, ((Order) started.getSerializableExtra("ARG_ORDER")).oid);
        assertTrue(service.mHandler.hasMessages(5));
        controller.destroy();
    }
}
