package com.amap.api.col._3nl;

import android.media.AudioFocusRequest;

/**
 * Stand-in for an obfuscated helper of the AMap SDK that no served version holds: the map assistant's
 * AudioFocusUtil calls it for an audio-focus request builder at a gain level, which is all it does.
 */
public final class k0 {
    private k0() {
    }

    public static AudioFocusRequest.Builder a(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
