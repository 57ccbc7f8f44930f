/*
 * Records microphone audio into timestamped AMR files under a given directory and reports progress
 * through RecordingCallback. startAudioRecord builds a fresh MediaRecorder. resumeAudioRecord then
 * configures and prepares it, requests audio focus and, only when focus is granted, plays a short
 * notice and starts recording. stopAudioRecord stops and resets the recorder through
 * pauseAudioRecord, gives up focus, releases the recorder and returns the recorded file path. The
 * recorder, current file and recording flag are shared state, and the public start, stop and
 * duration methods synchronize on the instance.
 */
package com.didi.sdk.keyreport.media.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecordManager {

    public static final int REQUEST_RECORD_AUDIO = 13;
    /**
     * Turns the current time, down to milliseconds, into the name of each new recording file.
     */
    private final SimpleDateFormat mDateFormat;
    /**
     * Directory holding the recordings; it is created on construction and again before every
     * recording.
     */
    private String filePath;
    /**
     * Name of the most recent recording, set before the recorder is prepared, so it is non-null
     * once any start has been attempted.
     */
    private String fileName;

    private MediaRecorder recorder;
    /**
     * Current recording file; setFile can replace it, and cleanFile, haveRecorded and
     * getDurationInMillis read it.
     */
    private File file;
    /**
     * True from a successful start until stopAudioRecord; a focus loss does not clear it.
     */
    private boolean isRecording;

    private RecordingCallback recordingCallback;

    /**
     * Only a permanent focus loss reacts: it reports onRecordStop and gives up focus but does not
     * stop the recorder, leaving that to the callback. Transient losses and regaining focus are
     * ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager
            .OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:// 获取焦点
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:// 失去焦点
                    if (recordingCallback != null) {
                        recordingCallback.onRecordStop(recorder);
                    }
                    // audioManager is assigned in resumeAudioRecord before this listener is
                    // registered, so it is set whenever this runs.
                    audioManager.abandonAudioFocus(this);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去焦点
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 临时失去焦点，可以压低音量说
                    break;

            }
        }
    };

    /**
     * Set from the activity in resumeAudioRecord and reused when focus is abandoned.
     */
    private AudioManager audioManager;

    public AudioRecordManager(String filePath, RecordingCallback recordingCallback) {
        this.filePath = filePath;
        mDateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        this.recordingCallback = recordingCallback;
        prepareDir();
    }

    /**
     * Converts the recorder's peak amplitude into a rough decibel figure: the peak is
     * integer-divided by 600, then 20*log10 is truncated to an int. A peak of 6000 gives ratio 10
     * and result 20, and 60000 gives 40; a ratio of 1 or less, or no recorder, gives 0.
     */
    private double getAmplitude() {
        if (recorder == null)
            return 0;
        int maxAmplitude = recorder.getMaxAmplitude() / 600;
        return (maxAmplitude > 1) ? (int) (20 * Math.log10(maxAmplitude)) : 0;
    }

    /**
     * Both blocks swallow every exception, so stopping a recorder that never started, or a null
     * recorder, still returns a path. The path comes from fileName alone, so it can name a file
     * that was never written if prepare or start failed.
     */
    private synchronized String pauseAudioRecord(Activity activity, boolean playNotice) {
        try {
            recorder.stop();
        } catch (Exception e) {
        }

        try {
            if (playNotice) {
                playSoundNotice(activity);
            }
            recorder.reset();
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        } catch (Exception e) {
        }
        return (fileName == null) ? null : (new File(filePath, fileName)).getAbsolutePath();
    }


    private void play(MediaPlayer mediaPlayer, int streamVolume, int streamMaxVolume) {
        // Scales playback to the ring stream's level; for example ring volume 5 of 7 gives about
        // 0.71 on both channels.
        float volume = (float) streamVolume / streamMaxVolume;
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
    }

    /**
     * Plays the bundled notice sound at ring volume, then stops and releases the player after 2000
     * ms through a Handler on the calling thread's looper.
     */
    private void playSoundNotice(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.report_dd_speech_asr);
        play(mediaPlayer, current, max);
        Handler handler = new Handler();
        // 2秒后停止
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        }, 2000);
    }

    private void prepareDir() {
        File f = new File(filePath);
        if (!f.exists()) {
            // The mkdirs result is ignored, so a failure to create the directory is not reported
            // here.
            f.mkdirs();
        }
    }

    private synchronized void resumeAudioRecord(final Activity activity) {
        try {
            prepareDir();
            // A new timestamped name is picked on every start, so earlier recordings in the
            // directory are left in place.
            fileName = (mDateFormat.format(new Date())) + ".amr";
            // MediaRecorder needs the audio source before the output format, and the format before
            // the encoder, with everything set before prepare; a wrong order throws, and the outer
            // catch reports it as onNormalException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setAudioEncodingBitRate(65536);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration(Constant.RECORD_AUDIO_DURATION);
            file = new File(filePath, fileName);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (recordingCallback != null) {
                        recordingCallback.onRecordError(mr, what, extra);
                    }
                }
            });
            // If prepare fails, the caller gets onNormalException and focus is never requested, so
            // nothing is played or started.
            try {
                recorder.prepare();
            } catch (Exception e) {
                if (recordingCallback != null) {
                    recordingCallback.onNormalException(e);
                }
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI",
                        "resumeAudioRecord  recorder Exception: %s",
                        e.getMessage());
                return;
            }
            try {
                audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Focus is requested on the music stream; if refused, only a log line is written,
                // no callback fires and isRecording stays false.
                int audioFocusResult = audioManager.requestAudioFocus(audioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ;
                if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    playSoundNotice(activity);
                    startInternal();
                } else {
                    LogUtils.e("ReportLog", "requestAudioFocus failed.");
                }
            } catch (Exception e) {
                if (recordingCallback != null) {
                    recordingCallback.onNormalException(e);
                }
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI",
                        "requestAudioFocus exception : %s", e.getMessage());
            }
        } catch (Exception e) {
            if (recordingCallback != null) {
                recordingCallback.onNormalException(e);
            }
            PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI",
                    "resumeAudioRecord exception : %s ", e.getMessage());
        }
    }


    private void startAudioRecordImplement(final Activity activity) {
        // A fresh recorder is built on every start; the info listener forwards events such as
        // reaching the maximum duration set in resumeAudioRecord.
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (recordingCallback != null) {
                    recordingCallback.onRecordInfo(mr, what, extra);
                }
            }
        });
        resumeAudioRecord(activity);
    }

    private void startInternal() {
        // The flag and onRecordStart follow start, so a start that throws leaves isRecording false
        // and sends no callback; the exception lands in resumeAudioRecord's catch.
        recorder.start();
        isRecording = true;
        if (recordingCallback != null) {
            recordingCallback.onRecordStart(recorder);
        }

    }

    public boolean cleanFile() {
        if (file != null) {
            return file.delete();
        }
        return false;
    }

    /**
     * Maps the decibel figure from getAmplitude to a level in 5 dB steps from 10: below 10 gives
     * 2, 20 gives 5, 30 to 34 gives 7, and 35 or more gives 3.
     */
    public int getBtsAudioAmpLitude() {
        double db = getAmplitude();
        if (db < 10) {
            return 2;
        } else if (db >= 10 && db < 15) {
            return 3;
        } else if (db >= 15 && db < 20) {
            return 4;
        } else if (db >= 20 && db < 25) {
            return 5;
        } else if (db >= 25 && db < 30) {
            return 6;
        } else if (db >= 30 && db < 35) {
            return 7;
        } else {
            return 3;
        }
    }

    /**
     * Opens the current file with a temporary player to read its duration; with no file, or one
     * missing from disk, it returns 0.
     */
    public synchronized int getDurationInMillis(Context context) {
        if (file != null && file.exists()) {
            // MediaPlayer.create returns null for an unreadable file, which yields 0; the player
            // created here is released once the duration is read.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
            if (mediaPlayer == null) {
                return 0;
            }
            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            return duration;
        }
        return 0;
    }

    public File getFile() {
        return file;
    }

    public boolean haveRecorded() {
        // A recording counts only if its file exists and is non-empty, so an empty file left
        // behind does not count.
        return (file != null) && file.exists() && (file.length() > 0);
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Replaces the file used by cleanFile, haveRecorded and getDurationInMillis; it always returns
     * true and leaves fileName unchanged, so stopAudioRecord still returns the recorded path.
     */
    public boolean setFile(File file) {
        this.file = file;
        return true;
    }

    /**
     * Each call builds a new recorder, so every start should be paired with stopAudioRecord, which
     * releases it.
     */
    public synchronized void startAudioRecord(Activity activity) {
        startAudioRecordImplement(activity);
    }

    /**
     * Returns the path from pauseAudioRecord, then detaches the info listener and releases the
     * recorder. The recorder is nulled afterwards, so getAmplitude returns 0 until the next start.
     */
    public synchronized String stopAudioRecord(Activity activity, boolean playNotice) {
        String result = pauseAudioRecord(activity, playNotice);
        try {
            recorder.setOnInfoListener(null);
            recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder = null;
        isRecording = false;
        return result;
    }

    /**
     * Recorder events; onRecordStop fires only on a permanent audio focus loss, never from
     * stopAudioRecord.
     */
    public interface RecordingCallback {

        void onRecordStart(MediaRecorder mr);

        void onRecordError(MediaRecorder mr, int what, int extra);

        void onRecordStop(MediaRecorder mr);

        void onNormalException(Exception e);

        void onRecordInfo(MediaRecorder mr, int what, int extra);
    }
}
