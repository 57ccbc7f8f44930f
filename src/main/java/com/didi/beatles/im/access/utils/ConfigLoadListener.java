package com.didi.beatles.im.access.utils;

/**
 * What a business registers on its chat config to hear from the chat page when its config-driven
 * parts (the right icon of the page's title bar) are loaded and tapped.
 */
public interface ConfigLoadListener {

    /** The chat page's right icon of a business, registered on its config. */
    interface IMConfigIMChatPageRightIconCallBack {
    }
}
