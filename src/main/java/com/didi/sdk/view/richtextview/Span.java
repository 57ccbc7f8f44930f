package com.didi.sdk.view.richtextview;

/**
 * A part of a marked-up text: the text with its marks taken out (source), and where a marked part
 * starts and ends (end exclusive) in it.
 */
public class Span {

    public String source;
    public int spanStart;
    public int spanEnd;

    public Span(String source, int spanStart, int spanEnd) {
        this.source = source;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
    }
}
