package com.didi.hummer2.module.component.websocket;

/** Stand-in: the Hummer2 engine's websocket event ErrorEvent (the engine can't be had here; its fields are the engine's). */
public class ErrorEvent {
}
