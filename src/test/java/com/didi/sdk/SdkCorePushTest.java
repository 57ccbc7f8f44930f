package com.didi.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushNetReceiver;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.push.PushReConnectionHandler;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.sdk.push.SocketHttpDns;
import com.didi.sdk.push.ThreadModePushRcvListener;
import com.didi.sdk.dpush.AbsPushRcvDataListener;
import com.didi.sdk.dpush.PushRecvDataManager;
import com.didi.sdk.push.dpush.DiDiPush;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.thread.ThreadMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class SdkCorePushTest {

    /** The manifest declares the push net receiver, so DJApplication can switch it off by name. */
    @Test
    public void pushNetReceiverIsDeclaredAndCanBeSwitchedOff() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()),
                PackageManager.MATCH_DISABLED_COMPONENTS); // App's start has already switched it off
        boolean found = false;
        for (ResolveInfo info : receivers) {
            found |= PushNetReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(found);

        ComponentName name = new ComponentName(app, PushNetReceiver.class.getName());
        pm.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(name));
    }

    /** A push body's payload gives the ids its arrival and click events report; a body that isn't JSON gives none. */
    @Test
    public void pushPayloadIdsAreReadFromTheBody() {
        String body = "{\"p_id\":\"m1\",\"req_id\":\"r2\",\"workflow_id\":\"w3\"}";
        TrackUtil.TrackInfoPayLoad payload = TrackUtil.getPayLoad(body);
        assertEquals("m1", payload.pid);
        assertEquals("r2", payload.reqId);
        assertEquals("w3", payload.workflowId);
        assertEquals("", payload.sceneId);
        assertEquals("m1", TrackUtil.getPID(body));
        assertEquals("", TrackUtil.getPID("not json"));
    }

    /**
     * The push client logs in over its connection, hands an app push to the listener of its type
     * (a main-thread listener only once the main looper runs), numbers a request into its seqIdOut
     * and reports a dropped connection.
     */
    @Test
    public void pushClientRoutesAppPushesAndNumbersRequests() throws Exception {
        PushClient client = PushClient.getClient();
        BlockingQueue<PushConnResult> results = new LinkedBlockingQueue<>();
        BlockingQueue<PushMsgResponse> pushes = new LinkedBlockingQueue<>();
        BlockingQueue<PushMsgResponse> onMain = new LinkedBlockingQueue<>();
        PushConnectionListener connection = results::add;
        PushReceiveListener<PushMsgResponse> listener = pushes::add;
        ThreadModePushRcvListener<PushMsgResponse> mainListener = new ThreadModePushRcvListener<PushMsgResponse>() {
            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MAIN;
            }

            @Override
            public void onReceive(PushMsgResponse response) {
                onMain.add(response);
            }
        };
        PushKey key = PushKey.Creator.createAppPushMsgKey(5633);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client.registerConnectionListener(connection);
            client.registerMessageListener(key, mainListener);
            client.registerMessageListener(key, listener);
            client.setOption(new PushOption.Builder().ip("127.0.0.1").port(server.getLocalPort())
                    .appId("app").role(10).token("tk").build());
            client.startPush();
            Socket socket = server.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            byte[] login = readFrame(in, 0);
            assertTrue(new String(login, StandardCharsets.UTF_8).contains("token=tk"));
            assertEquals(PushClient.RET_OK, results.poll(5, TimeUnit.SECONDS).getRetCode());

            byte[] push = new PushMsg.Builder().type(5633).payload(ByteString.encodeUtf8("{\"a\":1}"))
                    .build().toByteArray();
            out.writeInt(12 + push.length);
            out.writeInt(MsgType.kMsgTypeAppPushMessageReq.getValue());
            out.write(new byte[8]);
            out.write(push);
            out.flush();
            assertEquals("{\"a\":1}", pushes.poll(5, TimeUnit.SECONDS).getPushMsg().payload.utf8());
            assertNull(onMain.poll());
            ShadowLooper.idleMainLooper();
            assertEquals(1, onMain.size());

            byte[] seqIdOut = new byte[8];
            BlockingQueue<PushRequestCallback.CallbackInfo> sent = new LinkedBlockingQueue<>();
            assertEquals(PushClient.RET_OK, client.sendRequest(new PushRequest.Builder().msgType(3)
                    .data(new byte[]{7, 8}).seqIdOut(seqIdOut).build(), sent::add));
            byte[] seqId = new byte[8];
            assertArrayEquals(new byte[]{7, 8}, readFrame(in, 3, seqId));
            assertArrayEquals(seqIdOut, seqId);
            assertEquals(PushClient.RET_OK, sent.poll(5, TimeUnit.SECONDS).retCode);

            // the map's messages go over the same link through TPushManager
            com.didi.sdk.tpush.contrl.TPushManager tpush = com.didi.sdk.tpush.contrl.TPushManager.getInstance();
            assertTrue(tpush.isConnected());
            byte[] mapSeqId = new byte[8];
            assertEquals(PushClient.RET_OK, tpush.sendRequest(4, new byte[]{9}, mapSeqId));
            assertArrayEquals(new byte[]{9}, readFrame(in, 4, seqId));
            assertArrayEquals(mapSeqId, seqId);

            socket.close();
            assertEquals(PushClient.RET_DISCONNECTED, results.poll(5, TimeUnit.SECONDS).getRetCode());
        } finally {
            client.stopPush();
            client.unregisterConnectionListener(connection);
            client.unregisterMessageListener(key, listener);
            client.unregisterMessageListener(key, mainListener);
        }
        BlockingQueue<PushRequestCallback.CallbackInfo> refused = new LinkedBlockingQueue<>();
        assertEquals(PushClient.RET_NOT_CONNECTED,
                client.sendRequest(new PushRequest.Builder().msgType(3).build(), refused::add));
        assertEquals(PushClient.RET_NOT_CONNECTED, refused.poll().retCode);
        assertEquals(PushClient.RET_NOT_CONNECTED,
                com.didi.sdk.tpush.contrl.TPushManager.getInstance().sendRequest(4, new byte[]{9}, new byte[8]));
    }

    /**
     * An app push the long-connection channel receives reaches the listener registered with the
     * push manager, with its payload and ids, and no longer once the listener is unregistered.
     */
    @Test
    public void channelPushReachesTheRegisteredListener() {
        BlockingQueue<DPushBody> bodies = new LinkedBlockingQueue<>();
        DPushLisenter listener = new DPushLisenter() {
            @Override
            public String topic() {
                return "2304";
            }

            @Override
            public void pushBody(DPushBody body) {
                bodies.add(body);
            }

            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }
        };
        PushMsg msg = new PushMsg.Builder().type(2304).payload(ByteString.encodeUtf8("paid"))
                .activity_id(7L).p_id(9L).build();
        DiDiPush.AppPushReceiver receiver = new DiDiPush.AppPushReceiver("2304", listener);
        DPushManager.getInstance().registerPush(listener);
        receiver.onReceive(new PushMsgResponse(MsgType.kMsgTypeAppPushMessageReq.getValue(), new byte[8], msg));
        DPushBody body = bodies.poll();
        assertEquals("paid", new String(body.getData(), StandardCharsets.UTF_8));
        assertEquals(7L, body.getActivityId());
        assertEquals(9L, body.getPid());
        assertEquals("2304", body.getTopic());

        DPushManager.getInstance().unregisterPush(listener);
        receiver.onReceive(new PushMsgResponse(MsgType.kMsgTypeAppPushMessageReq.getValue(), new byte[8], msg));
        assertNull(bodies.poll());
    }

    /**
     * A data listener registered with the push data manager gets an app push of its payload type
     * on a pool thread, rebuilt as a BinaryMsg of the push's type and payload.
     */
    @Test
    public void dataListenerGetsAppPushesAsBinaryMessages() throws Exception {
        PushClient client = PushClient.getClient();
        BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
        AbsPushRcvDataListener listener = new AbsPushRcvDataListener(
                MsgType.kMsgTypeAppPushMessageReq.getValue(), 5634,
                com.didi.sdk.dpush.thread.ThreadMode.ASYNC) {
            @Override
            public void onReceive(byte[] originData) {
                received.add(originData);
            }
        };
        PushRecvDataManager.getInstance().regRcvDataListener(listener);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client.setOption(new PushOption.Builder().ip("127.0.0.1").port(server.getLocalPort()).build());
            client.startPush();
            Socket socket = server.accept();
            readFrame(new DataInputStream(socket.getInputStream()), 0);
            byte[] push = new PushMsg.Builder().type(5634).payload(ByteString.encodeUtf8("x")).msg_id("m")
                    .build().toByteArray();
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(12 + push.length);
            out.writeInt(MsgType.kMsgTypeAppPushMessageReq.getValue());
            out.write(new byte[8]);
            out.write(push);
            out.flush();
            com.didi.sdk.tpush.protobuf.BinaryMsg msg = new com.squareup.wire.Wire().parseFrom(
                    received.poll(5, TimeUnit.SECONDS), com.didi.sdk.tpush.protobuf.BinaryMsg.class);
            assertEquals(Integer.valueOf(5634), msg.type);
            assertEquals("x", msg.payload.utf8());
        } finally {
            client.stopPush();
            PushRecvDataManager.getInstance().unRegRcvDataListener(listener);
        }
    }

    /**
     * A connection attempt that fails while the device is offline waits for the network; once it
     * is back the wait ends (and the client is told to try again).
     */
    @Test
    public void reconnectionWaitsForTheNetworkAfterAnOfflineFailure() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        PushOption before = PushClient.getClient().getOption();
        PushClient.getClient().setOption(new PushOption.Builder().context(app).build());
        try {
            int receivers = Shadows.shadowOf(app).getRegisteredReceivers().size();
            Shadows.shadowOf(cm).setActiveNetworkInfo(null);
            new PushReConnectionHandler().onConnection(
                    new PushConnResult(PushClient.RET_CONNECT_FAILED, 1, "offline"));
            assertEquals(receivers + 1, Shadows.shadowOf(app).getRegisteredReceivers().size());

            Shadows.shadowOf(cm).setActiveNetworkInfo(active);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(receivers, Shadows.shadowOf(app).getRegisteredReceivers().size());
        } finally {
            Shadows.shadowOf(cm).setActiveNetworkInfo(active);
            PushClient.getClient().setOption(before);
        }
    }

    /** The push socket's resolver falls back to the system's when HTTP DNS holds nothing for the host. */
    @Test
    public void socketDnsResolvesThroughTheSystemWithoutHttpDnsAddresses() throws Exception {
        assertTrue(new SocketHttpDns().lookup("localhost").get(0).isLoopbackAddress());
    }

    private static byte[] readFrame(DataInputStream in, int type) throws Exception {
        return readFrame(in, type, new byte[8]);
    }

    private static byte[] readFrame(DataInputStream in, int type, byte[] seqId) throws Exception {
        int length = in.readInt();
        assertEquals(type, in.readInt());
        in.readFully(seqId);
        byte[] body = new byte[length - 12];
        in.readFully(body);
        return body;
    }
}
