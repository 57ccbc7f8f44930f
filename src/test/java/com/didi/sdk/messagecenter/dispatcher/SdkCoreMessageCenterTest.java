package com.didi.sdk.messagecenter.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.db.MessageCenterDB;
import com.didi.sdk.messagecenter.deserializer.ExternalDeserializer;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.manager.MsgGatePushManager;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.MsgGateMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.messagecenter.model.pb.UnifyReq;
import com.didi.sdk.messagecenter.model.pb.MsggateSDKReq;
import com.didi.sdk.messagecenter.pull.MessagePullerAccess;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.protobuf.PushMsg;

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

    /** A subscribed external message class gets each external push with its channel and action, until released. */
    @Test
    public void subscribedExternalMessageArrivesUntilReleased() {
        Object target = new Object();
        final List<ExternalMessage> got = new ArrayList<>();
        MessageCenter.create(target).subscribe(NoticeMessage.class).handler(new IHandler<NoticeMessage>() {
            @Override
            public void handle(NoticeMessage message) {
                got.add(message);
            }
        });
        PushDispatchManager.getInstance().dispatchPush("xiaomi", "{\"title\":\"hi\"}", ExternalMessage.Action.CLICK);
        MessageCenter.release(target);
        PushDispatchManager.getInstance().dispatchPush("xiaomi", "{\"title\":\"no\"}", ExternalMessage.Action.CLICK);
        assertEquals(1, got.size());
        assertEquals("xiaomi", got.get(0).type);
        assertEquals(ExternalMessage.Action.CLICK, got.get(0).action);
        assertEquals("hi", ((NoticeMessage) got.get(0)).msg.title);
    }

    public static class GateMessage extends MsgGateMessage<PushMsg> {
    }

    /** A message gate envelope on the long connection reaches the handler registered for its type, its content parsed. */
    @Test
    public void messageGatePushReachesTheHandlerOfItsType() {
        final List<GateMessage> got = new ArrayList<>();
        MsgGatePushManager.getInstance().init();
        MsgGatePushManager.getInstance().register("42", GateMessage.class, new IHandler<GateMessage>() {
            @Override
            public void handle(GateMessage message) {
                got.add(message);
            }
        });
        byte[] content = new PushMsg.Builder().msg_id("m1").build().toByteArray();
        MsggateSDKReq req = new MsggateSDKReq.Builder().msg_type(42).business_id(7).msg_id(9L)
                .msg_content(okio.ByteString.of(content)).build();
        DPushBody body = new DPushBody();
        body.setData(req.toByteArray());
        DPushManager.getInstance().dispatcherPush(DPushType.TENCENT_PUSH.getName(), body,
                String.valueOf(MsgGateMessage.RAW.TOPIC));
        assertEquals(1, got.size());
        assertEquals(Integer.valueOf(7), got.get(0).businessId);
        assertEquals("m1", got.get(0).msg.msg_id);
    }

    @Subscriber(topicInt = {0x0401}, unifyId = 42)
    public static class RideNoticeMessage extends UnifyMessage<Notice> {
    }

    /**
     * One subscriber of an external notice and a unified notice together gets the unified envelopes
     * of its own type only, each class read by its own interpreter.
     */
    @Test
    public void unifiedMessageSubscribedBesideAnExternalOneTakesOnlyItsOwnType() {
        Object target = new Object();
        final List<PushMessage> got = new ArrayList<>();
        MessageCenter.create(target).subscribe(NoticeMessage.class).subscribe(RideNoticeMessage.class)
                .handler(new IHandler<PushMessage>() {
                    @Override
                    public void handle(PushMessage message) {
                        got.add(message);
                    }
                });
        for (int type = 41; type <= 42; type++) {
            UnifyReq req = new UnifyReq.Builder().msg_type(type).msg_body("{\"title\":\"t" + type + "\"}").build();
            DPushBody body = new DPushBody();
            body.setData(req.toByteArray());
            DPushManager.getInstance().dispatcherPush(DPushType.TENCENT_PUSH.getName(), body, "1025");
        }
        MessageCenter.release(target);
        assertEquals(1, got.size());
        assertEquals(Integer.valueOf(42), ((RideNoticeMessage) got.get(0)).msgType);
        assertEquals("t42", ((RideNoticeMessage) got.get(0)).msg.title);
    }

    /** In legacy mode a Getui pass-through goes to the listeners of its business id and is shown as a notice. */
    @Test
    public void legacyGetuiPassThroughReachesItsBusinessAndIsNoticed() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        DPushLisenter listener = new DPushLisenter() {
            @Override
            public String topic() {
                return "7";
            }

            @Override
            public void pushBody(DPushBody body) {
                got.add(new String(body.getData()));
            }

            @Override
            public DPushType pushType() {
                return DPushType.GEITUI_PUSH;
            }
        };
        DPushManager.getInstance().registerPush(listener);
        MessageCenter.setLegacy(true);
        String push = "{\"businessid\":7,\"title\":\"T\",\"content\":\"C\"}";
        PushDispatchManager.getInstance().dispatchMessage(context, push, "getui", ExternalMessage.Action.PASS_THROUGH_ARRIVE);
        DPushManager.getInstance().unregisterPush(listener);
        assertEquals(Arrays.asList(push), got);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
    }

    /** Two notices shown one after the other each open with their own message when tapped. */
    @Test
    public void eachNoticeOpensWithItsOwnMessage() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id = 1; id <= 2; id++) {
            MessageNotificationManager.showNotification(context, "{\"title\":\"T" + id + "\",\"content\":\"C\"}",
                    "getui", android.R.drawable.ic_dialog_info, id);
        }
        for (int id = 1; id <= 2; id++) {
            assertEquals("T" + id, shadowOf(shadowOf(manager).getNotification(id).contentIntent)
                    .getSavedIntent().getStringExtra("title"));
        }
    }

    /** Messages the gate held are handed on as pass-through arrivals of the message gate. */
    @Test
    public void pulledMessagesArriveAsMessageGatePassThrough() {
        final List<String> got = new ArrayList<>();
        IPushListener listener = new IPushListener() {
            @Override
            public DPushType pushType() {
                return DPushType.MSGGATE_PUSH;
            }

            @Override
            public void pushBody(String body, ExternalMessage.Action action, String type) {
                got.add(action + ":" + body);
            }
        };
        PushDispatchManager.getInstance().registerPush(listener);
        MessagePullerAccess.onPulled(RuntimeEnvironment.getApplication(), "{\"errno\":0,\"data\":[{\"title\":\"t\"}]}");
        PushDispatchManager.getInstance().unregisterPush(listener);
        assertEquals(Arrays.asList("PASS_THROUGH_ARRIVE:{\"title\":\"t\"}"), got);
    }
}
