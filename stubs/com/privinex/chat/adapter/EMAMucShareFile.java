package com.privinex.chat.adapter;

/**
 * Stand-in for a file shared in a chat group of the chat SDK's native engine. The chat SDK is a native
 * library that can't be had here, so none is ever made; the type lets its listeners compile.
 */
public class EMAMucShareFile {
}
