package com.didi.beatles.im.access.utils;

import com.didi.beatles.im.module.IMEmojiModule;

import java.util.ArrayList;

/**
 * What a business registers on its chat config to hear from the chat page when its config-driven
 * parts (the right icon of the page's title bar) are loaded and tapped.
 */
public interface ConfigLoadListener {

    /** The chat page's right icon of a business, registered on its config. */
    interface IMConfigIMChatPageRightIconCallBack {
    }

    /** Told of the emoji list once it is loaded (null or empty when none came). */
    interface IMGetEmojiListCallback {
        void finishLoad(ArrayList<IMEmojiModule> emojiList);
    }
}
