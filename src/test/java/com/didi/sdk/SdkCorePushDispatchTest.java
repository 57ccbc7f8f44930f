package com.didi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.messagecenter.dispatcher.IPushListener;
import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.manager.DPushType;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkCorePushDispatchTest {

    /**
     * A clicked push goes through the dispatch chain to the listener of its type, and its state is
     * uploaded to the message gate host that was set.
     */
    @Test
    public void clickedPushReachesItsListenerAndItsStateIsUploaded() throws Exception {
        final List<String> uploads = new ArrayList<>();
        final CountDownLatch uploaded = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            uploaded.countDown();
        });
        server.start();
        try {
            MsgGateRequest.setHost("http://localhost:" + server.getAddress().getPort());
            final List<String> bodies = new ArrayList<>();
            PushDispatchManager.getInstance().registerPush(new IPushListener() {
                @Override
                public DPushType pushType() {
                    return DPushType.MSGGATE_PUSH;
                }

                @Override
                public void pushBody(String body, ExternalMessage.Action action, String type) {
                    bodies.add(body);
                }
            });
            String body = "{\"p_id\":\"m7\"}";
            PushDispatchManager.getInstance().dispatchMessage(RuntimeEnvironment.getApplication(), body,
                    DPushType.MSGGATE_PUSH.getName(), ExternalMessage.Action.CLICK);

            assertEquals(1, bodies.size());
            assertEquals(body, bodies.get(0));
            assertTrue(uploaded.await(10, TimeUnit.SECONDS));
            assertTrue(uploads.get(0), uploads.get(0).startsWith("/update?"));
            assertTrue(uploads.get(0), uploads.get(0).contains("p_id=m7"));
            assertTrue(uploads.get(0), uploads.get(0).contains("state=4"));
        } finally {
            server.stop(0);
        }
    }
}
