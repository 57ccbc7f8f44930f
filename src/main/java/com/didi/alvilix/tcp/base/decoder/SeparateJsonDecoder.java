package com.didi.alvilix.tcp.base.decoder;

import com.didi.ph.foundation.log.PLog;
import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class SeparateJsonDecoder extends ByteToMessageDecoder {

    public static final String TAG = "SeparateJsonDecoder";
    public static final String DELIMITER = "\u0007";

    public static final int STATE_IDLE = 0;
    public static final int STATE_DECODING = 1;

    public int scanIndex;
    public int state;
    public int braceDepth;
    public boolean inString;

    public Gson gson = new Gson();

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        int index = in.readerIndex() + scanIndex;
        int writerIndex = in.writerIndex();

        while (index < writerIndex) {
            byte current = in.getByte(index);

            if (state == STATE_DECODING) {
                decodeByte(current, in, index);

                if (braceDepth == 0) {
                    int jsonStart = in.readerIndex();
                    int jsonEnd = index + 1;
                    int length = jsonEnd - in.readerIndex();
                    ByteBuf message = extractObject(ctx, in, jsonStart, length);

                    if (message != null) {
                        byte[] messageBytes = new byte[message.readableBytes()];
                        message.readBytes(messageBytes);
                        message.release();
                        String originMessage = new String(messageBytes, "UTF-8");
                        // 一次可能收到多条以分隔符相连的消息，需要拆分
                        if (originMessage.contains(DELIMITER)) {
                            PLog.warn(TAG, "Multi-Message received. Divide it...");
                            PLog.info(TAG, "Original Message: " + originMessage);
                            String[] dividedMessages = originMessage.split(DELIMITER);
                            PLog.info(TAG, "Length of divided Message: " + dividedMessages.length);
                            for (String dividedMessage: dividedMessages) {
                                Object object = parseJson(dividedMessage);
                                if (object != null) {
                                    ctx.fireChannelRead(object);
                                }
                            }
                        } else {
                            Object object = parseJson(originMessage);
                            if (object != null) {
                                ctx.fireChannelRead(object);
                            }
                        }
                    }

                    in.readerIndex(jsonEnd);
                    reset();
                }
            } else {
                if (current == '{') {
                    initDecoding(current);
                } else {
                    in.skipBytes(1);
                }
            }

            index += 1;
        }

        if (in.readableBytes() == 0) {
            scanIndex = 0;
        } else {
            scanIndex = index - in.readerIndex();
        }
    }

    private void reset() {
        inString = false;
        state = STATE_IDLE;
        braceDepth = 0;
    }

    public final void decodeByte(byte current, ByteBuf in, int index) {
        if (current == '{' && !inString) {
            braceDepth += 1;
        } else if (current == '}' && !inString) {
            braceDepth -= 1;
        } else if (current == '"') {
            if (!inString) {
                inString = true;
            } else {
                // look behind to see if this was an escaped quote
                int backslashCount = 0;
                int i = index - 1;
                while (in.getByte(i) == '\\') {
                    backslashCount += 1;
                    i -= 1;
                }
                if (backslashCount % 2 == 0) {
                    inString = false;
                }
            }
        }
    }

    public ByteBuf extractObject(ChannelHandlerContext ctx, ByteBuf in, int index, int length) {
        return in.slice(index, length).retain();
    }

    public final Object parseJson(String message) {
        Object object = null;
        try {
            object = gson.fromJson(message, Object.class);
        } catch (Exception e) {
            PLog.errorWithStack(TAG, "Parse error. msg=" + message, e);
        }
        if (object == null) {
            PLog.error(TAG, "Parse error. object is null, msg=" + message);
            return null;
        }
        return object;
    }

    public final void initDecoding(byte current) {
        braceDepth = 1;
        state = STATE_DECODING;
    }
}
