package com.mivalio.android.map.core;

/** A vendor's map services client (search and the like) on the app's context. */
public interface MapClient {
}
