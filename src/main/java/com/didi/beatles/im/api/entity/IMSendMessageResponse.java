package com.didi.beatles.im.api.entity;

/** The server's answer to a sent message. */
public class IMSendMessageResponse extends IMBaseResponse {
}
