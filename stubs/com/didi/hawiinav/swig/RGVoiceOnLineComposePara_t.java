/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGVoiceOnLineComposePara_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGVoiceOnLineComposePara_t {
    private int fComposeDelay;
    private boolean fIsUseOnLineCompose;

    public void setComposeDelay(int value) {
        this.fComposeDelay = value;
    }

    public void setIsUseOnLineCompose(boolean value) {
        this.fIsUseOnLineCompose = value;
    }
}
