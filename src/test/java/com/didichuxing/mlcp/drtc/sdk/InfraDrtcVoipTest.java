package com.didichuxing.mlcp.drtc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.IBridgeInvoker;
import com.didichuxing.mlcp.drtc.enums.DrtcEnvType;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page's SIP voice call through the DRTC bridge module: callout sets the SDK up and starts the
 * join, the signalling client creates the core session, attaches the SIP plugin and registers;
 * with no WebRTC engine on this host the call offer fails, the page hears onJoinFailures and the
 * session is hung up, detached and destroyed. Callout's refusals, and a server that can't be
 * reached, are told to the page too.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraDrtcVoipTest {

    private final List<String> pageEvents = new CopyOnWriteArrayList<>();
    private final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    private FusionWebView webView;

    private FusionWebView page(boolean micAllowed) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (micAllowed) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        DRTCFusionExport.DRTCFusionExportModule();
        webView = new FusionWebView(activity);
        webView.setBridgeInvoker(new IBridgeInvoker() {
            @Override public Object dispatch(String url, String form) { return null; }
            @Override public void executeJs(String js) { }
            @Override public void openUrl(String url) { }
            @Override public void respondToCallback(String id, String arguments) { }
            @Override public void handleResponseFromJS(String url) { }
            @Override public void callModule(String module, String method, Object... params) {
                pageEvents.add(module + "." + method + " " + (params.length > 0 ? params[0] : ""));
            }
        });
        return webView;
    }

    private void callout(String appId, String domain) throws Exception {
        JSONObject data = new JSONObject().put("appID", appId)
                .put("drtcVoipModel", new JSONObject().put("domain", domain).put("sessionId", "4242")
                        .put("token", "tk").put("expireTimeStamp", "0"))
                .put("drtcSIPModel", new JSONObject().put("uid", "u1").put("caller", "sip:driver@x")
                        .put("callee", "sip:rider@x").put("associate_data", "order-1"));
        assertTrue(webView.invokeNativeMethod("DRTCVOIPJSBridgeModule", "callout", data,
                args -> answers.add((JSONObject) args[0])));
    }

    private void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        DrtcSDK.setSDKSvcStatus(com.didichuxing.mlcp.drtc.enums.DrtcSvcState.idle);
    }

    @Test
    public void settingTheSdkUpExportsTheBridgeModuleToPages() {
        BridgeModuleController.namespaceMap().remove("DRTCVOIPJSBridgeModule");
        DrtcSDK.getInstance("app-1").initializeSDK(RuntimeEnvironment.getApplication(), null, DrtcEnvType.ENV_PROD_CN);
        assertNotNull(BridgeModuleController.getExportNamespace("DRTCVOIPJSBridgeModule"));
    }

    @Test
    public void calloutRunsTheSignallingUntilTheOfferFailsWithoutAnEngine() throws Exception {
        try (FakeSignalServer server = new FakeSignalServer()) {
            page(true);
            callout("app-1", "ws://127.0.0.1:" + server.port());

            assertEquals(1, answers.size());
            assertTrue(answers.get(0).getBoolean("result"));
            assertEquals(0, answers.get(0).getInt("errorCode"));

            await("join failure", () -> pageEvents.stream().anyMatch(e -> e.contains("onJoinFailures")));
            assertTrue(pageEvents.toString(), pageEvents.get(0).contains("create offer failure"));
            await("session destroyed", () -> server.requests("destroy") == 1);

            JSONObject register = server.bodyOf("register");
            assertEquals("sip:driver@x", register.getString("username"));
            assertEquals("app-1", register.getString("app_id"));
            assertEquals("4242", register.getString("call_id"));
            assertEquals("janus.plugin.sip", server.first("attach").getString("plugin"));
            assertEquals("hangup", server.bodyOf("hangup").getString("request"));
            assertEquals(1, server.requests("detach"));
            assertFalse(DrtcSDK.SDKOnUsing());
        }
    }

    @Test
    public void calloutRefusesWithoutMicrophoneOrAppAndReportsAnUnreachableServer() throws Exception {
        page(false);
        callout("app-1", "ws://127.0.0.1:1");
        assertEquals(3, answers.get(0).getInt("errorCode"));

        shadowOf(webView.getActivity().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        callout("", "ws://127.0.0.1:1");
        assertEquals(1, answers.get(1).getInt("errorCode"));

        int closedPort;
        try (ServerSocket probe = new ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        callout("app-1", "ws://127.0.0.1:" + closedPort);
        assertTrue(answers.get(2).getBoolean("result"));
        await("join failure", () -> pageEvents.stream().anyMatch(e -> e.contains("onJoinFailures")));
        await("sdk idle", () -> !DrtcSDK.SDKOnUsing());
    }

    /**
     * A signalling server on a local port speaking the session protocol over a websocket:
     * create/attach/detach/destroy succeed, a plugin message is acknowledged and a register is
     * answered with the plugin's "registered" event.
     */
    private static final class FakeSignalServer implements AutoCloseable {
        private final ServerSocket serverSocket = new ServerSocket(0);
        private final List<JSONObject> received = new CopyOnWriteArrayList<>();
        private final List<Socket> sockets = new ArrayList<>();

        FakeSignalServer() throws IOException {
            Thread thread = new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = serverSocket.accept();
                        sockets.add(socket);
                        serve(socket);
                    }
                } catch (Exception ignored) {
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        int port() {
            return serverSocket.getLocalPort();
        }

        int requests(String kind) {
            return (int) received.stream().filter(r -> kind.equals(r.optString("janus"))).count();
        }

        JSONObject first(String kind) {
            return received.stream().filter(r -> kind.equals(r.optString("janus"))).findFirst().get();
        }

        JSONObject bodyOf(String request) {
            return received.stream().map(r -> r.optJSONObject("body"))
                    .filter(b -> b != null && request.equals(b.optString("request"))).findFirst().get();
        }

        private void serve(Socket socket) throws Exception {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String key = null;
            StringBuilder line = new StringBuilder();
            String header;
            while (true) {
                int c = in.read();
                if (c == '\n') {
                    header = line.toString().trim();
                    line.setLength(0);
                    if (header.isEmpty()) {
                        break;
                    }
                    if (header.toLowerCase().startsWith("sec-websocket-key:")) {
                        key = header.substring(18).trim();
                    }
                } else {
                    line.append((char) c);
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\nSec-WebSocket-Protocol: janus-protocol\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            DataInputStream frames = new DataInputStream(in);
            while (true) {
                int opcode = frames.readUnsignedByte() & 0x0f;
                int length = frames.readUnsignedByte() & 0x7f;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = (int) frames.readLong();
                }
                byte[] mask = new byte[4];
                frames.readFully(mask);
                byte[] payload = new byte[length];
                frames.readFully(payload);
                for (int i = 0; i < length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    socket.close();
                    return;
                }
                JSONObject request = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                received.add(request);
                answer(out, request);
            }
        }

        private void answer(OutputStream out, JSONObject request) throws Exception {
            String tx = request.optString("transaction");
            switch (request.optString("janus")) {
                case "create":
                case "attach":
                    send(out, new JSONObject().put("janus", "success").put("transaction", tx)
                            .put("data", new JSONObject().put("id", "create".equals(request.optString("janus")) ? 77 : 88)));
                    break;
                case "detach":
                case "destroy":
                    send(out, new JSONObject().put("janus", "success").put("transaction", tx));
                    break;
                case "message":
                    send(out, new JSONObject().put("janus", "ack").put("transaction", tx));
                    if ("register".equals(request.getJSONObject("body").optString("request"))) {
                        send(out, new JSONObject().put("janus", "event").put("sender", 88).put("transaction", tx)
                                .put("plugindata", new JSONObject().put("plugin", "janus.plugin.sip")
                                        .put("data", new JSONObject().put("sip", "event")
                                                .put("result", new JSONObject().put("event", "registered")))));
                    }
                    break;
                default:
                    break;
            }
        }

        private static void send(OutputStream out, JSONObject message) throws IOException {
            byte[] payload = message.toString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x81);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            }
            frame.write(payload);
            synchronized (out) {
                out.write(frame.toByteArray());
                out.flush();
            }
        }

        @Override
        public void close() throws IOException {
            serverSocket.close();
            for (Socket socket : sockets) {
                socket.close();
            }
        }
    }
}
