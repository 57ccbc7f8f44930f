package com.didi.map.outer.map;

/**
 * Stand-in for the map engine's OpenGL surface handle, which MapDebugKit hands to the engine's
 * debug view. The engine and its renderer are not rebuilt here, so it holds no surface.
 */
public class MapOpenGL {
}
