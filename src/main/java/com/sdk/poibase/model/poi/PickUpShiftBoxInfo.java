package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The card that offers to shift the pick-up point; shown when isShowDeparureCard is 1.
 */
public class PickUpShiftBoxInfo implements Serializable {

    @SerializedName("is_show_departure_card")
    public int isShowDeparureCard;
}
