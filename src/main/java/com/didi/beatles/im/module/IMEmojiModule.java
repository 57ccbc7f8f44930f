package com.didi.beatles.im.module;

/** An emoji of the emoji list the server gives a business: the host its pictures are loaded from. */
public class IMEmojiModule {

    public String host;
}
