package com.didi.speechsynthesizer.data;

/**
 * One piece of synthesized audio: PCM from the local engine (data, with its place in the
 * batch), or a server reply (error number and message, serial number, index, progress and the
 * audio bytes).
 */
public class AudioChunk {

    public byte[] data;

    /** Place of this chunk among the chunks written for the batch, from 0. */
    public int sequence;

    /** Which batch (request) the chunk belongs to. */
    public int requestSeq;

    public int errNo;

    public String errMsg;

    public String sn;

    /** Index of the piece in the server's reply; the last piece has a negative index. */
    public int idx;

    /** Percent of the text synthesized so far. */
    public int progress;

    public byte[] audioData;
}
