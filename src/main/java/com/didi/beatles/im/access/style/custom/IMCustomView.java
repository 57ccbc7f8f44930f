package com.didi.beatles.im.access.style.custom;

/**
 * The kind of every view a business may put in place of the SDK's own (notifications, message
 * cards, the top operation banner); each kind names its own members.
 */
public abstract class IMCustomView {
}
