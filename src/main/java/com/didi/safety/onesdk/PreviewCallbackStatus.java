package com.didi.safety.onesdk;

/**
 * Whether preview frames are handed to the callback: not at all, on every frame, or for one last
 * frame before stopping (see FrameCallbackHelper).
 */
public enum PreviewCallbackStatus {
    CALLBACK_NO,
    CALLBACK_YES,
    CALLBACK_LAST
}
