package com.didi.beatles.im.protocol.model;

/**
 * The content of a plugin's card message as the chat list hands it to the plugin's card view
 * ({@code IIMPluginCardViewPlus.onBindPlus}).
 */
public class IMOutPluginContent {
}
