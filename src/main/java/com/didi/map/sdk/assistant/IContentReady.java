package com.didi.map.sdk.assistant;

import com.didi.map.sdk.assistant.net.bubble.TextContent;

/** Told when the assistant's bubble tip is ready: one tip, or null when there is none. */
public interface IContentReady {

    void onContentReady(TextContent content);
}
