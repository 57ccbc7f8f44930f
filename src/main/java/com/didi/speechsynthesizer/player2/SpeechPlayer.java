package com.didi.speechsynthesizer.player2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.didi.speechsynthesizer.config.AudioConfig;
import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.data.AudioDataSource;
import com.didi.speechsynthesizer.player.BasePlayer;
import com.didi.speechsynthesizer.player.PlayerListener;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeechPlayer extends BasePlayer {
    public File tempFile;
    public MediaPlayer mediaPlayer;
    public ExecutorService executor;
    public final Context context;

    // 播放器状态管理
    public final int STATE_IDLE = 0;
    public final int STATE_PLAYING = 1;
    public final int STATE_PAUSED = 2;
    public final int STATE_STOPPED = 3;
    public final int STATE_COMPLETED = 4;

    public volatile int state = STATE_IDLE;

    /**
     * 语音播放器
     *
     * @param pContext 上下文
     * @param pSource 播放语音数据源
     * @param pConfig 语音播放配置
     * @param pListener  播放状态回调监听
     */
    public SpeechPlayer(Context pContext, AudioDataSource pSource, AudioConfig pConfig, PlayerListener pListener) {
        context = pContext;
        source = pSource;
        config = pConfig;
        listener = pListener;
        initialize();
    }

    public void initialize() {
        executor = Executors.newSingleThreadExecutor();

        setupMediaPlayer();
    }

    @Override
    public void play() {
        // 播放
        SpeechLogger.logE("  play  ");

        if (listener != null) {
            listener.onResumed(this);
            listener.onStarted(this);
        }

        setState(STATE_PLAYING);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    @Override
    public void stop() {
        setState(STATE_STOPPED);
        if (mediaPlayer != null) {
           mediaPlayer.stop();
        }
    }

    @Override
    public void pause() {
        SpeechLogger.logE("  pause  ");
        // 暂停
        setState(STATE_PAUSED);

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (listener != null) {
            listener.onPaused(this);
        }

    }

    public void setState(int state) {
        this.state = state;
    }



    public final void startPlayback(boolean isLast) {
        if (isLast && listener != null) {
            listener.onResumed(this);
        }
        setState(STATE_PLAYING);
        executor.execute(new WriteAndPlayTask());
    }

    public void start10() {
        startPlayback(true);
    }


    public class WriteAndPlayTask implements Runnable {
        private WriteAndPlayTask() {}

        @Override
        public void run() {
            synchronized (this) {
                if (source == null) {
                    return;
                }
                while (true) {
                    // 等待数据源就绪，或播放已停止/完成
                    while (!source.isDataReady()
                            && state != STATE_STOPPED
                            && state != STATE_COMPLETED) {
                        SystemClock.sleep(20);
                    }
                    if (state == STATE_STOPPED || state == STATE_COMPLETED) {
                        return;
                    }
                    AudioChunk speechFrame = source.nextChunk();
                    if (speechFrame != null) {
                        byte[] valInput = speechFrame.data;
                        writeAndPlay(valInput);
                    }
                    return;

                }
            }

        }

        public final void writeAndPlay(byte[] data) {
            FileOutputStream fos = null;
            FileInputStream fis = null;
            try {
                // 将音频数据写入临时文件
                tempFile = File.createTempFile("didi_speech", "mp3", context.getCacheDir());
                tempFile.deleteOnExit();
                fos = new FileOutputStream(tempFile);
                fos.write(data);
                fos.close();

                synchronized (mediaPlayer) {
                    mediaPlayer.reset();

                    fis = new FileInputStream(tempFile);
                    mediaPlayer.setDataSource(fis.getFD());
                    fis.close();
                    mediaPlayer.setAudioStreamType(config.getStreamType());
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onChunkFailed();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    private void onChunkFailed() {
        if (state == STATE_STOPPED) {
            return;
        }
        if (source.isFinished()) {
            if (listener != null) {
                listener.onFinished(SpeechPlayer.this);
            }
        } else {
            startPlayback(false);
        }
    }

    public final void setupMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                    SpeechLogger.logD(tempFile.getName() + " deleted");
                }

                if (source.isFinished()) {
                    if (listener != null) {
                        listener.onFinished(SpeechPlayer.this);
                        SpeechLogger.logD("------  onSpeechFinish ---------");
                    }
                } else {
                    startPlayback(false);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 错误处理
                SpeechLogger.logE("MediaPlayer  is error==" + what);
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
    }


}
