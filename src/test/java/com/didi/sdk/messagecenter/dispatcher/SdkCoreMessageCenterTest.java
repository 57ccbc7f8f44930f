package com.didi.sdk.messagecenter.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.sdk.messagecenter.db.MessageCenterDB;
import com.didi.sdk.messagecenter.deserializer.ExternalDeserializer;
import com.didi.sdk.messagecenter.model.ExternalMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreMessageCenterTest {

    /** The chain runs its interceptors in order; one may replace the push, and one that doesn't proceed ends it. */
    @Test
    public void interceptorChainRunsInOrderAndStopsWhenNotProceeded() {
        final List<String> seen = new ArrayList<>();
        Interceptor replace = new Interceptor() {
            @Override
            public void intercept(Chain chain) {
                seen.add("replace:" + chain.pushData().message);
                chain.proceed(new PushData("b", chain.pushData().type, chain.pushData().action));
            }
        };
        Interceptor stop = new Interceptor() {
            @Override
            public void intercept(Chain chain) {
                seen.add("stop:" + chain.pushData().message);
            }
        };
        Interceptor last = new Interceptor() {
            @Override
            public void intercept(Chain chain) {
                seen.add("last");
            }
        };
        PushData push = new PushData("a", "getui", ExternalMessage.Action.PASS_THROUGH_ARRIVE);
        Context context = RuntimeEnvironment.getApplication();
        new RealInterceptorChain(context, push, Arrays.asList(replace, stop, last), 0).proceed(push);
        assertEquals(Arrays.asList("replace:a", "stop:b"), seen);
    }

    /** A pass-through push whose message id was seen before is dropped; the first one goes on. */
    @Test
    public void distinctInterceptorDropsARepeatedPassThroughPush() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final List<String> delivered = new ArrayList<>();
        Interceptor record = new Interceptor() {
            @Override
            public void intercept(Chain chain) {
                delivered.add(chain.pushData().message);
            }
        };
        List<Interceptor> interceptors = Arrays.asList(new DistinctInterceptor(), record);
        String body = "{\"p_id\":\"dup-1\"}";
        for (int i = 1; i <= 2; i++) {
            PushData push = new PushData(body, "getui", ExternalMessage.Action.PASS_THROUGH_ARRIVE);
            new RealInterceptorChain(context, push, interceptors, 0).proceed(push);
            waitForStoredCount(context, "dup-1", i);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(body), delivered);
    }

    private static void waitForStoredCount(final Context context, final String msgId, long expected)
            throws InterruptedException {
        final long[] count = new long[1];
        for (int tries = 0; tries < 100 && count[0] < expected; tries++) {
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    count[0] = MessageCenterDB.get(context).pushHistoryDao().msgCount(msgId);
                }
            });
            reader.start();
            reader.join();
            if (count[0] < expected) {
                Thread.sleep(50);
            }
        }
        assertEquals(expected, count[0]);
    }

    public static class Notice implements Serializable {
        public String title;
    }

    public static class NoticeMessage extends ExternalMessage<Notice> {
    }

    /** An external push body becomes the subscriber's message class, its body parsed into the declared type. */
    @Test
    public void externalPushBodyIsParsedIntoTheMessageType() {
        NoticeMessage message = new ExternalDeserializer<NoticeMessage>()
                .deserialize("{\"title\":\"hi\"}".getBytes(), NoticeMessage.class);
        assertEquals("{\"title\":\"hi\"}", message.body);
        assertEquals("hi", message.msg.title);
    }
}
