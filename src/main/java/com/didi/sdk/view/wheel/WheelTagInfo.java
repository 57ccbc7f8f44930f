package com.didi.sdk.view.wheel;

import androidx.annotation.Nullable;

public class WheelTagInfo {
    public int index;
    public int startColor;
    public int endColor;
    public int textColor;
    public String tag;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality rests on index alone, so two tags with different text or colours but the same
        // index compare equal; hashCode is derived from index alone to match.
        if (obj instanceof WheelTagInfo) {
            WheelTagInfo info = (WheelTagInfo) obj;
            return index == info.index;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return index;
    }
}
