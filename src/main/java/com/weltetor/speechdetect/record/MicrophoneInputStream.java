/*
 * Captures 16 kHz 16-bit PCM, from an AudioRecord or a supplied InputStream, on a background
 * thread into an 8192-byte ring buffer, and hands it out through the InputStream array reads. The
 * outer class wraps a PrivateMicrophoneInputStream and, for 8 kHz, puts a platform resampler in
 * front of it. PrivateMicrophoneInputStream owns the ring, the write and read byte counts and a
 * static open count. Its record thread fills the ring while that count is positive.
 * InnerSourceInputStream hides where bytes come from. writeToBuffer can push bytes in directly.
 */
package com.weltetor.speechdetect.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.weltetor.speechdetect.framework.utils.SpeechStreamUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Constructor;

/**
 * Packages an AudioRecord (microphone) or a given InputStream as an InputStream of 16-bit PCM.
 * The audio is recorded at 16kHz and resampled to 8kHz if requested.
 */
public final class MicrophoneInputStream extends InputStream {

    /** The recorder's audio source (a MediaRecorder.AudioSource) for the streams opened next. */
    private static volatile int audioSource = MediaRecorder.AudioSource.MIC;

    /**
     * Only recorders created after this call use the new source. A running AudioRecord keeps the
     * one it was built with.
     */
    public static void setMode(int mode) {
        audioSource = mode;
    }

    public static final String startFailedMessage = String.format("1001, audioRecord start failed, maybe recording  permission is forbidden");
    private final int sampleRate;
    private final PrivateMicrophoneInputStream pcmStream;
    // 提供给SpeechRecognizer的输入流
    private final InputStream readStream;

    /**
     * Starts recording from the microphone at the specified rate (8 or 16 kHz).
     *
     * @param sampleRate the sample rate of the audio stream
     * @throws IOException Fails to initialize audio record
     */
    public MicrophoneInputStream(int sampleRate) throws IOException {
        // keepAlive true with the default channel config, so a recorder and its record thread are
        // started right away.
        this(sampleRate, null, true,
                -1);
    }

    /**
     * @throws IOException                             initialize audio record error
     * @throws java.lang.UnsupportedOperationException sample rate illegal
     */
    public MicrophoneInputStream(int sampleRate, boolean keepAlive) throws IOException {
        this(sampleRate, null, keepAlive, -1);
    }

    /**
     * The resampler is reached by reflection. A missing class or (InputStream, int, int)
     * constructor, or a constructor that throws, is wrapped in UnsupportedOperationException.
     */
    private static InputStream createResampleStream(InputStream inputStream, int inputRate, int outRate) {
        try {
            Class<?> clz = Class.forName("android.media.ResampleInputStream");
            Constructor<?> constructor = clz.getConstructor(new Class<?>[]{InputStream.class, int.class, int.class});
            return (InputStream) constructor.newInstance(inputStream, inputRate, outRate);
        } catch (Exception e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Create InputStream from AudioRecord with specified format
     *
     * @param sampleRate        the sample rate of the audio stream
     * @param keepAlive         whether to start the recording source
     * @param audioChannelCount the AudioRecord channel config, -1 for the default one
     * @throws IOException Fails to initialize audio record
     */
    public MicrophoneInputStream(int sampleRate, boolean keepAlive, int audioChannelCount) throws IOException {
        this(sampleRate, null, keepAlive, audioChannelCount);
    }

    /**
     * Capture always runs at 16000 Hz; sampleRate only decides whether a resampler is added. An
     * audioChannelCount of -1 selects the default mono config, and any other value is passed to
     * AudioRecord as its channel config.
     */
    public MicrophoneInputStream(int sampleRate, InputStream inputStream, boolean keepAlive, int audioChannelCount)
            throws IOException {
        this.sampleRate = sampleRate;
        if (-1 == audioChannelCount) {
            pcmStream = new PrivateMicrophoneInputStream(16000, inputStream, keepAlive);
        } else {
            pcmStream = new PrivateMicrophoneInputStream(16000, inputStream, keepAlive, audioChannelCount);
        }
        // With keepAlive, 8000 reads through a 16000-to-8000 resampler, 16000 reads the ring
        // directly, and any other rate closes the new stream before throwing, which undoes its
        // open count. Without keepAlive no rate is checked.
        if (keepAlive) {
            switch (sampleRate) {
                case 8000:
                    readStream = createResampleStream(pcmStream, 16000, sampleRate);
                    break;
                case 16000:
                    readStream = pcmStream;
                    break;
                default:
                    pcmStream.close();
                    throw new UnsupportedOperationException("bad sample, " + sampleRate);
            }
        } else {
            readStream = pcmStream;
        }
    }

    /**
     * Pushes external bytes into the ring as if they had been recorded. Returns 0, or -1 if the
     * copy throws.
     */
    public int writeToBuffer(byte[] bc) {
        return pcmStream.feed(bc);
    }

    @Override
    public void close() throws IOException {
        // When readStream is pcmStream, closing it decrements the shared open count and may
        // release the recorder.
        super.close();
        if (readStream != null) {
            readStream.close();
        }
    }

    @Override
    public int read() throws IOException {
        // Only the array forms are supported, and they delegate to readStream.
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
        // Resets only pcmStream's write and read counts. The source keeps running.
        pcmStream.reset();
    }


    /**
     * 内部类
     */
    public static class InnerSourceInputStream {
        /**
         * Scratch area for stereo reads. read2 fills twice the mono length here, for example 640
         * bytes for the 320-byte chunk.
         */
        public byte[] buffer = new byte[1024 * 5];
        private InputStream source;
        /**
         * The recorder this instance reads from; release on a stream built from an InputStream
         * closes only that stream.
         */
        private AudioRecord r;
        // 录音声道配置
        private int sampleFormat;

        /**
         * Stream-backed variant: read2 forwards to the stream and release closes it, while r stays
         * null.
         */
        public InnerSourceInputStream(InputStream inputStream) {
            source = inputStream;
        }

        /**
         * Recorder-backed variant. channelFormat decides in read2 whether frames are split.
         */
        public InnerSourceInputStream(AudioRecord recorder, int channelFormat) {
            r = recorder;
            sampleFormat = channelFormat;
        }

        // 拆分双声道数据，只输出第一路
        private int splitChannels(byte[] data, byte[] readed) {
            // A stereo 16-bit frame is 4 bytes. For each frame at i, bytes i and i+1 go to
            // firstRaw at i/2. For a 320-byte readed, dRS is 640 and odRS is 320, and the loop
            // stops when i/2+1 reaches 320, giving 160 samples. The return value is readed.length
            // whatever count was read.
            int dRS = readed.length * 2;  // stereo data raw size
            int odRS = dRS / 2;     // half data raw size

            byte[] originDate = data;
            final byte[] firstRaw = new byte[odRS];
            final byte[] thirdRaw = new byte[odRS];
            for (int i = 0; i < dRS - 1; i += 4) {
                if (i / 2 + 1 >= odRS) {
                    break;
                }
                firstRaw[i / 2] = originDate[i];
                firstRaw[i / 2 + 1] = originDate[i + 1];

                thirdRaw[i / 2] = originDate[i + 2];
                thirdRaw[i / 2 + 1] = originDate[i + 3];
            }
            // 只保留第一路输出的2byte数据，完成单声道的转换输出
            System.arraycopy(
                    firstRaw,
                    0,
                    readed,
                    0,
                    readed.length
            );
            return readed.length;
        }

        /**
         * Each constructor sets only one of source and r, and release acts on that one.
         */
        public void release() throws IOException {
            if (source != null) {
                source.close();
            } else {
                r.release();
            }
        }

        /**
         * Recorder reads loop until readed is full or a read is negative. Stereo reads fill buffer
         * and then split it. Stream reads are a single read and may return fewer bytes, or -1 at
         * end.
         */
        public int read2(byte[] readed) throws IOException {
            if (source == null) {
                if (sampleFormat != AudioFormat.CHANNEL_IN_STEREO) {
                    int nRead = SpeechStreamUtil.readRecordFully(r, readed, 0, readed.length);
                    if (nRead < 0) {
                        throw new IOException("recorder error #" + nRead);
                    }
                    return nRead;
                } else {
                    int nRead = SpeechStreamUtil.readRecordFully(r, buffer, 0, readed.length * 2);
                    if (nRead < 0) {
                        throw new IOException("recorder error #" + nRead);
                    }
                    return splitChannels(buffer, readed);
                }
            } else {
                return source.read(readed);
            }
        }
    }

    /**
     * 内部类
     */
    public static class PrivateMicrophoneInputStream extends InputStream implements Runnable {


        /**
         * AudioRecord channel config used when the caller passes none.
         */
        private static int defaultChannelConfig = AudioFormat.CHANNEL_IN_MONO;
        private InnerSourceInputStream source;
        /**
         * totalWritten and readPosition are ever-growing byte counts, not ring indexes: the index
         * is the count modulo 8192. Their difference is the number of unread bytes.
         */
        private volatile long totalWritten;

        private volatile long readPosition;
        // 所有实例共享的打开计数
        public static volatile int activeCount = 0;

        private final byte[] ringBuffer = new byte[8192];

        /**
         * 32*1024*5 = 163840 bytes, passed to AudioRecord as its buffer size.
         */
        private final int recordBufferSize = 32 * 1024 * 5;

        /**
         * Set by the record thread and rethrown by read. It is cleared when the last stream
         * closes.
         */
        private Throwable error;
        private volatile boolean closed;
        private int sampleRate;

        /**
         * Each fill reads 320 bytes, which is 10 ms of 16 kHz mono 16-bit audio.
         */
        public byte[] chunk = new byte[16 * 20];

        public PrivateMicrophoneInputStream(int sampleRate, InputStream inputStream, boolean keepAlive)
                throws IOException {
            this(sampleRate, inputStream, keepAlive, defaultChannelConfig);
        }

        public PrivateMicrophoneInputStream(int sampleRate, InputStream inputStream,
                                            boolean keepAlive,
                                            int audioChannelCount)
                throws IOException {

            // The class lock serializes the recorder start and the open count across instances.
            // With keepAlive false (as in duplicate), the constructor only raises the count and
            // starts no source or thread.
            this.sampleRate = sampleRate;
            synchronized (PrivateMicrophoneInputStream.class) {
                if (source == null && keepAlive) {


                    if (inputStream == null) {

                        @SuppressWarnings("all")
                        AudioRecord recorder = new AudioRecord(
                                audioSource,
                                sampleRate,
                                audioChannelCount,
                                AudioFormat.ENCODING_PCM_16BIT,
                                recordBufferSize
                        );
                        try {
                            // If startRecording throws or the probe fails, the recorder is
                            // released and IOException is thrown before the count is raised.
                            recorder.startRecording();
                        } catch (Exception e) {
                            recorder.release();
                            throw new IOException(startFailedMessage);
                        }

                        if (!isRecordingOk(recorder)) {
                            recorder.release();
                            throw new IOException(startFailedMessage);
                        }

                        source = new InnerSourceInputStream(recorder, audioChannelCount);

                    } else {

                        source = new InnerSourceInputStream(inputStream);
                    }

                    // The record thread runs this instance's run() and fills this instance's ring.
                    Thread thread = new Thread(this, "speech-record");
                    thread.start();
                }
                // The count is shared by all instances. The record thread loops while it is
                // positive, and close releases the source when it returns to 0.
                activeCount++;
            }
        }

        // @startRecording may failed, @read may failed
        private static boolean isRecordingOk(AudioRecord recorder) {
            // A probe read of 4 bytes must return a positive count as well. Those 4 bytes are
            // discarded.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] data = new byte[4];
            int ret = recorder.read(data, 0, data.length);
            // ERROR: -1, ERROR_BAD_VALUE: -2, ERROR_INVALID_OPERATION: -3
            return ret > 0;
        }

        @Override
        public int read() throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * Rounds readPosition down to a multiple of 4, so 1030 becomes 1028.
         */
        public long getAlignedPosition() {
            long pos = readPosition;
            while (pos % 4 != 0) {
                pos -= 1;
            }
            return pos;
        }

        private void fillRingBuffer() throws IOException {
            // A negative count throws EOFException, which ends the record thread's loop.
            int nRead = source.read2(chunk);
            if (nRead < 0) {
                throw new EOFException("end of source stream");
            }

            // The modulo applies before the cast, so the position stays within the ring.
            int pos1 = (int) (totalWritten % ringBuffer.length);
            // The chunk wraps at the end of the ring. With totalWritten at 8000, 192 bytes go to
            // the end and 128 to the front, and then totalWritten grows by nRead.
            int len1 = Math.min((ringBuffer.length - pos1), chunk.length);
            int len2 = chunk.length - len1;
            try {
                if (len1 > 0) {
                    System.arraycopy(chunk, 0, ringBuffer, pos1, len1);
                }

                if (len2 > 0) {
                    System.arraycopy(chunk, len1, ringBuffer, 0, len2);
                }
            } catch (Exception e) {
                throw new IOException("recorder error #" + nRead);
            }

            totalWritten += nRead;
        }

        public int feed(byte[] bc) {
            // Same wrap-around copy as fillRingBuffer, but totalWritten grows by bc.length. If a
            // copy throws, -1 is returned and totalWritten is unchanged, although part of the ring
            // may already be overwritten.
            int pos1 = (int) (totalWritten % ringBuffer.length);
            int len1 = Math.min((ringBuffer.length - pos1), bc.length);
            int len2 = bc.length - len1;
            try {
                if (len1 > 0) {
                    System.arraycopy(bc, 0, ringBuffer, pos1, len1);
                }
                if (len2 > 0) {
                    System.arraycopy(bc, len1, ringBuffer, 0, len2);
                }
            } catch (Exception e) {
                return -1;
            }
            totalWritten += bc.length;
            return 0;
        }

        // source stream 自身保留，只是清了下读写位置
        @Override
        public void reset() {
            totalWritten = 0L;
            readPosition = 0L;
        }

        @Override
        public void close() throws IOException {
            // The closed flag keeps a second close from decrementing again. When the count reaches
            // 0, this instance's source is released and the counts and error are cleared. A
            // negative count is clamped to 0.
            super.close();
            synchronized (this) {
                if (!closed) {
                    synchronized (PrivateMicrophoneInputStream.class) {
                        activeCount--;
                        if (activeCount == 0) {
                            if (source != null) {
                                source.release();
                                source = null;
                                totalWritten = 0L;
                                seek(0L);
                                error = null;
                            }
                        } else if (activeCount < 0) {
                            activeCount = 0;
                        }
                    }
                }

                closed = true;
            }
        }

        /**
         * Creates a non-recording instance (keepAlive false), which raises the open count, and
         * sets its read position to this stream's aligned one.
         */
        public PrivateMicrophoneInputStream duplicate() throws IOException {
            return new PrivateMicrophoneInputStream(sampleRate, null, false).seek(getAlignedPosition());
        }

        @Override
        public void run() {
            // An IOException records the error and ends the loop, while any other Throwable is
            // recorded and the loop continues. After the loop, the source is released only if no
            // stream is open.
            while (true) {
                if (activeCount > 0) {
                    try {
                        fillRingBuffer();
                    } catch (IOException e) {
                        error = e;
                        break;
                    } catch (Throwable t) {
                        error = t;
                    }
                } else {
                    break;
                }
            }
            synchronized (PrivateMicrophoneInputStream.class) {
                // Once no stream is open, this thread's own source is released here.
                if (activeCount == 0 && source != null) {
                    try {
                        source.release();
                    } catch (IOException ignored) {
                    }
                    source = null;
                }
            }

        }

        @Override
        public int read(byte[] buffer, int offset, int len) throws IOException {
            // len above 8192 is rejected because the ring cannot hold that much unread data. A
            // stored error is rethrown before closed is checked.
            if (len > ringBuffer.length) {
                throw new IOException("buffer too long");
            }

            if (error != null) {
                throw (IOException) error;
            }

            if (closed) {
                return -1;
            }

            // Waits in 1 ms steps, up to 30 tries, for len unread bytes. If they do not arrive, 0
            // is returned and nothing is consumed, so reads are all-or-nothing.
            int tries = 0;
            while (tries < 30) {
                if (totalWritten - readPosition >= len) {
                    break;
                } else {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException ie) {
                        throw new InterruptedIOException("" + ie);
                    }
                    tries++;
                }
            }
            int size = 0;
            if ((totalWritten - readPosition) >= len) {
                // Uses the same wrap split as the writer: readPosition 8100 and len 320 give 92
                // bytes from the end and 228 from the start.
                int pos1 = (int) (readPosition % ringBuffer.length);
                int len1 = Math.min(len, ringBuffer.length - pos1);
                int len2 = len - len1;

                System.arraycopy(ringBuffer, pos1, buffer, offset, len1);
                if (len2 > 0) {
                    System.arraycopy(ringBuffer, 0, buffer, offset + len1, len2);
                }
                size = len1 + len2;
                readPosition += size;
            }
            return size;
        }

        /**
         * Negative offsets clamp to 0, and others round down to a multiple of 4, so 7 becomes 4.
         * totalWritten is untouched, so seeking past it makes reads wait.
         */
        public PrivateMicrophoneInputStream seek(long offset) {
            if (offset < 0) {
                offset = 0L;
            }
            while (offset % 4 != 0) {
                offset -= 1;
            }
            readPosition = offset;
            return this;
        }
    }

    /**
     * All array reads go through readStream, so 8 kHz callers get resampled bytes and 16 kHz
     * callers read the ring directly.
     */
    @Override
    public int read(byte[] buffer)
            throws IOException {
        return readStream.read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int start, int count)
            throws IOException {
        return readStream.read(buffer, start, count);
    }
}
