/*
 * Small value holder pairing a type code with an optional key and a value. The factories fix the
 * type: createPair uses TYPE_PAIR, and createValue uses TYPE_SINGLE with a null key.
 */
package com.didi.security.wireless;

public class SecurityMessage {

    public static final int TYPE_PAIR = 1;
    public static final int TYPE_ALT = 2;
    public static final int TYPE_SINGLE = 3;

    public int type;

    public String key;

    public String value;

    public SecurityMessage(int type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    /**
     * Accepts any int as the type, including TYPE_ALT, which no other factory produces.
     */
    public static SecurityMessage create(int type, String key, String value) {
        return new SecurityMessage(type, key, value);
    }

    public static SecurityMessage createValue(String value) {
        return new SecurityMessage(TYPE_SINGLE, null, value);
    }

    public static SecurityMessage createPair(String key, String value) {
        return new SecurityMessage(TYPE_PAIR, key, value);
    }
}
