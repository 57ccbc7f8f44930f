/*
 * Wraps one OkHttp WebSocket behind the messenger interface, parses incoming text frames as JSON
 * and hands them to an observer. Socket creation, sending and closing are posted to one dedicated
 * handler thread, while OkHttp callbacks run on OkHttp's own threads and update the shared
 * volatile status. The status moves from idle to connecting in newWebSocket, to connected in
 * onOpen, and back to closing or idle in disconnect, onClosing, onClosed or onFailure. Each socket
 * gets a fresh listener, and callbacks from any listener other than the current one are ignored,
 * so replacing a socket silences the old one. disconnect blocks its caller until the handler
 * thread has closed the socket and quit its looper.
 */
package com.didichuxing.mlcp.drtc.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.didichuxing.mlcp.drtc.consts.SDKConsts;
import com.didichuxing.mlcp.drtc.enums.MessengerType;
import com.didichuxing.mlcp.drtc.interfaces.IDRTCMessageObserver;
import com.didichuxing.mlcp.drtc.interfaces.IDRTCMessenger;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class DrtcWebsocketMessenger implements IDRTCMessenger {

    private static final String TAG = "DRTCWebSocketMessenger";
    /**
     * May be null; every use below checks for null first.
     */
    private final IDRTCMessageObserver messengerOb;
    private final OkHttpClient mOkHttpClient;
    private final Handler mHandler;
    private WebSocket mWebSocket = null;
    private final String uri;
    /**
     * Volatile because it is written on the handler thread and on OkHttp callback threads, and
     * read from caller threads.
     */
    private volatile MessengerStatus messengerStatus = MessengerStatus.idle;

    public DrtcWebsocketMessenger(String uri, IDRTCMessageObserver messengerOb) {
        this.uri = uri;
        this.messengerOb = messengerOb;
        mOkHttpClient = getUnsafeOkHttpClient();

        // One looper thread runs all posted socket work in posting order, so a send never overlaps
        // a socket swap or close.
        HandlerThread handlerThread = new HandlerThread("socket");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * The trust manager passes client and server checks and accepted issuers straight to the
     * platform default. Any setup failure is rethrown as a RuntimeException, so the constructor
     * fails rather than leaving the client unset.
     */
    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Platform default trust manager, used to validate certificate chains
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Takes the first manager the factory returns and assumes it handles X.509.
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            final TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        public void checkTrustedWithHost(X509Certificate[] chain, String authType, String hostname) {

                        }

                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            defaultTrustManager.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            defaultTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return defaultTrustManager.getAcceptedIssuers();
                        }
                    }
            };

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with this trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // With connection retry turned off, a failed connect shows up once as onFailure while
            // the status is still connecting.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(2000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false);
            // OkHttp gets the same trust manager as the SSL context, so both check certificates
            // the same way.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Identifies the only listener whose callbacks count; volatile because OkHttp callback threads
     * compare against it.
     */
    private volatile WebSocketListener webSocketListener = null;

    /**
     * Runs on the handler thread. The old socket is cancelled and the status becomes
     * connecting. onOpen later sets the status to connected.
     */
    private void newWebSocket() {
        // Cleared before cancel, so any callbacks the old socket fires while being cancelled are
        // dropped by the identity guard.
        webSocketListener = null;
        if (mWebSocket != null) {
            // cancel drops the connection at once, without a close handshake.
            mWebSocket.cancel();
        }
        mWebSocket = null;
        messengerStatus = MessengerStatus.connecting;
        final Request request = new Request.Builder()
                .url(uri)
                .addHeader("Sec-WebSocket-Protocol", SDKConsts.SDK_Config().webSocketProtocol)
                .build();
        // A new listener is created for each socket, and events from an earlier socket's
        // listener are ignored.
        webSocketListener = new ProtooWebSocketListener();
        // onOpen later stores the same socket instance again.
        mWebSocket = mOkHttpClient.newWebSocket(request, webSocketListener);
    }

    @Override
    public void connect() {
        if (mHandler != null) {
            // connect and reconnect post the same work, so a call while connected replaces the
            // live socket with a new one.
            mHandler.post(this::newWebSocket);
        }
    }

    @Override
    public void disconnect() {
        // Only connecting or connected states go on to close. An idle or closing messenger returns
        // at once without waiting.
        if (messengerStatus == MessengerStatus.closing || messengerStatus == MessengerStatus.idle) {
            return;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        if (mHandler != null) {
            // The listener is cleared before closing, so this socket's onClosing and onClosed are
            // ignored and the observer gets no onDisconnected for a requested disconnect.
            mHandler.post(() -> {
                messengerStatus = MessengerStatus.closing;
                webSocketListener = null;
                if (mWebSocket != null) {
                    // 1000 is the normal-closure code.
                    mWebSocket.close(1000, "bye");
                    messengerStatus = MessengerStatus.idle;
                    mWebSocket = null;
                }
                if (mHandler.getLooper() != null) {
                    // Quitting the looper ends the handler thread. Later connect, reconnect or
                    // send posts are not run, so this instance cannot be reused after disconnect.
                    mHandler.getLooper().quit();
                }
                latch.countDown();
            });
        } else {
            latch.countDown();
        }

        try {
            // Waits until the posted close work has run on the handler thread.
            latch.await();
        } catch (InterruptedException e) {
        }
    }

    @Override
    public MessengerType getMessengerType() {
        return MessengerType.websocket;
    }

    @Override
    public synchronized boolean isMessengerConnected() {
        return messengerStatus == MessengerStatus.connected;
    }

    @Override
    public void receivedMessage(String message) {
        // Text that is not valid JSON raises JSONException and goes to onError instead of
        // onJsonMessage.
        try {
            final JSONObject msg = new JSONObject(message);
            new StringBuilder()
                    .append("<<< recv msg: \n\t")
                    .append(message);

            if (messengerOb != null) {
                messengerOb.onJsonMessage(msg);
            }
        } catch (JSONException e) {
            if (messengerOb != null) {
                messengerOb.onError(e);
            }
        }
    }

    @Override
    public void reconnect() {
        if (mHandler != null) {
            mHandler.post(this::newWebSocket);
        }
    }

    @Override
    public void sendMessage(String message) {
        // Checked here to drop the message early. It is checked again on the handler thread
        // because the status can change between posting and running.
        if (!isMessengerConnected()) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(() -> {
                if (messengerStatus != MessengerStatus.connected) {
                    return;
                }
                if (mWebSocket != null) {
                    new StringBuilder()
                            .append(">>>> Sent msg: \n\t")
                            .append(message);
                    mWebSocket.send(message);
                }
            });
        }
    }

    /**
     * The request id is not used, and the message is sent exactly as with the plain overload.
     */
    @Override
    public void sendMessage(String message, BigInteger reqid) {
        sendMessage(message);
    }

    /**
     * Session and request ids are not used.
     */
    @Override
    public void sendMessage(String message, BigInteger sessionId, BigInteger reqid) {
        sendMessage(message);
    }

    /**
     * Reports OkHttp events to the observer only while it is the current listener.
     */
    public class ProtooWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (this != webSocketListener) {
                return;
            }
            mWebSocket = webSocket;
            messengerStatus = MessengerStatus.connected;
            if (messengerOb != null) {
                messengerOb.onReady();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (this != webSocketListener) {
                return;
            }
            // Text arriving while the status is not connected is dropped, so it never reaches the
            // observer.
            if (!isMessengerConnected()) {
                return;
            }

            receivedMessage(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // do nothing
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            if (this != webSocketListener) {
                return;
            }
            // The peer started closing. Marking this state stops further messages from being
            // delivered before onClosed runs.
            messengerStatus = MessengerStatus.closing;
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (this != webSocketListener) {
                return;
            }
            new StringBuilder()
                    .append("Messenger on Closed,reason:").append(reason)
                    .append(" code:").append(code);
            // If the status is already idle, nothing is reported, so no second onDisconnected is
            // sent after a failure has already reported one.
            if (messengerStatus == MessengerStatus.idle) {
                return;
            }
            messengerStatus = MessengerStatus.idle;
            if (messengerOb != null) {
                messengerOb.onDisconnected();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // A failure while connected is reported as onDisconnected. A failure while connecting
            // is a failed connect, and its error text goes to onMessage. The first branch sets
            // idle, so only one of the two fires for a single failure. A failure while closing
            // changes nothing.
            if (messengerOb == null || this != webSocketListener) {
                return;
            }
            if (isMessengerConnected()) {
                messengerStatus = MessengerStatus.idle;
                messengerOb.onDisconnected();
            }
            if (messengerStatus == MessengerStatus.connecting) {
                messengerStatus = MessengerStatus.idle;
                messengerOb.onMessage(t.getMessage());
            }
        }
    }

    /**
     * Written only through the volatile field, never changed in place.
     */
    public enum MessengerStatus {
        idle, //idle state
        connecting, //connecting
        connected, //connected
        closing //The state is being closed

    }
}
