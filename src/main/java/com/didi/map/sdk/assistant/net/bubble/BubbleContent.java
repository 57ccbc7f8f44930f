package com.didi.map.sdk.assistant.net.bubble;

import java.util.List;

/** The tips the server offers for the assistant's floating bubble on a page (GetTips/Bubble). */
public class BubbleContent {
    public List<TextContent> texts;

    @Override
    public String toString() {
        return "BubbleContent{texts=" + texts + '}';
    }
}
