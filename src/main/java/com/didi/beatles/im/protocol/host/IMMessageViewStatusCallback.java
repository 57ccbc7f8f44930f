package com.didi.beatles.im.protocol.host;

/**
 * What a plugin's card view is handed to tell the chat list about its message's view
 * ({@code IIMPluginCardViewPlus.onBindPlus}); a card that has nothing to tell ignores it.
 */
public interface IMMessageViewStatusCallback {
}
