/*
 * Plays queued audio chunks one at a time with a MediaPlayer: each chunk is written to a temp file
 * in the cache directory and the player is prepared from that file. A HandlerThread owns a Handler
 * whose messages drive the loop. Message 0 polls the source every 20 ms until data arrives or the
 * source is drained, and message 2 takes one chunk and plays it. The completion callback calls
 * endChunk, which either stops when the source is drained or posts 2 again. The flags inherited
 * from BasePlayer are shared between the caller, the handler thread and MediaPlayer callbacks, and
 * lock keeps stopPlayback's state change from interleaving with a chunk being prepared.
 */
package com.didi.speechsynthesizer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.didi.speechsynthesizer.config.AudioConfig;
import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.data.AudioDataSource;
import com.didi.speechsynthesizer.publicutility.ServerCommonUtility;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaPlayerOutput extends BasePlayer {


    public Context context;

    public MediaPlayer player;

    /**
     * Set from Math.abs of each taken chunk's sequence.
     */
    public int lastSequence; //最后一个包的seq

    public boolean prepared = false;
    public int playedCount = 0;

    /**
     * A zero-length array used only as a monitor shared by playBytes and stopPlayback.
     */
    public byte[] lock;

    public File tempFile;

    public Handler handler;

    public PlayerThread thread;

    public MediaPlayerOutput(Context context, AudioDataSource dataSource, AudioConfig config, PlayerListener playerListener) {
        this.context = context.getApplicationContext();
        source = dataSource;
        this.config = config;
        listener = playerListener;
        initPlayer();
        lock = new byte[0];
    }

    private void initPlayer() {

       player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Also reached after a playback error, because onError returns false. In that case
                // withError is still false here.
                endChunk(false);
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                SpeechLogger.logE("mediaPaly  is error=="+what);
                // On any player error the chunk is marked unprepared. Returning false lets the
                // completion listener fire, which moves on to the next chunk.
                prepared = false;
                return false;
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playedCount = 0;
            }
        });

    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 开始播放语音
     */
    @Override
    public void start11() {
        // The first call creates the handler thread, whose onLooperPrepared posts message 0 to
        // start polling. Later calls while running act as a resume.
        if (running == false) {
            thread = new PlayerThread("MediaPlayerThread");//for player callback
            thread.start();
            stopped = false;
            running = true;
        } else {//PAUSE/CONTINUE
            paused = false;
            // When prepared is true, a chunk is loaded in the player, so start continues it.
            // Otherwise message 2 fetches the next chunk.
            if (prepared) {
                player.start();
            } else {
                // player not prepared yet, go on with the queued data
                sendMessage(2);
            }
        }
        // onStarted is reported on both the first-start path and the resume path.
        listener.onStarted(this);
    }

    /**
     * 调用播放结束的回调
     */
    @Override
    public void stopPlayback(boolean withError, boolean hasNotified) {
        SpeechLogger.logD("player will stop");
        // Reports progress 4001 only when no chunk ever started playing, notification was
        // requested, there was no error, and the player was running. An example is a source whose
        // only chunk is empty and arrives as the last one.
        if (startNotified == false && hasNotified && withError == false && running) {
            listener.onProgress(this, 4001);
        }
        synchronized (lock) {
            stopped = true;
            prepared = false;
            paused = false;
            released = false;
            // startNotified becomes true only after a successful prepare and start, so player.stop
            // is called only on a player that has been prepared.
            if (startNotified) {
                startNotified = false;

                player.stop();
            }
        }
        releasePlayer();
        SpeechLogger.logV(" player released");
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        try {
            if (thread != null) {
                // Quitting the looper ends the handler thread. Removing all pending messages keeps
                // a queued 0 or 2 from running after teardown.
                thread.quit();
                thread = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The running guard makes onFinished fire at most once per start, because a second
        // stopPlayback finds running false.
        if (running) {
            running = false;
            if (hasNotified) {
                listener.onFinished(this);
            }
        }
    }


    public void sendMessage(int type) {
        if (handler != null) {
            handler.sendEmptyMessage(type);
        }
    }

    /**
     * Ends the current chunk, played or failed: deletes its temp file, then stops if the source is
     * drained (with withError passed on) or asks the thread for the next chunk.
     */
    private void endChunk(boolean withError) {
        // Cleared first so that start11 and setPaused treat the player as being between chunks.
        prepared = false;
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
            SpeechLogger.logV(tempFile.getName() + " deleted");
        }
        if (source.isDrained()) {
            stopPlayback(withError, true);
            SpeechLogger.logD("player stopped");
        } else {
            sendMessage(2); // play data
        }
    }

    //play byte
    public final void playBytes(byte[] bytes, String ext) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // Each chunk gets a new temp file, and tempFile always points at the latest one, which
            // endChunk or stopPlayback deletes.
            tempFile = File.createTempFile("didi_speech", ext, context.getCacheDir());
            tempFile.deleteOnExit(); //退出程序时自动删除
            out = new FileOutputStream(tempFile);
            out.write(bytes);
            out.close();

            // onResumed fires for each chunk until the first successful start sets startNotified.
            // stopPlayback clears it again.
            if (!startNotified) {
                listener.onResumed(this); //resume
            }
            synchronized (lock) {
                // Checked under lock. If stopPlayback has already run, the file is discarded and
                // the player is left untouched.
                if (stopped) {
                    SpeechLogger.logD("player has stopped by user");
                    tempFile.delete();
                    return;
                }
                // reset returns the player to the idle state so that a new data source can be set
                // for this chunk.
                player.reset();
                in = new FileInputStream(tempFile);
                // MediaPlayer keeps its own reference to the descriptor, so the stream can be
                // closed right after setDataSource.
                player.setDataSource(in.getFD());
                in.close();
                player.setAudioStreamType(config.getStreamType());
                // prepare runs synchronously on the handler thread. prepared becomes true only
                // after it succeeds.
                player.prepare();
                prepared = true;
                player.start();
                if (startNotified == false) {
                    startNotified = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing the file or preparing the player ends the chunk with
            // withError true. Playback then moves on to the next chunk or stops with an error.
            endChunk(true);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void playMp3Bytes(byte[] bytes) {
        playBytes(bytes, "mp3");
    }

    public final void playWavBytes(byte[] bytes) {
        // The bytes pass through addCAFHeaderForPCMData before being written with the "wav"
        // suffix. The mp3 path writes the chunk unchanged.
        bytes = ServerCommonUtility.addCAFHeaderForPCMData(bytes);
        playBytes(bytes, "wav");
    }


    @Override
    public void setPaused(boolean paused) {
        // A prepared player is paused or restarted; between chunks resuming requests the next
        // chunk. onPaused is always reported.
        this.paused = paused;
        if (prepared == true) {
            if (paused) {
                player.pause();
            } else {
                player.start();
            }
        } else if (!paused) {
            sendMessage(2);
        }
        listener.onPaused(this);
    }

    public class PlayerThread extends HandlerThread {

        public PlayerThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
           handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message inputMessage) {
                    switch (inputMessage.what) {
                        case 2: // play data
                            // While paused, message 2 is dropped. setPaused(false) or start11
                            // posts it again.
                            if (paused == false) {
                                if (source.hasData()) {
                                    AudioChunk pcm = source.take();
                                    lastSequence = Math.abs(pcm.sequence);
                                    byte[] bytes = pcm.data;
                                    // If the source is drained after this take, this was the last
                                    // chunk. An empty last chunk stops playback at once, while a
                                    // non-empty one plays and the stop then comes through endChunk
                                    // on completion.
                                    if (source.isDrained()) {
                                        SpeechLogger.logD("all data enqueued");
                                        if (bytes.length == 0){
                                            stopPlayback(false, true);
                                        }
                                    }
                                    if (bytes.length > 0) {
                                        // Only the value "3" for the "aue" parameter takes the mp3
                                        // path. Any other value is treated as PCM.
                                        if ( config.getParams().get("aue").equals("3")) {
                                            playMp3Bytes(bytes);
                                        } else {
                                            playWavBytes(bytes);
                                        }
                                        SpeechLogger.logD("player playing");
                                    }
                                } else {
                                    // No chunk is queued yet, so control falls back to the polling
                                    // loop.
                                    MediaPlayerOutput.this.sendMessage(0);
                                }
                            }
                            break;
                        case 0: // start / wait for data
                            if (source.hasData()) {
                                if (stopped == false && paused == false) {
                                    // released marks a stall that was reported with onPaused. When
                                    // data returns, onStarted is reported again and the flag is
                                    // cleared.
                                    if (released) {
                                        listener.onStarted(MediaPlayerOutput.this);
                                        released = false;
                                    }
                                    MediaPlayerOutput.this.sendMessage(2);
                                }
                            } else if (source.isDrained()) {
                                SpeechLogger.logD("no more data");
                                // A drained source on which nothing ever started playing ends with
                                // withError true. Once a chunk has started, the stop comes from
                                // endChunk instead.
                                if (startNotified == false && running) {
                                    stopPlayback(true, true);
                                }
                            } else {
                                try {
                                    // A 20 ms poll interval. An interrupt only cuts the wait short
                                    // and is logged.
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    SpeechLogger.logD("cancel wait package");
                                }
                                // After playback has begun, the first empty poll reports onPaused
                                // once. released suppresses repeats until data comes back.
                                if (startNotified == true && released == false) {
                                    released = true;
                                    listener.onPaused(MediaPlayerOutput.this);
                                }
                                SpeechLogger.logV("wait for new data...");
                                MediaPlayerOutput.this.sendMessage(0);
                            }
                            break;
                    }
                    super.handleMessage(inputMessage);
                }
            };
            // The handler only exists from this point, so sendMessage calls made before the looper
            // is ready do nothing.
            sendMessage(0);
        }
    }

}
