package com.privinex.chat.adapter.message;

/**
 * Stand-in for a message of the chat SDK's native engine. The chat SDK is a native library that
 * can't be had here, so none is ever made; the type lets its listeners compile.
 */
public class EMAMessage {
}
