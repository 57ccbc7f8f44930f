package com.didi.speechsynthesizer.data;

/**
 * A queue of synthesized audio between the engine that writes it and the player that takes it.
 */
public interface DataProvider {

    void write(byte[] data);

    /** True once the writer has ended and every written chunk has been taken. */
    boolean isDrained();

    /** Blocks until a chunk is there. */
    AudioChunk take();

    void clearCache();

    void setEnded(boolean ended);
}
