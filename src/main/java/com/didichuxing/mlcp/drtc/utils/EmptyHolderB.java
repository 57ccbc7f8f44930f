package com.didichuxing.mlcp.drtc.utils;

/**
 * Final class with no members; it holds no state and no behaviour.
 */
public final class EmptyHolderB {
}
