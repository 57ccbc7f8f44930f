package com.didi.hummer2.render.event.guesture;

/** Stand-in: the Hummer2 engine's gesture event LongPressEvent (the engine can't be had here; its fields are the engine's). */
public class LongPressEvent {
}
