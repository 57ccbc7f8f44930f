/*
 * Netty inbound handler with no state of its own. It passes every message it reads on down the
 * pipeline and also hands it to the MessageReceiver singleton. On an exception it closes the
 * channel and reports the cause. On a reader-idle or writer-idle event it closes the channel.
 */
package com.didi.alvilix.tcp.base.handler;

import com.didi.alvilix.tcp.message.MessageReceiver;
import com.didi.ph.foundation.log.PLog;

import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Description SocketMessageHandler
 */
public class SocketMessageHandler extends ChannelInboundHandlerAdapter {

    public static final String logTag = "MessageHandler";

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The message goes on to the next handler first, so later handlers see it before
        // MessageReceiver does.
        super.channelRead(ctx, msg);
        //接收到数据，只管推到MessageReceiver进行处理，不关心任何业务相关的内容
        MessageReceiver.getInstance().onReceive(msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // The close is requested before the error is reported, so the receiver is told only after
        // shutdown has begun.
        ctx.close();
        //channel读写异常
        MessageReceiver.getInstance().onError(cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            PLog.error(logTag, "IdleStateEvent = " + e.state());
            // An ALL_IDLE event is logged above but leaves the channel open; other event types are
            // ignored.
            if (e.state() == IdleState.READER_IDLE || e.state() == IdleState.WRITER_IDLE) {
                PLog.error(logTag, "IdleStateEvent tcp error and fail");
                //关闭channel
                ctx.close();
            }
        }
    }
}
