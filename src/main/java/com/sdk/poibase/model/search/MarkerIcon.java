/*
 * Gson-mapped pair of marker icon strings, one for the regular state and one for the selected
 * state.
 */
package com.sdk.poibase.model.search;

import com.google.gson.annotations.SerializedName;

public class MarkerIcon {
    @SerializedName("regular")
    public String regular;
    @SerializedName("selected")
    public String selected;
}
