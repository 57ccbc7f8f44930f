package com.didi.map.sdk.assistant.net.bubble;

import java.util.List;

/** One tip of the assistant: its text and the coloured runs in it. */
public class TextContent {
    public String text;
    public List<TextAttribute> attributes;

    @Override
    public String toString() {
        return "TextContent{text=" + text + ", attributes=" + (attributes == null ? 0 : attributes.size()) + '}';
    }
}
