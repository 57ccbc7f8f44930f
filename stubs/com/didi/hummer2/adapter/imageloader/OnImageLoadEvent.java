package com.didi.hummer2.adapter.imageloader;

/** Stand-in: the Hummer2 engine's image load event (the engine can't be had here; its fields are the engine's). */
public class OnImageLoadEvent {
}
