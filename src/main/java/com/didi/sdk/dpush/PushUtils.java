package com.didi.sdk.dpush;

/**
 * Packs pushType into the high 32 bits and msgType into the low 32 bits of one long.
 */
public class PushUtils {

    /**
     * 将key转化为msgType和pushType
     * @param key 消息类型+推送类型
     * @return 0：消息类型 1：推送类型
     */
    public static int[] key2msgTypeAndpushType(Long key) {
        int[] types = new int[2];
        // The cast keeps the low 32 bits as a signed int, so 0xFFFFFFFF comes back as -1.
        int msgType = (int)(key & 0xFFFFFFFFL);
        // Masking before shifting keeps sign extension out; a null key throws when unboxed.
        int pushType = (int)((key & 0xFFFFFFFF00000000L) >> 32);
        types[0] = msgType;
        types[1] = pushType;
        return types;
    }

    /**
     * 将两个type转化为key
     * @param pushType 推送类型
     * @param msgType 消息类型
     * @return key 整数类型的键
     */
    public static long msgTypeAndpushType2Key(int pushType, int msgType) {
        // The mask blocks sign extension, so msgType -1 becomes 0xFFFFFFFFL, not all ones.
        long key = (msgType & 0xFFFFFFFFL);
        // An int AND with 0xFFFFFFFF (-1) changes nothing; the widening cast below sign-extends,
        // but the shift discards those bits.
        pushType = pushType & 0xFFFFFFFF;
        // For example, pushType 2 and msgType 5 give 0x0000000200000005.
        key = key | (((long)pushType) << 32);
        return key;
    }
}
