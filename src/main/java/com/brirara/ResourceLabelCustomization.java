package com.brirara;

import org.garmeza.threeds.core.ui.LabelCustomization;

/**
 * A LabelCustomization that takes its background from a drawable resource; a non-zero id wins over the
 * drawn colours and corners.
 */
public class ResourceLabelCustomization extends LabelCustomization {
    private int backgroundResId;

    public ResourceLabelCustomization(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
}
