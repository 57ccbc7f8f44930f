/*
 * Buffers synthesized audio byte arrays as AudioChunk objects in a blocking queue that a reader
 * drains with take(). write tags each chunk with its zero-based position since the last reset and
 * the current batch number. isDrained turns true only when setEnded(true) has been called, every
 * written chunk has been taken, and the queue is empty. clearCache empties the queue and zeroes
 * the counters and the ended flag.
 */
package com.didi.speechsynthesizer.data.impl;

import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.data.DataProvider;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioCache implements DataProvider {

    /**
     * take() blocks on this queue until a chunk arrives, and enqueue locks on it while adding.
     */
    public LinkedBlockingQueue<AudioChunk> queue = new LinkedBlockingQueue<AudioChunk>();
    /**
     * Without this flag isDrained stays false even when the queue is momentarily empty, so a
     * reader keeps waiting instead of treating the stream as finished.
     */
    public boolean ended;
    /**
     * 发送的音频数据数
     */
    public int writtenCount;

    /**
     * 从缓存队列取出的音频数据数
     */
    public int takenCount;

    /**
     * 音频数据批次
     */
    public int sequenceNum;

    /**
     * Only this method sets sequenceNum in this class, so chunks carry requestSeq 0 unless the
     * public field is changed elsewhere.
     */
    public void reset() {
        writtenCount = 0;
        sequenceNum = 0;
        takenCount = 0;
        ended = false;
    }


    @Override
    public synchronized void write(byte[] data) {
        AudioChunk pcm = new AudioChunk();
        pcm.data = data;
        // Example: the first write after reset gets sequence 0, the second gets 1, and
        // writtenCount ends at 2.
        pcm.sequence = writtenCount;
        pcm.requestSeq = sequenceNum;
        this.enqueue(pcm);
        writtenCount++;
    }

    @Override
    public boolean isDrained() {
        return ended && takenCount >= writtenCount && queue.isEmpty();
    }


    public void enqueue(AudioChunk cell) {
        synchronized (queue) {
            queue.add(cell);
        }
    }

    @Override
    public void clearCache() {
        if (null != queue) {
            queue.clear();
        }
        reset();
        SpeechLogger.logD("clearCache data  buffer size =  " + queue.size());
    }


    @Override
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    //TODO  做成同步？
    @Override
    public AudioChunk take() {
        AudioChunk cell = null;
        try {
            // Blocks until a chunk is available, and takenCount grows only when the take succeeds.
            // On interrupt, the method returns null and restores the interrupt flag.
            cell = queue.take();
            ++takenCount;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return cell;
    }

}
