/*
 * Prebuilt EventBus subscriber index that maps each subscriber class to its handler method names
 * and event types, so EventBus can find those handlers without scanning the class by reflection.
 * The static block fills one shared map once, when the class loads; getSubscriberInfo only reads
 * from it. VoiceManager, BaseOrangePresenter and NaviAssistManager are the registered subscribers.
 */
package com.didi.map.sdk.assistant.event;

import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent;
import com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus also check superclass info. Method names are resolved by
        // reflection, so renaming a handler means updating its string here.
        putIndex(new SimpleSubscriberInfo(VoiceManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMultiTurnFinishEvent", MultiTurnFinishEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(BaseOrangePresenter.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onAssistantAccountEvent", AssistantAccountEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(NaviAssistManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("actionExecuteResult", ActionExecEvent.class),
                new SubscriberMethodInfo("needRestart", RestartEvent.class),
                new SubscriberMethodInfo("needMultiTurn", MultiTurnEvent.class),
        }));

    }

    /**
     * Keyed by subscriber class, so a second entry for the same class replaces the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not in the index get null, and EventBus then falls back to its own lookup.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
