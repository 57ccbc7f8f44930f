package com.didi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.store.BaseStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Stores: saved values and events dispatched to receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreStoreTest {

    static class Store extends BaseStore {
        Store() {
            super("test_store");
        }

        Object get(Context context, String key) {
            return getInner(context, key);
        }

        void put(Context context, String key, Object value) {
            putAndSave(context, key, value);
        }
    }

    public static class Receiver {
        final List<Object> got = new ArrayList<>();

        @EventReceiver
        public void onReceive(DefaultEvent event) {
            got.add(event.getType() + ":" + event.what + ":" + event.obj);
        }
    }

    @Test
    public void savedValueOutlivesMemoryUntilWiped() {
        Context context = RuntimeEnvironment.getApplication();
        Store store = new Store();
        store.put(context, "k", "v");
        store.remove("k");
        assertEquals("v", new Store().get(context, "k"));
        store.wipe("k");
        assertNull(new Store().get(context, "k"));
    }

    @Test
    public void eventsReachRegisteredReceiversOnly() {
        Store store = new Store();
        Receiver receiver = new Receiver();
        store.registerReceiver(receiver);
        store.dispatchEvent(new DefaultEvent("MODIFY", 2, "here"));
        store.removeReceiver(receiver);
        store.dispatchEvent(new DefaultEvent("MODIFY", 1, "gone"));
        assertEquals(List.of("MODIFY:2:here"), receiver.got);
    }
}
