package com.didi.sdk.push;

import android.os.Handler;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.thread.MainHandler;
import com.didi.sdk.push.thread.ThreadMode;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's one long connection to the push server. {@link #startPush()} connects with the option
 * (asking the option callback first, if one is set) on a thread of its own, reconnects after a
 * failure or a drop, waiting longer after each failure in a row, until {@link #stopPush()}.
 * Received frames go to the listeners registered for their {@link PushKey}: an app push is decoded
 * and goes to the listeners of its own type, and every frame goes undecoded to the listeners of
 * its message type. Requests are numbered and written by a sender thread.
 */
public class PushClient {
    public static final int RET_OK = 0;
    /** No option with a host is set. */
    public static final int RET_NO_OPTION = -1;
    /** The connection couldn't be made. */
    public static final int RET_CONNECT_FAILED = -2;
    /** The connection dropped. */
    public static final int RET_DISCONNECTED = -3;
    /** A request found no connection. */
    public static final int RET_NOT_CONNECTED = -4;
    /** Writing a request failed. */
    public static final int RET_SEND_FAILED = -5;

    static final int CONNECT_TIMEOUT_MS = 10_000;
    static final long RETRY_MIN_MS = 1_000;
    static final long RETRY_MAX_MS = 60_000;

    private static final Logger logger = LoggerFactory.getLogger("PushClient");
    private static final PushClient CLIENT = new PushClient();

    private final List<PushConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ConcurrentMap<PushKey, CopyOnWriteArrayList<PushReceiveListener<?>>> messageListeners =
            new ConcurrentHashMap<>();
    private final AtomicLong seqIds = new AtomicLong();
    private final Handler mainHandler = new MainHandler();
    private final ExecutorService asyncPool = Executors.newCachedThreadPool();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Wire wire = new Wire();
    private final Object retryLock = new Object();

    private volatile PushOption option;
    private volatile IPushOptionCallback optionCallback;
    private volatile Thread worker;
    private volatile PushConnection link;
    private volatile boolean connected;
    private boolean providedListenersAdded;

    public static PushClient getClient() {
        return CLIENT;
    }

    public void setOption(PushOption option) {
        this.option = option;
    }

    public PushOption getOption() {
        return option;
    }

    public void setPushOptionCallback(IPushOptionCallback callback) {
        this.optionCallback = callback;
    }

    /** Starts the connection; the first start also registers the SPI's connection listeners. */
    public synchronized void startPush() {
        if (worker != null) {
            return;
        }
        if (!providedListenersAdded) {
            providedListenersAdded = true;
            for (PushConnectionListener listener : ServiceLoader.load(PushConnectionListener.class)) {
                registerConnectionListener(listener);
            }
        }
        Thread thread = new Thread(this::run, "push-connection");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
    }

    public synchronized void stopPush() {
        Thread thread = worker;
        worker = null;
        connected = false;
        PushConnection current = link;
        if (current != null) {
            current.close();
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getConnectIp() {
        PushConnection current = link;
        return connected && current != null ? current.getIp() : "";
    }

    public int getConnectPort() {
        PushConnection current = link;
        return connected && current != null ? current.getPort() : 0;
    }

    /** Ends the wait before the next reconnection, as when the network comes back. */
    void retryNow() {
        synchronized (retryLock) {
            retryLock.notifyAll();
        }
    }

    public void registerConnectionListener(PushConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void unregisterConnectionListener(PushConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public <T extends PushResponse> void registerMessageListener(PushKey key, PushReceiveListener<T> listener) {
        if (key == null || listener == null) {
            return;
        }
        messageListeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).addIfAbsent(listener);
    }

    public <T extends PushResponse> void unregisterMessageListener(PushKey key, PushReceiveListener<T> listener) {
        List<PushReceiveListener<?>> listeners = key == null ? null : messageListeners.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public int sendRequest(PushRequest request) {
        return sendRequest(request, null);
    }

    /**
     * Numbers the request, writes its sequence id into the request's {@code seqIdOut} and queues it
     * for the sender thread, which tells the callback how the write went. Returns
     * {@link #RET_NOT_CONNECTED} (and tells the callback so) when there is no connection.
     */
    public int sendRequest(PushRequest request, PushRequestCallback callback) {
        byte[] seqId = ByteBuffer.allocate(PushConnection.SEQ_ID_LENGTH).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(seqIds.incrementAndGet()).array();
        byte[] seqIdOut = request.getSeqIdOut();
        if (seqIdOut != null) {
            System.arraycopy(seqId, 0, seqIdOut, 0, Math.min(seqId.length, seqIdOut.length));
        }
        PushConnection current = link;
        if (!connected || current == null) {
            report(callback, seqId, RET_NOT_CONNECTED, request.getMsgType());
            return RET_NOT_CONNECTED;
        }
        sender.execute(() -> {
            int ret = RET_OK;
            try {
                current.write(request.getMsgType(), seqId, request.getData());
            } catch (IOException e) {
                logger.warn("push request " + request.getMsgType() + " not sent", e);
                ret = RET_SEND_FAILED;
                current.close();
            }
            report(callback, seqId, ret, request.getMsgType());
        });
        return RET_OK;
    }

    private static void report(PushRequestCallback callback, byte[] seqId, int retCode, int msgType) {
        if (callback != null) {
            callback.onRequest(new PushRequestCallback.CallbackInfo(seqId, retCode, msgType));
        }
    }

    private PushOption currentOption() {
        IPushOptionCallback callback = optionCallback;
        if (callback != null) {
            PushOption fresh = callback.getOption(option);
            if (fresh != null) {
                option = fresh;
            }
        }
        return option;
    }

    private void run() {
        Thread me = Thread.currentThread();
        int failures = 0;
        while (worker == me) {
            PushOption current = currentOption();
            if (current == null || TextUtils.isEmpty(current.getIp())) {
                notifyConnection(RET_NO_OPTION, ++failures, "no push option with a host");
            } else {
                PushConnection connection = new PushConnection();
                link = connection;
                try {
                    connection.open(current, CONNECT_TIMEOUT_MS);
                    if (worker != me) {
                        connection.close();
                        break;
                    }
                    connected = true;
                    failures = 0;
                    notifyConnection(RET_OK, 0, "");
                    connection.read(this::onFrame);
                } catch (IOException | RuntimeException e) {
                    boolean wasConnected = connected;
                    connected = false;
                    connection.close();
                    if (worker != me) {
                        break;
                    }
                    logger.info("push connection to %s:%s ended: %s", current.getIp(), current.getPort(), e);
                    notifyConnection(wasConnected ? RET_DISCONNECTED : RET_CONNECT_FAILED, ++failures, String.valueOf(e));
                }
            }
            long delay = Math.min(RETRY_MAX_MS, RETRY_MIN_MS << Math.min(failures - 1, 6));
            try {
                synchronized (retryLock) {
                    retryLock.wait(delay);
                }
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void notifyConnection(int retCode, int subCode, String extraMsg) {
        PushConnResult result = new PushConnResult(retCode, subCode, extraMsg);
        for (PushConnectionListener listener : connectionListeners) {
            try {
                listener.onConnection(result);
            } catch (RuntimeException e) {
                logger.error("push connection listener failed", e);
            }
        }
    }

    private void onFrame(int msgType, byte[] seqId, byte[] body) {
        if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            PushMsg msg = null;
            try {
                msg = wire.parseFrom(body, PushMsg.class);
            } catch (IOException e) {
                logger.warn("app push not decoded", e);
            }
            if (msg != null && msg.type != null) {
                deliver(PushKey.Creator.createAppPushMsgKey(msg.type), new PushMsgResponse(msgType, seqId, msg));
            }
        }
        deliver(PushKey.Creator.createPushMsgKey(msgType), new ByteArrayPushResponse(msgType, seqId, body));
    }

    @SuppressWarnings("unchecked")
    private void deliver(PushKey key, PushResponse response) {
        List<PushReceiveListener<?>> listeners = messageListeners.get(key);
        if (listeners == null) {
            return;
        }
        for (PushReceiveListener<?> registered : listeners) {
            PushReceiveListener<PushResponse> listener = (PushReceiveListener<PushResponse>) registered;
            Runnable call = () -> {
                try {
                    listener.onReceive(response);
                } catch (RuntimeException e) {
                    logger.error("push listener of " + key + " failed", e);
                }
            };
            ThreadMode mode = listener instanceof ThreadModePushRcvListener
                    ? ((ThreadModePushRcvListener<?>) listener).getThreadMode() : ThreadMode.BACKGROUND;
            if (mode == ThreadMode.MAIN) {
                mainHandler.post(call);
            } else if (mode == ThreadMode.ASYNC) {
                asyncPool.execute(call);
            } else {
                call.run();
            }
        }
    }
}
