package com.didi.beatles.im.data;

/** What the IM SDK keeps for the whole process: the address prefix of the emoji pictures, once loaded. */
public final class IMInnerData {

    private static final IMInnerData INSTANCE = new IMInnerData();

    private volatile String emojiPrefix;

    private IMInnerData() {
    }

    public static IMInnerData getInstance() {
        return INSTANCE;
    }

    /** Null until an emoji list was loaded. */
    public String getEmojiPrefix() {
        return emojiPrefix;
    }

    public void setEmojiPrefix(String emojiPrefix) {
        this.emojiPrefix = emojiPrefix;
    }
}
