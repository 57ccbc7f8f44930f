package com.didi.hawaii.mapsdkv2.core;

/** The HTTP client a map hands its engine for the engine's own downloads (tiles, traffic). */
public interface GLHttpClient {
}
