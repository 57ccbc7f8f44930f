package com.didi.hummer2.render.event;

/** Stand-in: the Hummer2 engine's page state event (the engine can't be had here; its fields are the engine's). */
public class PageStateEvent {
}
