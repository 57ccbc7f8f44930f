package com.didi.hummer2.render.event.view;

/** Stand-in: the Hummer2 engine's view event InputEvent (the engine can't be had here; its fields are the engine's). */
public class InputEvent {
}
