package com.didichuxing.foundation.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;

/**
 * 字节流助手
 */
public abstract class Streams {

    private Streams() {
        // prevent subclass
    }

    /**
     * 安静的关闭流
     *
     * @param closeable 可关闭的资源
     * @see Closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // quietly
            }
        }
    }

    /**
     * 消费字节流
     *
     * @param in 输入流
     * @throws IOException 输入输出异常
     */
    public static void consume(InputStream in) throws IOException {
        // skip may stop early, so read one byte to test the end and loop until read returns -1.
        do {
            in.skip(Long.MAX_VALUE);
        } while (in.read() != -1); // 流未结束
    }

    /**
     * 拷贝流
     *
     * @param in  输入流
     * @param out 输出流
     * @return 字节数
     * @throws IOException 输入输出异常
     */
    public static int copy(InputStream in, OutputStream out) throws IOException {
        // Total is an int, so copies over Integer.MAX_VALUE bytes overflow the returned count.
        byte[] buffer = new byte[8192];
        int totalBytesRead = 0;
        int bytesRead;
        try {
            while ((bytesRead = in.read(buffer)) != -1) {
                totalBytesRead += bytesRead;
                out.write(buffer, 0, bytesRead);
            }
            return totalBytesRead;
        } finally {
            // Flushes even on failure; out is never closed here, the caller owns it.
            out.flush();
        }
    }

    /**
     * 读取输入流中所有的数据，并关闭流
     *
     * @param in 输入流
     * @return 读取到的数据
     * @throws IOException 输入输出异常
     */
    public static byte[] readFully(InputStream in) throws IOException {
        try {
            return readFullyNoClose(in);
        } finally {
            // Closed even when reading throws.
            in.close();
        }
    }

    /**
     * 读取输入流中所有的数据
     *
     * @param in 输入流
     * @return 读取到的数据
     * @throws IOException 输入输出异常
     */
    public static byte[] readFullyNoClose(InputStream in) throws IOException {
        // Reads until -1; a stream that never ends never returns.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * 读取输入流中所有的数据，并关闭流
     *
     * @param in 输入流
     * @return 读取到的数据
     * @throws IOException 输入输出异常
     */
    public static String readFully(Reader in) throws IOException {
        try {
            return readFullyNoClose(in);
        } finally {
            in.close();
        }
    }

    /**
     * 读取输入流中所有的数据
     *
     * @param in 输入流
     * @return 读取到的数据
     * @throws IOException 输入输出异常
     */
    public static String readFullyNoClose(Reader in) throws IOException {
        char[] buffer = new char[1024];
        StringWriter out = new StringWriter();
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString();
    }

}
