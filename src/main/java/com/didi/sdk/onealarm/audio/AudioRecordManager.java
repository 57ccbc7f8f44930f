/*
 * Records microphone audio into millisecond-named AMR-NB files in one directory, reusing a single
 * MediaRecorder across segments. startAudioRecord creates the recorder and begins a file,
 * pauseAudioRecord ends it and returns its path, resumeAudioRecord begins a new file, and
 * stopAudioRecord ends the recording and releases the recorder. startAudioRecord must come first
 * because the other methods use the recorder it creates.
 */
package com.didi.sdk.onealarm.audio;

import android.media.MediaRecorder;

import com.didi.sdk.onealarm.util.Logger;

import java.io.File;

public class AudioRecordManager {
    private MediaRecorder recorder;
    private String filePath;
    private String fileName;

    public AudioRecordManager(String filePath) {
        this.filePath = filePath;
        prepareDir();
    }

    /**
     * An existing plain file at the path is only logged, not replaced.
     */
    private void prepareDir() {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file.isDirectory()) {
            Logger.log("file path is not a directory");
        }
    }

    public synchronized void startAudioRecord() {
        recorder = new MediaRecorder();
        resumeAudioRecord();
    }

    public synchronized String stopAudioRecord() {
        String path = pauseAudioRecord();
        try {
            recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder = null;
        return path;
    }

    public synchronized void resumeAudioRecord() {
        try {
            // The directory is checked again before each file in case it was removed.
            prepareDir();
            fileName = System.currentTimeMillis() + ".amr";
            // MediaRecorder requires the source, then the output format, then the encoder to be
            // set before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setAudioEncodingBitRate(64 * 1024);// 设置录音编码比特率
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置录制声音的输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置录音编码器
            recorder.setOutputFile(new File(filePath, fileName).getAbsolutePath());
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    Logger.log("录音错误" + what + " " + extra);
                }
            });
            try {
                // On failure nothing is started, so a following pause returns null because stop
                // then throws.
                recorder.prepare();
            } catch (Exception e) {
                Logger.log("录音准备失败");
                return;
            }
            try {
                recorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("录音启动失败");
            }
        } catch (Exception e) {
            Logger.log("未知错误");
            e.printStackTrace();
        }
    }

    /**
     * The path is returned only if stop succeeded; reset returns the recorder to its idle state so
     * resumeAudioRecord can configure it again.
     */
    public synchronized String pauseAudioRecord() {
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            stopped = false;
        }
        try {
            recorder.reset();
        }catch (Exception e){

        }
        return stopped ? new File(filePath, fileName).getAbsolutePath() : null;
    }
}
