package com.didi.beatles.im.access.style.custom;

/**
 * A business's (or the host's) custom resources for the SDK's views. {@link #EMPTY} customises
 * nothing; {@link IMCustomResHelper#get} falls back to it.
 */
public class IMCustomResBuilder {

    public static final IMCustomResBuilder EMPTY = new IMCustomResBuilder();
}
