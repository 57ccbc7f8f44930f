package com.didi.map.sdk.assistant.net.listening;

import java.util.List;

/** The hints the server offers while the assistant listens on a page (GetTips/Listening). */
public class ListeningContent {
    public List<String> texts;

    @Override
    public String toString() {
        return "ListeningContent{texts=" + texts + '}';
    }
}
