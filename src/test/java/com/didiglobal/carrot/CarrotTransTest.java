package com.didiglobal.carrot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushOption;
import com.didiglobal.carrot.trans.PushListener;
import com.didiglobal.carrot.trans.TransSenderImpl;
import com.didiglobal.rabbit.bridge.TransSender;
import com.didiglobal.rabbit.trans.pb.PushMessageType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Carrot's long-connection sender, over the push client and a local push server. */
@RunWith(RobolectricTestRunner.class)
public class CarrotTransTest {

    @Test
    public void theSenderHandsOnBackendAnswersAndAcksAndSendsRequests() throws Exception {
        PushClient client = PushClient.getClient();
        TransSender sender = new TransSenderImpl();
        BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
        sender.registerCallback((msgType, pushType, seqId, pushMsg) ->
                received.add(new Object[]{msgType, pushType, seqId, pushMsg}));
        PushListener.listenForConnection();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client.setOption(new PushOption.Builder().ip("127.0.0.1").port(server.getLocalPort())
                    .appId("app").role(10).token("tk").build());
            client.startPush();
            Socket socket = server.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            readFrame(in, 0, new byte[8]);
            for (int i = 0; i < 250 && !sender.isConnected(); i++) {
                Thread.sleep(20);
            }
            assertTrue(sender.isClientConnected());
            assertEquals("127.0.0.1:" + server.getLocalPort(), sender.getConnectAddress());

            byte[] seqId = {1, 2, 3, 4, 5, 6, 7, 8};
            byte[] answer = new PushMsg.Builder().type(PushMessageType.kPushMessageTypeTransBackendRsp.getValue())
                    .payload(ByteString.encodeUtf8("{\"errno\":0}")).msg_id("m1").activity_id(7L).p_id(9L)
                    .build().toByteArray();
            writeFrame(out, MsgType.kMsgTypeAppPushMessageReq.getValue(), seqId, answer);
            Object[] push = received.poll(5, TimeUnit.SECONDS);
            assertEquals(MsgType.kMsgTypeAppPushMessageReq.getValue(), push[0]);
            assertEquals(PushMessageType.kPushMessageTypeTransBackendRsp.getValue(), push[1]);
            assertArrayEquals(seqId, (byte[]) push[2]);
            com.didiglobal.rabbit.trans.pb.PushMsg msg = (com.didiglobal.rabbit.trans.pb.PushMsg) push[3];
            assertEquals("{\"errno\":0}", msg.payload.utf8());
            assertEquals("m1", msg.msg_id);
            assertEquals(Long.valueOf(7), msg.activity_id);
            assertEquals(Long.valueOf(9), msg.p_id);

            // an ack of a request carries no message and no push type
            writeFrame(out, MsgType.kMsgTypeTransRsp.getValue(), seqId, new byte[0]);
            Object[] ack = received.poll(5, TimeUnit.SECONDS);
            assertEquals(MsgType.kMsgTypeTransRsp.getValue(), ack[0]);
            assertEquals(0, ack[1]);
            assertNull(ack[3]);

            byte[] seqIdOut = new byte[8];
            assertEquals(PushClient.RET_OK, sender.sendRequest(3, new byte[]{7, 8}, 0, seqIdOut, true));
            byte[] sentSeqId = new byte[8];
            assertArrayEquals(new byte[]{7, 8}, readFrame(in, 3, sentSeqId));
            assertArrayEquals(seqIdOut, sentSeqId);
            socket.close();
        } finally {
            client.stopPush();
        }
    }

    private static void writeFrame(DataOutputStream out, int type, byte[] seqId, byte[] body) throws Exception {
        out.writeInt(12 + body.length);
        out.writeInt(type);
        out.write(seqId);
        out.write(body);
        out.flush();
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
