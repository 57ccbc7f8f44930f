package com.didi.hummerx2.audio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
