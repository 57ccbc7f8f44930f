package com.didi.alvilix.tools.queueworkwaitkiller;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
