package com.privinex.chat;

/**
 * 发流参数
 */
public class StreamConfig {
}
