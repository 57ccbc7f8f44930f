package com.didi.speechsynthesizer.data;

/**
 * Where a player reads synthesized audio from, chunk by chunk.
 */
public interface AudioDataSource {

    /** A chunk can be taken without waiting. */
    boolean hasData();

    /** Blocks until a chunk is there. */
    AudioChunk take();

    /** The writer has ended and every chunk has been taken. */
    boolean isDrained();

    /** Same as hasData, for players that poll. */
    boolean isDataReady();

    /** The next chunk, or null when there is none yet. */
    AudioChunk nextChunk();

    /** Same as isDrained, for players that poll. */
    boolean isFinished();
}
