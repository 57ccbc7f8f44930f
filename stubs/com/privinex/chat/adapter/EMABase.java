package com.privinex.chat.adapter;

/**
 * Stand-in for the base of the chat SDK's objects that stand for a native peer. The chat SDK is a native
 * library that can't be had here, so none is ever made; the type lets its listeners compile.
 */
public class EMABase {
}
