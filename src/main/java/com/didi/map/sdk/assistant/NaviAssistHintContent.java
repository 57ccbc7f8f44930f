package com.didi.map.sdk.assistant;

import com.didi.map.sdk.assistant.net.bubble.TextContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The hints the assistant shows, kept for the process: per page, what the driver may say while it
 * listens, and the tips for its bubble. Each read picks one of the kept texts at random.
 */
public final class NaviAssistHintContent {

    private static final String DEFAULT_LISTENING_CONTENT = "你可以说：去火车站";
    private static final NaviAssistHintContent INSTANCE = new NaviAssistHintContent();

    private final Map<String, List<String>> readyToListeningContents = new HashMap<>();
    private List<TextContent> bubbleContents;
    private final Random random = new Random();

    private NaviAssistHintContent() {
    }

    public static NaviAssistHintContent getInstance() {
        return INSTANCE;
    }

    /** Keeps the page's hints; null or an empty list drops them. */
    public synchronized void setReadyToListeningContents(String pageName, List<String> contents) {
        if (contents == null || contents.isEmpty()) {
            readyToListeningContents.remove(pageName);
        } else {
            readyToListeningContents.put(pageName, new ArrayList<>(contents));
        }
    }

    public synchronized boolean havaReadyToListeningContents(String pageName) {
        return readyToListeningContents.containsKey(pageName);
    }

    /** One of the page's hints, or null when the page has none. */
    public synchronized String getReadyToListeningContents(String pageName) {
        List<String> contents = readyToListeningContents.get(pageName);
        return contents == null ? null : contents.get(random.nextInt(contents.size()));
    }

    public String getDefaultListeningContents() {
        return DEFAULT_LISTENING_CONTENT;
    }

    public synchronized void setBubbleContents(List<TextContent> contents) {
        bubbleContents = contents == null || contents.isEmpty() ? null : new ArrayList<>(contents);
    }

    /** One of the kept bubble tips, or null when none is kept. */
    public synchronized TextContent getBubbleContents() {
        return bubbleContents == null ? null : bubbleContents.get(random.nextInt(bubbleContents.size()));
    }
}
