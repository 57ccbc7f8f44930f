package com.didiglobal.rabbit;

import static org.junit.Assert.assertEquals;

import com.didiglobal.rabbit.bridge.RequestListener;
import com.didiglobal.rabbit.bridge.RequestListenerManager;
import com.didiglobal.rabbit.bridge.RequestMsg;
import com.didiglobal.rabbit.bridge.RequestResponseNotify;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import org.junit.Test;

public class RabbitNotifyTest {

    @Test
    public void aSentRequestReachesTheRequestListeners() throws Exception {
        CountDownLatch received = new CountDownLatch(1);
        RequestMsg[] seen = new RequestMsg[1];
        RequestListener listener = msg -> {
            seen[0] = msg;
            received.countDown();
        };
        RequestListenerManager.INSTANCE.addListener(listener);
        try {
            RequestResponseNotify.notifyRequest(new Request.Builder().url("http://localhost/order?id=7").build(), "");
            received.await(5, TimeUnit.SECONDS);
            assertEquals("/order", seen[0].getUrl().encodedPath());
            assertEquals(-1, seen[0].getBodyBytesSize());
        } finally {
            RequestListenerManager.INSTANCE.removeListener(listener);
        }
    }
}
