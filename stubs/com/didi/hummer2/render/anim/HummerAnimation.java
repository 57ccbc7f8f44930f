package com.didi.hummer2.render.anim;

/** Stand-in: the Hummer2 engine's animation type HummerAnimation (the engine can't be had here; its fields are the engine's). */
public class HummerAnimation {
}
