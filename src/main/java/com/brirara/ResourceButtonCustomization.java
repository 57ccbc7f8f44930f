package com.brirara;

import org.garmeza.threeds.core.ui.ButtonCustomization;

/**
 * A ButtonCustomization that takes its background from a drawable resource; a non-zero id wins over the
 * drawn colours and corners.
 */
public class ResourceButtonCustomization extends ButtonCustomization {
    private int backgroundResId;

    public ResourceButtonCustomization(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
}
