/*
 * Wraps an output stream and keeps a running total of the bytes passed through its write methods.
 */
package com.didichuxing.foundation.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 记录输出流写入的字节数
 */
public class CountingOutputStream extends FilterOutputStream {

    private long mBytesWritten = 0;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * 追加字节数
     *
     * @param byteCount 字节数
     */
    public void count(long byteCount) {
        // A value of -1 is ignored, so a passed-in end marker does not lower the total.
        if (byteCount != -1) {
            mBytesWritten += byteCount;
        }
    }

    /**
     * 获取输出的字节数
     *
     * @return 输出的字节数
     */
    public long getBytesWritten() {
        return mBytesWritten;
    }

    @Override
    public void write(int oneByte) throws IOException {
        super.write(oneByte);
        count(1);
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Writes go straight to out because FilterOutputStream's array writes loop through
        // write(int), which here would count each byte twice.
        out.write(b);
        count(b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        count(len);
    }
}
