package com.weltetor.foundation.teleporterclient;

/**
 * 流信息。
 */
public class Producer {
}
