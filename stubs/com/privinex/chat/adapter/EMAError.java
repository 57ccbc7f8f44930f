package com.privinex.chat.adapter;

/**
 * Stand-in for an error the chat SDK's native engine reports. The chat SDK is a native
 * library that can't be had here, so none is ever made; the type lets its listeners compile.
 */
public class EMAError {
}
