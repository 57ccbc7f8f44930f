package com.didi.sdk.push;

/**
 * The push settings service that the SPI registry names; no code in the tree asks it for a value,
 * so it declares none.
 */
public interface ISetting {
}
