/*
 * Ring buffer of audio bytes that also uploads a clip around a marked point. Writers append
 * through write or writeAndUpload, and readers drain through readChunk. A write flagged as the end
 * records its position; once tailLength more bytes have arrived, the headLength bytes before that
 * point and the tailLength bytes after it are copied into uploadChunk and passed to
 * HttpUploadService.upload. writePos and readPos grow without bound and are reduced modulo the
 * ring length only when indexing.
 */
package com.weltetor.didispeech.framework.net;

import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.util.Arrays;

public class AudioUploadBuffer {
    public volatile int writePos;
    public volatile int readPos;
    public byte[] ring;
    public volatile boolean finished = false;
    public final String logTag = "AudioUploadBuffer--->";
    public int headLength;
    public int tailLength;
    public volatile int pendingEnd = -1;
    public byte[] uploadChunk;

    public AudioUploadBuffer(int headLength, int tailLength) {
        this.headLength = headLength;
        this.tailLength = tailLength;
        // Five clips wide, so a clip still lies in the ring when its upload triggers. Example:
        // head 100 and tail 60 give an 800-byte ring and a 160-byte chunk.
        ring = new byte[(headLength + tailLength) * 5];
        uploadChunk = new byte[headLength + tailLength];
    }

    public void clearRing() {
        Arrays.fill(ring, (byte) 0);
    }

    public void markFinished() {
        finished = true;
    }

    /**
     * Copies at most the unread bytes, up to len; returns 0 when caught up, and -1 once
     * markFinished has been called and nothing is left.
     */
    public int readChunk(byte[] data, final int start, final int len) {
        synchronized (this) {
            int ret = 0;
            if (writePos >= readPos) {
                ret = Math.min(len, writePos - readPos);
                for (int i = 0; i < ret; ++i) {
                    data[start + i] = ring[readPos++ % ring.length];
                }
                if (finished && ret <= 0) {
                    ret = -1;
                }
            }
            return ret;
        }
    }

    public void write(byte[] src, final int start, final int len) {
        writeAndUpload(src, start, len, false);
    }

    public void writeAndUpload(byte[] src, final int start, final int len, boolean end) {
        // After markFinished every write is dropped, including any that would trigger a pending
        // upload.
        if (finished) {
            return;
        }
        synchronized (this) {
            // Space from the write index to the array end; the rest wraps to index 0. Example:
            // ring 800 and writePos 1550 give index 750, so a 100-byte write puts 50 bytes at 750
            // to 799 and 50 at 0 to 49.
            int leftBufLength = ring.length - (writePos % ring.length);
            int rangeFirst = Math.min(len, leftBufLength);
            int rangeSecond = len - rangeFirst;
            if (rangeFirst > 0) {
                System.arraycopy(src, start, ring, writePos % ring.length, rangeFirst);
                writePos += rangeFirst;
            }
            if (rangeSecond > 0) {
                System.arraycopy(src, start + rangeFirst, ring, 0, rangeSecond);
                writePos += rangeSecond;
            }
            if (end) {
                // An end write only records the position; the upload happens on a later non-end
                // write once the tail has arrived.
                pendingEnd = writePos;
            } else {
                // Fires on the first write that brings at least tailLength bytes past the mark.
                // Example: with mark 1000 and tail 60, it fires when writePos reaches 1060.
                if (pendingEnd > 0 && pendingEnd + tailLength <= writePos) {
                    int startPos = 0;
                    // Clamped to 0 when fewer than headLength bytes precede the mark. Example:
                    // mark 1000 and head 100 give a clip from 900 to 1059.
                    if ((pendingEnd - headLength) > 0) {
                        startPos = pendingEnd - headLength;
                    }
                    int ulLength = headLength + tailLength;
                    // Splits the copy at the array end, as the write path does. Example: ring 800
                    // and start 700 copy 100 bytes from 700 to 799, then 60 from 0 to 59.
                    int ulRangeFirst = Math.min(ulLength, ring.length - startPos % ring.length);
                    int ulRangeSecond = uploadChunk.length - ulRangeFirst;
                    if (ulRangeFirst > 0) {
                        System.arraycopy(ring, startPos % ring.length, uploadChunk, 0, ulRangeFirst);
                    }
                    if (ulRangeSecond > 0){
                        System.arraycopy(ring, 0, uploadChunk, ulRangeFirst, ulRangeSecond);
                    }
                    // Both callbacks only log the outcome.
                    HttpUploadService.upload(uploadChunk, new HttpCallbackListener() {
                        @Override
                        public void onError(Exception e) {
                            SpeechLogger.error(e.getMessage());
                        }

                        @Override
                        public void onFinish(String url) {
                            SpeechLogger.debug(url);
                        }
                    });
                    // Clearing the mark means each end write yields at most one upload.
                    pendingEnd = -1;
                }
            }

        }
    }


}
