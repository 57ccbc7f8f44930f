package com.didi.hawaii.mapsdkv2.view;

/**
 * A change to hand the map engine: an overlay's setter makes one, and it runs where the engine is
 * driven (on the render thread once the map has one).
 */
public interface RenderTask extends Runnable {
}
