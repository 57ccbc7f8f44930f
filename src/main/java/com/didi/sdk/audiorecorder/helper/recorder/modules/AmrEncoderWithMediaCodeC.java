/*
 * Encodes PCM to AMR with a system MediaCodec handed to the constructor, which must already be
 * configured because performStart only calls start. onPcm8kFeed queues frames; InputThread takes
 * each one and copies it into a free codec input buffer, while OutputThread pulls each encoded
 * buffer, copies it into a new array and hands it to the AMR consumer. Both threads share the
 * codec and read the outer isStarted and mAmrConsumer. performStop stops the codec, interrupts
 * both threads and empties the queue.
 */
package com.didi.sdk.audiorecorder.helper.recorder.modules;

import android.media.MediaCodec;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.utils.ByteArrayAllocator;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * AMR编码，利用Android系统所提供的MediaCodeC的api实现PCM向Amr的转换
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AmrEncoderWithMediaCodeC extends AmrEncoderFactory.AbsAmrEncoder {

    private static final String TAG = "AmrEncoder2 -> ";
    private final MediaCodec mSystemAmrEncoder;
    private Supporter.AmrConsumer mAmrConsumer;
    private final LinkedBlockingQueue<byte[]> mPcmFrames = new LinkedBlockingQueue<>();

    /**
     * Null until performStart creates them; performStop checks for null because creating or
     * starting a thread can fail and is only logged.
     */
    private InputThread mInputThread;
    private OutputThread mOutputThread;

    public AmrEncoderWithMediaCodeC(@NonNull MediaCodec systemAmrEncoder) {
        mSystemAmrEncoder = systemAmrEncoder;
    }

    @Override
    public void onPcm8kFeed(@NonNull byte[] stream, int size) {
        // Only enqueues; the size argument is ignored and the array is held by reference until
        // InputThread copies it.
        mPcmFrames.add(stream);
    }

    @Override
    public boolean performStart() {
        // Frames left from an earlier run are dropped before the codec starts.
        mPcmFrames.clear();
        try {
            // A codec start failure returns false; the other start steps log and go on if they fail.
            mSystemAmrEncoder.start();
        } catch (Exception ex) {
            LogUtil.log(TAG + "performStart -> Failed to start mSystemAmrEncoder. " + ex.getLocalizedMessage());
            return false;
        }
        try {
            mInputThread = new InputThread(mSystemAmrEncoder, mPcmFrames);
            mInputThread.start();
        } catch (Exception ex) {
            LogUtil.log(TAG + "performStart -> Failed to start InputThread. " + ex.getLocalizedMessage());
        }

        try {
            mOutputThread = new OutputThread(mSystemAmrEncoder);
            mOutputThread.start();
        } catch (Exception ex) {
            LogUtil.log(TAG + "performStart -> Failed to start OutputThread. " + ex.getLocalizedMessage());
        }
        return true;
    }

    @Override
    public void performStop() {
        try {
            // Calls on a stopped codec throw IllegalStateException, which ends each thread through
            // its outer catch; the interrupts end a thread blocked in take.
            mSystemAmrEncoder.stop();
        } catch (Exception ex) {
            LogUtil.log(TAG + "performStop -> Failed to stop mSystemAmrEncoder. " + ex.getLocalizedMessage());
        }
        if (mInputThread != null) {
            try {
                mInputThread.interrupt();
            } catch (Exception ex) {
                LogUtil.log(TAG + "performStop -> Failed to interrupt InputThread. " + ex.getLocalizedMessage());
            }
        }

        if (mOutputThread != null) {
            try {
                mOutputThread.interrupt();
            } catch (Exception ex) {
                LogUtil.log(TAG + "performStop -> Failed to interrupt OutputThread. ", ex);
            }
        }
        mPcmFrames.clear();
    }

    @Override
    public void setAmrConsumer(@NonNull Supporter.AmrConsumer consumer) {
        mAmrConsumer = consumer;
    }

    /**
     * Feeds the codec: for each free input buffer index it takes one PCM frame from the shared
     * queue, copies it in and queues it with presentation time 0 and no flags.
     */
    public class InputThread extends Thread {
        private final MediaCodec mMediaCodec;
        private final LinkedBlockingQueue<byte[]> mPcmFrames;

        private final Object mLock = new Object();

        public InputThread(MediaCodec codec, LinkedBlockingQueue<byte[]> pcmFrames) {
            mMediaCodec = codec;
            mPcmFrames = pcmFrames;
        }

        @Override
        public void run() {
            try {
                // Checked once per frame, so a stop is noticed only after the current take returns
                // or throws.
                while (isStarted() && !isInterrupted()) {
                    //1.从系统申请一个较为空闲的输入缓冲区的序号
                    int inputId = mMediaCodec.dequeueInputBuffer(-1);
                    // A negative result is not a buffer index, so the thread waits up to 100 ms
                    // and asks again; an interrupt during that wait is logged and the retry goes
                    // on.
                    while (inputId < 0) {
                        //获取失败，等一会
                        synchronized (mLock) {
                            try {
                                mLock.wait(100);
                            } catch (InterruptedException ex) {
                                LogUtil.log(TAG + "Failed to acquire InputBuffer index." + ex.getLocalizedMessage());
                            }
                        }
                        inputId = mMediaCodec.dequeueInputBuffer(-1);
                    }
                    //2.通过输入缓冲区的序号索引到输入缓冲区
                    ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputId);
                    ((Buffer) inputBuffer).clear();

                    //从数据队列中拿一个原始数据
                    byte[] pcmFrame = mPcmFrames.take();

                    // take never yields null, so every frame is copied; put throws
                    // BufferOverflowException when a frame is larger than the input buffer, which
                    // ends the thread through the outer catch.
                    if (pcmFrame != null) {
                        //3. 把原始数据放入输入缓冲区
                        inputBuffer.put(pcmFrame, 0, pcmFrame.length);

                        //4.把填充好数据的输入序号放入系统列表，它就等着系统处理了
                        mMediaCodec.queueInputBuffer(inputId, 0, pcmFrame.length, 0, 0);
                    }
                }
            } catch (Exception ex) {
                // Any exception, such as an interrupt while blocked in take or a call on a stopped
                // codec, ends the thread; interrupt here only sets the thread's own flag.
                LogUtil.log(TAG + "Failed to queueInputBuffer." + ex.getLocalizedMessage());
                try {
                    interrupt();
                } catch (Exception e) {
                    LogUtil.log(TAG + "Failed to interrupt InputThread." + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Drains the codec: for each encoded output buffer it copies the valid bytes into a new array,
     * gives them to mAmrConsumer and returns the buffer to the codec.
     */
    public class OutputThread extends Thread {

        private final MediaCodec mMediaCodec;
        private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        final private Object mLock = new Object();

        public OutputThread(MediaCodec codec) {
            mMediaCodec = codec;
        }

        @Override
        public void run() {
            try {
                // mAmrConsumer is checked on each pass, so if none is set when performStart runs
                // this thread exits at once and encoded buffers are never drained.
                while (isStarted() && !isInterrupted() && mAmrConsumer != null) {
                    //1.从系统中获取一个已编码的Amr的缓冲区索引
                    int outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, -1);
                    // Negative results such as INFO_OUTPUT_FORMAT_CHANGED or
                    // INFO_OUTPUT_BUFFERS_CHANGED carry no data even with an unlimited timeout, so
                    // the thread waits up to 100 ms and asks again.
                    while (outIndex < 0) {
                        synchronized (mLock) {
                            try {
                                mLock.wait(100);
                            } catch (InterruptedException ex) {
                                LogUtil.log(TAG + "Failed to acquire OutputBuffer index." + ex.getLocalizedMessage());
                            }
                        }
                        //从系统中获取一个已编码的Amr的缓冲区索引
                        outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, -1);
                    }
                    //2.通过已编码amr的数据索引在系统中索引到它的数据
                    ByteBuffer amrBuffer = mMediaCodec.getOutputBuffer(outIndex);

                    // Valid data lies from offset to offset plus size in BufferInfo; for example
                    // offset 0 and size 32 give position 0 and limit 32, and 32 bytes are copied
                    // into a fresh array.
                    if (amrBuffer != null) {
                        //3.从系统缓冲区中拿到有效全部数据
                        int size = mBufferInfo.size;
                        ((Buffer) amrBuffer).position(mBufferInfo.offset);
                        ((Buffer) amrBuffer).limit(mBufferInfo.offset + size);

                        byte[] amr = ByteArrayAllocator.allocate(size);

                        // A null allocation skips delivery, but the buffer is still released
                        // below.
                        if (amr != null) {
                            amrBuffer.get(amr, 0, amr.length);
                            //4.把它交给消费者
                            mAmrConsumer.onAmrFeed(amr, amr.length);
                        }
                    }
                    //5,把它放回系统的列表中
                    try {
                        // Each index taken is released whether or not it was delivered, so the
                        // codec can reuse the buffer; false means it is not rendered to a surface.
                        mMediaCodec.releaseOutputBuffer(outIndex, false);
                    } catch (Exception ex) {
                        LogUtil.log(TAG + "Failed to releaseOutputBuffer." + ex.getLocalizedMessage());
                    }

                }
            } catch (Exception ex) {
                // As in the input thread, any exception ends the loop, for example a dequeue on a
                // codec already stopped by performStop.
                LogUtil.log(TAG + "Failed to dequeueOutputBuffer." + ex.getLocalizedMessage());
                try {
                    interrupt();
                } catch (Exception e) {
                    LogUtil.log(TAG + "Failed to interrupt OutputThread." + e.getLocalizedMessage());
                }
            }
        }
    }
}
