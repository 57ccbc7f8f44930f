package com.didi.beatles.im.push;

/**
 * A message the IM push channel delivers for a notification.
 */
public class IMNotificationMsg {
}
