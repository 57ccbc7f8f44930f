package com.didi.sdk.messagecenter.model;

/**
 * The base of every message class a subscriber can ask the message center for; the deserializer
 * chosen for the class builds it from the pushed bytes.
 */
public class PushMessage {
}
