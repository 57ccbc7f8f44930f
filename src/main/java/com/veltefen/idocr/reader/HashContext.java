/*
 * Computes a 32 byte hash over 64 byte blocks. update buffers the input and compresses each full
 * block through HashCore.compress into state. computeDigest pads the buffered tail with
 * HashCore.pad using the block count, compresses the padded blocks and returns state. digestHex
 * runs one whole pass and returns hex text. Because computeDigest writes into state, each context
 * serves a single message.
 */
package com.veltefen.idocr.reader;

public class HashContext {

    public byte[] buffer = new byte[64];

    public byte[] state = HashCore.IV.clone();

    public int bufferLength;

    public int blockCount = 0;

    public static String digestHex(byte[] input) {
        byte[] digest = new byte[32];
        HashContext h = new HashContext();
        h.update(input, 0, input.length);
        h.writeDigest(digest, 0);
        return HexUtil.toHex(digest);
    }

    public int writeDigest(byte[] output, int offset) {
        byte[] digest = computeDigest();
        System.arraycopy(digest, 0, output, offset, digest.length);

        return 32;
    }

    public final void compressBlock(byte[] block) {
        byte[] result = HashCore.compress(state, block);
        System.arraycopy(result, 0, state, 0, state.length);

        blockCount++;
    }

    /**
     * Example: 100 bytes into an empty buffer fill and compress the first 64, and the other 36
     * stay buffered. The loop tests > 64, so a remainder of exactly 64 bytes is left in a full
     * buffer and compressed by the next update or by the padding step.
     */
    public void update(byte[] input, int offset, int length) {
        int amountToFillBlock = 64 - bufferLength;

        // if the input doesn't fit into the empty space in the buffer,
        // fill the buffer, process it, and keep rolling through the input.
        if (amountToFillBlock < length) {
            System.arraycopy(input, offset, buffer, bufferLength, amountToFillBlock);
            offset += amountToFillBlock;
            length -= amountToFillBlock;

            flushBuffer();

            while (length > 64) {
                System.arraycopy(input, offset, buffer, 0, 64);
                offset += 64;
                length -= 64;
                flushBuffer();
            }
        }

        // copy what's left into the buffer
        System.arraycopy(input, offset, buffer, bufferLength, length);

        bufferLength += length;
    }

    /**
     * Compresses the whole 64 byte buffer and empties it, so the buffer must hold a full block
     * when this is called.
     */
    public final void flushBuffer() {
        byte[] block = new byte[64];

        System.arraycopy(buffer, 0, block, 0, block.length);
        compressBlock(block);

        bufferLength = 0;
    }

    public final byte[] computeDigest() {
        byte[] block = new byte[64];

        byte[] finalData = new byte[bufferLength];
        System.arraycopy(buffer, 0, finalData, 0, finalData.length);

        // At this point blockCount counts only the full blocks already compressed, and pad
        // receives it together with the tail.
        finalData = HashCore.pad(finalData, blockCount);
        for (int block_offset = 0; block_offset < finalData.length; block_offset += 64) {
            System.arraycopy(finalData, block_offset, block, 0, block.length);
            compressBlock(block);
        }

        // Returns the live state array, not a copy; writeDigest copies it out.
        return state;
    }
}
