/*
 * Builds WebRTC VideoFrame objects over caller-supplied I420 bytes, which are copied into natively
 * allocated memory. Each frame wraps a MockI420Buffer with two reference counts. Its own count,
 * from MockBufferBase, runs the capturer's releaseCallback and lowers pendingFrames when it
 * reaches zero. An inner MockInteralI420Buffer's count frees the native memory when it reaches
 * zero. retain and release on the outer buffer move both counts together, so the frame's last
 * release both settles the pending count and frees the bytes.
 */
package com.weltetor.foundation.teleporterclient.lib;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.JniCommon;
import org.webrtc.VideoFrame;

public class MockVideoCapturer {
    private final Object lock    = new Object();
    /**
     * Frames handed out and not yet fully released; buildFrame raises it and releaseCallback
     * lowers it, both under lock.
     */
    private int   pendingFrames;
    private long  timestampNs;

    private VideoFrame buildFrame(int width, int height, byte[] data, long timestampNs) {
        synchronized (lock) {
            pendingFrames += 1;
        }
        // The new buffer starts with a count of one, owned by the returned frame; the
        // releaseCallback field is already set because field initializers run before any method
        // can be called.
        MockI420Buffer buffer = new MockI420Buffer(width, height, data, this.releaseCallback);

       // Rotation is always 0; the timestamp is passed through unchanged.
       return  new VideoFrame(buffer, 0, timestampNs);
    }

    public VideoFrame createFrame(int width, int height, byte[] data, long ts) {
        return buildFrame(width, height, data, ts);
    }

    /**
     * Runs once per frame, when the outer buffer's count reaches zero in MockBufferBase.release.
     */
    private Runnable releaseCallback = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                pendingFrames -= 1;
            }
        }
    };



    /**
     * Outer buffer handed to WebRTC; plane data and strides come from internalBuffer, while width,
     * height and the pending-frame callback live in MockBufferBase.
     */
    public static class MockI420Buffer extends MockBufferBase implements VideoFrame.I420Buffer {
        private final MockInteralI420Buffer internalBuffer;

        public MockI420Buffer(int width, int height, byte[] data, Runnable releaseCallback) {
            super(width, height, releaseCallback);

            internalBuffer = MockInteralI420Buffer.create(width, height, data);
        }

        @Override
        public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
            // Ignores every crop and scale argument and returns this same buffer with one more
            // reference, so the caller must release it like a new buffer.
            retain();
            return this;
        }

        @Override
        public ByteBuffer getDataU() {
            // Returns the inner buffer's stored slice itself rather than a fresh view, so position
            // and limit changes made by one reader persist for later readers.
            return MockInteralI420Buffer.dataUOf(this.internalBuffer);
        }

        @Override
        public ByteBuffer getDataV() {
            return MockInteralI420Buffer.dataVOf(this.internalBuffer);
        }

        @Override
        public ByteBuffer getDataY() {
            return MockInteralI420Buffer.dataYOf(this.internalBuffer);
        }

        @Override
        public int getStrideU() {
            return MockInteralI420Buffer.strideUOf(this.internalBuffer);
        }

        @Override
        public int getStrideV() {
            return MockInteralI420Buffer.strideVOf(this.internalBuffer);
        }

        @Override
        public int getStrideY() {
            return MockInteralI420Buffer.strideYOf(this.internalBuffer);
        }

        @Override
        public void release() {
            // Outer count first, then inner: with both at one, the last release runs the
            // pending-frame callback and then frees the native memory.
            super.release();
            this.internalBuffer.release();
        }

        @Override
        public void retain() {
            super.retain();
            this.internalBuffer.retain();
        }

        @Override
        public VideoFrame.I420Buffer toI420() {
            // Already I420, so no conversion takes place; as with cropAndScale, the extra
            // reference must be released by the caller.
            retain();
            return this;
        }
    }

    /**
     * Owns the native copy of the pixels and exposes it as three plane slices; its lifetime is
     * governed by refCountDelegate, not by MockBufferBase.
     */
    public static class MockInteralI420Buffer implements VideoFrame.I420Buffer {
        private final int width;
        private final int height;
        private final ByteBuffer dataY;
        private final ByteBuffer dataU;
        private final ByteBuffer dataV;
        private final int strideY;
        private final int strideU;
        private final int strideV;
        private final MockInternalRefCountDelegate refCountDelegate;

        private MockInteralI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
                                      int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
            this.width = width;
            this.height = height;
            this.dataY = dataY;
            this.dataU = dataU;
            this.dataV = dataV;
            this.strideY = strideY;
            this.strideU = strideU;
            this.strideV = strideV;
            refCountDelegate = new MockInternalRefCountDelegate(releaseCallback);
        }

        public static ByteBuffer dataYOf(MockInteralI420Buffer i420Buffer) {
            return i420Buffer.dataY;
        }

        public static ByteBuffer dataUOf(MockInteralI420Buffer i420Buffer) {
            return i420Buffer.dataU;
        }

        public static ByteBuffer dataVOf(MockInteralI420Buffer i420Buffer) {
            return i420Buffer.dataV;
        }

        public static int strideYOf(MockInteralI420Buffer i420Buffer) {
            return i420Buffer.strideY;
        }

        public static int strideUOf(MockInteralI420Buffer i420Buffer) {
            return i420Buffer.strideU;
        }

        public static int strideVOf(MockInteralI420Buffer i420Buffer) {
            return i420Buffer.strideV;
        }

        /**
         * Expects data laid out as a full Y plane followed by U and then V, each chroma plane
         * rounded up to half width and half height. For width 5 and height 3, chromaWidth is 3 and
         * chromaSize is 6, so Y covers bytes 0 to 15, U 15 to 21 and V 21 to 27. If data is
         * shorter than width*height + 2*chromaSize, setting a limit past the capacity throws
         * IllegalArgumentException.
         */
        public static MockInteralI420Buffer create(int width, int height, byte[] data) {
            ByteBuffer fullBuffer= JniCommon.nativeAllocateByteBuffer(data.length);

            int chromaWidth = (width + 1) / 2;
            int chromaSize = chromaWidth * ((height + 1) / 2);
            // The copy leaves the position at the end, so position and limit are then set around
            // each plane; slice() then yields a view that shares the native memory but is indexed
            // from zero. Casting to Buffer calls the base-class position and limit methods.
            fullBuffer.put(data);
            ((Buffer) fullBuffer).position(0);
            ((Buffer) fullBuffer).limit(width * height);
            ByteBuffer dataY = fullBuffer.slice();

            ((Buffer) fullBuffer).limit(width * height + chromaSize);
            ((Buffer) fullBuffer).position(width * height);

            ByteBuffer dataU = fullBuffer.slice();

            ((Buffer) fullBuffer).limit(width * height + 2 * chromaSize);
            ((Buffer) fullBuffer).position(width * height + chromaSize);
            ByteBuffer dataV = fullBuffer.slice();

            return new MockInteralI420Buffer(width,
                    height,
                    dataY,
                    width,
                    dataU,
                    chromaWidth,
                    dataV,
                    chromaWidth,
                    new Runnable() {
                        @Override
                        public void run() {
                            // Runs when the inner count drops to zero; every plane slice points
                            // into fullBuffer, so none may be read after this.
                            JniCommon.nativeFreeByteBuffer(fullBuffer);
                        }
                    });
        }


        @Override
        public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
            return this;
        }

        @Override
        public ByteBuffer getDataU() {
            // A new slice on each call gives every caller its own position and limit over the same
            // bytes.
            return dataU.slice();
        }

        @Override
        public ByteBuffer getDataV() {
            return dataV.slice();
        }

        @Override
        public ByteBuffer getDataY() {
            return dataY.slice();
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getStrideU() {
            return strideU;
        }

        @Override
        public int getStrideV() {
            return strideV;
        }

        @Override
        public int getStrideY() {
            return strideY;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public void release() {
            refCountDelegate.release();
        }

        @Override
        public void retain() {
            refCountDelegate.retain();
        }

        @Override
        public VideoFrame.I420Buffer toI420() {
            retain();
            return this;
        }
    }

    /**
     * Thread-safe count starting at one; releaseCallback may be null.
     */
    public static class MockInternalRefCountDelegate implements McokInternalRefCounted {
        private final AtomicInteger                 refCount = new AtomicInteger(1);
        private final Runnable                      releaseCallback;

        public MockInternalRefCountDelegate(Runnable releaseCallback) {
            this.releaseCallback = releaseCallback;
        }

        @Override
        public void release() {
            // Only the decrement that reaches exactly zero runs the callback; further releases
            // push the count below zero without running it again.
            if (refCount.decrementAndGet() == 0) {
                if (releaseCallback != null) {
                    releaseCallback.run();
                }
            }
        }

        @Override
        public void retain() {
            refCount.incrementAndGet();
        }
    }

    public interface McokInternalRefCounted {
        void release();

        void retain();
    }
    /**
     * Reference count for outer buffers, guarded by refLock and starting at one for the creator.
     */
    public static abstract class MockBufferBase implements VideoFrame.Buffer {
        private final Object refLock = new Object();
        private int refCount = 1;
        public final int width;
        public final int height;
        private final Runnable releaseCallback;

        public MockBufferBase(int width, int height, Runnable releaseCallback) {
            this.width = width;
            this.height = height;
            this.releaseCallback = releaseCallback;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public void release() {
            synchronized (refLock) {
                refCount -= 1;
                if (refCount == 0) {
                    // releaseCallback is run without a null check and while refLock is held.
                    releaseCallback.run();
                }
            }
        }

        @Override
        public void retain() {
            synchronized (refLock) {
                refCount += 1;
            }
        }
    }




}
