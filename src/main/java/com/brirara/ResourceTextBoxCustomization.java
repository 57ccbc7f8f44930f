package com.brirara;

import org.garmeza.threeds.core.ui.TextBoxCustomization;

/**
 * A TextBoxCustomization that takes its background from a drawable resource; a non-zero id wins over the
 * drawn colours and corners.
 */
public class ResourceTextBoxCustomization extends TextBoxCustomization {
    private int backgroundResId;

    public ResourceTextBoxCustomization(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
}
