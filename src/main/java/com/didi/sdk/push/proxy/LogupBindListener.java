package com.didi.sdk.push.proxy;

/**
 * The log-upload binding service that the SPI registry names; no code in the tree calls it, so it
 * declares no callback.
 */
public interface LogupBindListener {
}
