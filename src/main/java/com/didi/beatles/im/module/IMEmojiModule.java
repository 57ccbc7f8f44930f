package com.didi.beatles.im.module;

/**
 * An emoji of the emoji list the server gives a business: the host its pictures are loaded from,
 * and the emoji's id, its picture's name under that host and the text it stands for.
 */
public class IMEmojiModule {

    public String host;
    public String id;
    public String name;
    public String desc;

    /** The emoji's picture: its name under the host. */
    public String getUrl() {
        if (name == null) {
            return null;
        }
        return host == null ? name : host + name;
    }
}
