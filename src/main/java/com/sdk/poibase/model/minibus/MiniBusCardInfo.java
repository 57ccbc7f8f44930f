package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;

import java.io.Serializable;

/**
 * What the minibus confirm pages show for a station: the bubble over the pin (with an optional
 * link) and the bottom card.
 */
public class MiniBusCardInfo implements Serializable {

    @SerializedName("bubble_top")
    public ContentAndColor bubbleTop;

    @SerializedName("bottom_card")
    public StartBottomCardInfo bottomCard;
}
