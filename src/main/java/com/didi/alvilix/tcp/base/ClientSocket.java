/*
 * Netty TCP client that holds one connection at a time and keeps the calling thread inside connect
 * until the channel closes. Each attempt builds a new bootstrap and event loop group and installs
 * a pipeline of JSON decoder, idle-state handler and SocketMessageHandler. It reports progress
 * through ClientSocketListener and exceptions through ConnectErrorListener. sendMessage writes
 * delimited UTF-8 text to the current channel, and close ends that channel, which lets connect
 * return and shut its event loop down.
 */
package com.didi.alvilix.tcp.base;

import android.text.TextUtils;

import com.didi.alvilix.tcp.base.decoder.SeparateJsonDecoder;
import com.didi.alvilix.tcp.base.handler.SocketMessageHandler;
import com.didi.ph.foundation.log.PLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;

public class ClientSocket implements Runnable {

    public static final String TAG = "ClientSocket";

    /**
     * Applied by applyOptions; a connect that takes longer than this fails and lands in connect's
     * catch block.
     */
    public static final int CONNECT_TIMEOUT_MS = 30_000;

    /**
     * Replaced by createBootstrap on every attempt and shut down in connect's finally block once
     * the channel is gone or inactive.
     */
    public EventLoopGroup group;
    public Bootstrap bootstrap = null;
    public Channel channel = null;

    public String host;
    public int port;
    public int idleTimeout;

    public ClientSocketListener listener;
    public ConnectErrorListener errorListener;

    public ClientSocket(String ip, int port) {
        this.host = ip;
        this.port = port;
    }

    @Override
    public void run() {
        connect();
    }

    /**
     * Handler order matters: raw bytes pass through SeparateJsonDecoder first, which emits parsed
     * JSON objects, then the idle handler, then SocketMessageHandler.
     */
    public final void configurePipeline() {
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel ch) throws Exception {
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast("decoder", new SeparateJsonDecoder());
                // Reader and writer idle both use idleTimeout in seconds, read when the channel is
                // set up; the all-idle check is off (0).
                pipeline.addLast("idleStateHandler",
                        new IdleStateHandler(getIdleTimeout(ClientSocket.this), getIdleTimeout(ClientSocket.this), 0));
                pipeline.addLast("handler", new SocketMessageHandler());
            }
        });
    }

    public void close() {
        PLog.info(TAG, "channel close");
        if (channel == null) {
            PLog.error(TAG, "channel null");
            return;
        }
        channel.close();
        channel = null;
    }

    /**
     * synchronized, so only one attempt runs per instance at a time, and the lock is held for the
     * whole connection because closeFuture().sync() blocks.
     */
    public synchronized void connect() {
        try {
            if (channel != null && channel.isActive()) {
                PLog.warn(TAG, "Already connected.");
                return;
            }

            PLog.info(TAG, "Try connect , host is " + host + " port is " + port);
            if (listener != null) {
                listener.onConnecting();
            }

            PLog.info(TAG, "Init socket.");
            prepareConnection();

            PLog.info(TAG, "Invoke connect...");
            // sync() rethrows the cause when the connect fails (refused, or timed out after
            // CONNECT_TIMEOUT_MS), so a failed attempt usually goes to the catch block rather than
            // the else branch.
            ChannelFuture sync = bootstrap.connect().sync();
            channel = sync.channel();
            if (sync.isDone() && sync.isSuccess()) {
                PLog.info(TAG, "connect success.");
                if (listener != null) {
                    listener.success();
                }
            } else {
                // 连接失败
                PLog.info(TAG, "connect failure.");
                notifyFailure();
            }

            channel.closeFuture().sync();
            PLog.error(TAG, "Channel closed.");

        } catch (Exception e) {
            // On interrupt the thread's flag is restored and the channel closed; every exception
            // then reaches errorListener.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                close();
            }
            PLog.errorWithStack(TAG, "connect error. " + e.getLocalizedMessage(), e);
            if (errorListener != null) {
                errorListener.onError(e.getLocalizedMessage());
            }
        } finally {
            // When the channel is gone or inactive, as after a normal close or a failed connect,
            // the event loop group is shut down and listener.onFailure fires, so onFailure also
            // marks the end of a connection that had succeeded.
            if (channel == null || !channel.isActive()) {
                try {
                    PLog.info(TAG, "Shutdown...");
                    group.shutdownGracefully().sync();
                    PLog.info(TAG, "Shutdown complete.");
                    notifyFailure();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    PLog.errorWithStack(TAG, "Shutdown error.", e);
                    notifyFailure();
                }
            }
        }
    }

    public final void notifyFailure() {
        PLog.info(TAG, "dispatchMessage fail.");
        if (listener != null) {
            listener.onFailure();
        }
    }

    public final void prepareConnection() {
        // Adds 10 on every call, so after setIdleTimeout(60) the first attempt uses 70 seconds and
        // the next one 80.
        idleTimeout = idleTimeout + 10;
        createBootstrap();
        configurePipeline();
        applyOptions();
    }

    public boolean isChannelConnected() {
        if (channel != null && channel.isActive()) {
            return true;
        }
        PLog.error(TAG, "isConnect false");
        return false;
    }

    public boolean sendMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            PLog.error(TAG, "sendMessage error, message is empty");
            return false;
        }
        // A send on a missing or inactive channel counts as a connection failure and notifies
        // listener.onFailure.
        if (!isChannelConnected()) {
            PLog.error(TAG, "sendMessage error, channel is error");
            notifyFailure();
            return false;
        }

        try {
            // Each message ends with the delimiter that SeparateJsonDecoder splits incoming text
            // on. A return value of true only means the write was queued, not that the peer
            // received it.
            String body = msg + SeparateJsonDecoder.DELIMITER;
            channel.writeAndFlush(Unpooled.copiedBuffer(body, CharsetUtil.UTF_8));
            return true;
        }
        catch (Exception e) {
            PLog.error(TAG, "writeAndFlush error, message="+msg+", error="+e.getMessage());
            notifyFailure();
            return false;
        }
    }

    public final void createBootstrap() {
        bootstrap = new Bootstrap();
        group = new NioEventLoopGroup();
        bootstrap.group(group);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.remoteAddress(new InetSocketAddress(host, port));
    }

    public void setListener(ClientSocketListener listener) {
        this.listener = listener;
    }

    public void setErrorListener(ConnectErrorListener listener) {
        this.errorListener = listener;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    /**
     * Used by the channel initializer, so the value is read when each channel is set up, after
     * prepareConnection has raised it.
     */
    public static int getIdleTimeout(ClientSocket socket) {
        return socket.idleTimeout;
    }

    public final void applyOptions() {
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MS);
    }

    public interface ConnectErrorListener {
        void onError(String msg);
    }
}
