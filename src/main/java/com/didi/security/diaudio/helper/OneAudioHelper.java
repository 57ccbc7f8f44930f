/*
 * Records 16 kHz mono 16-bit PCM into a temporary .pcm file, takes dB volume samples at a
 * configured interval, and on finish wraps the PCM in a 44-byte WAV header. It then reports the
 * WAV path and the volume list to an IAudioListener. start9 picks the source: if
 * AudioRecordManager is already recording, this object registers as its PCM consumer (mode 2) and
 * data arrives through onPcm16kFeed; otherwise it opens its own AudioRecord and a
 * RecordingRunnable thread reads buffers (mode 1). Both paths share pcmStream, volumeSamples,
 * lastVolumeCheckTime and currentVolume, and the volatile recording flag ends the read loop. The
 * expected order is start9, then stopAndFinish, stop or release; stopRecording closes the stream
 * before finishAndSave converts the file.
 */
package com.didi.security.diaudio.helper;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OneAudioHelper implements Supporter.Pcm16kConsumer {
    /**
     * The WAV header written later derives its channel count, byte rate and bit depth from these
     * three constants, so they must stay consistent with the recorder setup.
     */
    public static final int SAMPLE_RATE = 16000;  // 固定采样率
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;  // 单声道
    public static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;  // 16位PCM

    // PCM归一化基准：32768.0f 是16位PCM的最大绝对值
    public static final float PCM_MAX_VALUE = 32768.0f;

    // 默认录制时长（秒）
    public static final int DEFAULT_RECORDING_DURATION = 5;

    // 根据采样率、声道、编码方式计算缓冲区大小，取最小缓冲区的2倍
    public static final int bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            CHANNEL_CONFIG,
            AUDIO_ENCODING) * 2;

    /**
     * The source argument is the helper's mode (1 or 2) at callback time. onError gets code 1 when
     * no PCM file exists at finish, onRecordFailed gets a read error code or a start exception
     * message, and onRecordSuccess gets the WAV file's absolute path as its first argument.
     */
    public interface IAudioListener {
        void onError(int code , int source);
        void onRecordFailed(String msg , int source);
        void onRecordSuccess(String audioBase64 , int source, ArrayList<Double> volumeData);
    }
    public final Context context;
    /**
     * Null when the one-argument constructor is used; volume sampling is then skipped and
     * durationSeconds stays 5.
     */
    public final DiAudioGuideResult.Recording recordingConfig;
    public ArrayList<Double> volumeSamples = new ArrayList<>();  // 音量曲线数据（dB值）

    /**
     * Volatile because the caller thread clears it in stopRecording while the recording thread
     * reads it before every buffer.
     */
    public volatile boolean recording = false;
    // 1：自建AudioRecord录制；2：复用AudioRecordManager的PCM回调
    public int mode = 1;
    /**
     * Raised to recordingConfig.recordingDuration only when that value exceeds 5; otherwise it
     * keeps the default of 5 seconds.
     */
    public int durationSeconds = 5;
    public File pcmFile;
    public IAudioListener listener;
    /**
     * Opened in start9, written either by RecordingRunnable or by onPcm16kFeed, then flushed and
     * closed in releaseAudioRecord.
     */
    public FileOutputStream pcmStream ;
    // 录制所需对象
    public AudioRecord audioRecord;    // Android音频录制器
    public Thread recordingThread;     // 录制线程，避免阻塞主线程

    /**
     * Leaves listener and recordingConfig null, so listener must be assigned before any path that
     * reports a result.
     */
    public OneAudioHelper(Context context){
        this.context = context.getApplicationContext();
        this.recordingConfig = null;
    }
    public OneAudioHelper(
            Context context,
            DiAudioGuideResult.Recording recordingConfig,
            IAudioListener listener) {
        this.context = context.getApplicationContext();
        this.recordingConfig = recordingConfig;
        this.listener = listener;
    }

    /**
     * These static accessors let the inner RecordingRunnable read and update the outer instance's
     * state.
     */
    public static int getBufferSize() {
        return bufferSize;
    }

    public static ArrayList<Double> getVolumeSamples(OneAudioHelper helper) {
        return helper.volumeSamples;
    }

    public static boolean isRecording2(OneAudioHelper helper) {
        return helper.recording;
    }

    public static AudioRecord getAudioRecord(OneAudioHelper helper) {
        return helper.audioRecord;
    }

    /**
     * Runs on the recording thread itself, which is why stopRecording skips the join when the
     * current thread is the recording thread.
     */
    public static void stopFromRecordingThread(OneAudioHelper helper) {
        helper.stopRecording();
    }

    public static FileOutputStream getPcmStream(OneAudioHelper helper) {
        return helper.pcmStream;
    }

    public static long getLastVolumeCheckTime(OneAudioHelper helper) {
        return helper.lastVolumeCheckTime;
    }

    public static long setLastVolumeCheckTime(OneAudioHelper helper, long time) {
        helper.lastVolumeCheckTime = time;
        return time;
    }

    public static DiAudioGuideResult.Recording getRecordingConfig(OneAudioHelper helper) {
        return helper.recordingConfig;
    }

    public static double getCurrentVolume(OneAudioHelper helper) {
        return helper.currentVolume;
    }

    public static double setCurrentVolume(OneAudioHelper helper, double volume) {
        helper.currentVolume = volume;
        return volume;
    }

    public static double computeVolume(OneAudioHelper helper, byte[] data, int size) {
        return helper.calculateVolume(data, size);
    }

    /**
     * 释放录制资源，避免内存泄漏
     */
    public void release() {
        stopRecording(); // 停止录制并清理资源
        DiSafetyThreadManager.getHandler().removeCallbacks(recordingThread);
    }
    /**
     * Body of the mode-1 thread: it blocks on AudioRecord.read, appends every chunk read to
     * pcmStream, and samples volume from the same chunk.
     */
    public class RecordingRunnable implements Runnable {
        private RecordingRunnable() {
        }

        @Override
        public void run() {
            // 录制线程核心逻辑：循环读取音频数据，直到录制停止
            int bufferSize = OneAudioHelper.getBufferSize();
            byte[] buffer = new byte[bufferSize];
            // The flag is rechecked after each blocking read, so after stopRecording the loop ends
            // once the pending read returns.
            while (OneAudioHelper.isRecording2(OneAudioHelper.this)) {
                int read = OneAudioHelper.getAudioRecord(OneAudioHelper.this).read(buffer, 0, bufferSize);
                // On any of these three error codes the recorder is torn down and the failure is
                // reported once; recording is then false, so the continue leaves the loop.
                if (read == AudioRecord.ERROR_BAD_VALUE
                        || read == AudioRecord.ERROR_INVALID_OPERATION
                        || read == AudioRecord.ERROR_DEAD_OBJECT) {
                    // 录音参数异常或对象失效：强制停止录制，避免线程卡死
                    OneAudioHelper.stopFromRecordingThread(OneAudioHelper.this);
                    if (listener != null) {
                        listener.onRecordFailed("AudioRecord read error: " + read, mode);
                    }
                    continue;
                }
                if (read > 0) {
                    try {
                        // Only the first read bytes are valid, so a short read never writes stale
                        // buffer contents.
                        OneAudioHelper.getPcmStream(OneAudioHelper.this).write(buffer, 0, read);

                        // 检查是否到了时间间隔
                        long currentTime = System.currentTimeMillis();
                        // recordingConfig is read on every buffer; without a config (one-argument
                        // constructor) no volume samples are taken.
                        if (OneAudioHelper.getRecordingConfig(OneAudioHelper.this) != null
                                && currentTime - OneAudioHelper.getLastVolumeCheckTime(OneAudioHelper.this) > OneAudioHelper.getRecordingConfig(OneAudioHelper.this).recordingVolumeCheckInterval) {
                            // Example: with an interval of 200 ms, a buffer arriving 250 ms after
                            // the last check is sampled and resets the clock, while one arriving
                            // 150 ms after it is skipped.
                            OneAudioHelper.setLastVolumeCheckTime(OneAudioHelper.this, currentTime);
                            // 计算并记录当前音量
                            OneAudioHelper.setCurrentVolume(OneAudioHelper.this, OneAudioHelper.computeVolume(OneAudioHelper.this, buffer, read));
                            // 将当前音量值添加到集合中
                            OneAudioHelper.getVolumeSamples(OneAudioHelper.this).add(OneAudioHelper.getCurrentVolume(OneAudioHelper.this));
                        }

                    } catch (IOException e) {
                        // The IOException is rethrown unchecked on the recording thread, which
                        // ends that thread without any listener callback.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
    /**
     * Holds the most recent sampled level, also appended to volumeSamples.
     */
    public double currentVolume;           // 当前音量值（dB）
    /**
     * Reset to the start time in start9, so the first sample is taken one interval after recording
     * begins.
     */
    public long lastVolumeCheckTime;       // 上次检测音量的时间戳（ms）
    /** 计算音量（dB） */
    public final double calculateVolume(byte[] data, int size) {
        short[] shorts = new short[size / 2];
        for (int i = 0; i < shorts.length; i++) {
            // The low byte is masked to stay unsigned and the high byte keeps its sign. Example:
            // bytes 0x00,0x40 give 16384, and a trailing odd byte is ignored.
            shorts[i] = (short) ((data[i * 2] & 0xFF) | (data[i * 2 + 1] << 8));
        }

        double sum = 0;
        for (short s : shorts) {
            double normalized = s / PCM_MAX_VALUE;
            sum += normalized * normalized;
        }

        // Example: every sample at 16384 normalises to 0.5, so rms is 0.5, db is about -6.02 and
        // the result is about 83.98. An all-zero buffer gives log10(0) = -Infinity and returns 0,
        // and fewer than 2 bytes gives 0/0 = NaN.
        double rms = Math.sqrt(sum / shorts.length);
        double db = 20 * Math.log10(rms);
        return Math.max(0, db + 90);
    }
    /**
     * 将PCM文件转换为WAV格式并通过回调返回
     * @param pcmFile 原始PCM文件
     */
    public final void convertPcmToWav(File pcmFile) {
        // 生成WAV文件（与PCM同目录，同名不同扩展名）
        File wavFile = new File(pcmFile.getParent(), pcmFile.getName().replace(".pcm", ".wav"));
        // The WAV file sits beside the PCM file with the extension swapped (12345.pcm becomes
        // 12345.wav). available() on the just-closed PCM file is used as the data length for the
        // header.
        try (FileInputStream pcmInputStream = new FileInputStream(pcmFile);
             FileOutputStream wavOutputStream = new FileOutputStream(wavFile)) {
            // 写入WAV头部（44字节）
            int totalDataLen = pcmInputStream.available();
            // The header must come first because the raw PCM bytes are appended after it
            // unchanged.
            writeWavHeader(wavOutputStream, totalDataLen);

            // 读取PCM数据并写入WAV
            byte[] buffer = new byte[bufferSize];
            int read;
            // After the copy, the listener receives the WAV path, mode and volume list, and only
            // then is the PCM file deleted; the WAV file is left for the listener to consume.
            while ((read = pcmInputStream.read(buffer)) != -1) {
                wavOutputStream.write(buffer, 0, read);
            }
            // 回调返回WAV文件路径
            listener.onRecordSuccess(wavFile.getAbsolutePath() , this.mode , this.volumeSamples);
            // 删除原始PCM文件（节省存储）
            pcmFile.delete();
        } catch (FileNotFoundException e) {
            // Both streams are closed by try-with-resources before the exception is rethrown
            // unchecked, and no listener callback is made.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * 创建WAV文件头部
     * @param outputStream WAV输出流
     * @param totalAudioLen 音频数据总长度（字节）
     */
    public final void writeWavHeader(FileOutputStream outputStream, int totalAudioLen) throws IOException {
        // 基于当前配置精确适配SAMPLE_RATE和AUDIO_ENCODING
        int totalDataLen = totalAudioLen + 36; // 4（WAVE）+ 24（fmt 块）+ 8（data 头 + 大小）= 36
        // WAV格式是小端序，声道数、采样率、编码方式等字段需匹配PCM配置
        int channels = (CHANNEL_CONFIG == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1;
        // With the current constants this yields channels 1, byteRate 16000 * 1 * 2 = 32000 and
        // bitsPerSample 16.
        int sampleRate = SAMPLE_RATE;
        int byteRate = SAMPLE_RATE * channels * (AUDIO_ENCODING == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1);
        int bitsPerSample = (AUDIO_ENCODING == AudioFormat.ENCODING_PCM_16BIT) ? 16 : 8;

        // WAV头部是固定的44字节（适配16位/8位PCM，单声道/立体声）
        byte[] header = new byte[44];
        // RIFF标识（4字节）
        header[0] = 'R'; header[1] = 'I'; header[2] = 'F'; header[3] = 'F';
        // RIFF块长度（4字节，小端序）
        header[4] = (byte) (totalDataLen & 0xff);
        // Each 4-byte field is split low byte first. Example: 5 s of audio is 160000 bytes,
        // totalDataLen is 160036 = 0x00027124, and the bytes written are 0x24, 0x71, 0x02, 0x00.
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        // WAVE标识（4字节）
        header[8] = 'W'; header[9] = 'A'; header[10] = 'V'; header[11] = 'E';
        // fmt标识（4字节）
        header[12] = 'f'; header[13] = 'm'; header[14] = 't'; header[15] = ' ';
        // fmt块长度（4字节）：固定为16（PCM格式）
        header[16] = 16; header[17] = 0; header[18] = 0; header[19] = 0;
        // 音频格式（2字节）：1=PCM（WAV常用标准格式）
        header[20] = 1; header[21] = 0;
        // 声道数（2字节）：适配配置
        header[22] = (byte) channels; header[23] = 0;
        // 采样率（4字节，小端序）：适配SAMPLE_RATE（如16000Hz）
        header[24] = (byte) (sampleRate & 0xff);
        // 16000 = 0x3E80 is written as 0x80, 0x3E, 0x00, 0x00.
        header[25] = (byte) ((sampleRate >> 8) & 0xff);
        header[26] = (byte) ((sampleRate >> 16) & 0xff);
        header[27] = (byte) ((sampleRate >> 24) & 0xff);
        // 字节率（4字节，小端序）：= 采样率 * 声道数 * 每样本字节数（适配AUDIO_ENCODING）
        header[28] = (byte) (byteRate & 0xff);
        // 32000 = 0x7D00 is written as 0x00, 0x7D, 0x00, 0x00.
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 块对齐（2字节）：= 声道数 * 每样本字节数（适配AUDIO_ENCODING）
        int blockAlign = channels * (bitsPerSample / 8);
        // For mono 16-bit this is 1 * 2 = 2 bytes per sample frame, which fits in the low byte.
        header[32] = (byte) blockAlign; header[33] = 0;
        // 每样本位数（2字节，小端序）：适配AUDIO_ENCODING（16/8位）
        header[34] = (byte) (bitsPerSample & 0xff);
        header[35] = (byte) ((bitsPerSample >> 8) & 0xff);
        // data标识（4字节）
        header[36] = 'd'; header[37] = 'a'; header[38] = 't'; header[39] = 'a';
        // data块长度（4字节，小端序）：音频数据长度（totalAudioLen）
        header[40] = (byte) (totalAudioLen & 0xff);
        // This field holds only the audio byte count, 36 less than the RIFF length above.
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        outputStream.write(header, 0, 44); // 写入头部
    }
    /**
     * 同步回调：处理录制数据并统一计算音量
     */
    @Override
    public void onPcm16kFeed(byte[] data, int size) {
        // Mode-2 entry point, called by AudioRecordManager with shared 16 kHz data. It mirrors the
        // RecordingRunnable body: write the chunk first, then sample volume at the same interval.
        try {
            // 写入数据
            pcmStream.write(data, 0 ,size);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // 检查是否到了时间间隔
        long currentTime = System.currentTimeMillis();
        // Uses the same interval rule and shared fields as the recording thread, so the volume
        // curve has the same spacing in both modes.
        if (recordingConfig != null && currentTime - lastVolumeCheckTime > recordingConfig.recordingVolumeCheckInterval) {
            lastVolumeCheckTime = currentTime;
            // 计算并记录当前音量
            currentVolume = calculateVolume(data, size);
            // 将当前音量值添加到集合中
            volumeSamples.add(currentVolume);
        }
    }
    /**
     * 录制结束回调（默认无操作）
     */
    public final void onRecordingStopped() {
    }

    /**
     * 录制结束后处理：存在PCM文件则转换为WAV并回调，否则回调错误
     */
    public final void finishAndSave() {
        // finishAndSave expects stopRecording to have run already, so pcmStream is flushed and
        // closed before the file is copied.
        if (pcmFile != null && pcmFile.exists()) {
            // 录制完成后将PCM转换为WAV并通过回调返回
            convertPcmToWav(pcmFile);
        }else{
            // Code 1 means the PCM file was never created or is gone.
            listener.onError(1 , mode);
        }
    }

    /**
     * 释放音频录制资源
     * 1. 停止录制对象（mode=1时）
     * 2. 释放录制对象资源（mode=1时）
     * 3. 关闭PCM输出流（两种模式均需，刷新缓冲区并释放文件资源）
     * 4. 清空录制对象引用
     */
    public final void releaseAudioRecord() {
        // 释放AudioRecord（仅创建自身录制对象时需要处理）
        if (mode == 1 && audioRecord != null) {
            // Exceptions from stop and release are swallowed so that closing the PCM stream below
            // still happens.
            try {
                if (audioRecord.getState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            } catch (Exception ignored) {
                // 忽略停止/释放异常
            }
        }
        // In mode 2 this object never creates an AudioRecord, so the field is already null there.
        audioRecord = null; // 清空录制对象引用

        // 关闭PCM流（mode=1和mode=2均需处理，释放文件资源避免泄漏）
        try {
            // The flush and close make every written byte visible before convertPcmToWav reads the
            // file.
            if (pcmStream != null) {
                pcmStream.flush(); // 刷新缓冲区，确保数据写入文件
                pcmStream.close(); // 关闭流，释放文件句柄
            }
        } catch (IOException ignored) {
            // 忽略流关闭异常
        }
    }
    /**
     * 【核心方法】停止录制主逻辑
     * 直接修改录制状态，并安全释放相关资源
     */
    public final void stopRecording() {
        // 已停止则直接返回（避免重复操作）
        if (!recording) {
            return;
        }
        // 1. 修改核心状态变量，标记停止录制
        recording = false;
        // In mode 2 the consumer is unregistered right after the flag is cleared, so no further
        // onPcm16kFeed calls reach the stream about to be closed.
        if (this.mode == 2) {
            AudioRecordManager.get().unregister16kPcmConsumer(this);
        }
        // 2. 等待录制线程退出
        if (recordingThread != null) {
            // The join is skipped when the recording thread stops itself after a read error,
            // because a thread cannot wait for its own exit.
            try {
                // 等待线程退出（短超时，避免阻塞主线程）
                if (recordingThread != Thread.currentThread()) {
                    // Waits at most 500 ms; the finally block clears the reference and releases
                    // resources whether or not the thread has exited by then.
                    recordingThread.join(TimeUnit.MILLISECONDS.toMillis(500));
                }
            } catch (InterruptedException ignored) {
                // 恢复中断标记，让上层知晓线程中断
                Thread.currentThread().interrupt();
            } finally {
                // 强制清空线程引用，确保资源释放
                recordingThread = null;
                // 3. 释放录音资源（兼容1/2模式），同时关闭可能的PCM流
                releaseAudioRecord();
            }
        } else {
            // 若录制线程为空（mode=2），仍需释放音频资源
            releaseAudioRecord();
        }
    }


    /** 外部调用的停止方法 */
    public void stop() {
        // Stops and closes the stream without producing a WAV file or calling the listener, so the
        // .pcm file stays on disk.
        stopRecording();  // 调用资源释放逻辑
        onRecordingStopped();    // 录制结束回调
    }

    /**
     * Resets the volume state, creates and opens a new PCM file, then chooses mode 2 if
     * AudioRecordManager is already recording, otherwise mode 1. Each call replaces pcmFile and
     * pcmStream.
     */
    public void start9() {
        try {
            // 初始化缓冲区
            volumeSamples.clear();
            lastVolumeCheckTime = System.currentTimeMillis();
            if (this.recordingConfig != null && this.recordingConfig.recordingDuration > 5){
                this.durationSeconds = this.recordingConfig.recordingDuration;
            }
            // 创建临时 PCM 文件
            this.pcmFile = createPcmFile();
            // Opened before either mode starts, because both write paths assume pcmStream is
            // non-null.
            pcmStream = new FileOutputStream(pcmFile);

            if (AudioRecordManager.get().isRecording()) {
                this.mode = 2;
                // 复用已有 AudioRecord 实例
                AudioRecordManager.get().register16kPcmConsumer(this);
                // Mode 2 has no thread of its own, so the flag is set here; stopRecording relies
                // on it to unregister and close the stream.
                recording = true;
            } else {
                this.mode = 1;
                // 启动自己的录音线程
                startAudioRecord();
            }
        } catch (FileNotFoundException e) {
            // A failure to open the file is rethrown unchecked before any recording starts.
            throw new RuntimeException(e);
        }
    }
    /** 启动录音（开始录制音频并处理录制数据） */
    public void startAudioRecord() {
        // Creates the microphone AudioRecord on the first call, starts it and launches the read
        // thread; a second call while recording is a no-op.
        try {
            // 1. 防重复录制：若已在录制中，直接返回
            if (recording) {
                return;
            }
            // 2. 初始化AudioRecord（若未初始化）
            if (audioRecord == null) {
                audioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,  // 音频源：麦克风
                        SAMPLE_RATE,                    // 采样率：16000Hz
                        CHANNEL_CONFIG,                 // 声道：单声道
                        AUDIO_ENCODING,                 // 编码：16位PCM
                        bufferSize                       // 缓冲区大小（由公共变量计算）
                );
            }

            // 3. 查询录音设备状态（结果未使用）
            audioRecord.getState();

            audioRecord.startRecording();
            // The flag is set before the thread starts, so the loop condition holds on its first
            // check.
            recording = true; // 标记录制状态为“开始”
            recordingThread = new Thread(new RecordingRunnable(), "AudioRecorder Thread");
            recordingThread.start();
        } catch (Throwable e) {
            // Any Throwable from constructing or starting releases the recorder, closes pcmStream
            // and reports onRecordFailed with mode 1.
            releaseAudioRecord();
            listener.onRecordFailed(e.getMessage() , mode);
        }
    }
    /** 外部调用的停止&保存方法 */
    public void stopAndFinish() {
        // Stopping first guarantees the PCM stream is closed and the thread is done (or past its
        // timeout) before conversion reads the file.
        stopRecording();  // 调用资源释放逻辑
        finishAndSave();
    }
    /**
     * Ensures the temp directory exists and names the file after the current time in milliseconds,
     * so two calls in the same millisecond yield the same file.
     */
    public final File createPcmFile() {
        File dir = PathUtils.getDir(context, "AccessSecurityTempDir" + File.separator + "access_security_onesdk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".pcm");
    }
    /**
     * 更新WAV文件头
     * @param wavFile WAV文件
     * @param dataLength 音频数据长度
     */
    public final void updateWavHeader(File wavFile, long dataLength) {
        // Rewrites the first 44 bytes of an existing WAV file in place, hard-coded to mono, 16-bit
        // and SAMPLE_RATE.
        try (RandomAccessFile raf = new RandomAccessFile(wavFile, "rw")) {
            raf.seek(0);
            // RIFF标识
            raf.write("RIFF".getBytes());
            // 文件长度（36 + dataLength）
            raf.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
            // WAVE标识
            raf.write("WAVE".getBytes());
            // fmt标识
            raf.write("fmt ".getBytes());
            // fmt块长度（16）
            raf.writeInt(Integer.reverseBytes(16));
            // 音频格式（1 = PCM）
            raf.writeShort(Short.reverseBytes((short) 1));
            // 声道数（1 = 单声道）
            raf.writeShort(Short.reverseBytes((short) 1));
            // 采样率（16000）
            raf.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            // 字节率（16000 * 1 * 16/8 = 32000）
            raf.writeInt(Integer.reverseBytes(SAMPLE_RATE * 1 * 16 / 8));
            // 块对齐（1 * 16/8 = 2）
            raf.writeShort(Short.reverseBytes((short) (1 * 16 / 8)));
            // 位深度（16）
            raf.writeShort(Short.reverseBytes((short) 16));
            // data标识
            raf.write("data".getBytes());
            // data块长度
            raf.writeInt(Integer.reverseBytes((int) dataLength));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The provider is ignored; data reaches this object only through onPcm16kFeed.
     */
    @Override
    public void setPcm16kProvider(Supporter.Pcm16kProvider provider) {
    }
}
