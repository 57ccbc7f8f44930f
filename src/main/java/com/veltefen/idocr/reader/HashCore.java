package com.veltefen.idocr.reader;

/**
 * The SM3 hash's steps (GB/T 32905): the initial value, the compression of one 64-byte block into
 * the 32-byte state, and the padding of the last bytes.
 */
public class HashCore {
    public static final byte[] IV = {
            0x73, (byte) 0x80, 0x16, 0x6f, 0x49, 0x14, (byte) 0xb2, (byte) 0xb9,
            0x17, 0x24, 0x42, (byte) 0xd7, (byte) 0xda, (byte) 0x8a, 0x06, 0x00,
            (byte) 0xa9, 0x6f, 0x30, (byte) 0xbc, 0x16, 0x31, 0x38, (byte) 0xaa,
            (byte) 0xe3, (byte) 0x8d, (byte) 0xee, 0x4d, (byte) 0xb0, (byte) 0xfb, 0x0e, 0x4e};

    public static byte[] compress(byte[] state, byte[] block) {
        int[] w = new int[68];
        for (int i = 0; i < 16; i++) {
            w[i] = readInt(block, i * 4);
        }
        for (int j = 16; j < 68; j++) {
            w[j] = p1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15))
                    ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
        }
        int[] v = new int[8];
        for (int i = 0; i < 8; i++) {
            v[i] = readInt(state, i * 4);
        }
        int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
        for (int j = 0; j < 64; j++) {
            int t = j < 16 ? 0x79cc4519 : 0x7a879d8a;
            int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j % 32), 7);
            int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
            int ff = j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c);
            int gg = j < 16 ? e ^ f ^ g : (e & f) | (~e & g);
            int tt1 = ff + d + ss2 + (w[j] ^ w[j + 4]);
            int tt2 = gg + h + ss1 + w[j];
            d = c;
            c = Integer.rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = Integer.rotateLeft(f, 19);
            f = e;
            e = p0(tt2);
        }
        int[] next = {a, b, c, d, e, f, g, h};
        byte[] out = new byte[32];
        for (int i = 0; i < 8; i++) {
            writeInt(out, i * 4, next[i] ^ v[i]);
        }
        return out;
    }

    /**
     * The tail with 0x80, zeros and the whole message's length in bits, counting the blocks
     * already compressed: one or two blocks.
     */
    public static byte[] pad(byte[] tail, int blockCount) {
        long bits = ((long) blockCount * 64 + tail.length) * 8;
        int length = tail.length + 1 + 8 <= 64 ? 64 : 128;
        byte[] out = new byte[length];
        System.arraycopy(tail, 0, out, 0, tail.length);
        out[tail.length] = (byte) 0x80;
        for (int i = 0; i < 8; i++) {
            out[length - 1 - i] = (byte) (bits >>> (8 * i));
        }
        return out;
    }

    public static int p0(int x) {
        return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
    }

    public static int p1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }

    public static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    public static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
